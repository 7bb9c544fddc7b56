package com.sun.jck.lib;

import com.sun.javatest.TestEnvironment;

/**
 * A BinaryExpr that computes the remainder of two Expr instances.
 * It may be constructed directly by the parser, or by the constant folder/
 */
class RemainderExpr extends BinaryExpr {
    /**
     * Create an expression node for the remainder of two expressions.
     * @param l The left hand side expression.
     * @param r The right hand side expression.
     */
    RemainderExpr(Expr l, Expr r) {
        super(l, r);
    }

    /**
     * Evaluate the operation.
     * Evaluate the operands as integers and return the remainder of
     * dividing the left by the right.
     * If either operand throws an Expr.Fault, that exception is uncaught.
     */
    public String eval(TestEnvironment e) throws Expr.Fault {
        // Java % takes the sign of the left operand: -7 % 3 is -1, and 7 % -3 is 1. A zero right
        // operand throws ArithmeticException, not Expr.Fault.
        return String.valueOf(
                                left.evalInt(e) % right.evalInt(e));
    }

    /**
     * The position of the operator in the precedence table.
     * @see Expr#precedence
     */
    int precedence() {
        // Same level as multiply (5), above subtract (4).
        return 5;
    }

    /**
     * A pretty printed representation of the BinaryExpr.
     * Note this annotated with special characters, to indicate that
     * it may be constant-folded.
     *
     */
    public String toString() {
        return "`" + left + "%" + right + "'";
    }
}
