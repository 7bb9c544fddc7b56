package com.sun.jck.lib;

import com.sun.javatest.TestEnvironment;

/**
 * A BinaryExpr that subtracts two Expr instances.
 * It may be constructed directly by the parser, or by the constant folder/
 */
class SubtractExpr extends BinaryExpr {
    /**
     * Create an expression node to binarily subtract two expressions.
     * @param l The left hand side expression.
     * @param r The right hand side expression.
     */
    SubtractExpr(Expr l, Expr r) {
        super(l, r);
    }

    public String eval(TestEnvironment e) throws Expr.Fault {
        // Left is evaluated first; the int difference wraps on overflow.
        return String.valueOf(left.evalInt(e) - right.evalInt(e));
    }

    int precedence() {
        // 4 is below multiply and remainder (5), so a-b*c subtracts the product.
        return 4;
    }

    public String toString() {
        return "`" + left + "-" + right + "'";
    }
}
