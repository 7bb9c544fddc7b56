package com.sun.jck.lib;

import com.sun.javatest.TestEnvironment;

/**
 * A BinaryExpr that multiplies two Expr instances.
 * It may be constructed directly by the parser, or by the constant folder/
 */
class MultiplyExpr extends BinaryExpr {
    /**
     * Create an expression node to binarily multiply two expressions.
     * @param l The left hand side expression.
     * @param r The right hand side expression.
     */

    MultiplyExpr(Expr l, Expr r) {
        super(l, r);
    }

    /**
     * Evaluate the operation.
     * Evaluate the operands as integers and return their product.
     * If either operand throws an Expr.Fault, that exception is uncaught.
     */
    public String eval(TestEnvironment e) throws Expr.Fault {
        // Left is evaluated before right. The product is an int and wraps, so 65536*65536 gives 0.
        return String.valueOf(left.evalInt(e) * right.evalInt(e));
    }

    /**
     * The position of the operator in the precedence table.
     * @see Expr#precedence
     */
    int precedence() {
        // 5 is above subtract (4), so a-b*c multiplies first.
        return 5;
    }

    /**
     * A pretty printed representation of the BinaryExpr.
     * Note this annotated with special characters, to indicate that
     * it may be constant-folded.
     *
     */
    public String toString() {
        // Backquote and quote mark a foldable node, e.g. `2*3'.
        return "`" + left + "*" + right + "'";
    }
}
