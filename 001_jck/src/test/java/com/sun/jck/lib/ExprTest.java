/*
 * Parses selectIf/executeIf expressions with Expr.parse and evaluates them against a fixed
 * TestEnvironment, checking results, operator precedence, name lookup and the fault messages.
 * Results come back as strings from eval(), or as typed values from evalBoolean() and evalInt().
 */
package com.sun.jck.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.javatest.TestEnvironment;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The selectIf and executeIf expressions: parsing, evaluation against an environment, faults.
 */
public class ExprTest {

    /**
     * The environment is named "jck" with prefix "env", so an expression name such as count
     * resolves to env.jck.count. YES holds TRUE and yes holds true, for the case tests.
     */
    private static TestEnvironment env() throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("env.jck.platform.nativeCodeSupported", "true");
        m.put("env.jck.count", "7");
        m.put("env.jck.os", "Linux");
        m.put("env.jck.yes", "true");
        m.put("env.jck.no", "false");
        m.put("env.jck.YES", "TRUE");
        return new TestEnvironment("jck", m, "env");
    }

    private static String eval(String expr) throws Exception {
        return Expr.parse(expr).eval(env());
    }

    /**
     * Uses evalBoolean so that a non-boolean result such as count's 7 also raises a Fault; the
     * message only has to contain the given text.
     */
    private static void assertFault(String expr, String message) throws Exception {
        try {
            Expr.parse(expr).evalBoolean(env());
            fail(expr + " should fail");
        } catch (Expr.Fault e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void operators() throws Exception {
        assertEquals("true", eval("no | yes"));
        assertEquals("false", eval("no | no"));
        assertEquals("true", eval("1 != 2"));
        // YES and yes hold TRUE and true, and != finds them equal, so the result is false.
        assertEquals("false", eval("YES != yes"));
        assertEquals("true", eval("1 < 2"));
        assertEquals("true", eval("2 <= 2"));
        assertEquals("false", eval("2 > 2"));
        assertEquals("3", eval("5 - 2"));
        assertEquals("12", eval("3 * 4"));
        assertEquals("1", eval("7 % 3"));
        assertEquals("false", eval("!yes"));
        assertEquals("4", eval("(4)"));
    }

    @Test
    public void precedenceAndGrouping() throws Exception {
        assertEquals("4", eval("10 - 2 * 3"));
        assertEquals("24", eval("(10 - 2) * 3"));
        assertEquals("3", eval("10 - 5 - 2"));      // left to right
        // Worked: 8 % 3 = 2, 2 * 3 = 6, 6 % 2 = 0, so * and % share one level and group to the
        // left.
        assertEquals("0", eval("8 % 3 * 3 % 2"));   // (8 % 3 * 3) % 2
        assertEquals("true", eval("2 - 1 != 0"));
        // 1 < 2 is true and 2 < 1 is false, so true != false gives true; < binds tighter than !=.
        assertEquals("true", eval("1 < 2 != 2 < 1"));
        // 2 > 3 is false and 4 - 1 < 5 is true, so | has the lowest precedence.
        assertEquals("true", eval("2 > 3 | 4 - 1 < 5"));
        assertEquals("true", eval("!(1 > 2) | no"));
        // toString shows the nesting: the product 2*3 is a subtree of the difference.
        assertEquals("`1-`2*3''", Expr.parse("1 - 2 * 3").toString());
    }

    @Test
    public void namesAreLookedUp() throws Exception {
        assertEquals(true, Expr.parse("platform.nativeCodeSupported").evalBoolean(env()));
        assertEquals(14, Expr.parse("count * 2").evalInt(env()));
        assertEquals("true", eval("os != YES"));
    }

    @Test
    public void faults() throws Exception {
        assertFault("nosuch", "name not defined: nosuch");
        assertFault("os < 2", "not a number: Linux");
        assertFault("count", "not a boolean: 7");
        assertFault("1 &", "unexpected token: &");
        assertFault("1 = 1", "unexpected token: =");
        assertFault("(1 < 2", "missing )");
        assertFault("1 <", "unexpected end");
        assertFault("1 2", "unexpected token: 2");
        // A digit followed by letters is rejected by the tokenizer, not reported as an unexpected
        // token.
        assertFault("2x", "bad number");
        assertFault("", "unexpected end");
    }
}
