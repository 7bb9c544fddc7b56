/*
 * Wraps one expression: it evaluates to the inner result and prints it inside parentheses, at the
 * top precedence.
 */
package com.sun.jck.lib;

import com.sun.javatest.TestEnvironment;

class ParenExpr extends Expr {
    ParenExpr(Expr n) {expr = n;}

    public String eval(TestEnvironment e) throws Expr.Fault {
        return expr.eval(e);
    }

    int precedence() {
        return 6;
    }

    public String toString() {
        return "(" + expr + ")";
    }

    private Expr expr;
}
