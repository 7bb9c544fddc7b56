/*
 * Binary expression node that evaluates both operands as integers and yields the string "true" or
 * "false" depending on whether the left exceeds the right.
 */
package com.sun.jck.lib;

import com.sun.javatest.TestEnvironment;

class GreaterExpr extends BinaryExpr {

    GreaterExpr(Expr left, Expr right) {
        super(left, right);
    }

    public String eval(TestEnvironment env) throws Expr.Fault {
        return String.valueOf(left.evalInt(env) > right.evalInt(env));
    }

    int precedence() { return 3; }

    public String toString() { return "`" + left + ">"  + right + "\'"; }
}
