package com.sun.jck.lib;

/**
 * An expression node with a left and a right operand.
 */
abstract class BinaryExpr extends Expr {
    /**
     * @param l The left hand side expression.
     * @param r The right hand side expression.
     */
    BinaryExpr(Expr l, Expr r) {
        left = l;
        right = r;
    }

    /**
     * The left hand operand.
     */
    protected Expr left;

    /**
     * The right hand operand.
     */
    protected Expr right;
}
