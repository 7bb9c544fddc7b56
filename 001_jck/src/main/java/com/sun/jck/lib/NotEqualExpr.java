package com.sun.jck.lib;

import com.sun.javatest.TestEnvironment;

/**
 * A BinaryExpr that compares whether two string-converted Expr values
 * are not equal.
 * It may be constructed directly by the parser, or by the constant folder/
 */
class NotEqualExpr extends BinaryExpr {
    /**
     * Create an expression node to compare the comparison of two
     * expression strings.
     * @param l The left hand side expression.
     * @param r The right hand side expression.
     */

    NotEqualExpr(Expr l, Expr r) {
        super(l, r);
    }

    /**
     * Evaluate the operation.
     * Evaluate the operands and return whether they differ, ignoring case.
     * If either operand throws an Expr.Fault, that exception is uncaught.
     */
    public String eval(TestEnvironment e) throws Expr.Fault {
        // Both sides are compared as strings, ignoring case: "TRUE" != "true" is false, but "01"
        // != "1" is true.
        return String.valueOf(!left.eval(e).equalsIgnoreCase(right.eval(e)));
    }

    /**
     * The position of the operator in the precedence table.
     * @see Expr#precedence
     */
    int precedence() {
        // 2 is below the arithmetic levels 4 and 5 and above OR at 0, so a+b!=c compares the sum.
        return 2;
    }

    /**
     * A pretty printed representation of the BinaryExpr.
     * Note this annotated with special characters, to indicate that
     * it may be constant-folded.
     *
     */
    public String toString() {
        return "`" + left + "!=" + right + "'";
    }
}
