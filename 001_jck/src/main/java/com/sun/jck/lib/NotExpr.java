package com.sun.jck.lib;

import com.sun.javatest.TestEnvironment;

/**
 * A subclass of Expr that inverts the result of boolean expression
 * evaluation.
 */
class NotExpr extends Expr {
    /**
     * Create an expression node that inverts another expression.
     * @param n The expression to invert.
     */
    NotExpr(Expr n) {expr = n;}

    /**
     * Evaluate the operation.
     * Evaluate the operand, and return whether it is not true.
     * If rhs throws an Expr.Fault, that exception is uncaught.
     */
    public String eval(TestEnvironment e) throws Expr.Fault {
        // The operand must evaluate as a boolean; the result is the string "true" or "false".
        return String.valueOf(!expr.evalBoolean(e));
    }

    /**
     * The position of the operator in the precedence table.
     * @see Expr#precedence
     */
    int precedence() {
        // Top level 6, printed as "!" followed directly by the operand's text.
        return 6;
    }

    /**
     * A pretty printed representation of the NotExpr.
     */
    public String toString() {
        return "!" + expr;
    }

    /**
     * The operand of the logical NOT.
     */
    private Expr expr;
}
