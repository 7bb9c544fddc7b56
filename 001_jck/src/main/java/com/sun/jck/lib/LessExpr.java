/*
 * Compares both operands as integers with strict less-than and returns the string true or false,
 * at precedence 3.
 */
package com.sun.jck.lib;

import com.sun.javatest.TestEnvironment;

class LessExpr extends BinaryExpr {
  LessExpr(Expr lhs, Expr rhs) {
    super(lhs, rhs);
  }

  public String eval(TestEnvironment env) throws Expr.Fault {
    return String.valueOf(left.evalInt(env) < right.evalInt(env));
  }

  int precedence() {
    return 3;
  }

  public String toString() {
    return "`" + left + "<" + right + "'";
  }
}
