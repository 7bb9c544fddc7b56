package com.sun.jck.lib;

import com.sun.javatest.TestEnvironment;
import com.sun.javatest.util.StringArray;

/**
 * Refer to a value stored in the environment by a variable name.
 */
class NameExpr extends Expr {
    /**
     * Create an expression node representing a variable name.
     * @param n The variable name.
     */
    NameExpr(String n) {
        key = n;
    }

    /**
     * Evaluate the operation.
     * Lookup the value bound to "n", and if the value is not
     * NULL, return that value.
     * @exception Expr.Fault Thrown if variable "n" is not bound or
     * bound to NULL.
     */
    public String eval(TestEnvironment e) throws Expr.Fault {
        try {
            // A variable bound to several values evaluates to all of them joined into one string.
            String v[] = e.lookup(key);
            if (v == null || v.length == 0)
                throw new Expr.Fault("name not defined: " + key);
            else
                return StringArray.join(v);
        } catch (TestEnvironment.Fault f) {
            // The new fault keeps only the key; the message of the lookup fault is dropped.
            throw new Expr.Fault("error looking up: " + key);
        }
    }

    /**
     * The position of the operator in the precedence table.
     * @see Expr#precedence
     */
    int precedence() {
        // Top level 6, shared with literals, NotExpr and ParenExpr, because a name is a single
        // operand.
        return 6;
    }

    /**
     * A pretty printed representation of the NameExpr.
     */
    public String toString() {
        return key;
    }

    /**
     * The name of the keyword to lookup in the environment.
     */
    private String key;
}
