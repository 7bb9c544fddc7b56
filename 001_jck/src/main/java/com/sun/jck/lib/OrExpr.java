package com.sun.jck.lib;

import com.sun.javatest.TestEnvironment;

/**
 * A BinaryExpr that performs a logical OR of two boolean Expr values.
 * It may be constructed directly by the parser, or by the constant folder.
 */
class OrExpr extends BinaryExpr {
    /**
     * Create an expression node to logically or two expressions.
     * @param l The left hand side expression.
     * @param r The right hand side expression.
     */
    OrExpr(Expr l, Expr r) {
        super(l, r);
    }

    /**
     * Evaluate the operation.
     * Evaluate both operands as booleans and return their logical OR.
     * If either operand throws an Expr.Fault, that exception is uncaught.
     */
    public String eval(TestEnvironment e) throws Expr.Fault {
        // The non-short-circuit | evaluates both operands, so a fault in the right operand is
        // raised even when the left is true.
        return String.valueOf(
                                left.evalBoolean(e) | right.evalBoolean(e));
    }

    /**
     * The position of the operator in the precedence table.
     * @see Expr#precedence
     */
    int precedence() {
        // 0 is the lowest level, so OR groups after every other operator.
        return 0;
    }

    /**
     * A pretty printed representation of the BinaryExpr.
     * Note this annotated with special characters, to indicate that
     * it may be constant-folded.
     *
     */
    public String toString() {
        return "`" + left + "|" + right + "'";
    }
}
