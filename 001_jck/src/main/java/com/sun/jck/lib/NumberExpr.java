package com.sun.jck.lib;

import com.sun.javatest.TestEnvironment;

/**
 * A number literal, kept as a string.
 */
class NumberExpr extends Expr {
    /**
     * Create an expression node for a number literal.
     * @param v A string representation of an integer.
     */
    NumberExpr(String v) {
        // The text is kept as given, not parsed here; eval returns it unchanged.
        value = v;
    }

    /**
     * The position of this node on the precedence table.
     * @see Expr#precedence
     */
    int precedence() {
        // A literal is a single operand, hence top level 6.
        return 6;
    }

    /**
     * Evaluates to its literal value.
     */
    public String eval(TestEnvironment e) throws Expr.Fault {
        return value;
    }

    /**
     * The original number, as a string.
     */
    public String toString() {
        return value;
    }

    /**
     * The original number, as a string.
     */
    private String value;
}
