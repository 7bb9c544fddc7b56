package com.sun.jck.lib;

import com.sun.javatest.TestEnvironment;

/**
 * An expression of a test description's selectIf or executeIf entry, evaluated against a
 * test environment. Every value is a string; operators read their operands as ints or
 * booleans as they need them.
 */
abstract class Expr {
    /**
     * A fault raised while parsing or evaluating an expression.
     */
    static class Fault extends Exception {
        Fault(String msg) {
            super(msg);
        }
    }

    /**
     * Parse an expression.
     * @param s The text of the expression.
     * @return The root of the expression tree.
     * @exception Expr.Fault Thrown if the text is not a well-formed expression.
     */
    static Expr parse(String s) throws Fault {
        Parser p = new Parser(s);
        Expr e = p.parseExpr(0);
        if (p.token != null)
            throw new Fault("unexpected token: " + p.token);
        return e;
    }

    /**
     * Evaluate the expression.
     * @param env The environment in which to look up names.
     * @return The value of the expression, as a string.
     * @exception Expr.Fault Thrown if the expression cannot be evaluated.
     */
    public abstract String eval(TestEnvironment env) throws Fault;

    /**
     * The position of the node in the precedence table: 0 binds loosest, 6 (single
     * operands) tightest.
     */
    abstract int precedence();

    /**
     * Evaluate the expression as an integer.
     * @exception Expr.Fault Thrown if the value is not a number.
     */
    int evalInt(TestEnvironment env) throws Fault {
        String v = eval(env);
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fault("not a number: " + v);
        }
    }

    /**
     * Evaluate the expression as a boolean.
     * @exception Expr.Fault Thrown if the value is neither true nor false.
     */
    boolean evalBoolean(TestEnvironment env) throws Fault {
        String v = eval(env);
        if (v.trim().equalsIgnoreCase("true"))
            return true;
        if (v.trim().equalsIgnoreCase("false"))
            return false;
        throw new Fault("not a boolean: " + v);
    }

    /**
     * A recursive descent parser, one level per precedence; binary operators group
     * left to right.
     */
    private static class Parser {
        Parser(String s) throws Fault {
            text = s;
            next();
        }

        Expr parseExpr(int level) throws Fault {
            if (level == 6)
                return parseOperand();
            if (level == 1)
                level = 2;      // no operator has precedence 1
            Expr e = parseExpr(level + 1);
            for (;;) {
                String op = token;
                Expr r;
                if (level == 0 && "|".equals(op)) {
                    next();
                    e = new OrExpr(e, parseExpr(level + 1));
                } else if (level == 2 && "!=".equals(op)) {
                    next();
                    e = new NotEqualExpr(e, parseExpr(level + 1));
                } else if (level == 3 && ("<".equals(op) || "<=".equals(op) || ">".equals(op))) {
                    next();
                    r = parseExpr(level + 1);
                    e = (op.equals("<") ? new LessExpr(e, r)
                         : op.equals("<=") ? new LessEqualExpr(e, r) : new GreaterExpr(e, r));
                } else if (level == 4 && "-".equals(op)) {
                    next();
                    e = new SubtractExpr(e, parseExpr(level + 1));
                } else if (level == 5 && ("*".equals(op) || "%".equals(op))) {
                    next();
                    r = parseExpr(level + 1);
                    e = (op.equals("*") ? new MultiplyExpr(e, r) : new RemainderExpr(e, r));
                } else
                    return e;
            }
        }

        private Expr parseOperand() throws Fault {
            String t = token;
            if (t == null)
                throw new Fault("unexpected end of expression: " + text);
            next();
            if (t.equals("!"))
                return new NotExpr(parseOperand());
            if (t.equals("(")) {
                Expr e = parseExpr(0);
                if (!")".equals(token))
                    throw new Fault("missing ) in " + text);
                next();
                return new ParenExpr(e);
            }
            if (Character.isDigit(t.charAt(0)))
                return new NumberExpr(t);
            if (isNameChar(t.charAt(0)))
                return new NameExpr(t);
            throw new Fault("unexpected token: " + t);
        }

        /**
         * Read the next token into token; null at the end of the text.
         */
        private void next() throws Fault {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
                pos++;
            if (pos == text.length()) {
                token = null;
                return;
            }
            int start = pos;
            char c = text.charAt(pos++);
            if (Character.isDigit(c)) {
                while (pos < text.length() && Character.isDigit(text.charAt(pos)))
                    pos++;
                if (pos < text.length() && isNameChar(text.charAt(pos)))
                    throw new Fault("bad number: " + text.substring(start));
            } else if (isNameChar(c)) {
                while (pos < text.length() && isNameChar(text.charAt(pos)))
                    pos++;
            } else if ((c == '!' || c == '<') && pos < text.length() && text.charAt(pos) == '=')
                pos++;
            else if ("|!<>-*%()".indexOf(c) == -1)
                throw new Fault("unexpected token: " + c);
            token = text.substring(start, pos);
        }

        private static boolean isNameChar(char c) {
            return Character.isJavaIdentifierPart(c) || c == '.';
        }

        private final String text;
        private int pos;
        String token;
    }
}
