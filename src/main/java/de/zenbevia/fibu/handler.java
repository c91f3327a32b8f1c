/*
 * Class initialization loads the Clojure namespace de.zenbevia.fibu.handler. Afterwards equals,
 * toString, hashCode, clone and main each read a private var of that namespace and call the
 * function bound there. If the var is unbound or nil, they fall back to Object's method, or for
 * main throw.
 */
package de.zenbevia.fibu;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

public class handler {
    private static final Var mainVar =
        Var.internPrivate("de.zenbevia.fibu.handler", "-main");
    private static final Var equalsVar =
        Var.internPrivate("de.zenbevia.fibu.handler", "-equals");
    private static final Var toStringVar =
        Var.internPrivate("de.zenbevia.fibu.handler", "-toString");
    private static final Var hashCodeVar =
        Var.internPrivate("de.zenbevia.fibu.handler", "-hashCode");
    private static final Var cloneVar =
        Var.internPrivate("de.zenbevia.fibu.handler", "-clone");

    static {
        try {
            // Any failure while loading the namespace, checked or not, escapes the initializer
            // through rethrow and surfaces as an initialization failure of this class.
            Util.loadWithClass("/de/zenbevia/fibu/handler", handler.class);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public boolean equals(Object obj) {
        Object f = equalsVar.isBound() ? equalsVar.get() : null;
        return (f != null) ? (Boolean) ((IFn) f).invoke(this, obj) : super.equals(obj);
    }

    public String toString() {
        Object f = toStringVar.isBound() ? toStringVar.get() : null;
        // The bound function must return a String or nil; nil passes the cast, and toString then
        // returns null.
        return (f != null) ? (String) ((IFn) f).invoke(this) : super.toString();
    }

    public int hashCode() {
        Object f = hashCodeVar.isBound() ? hashCodeVar.get() : null;
        return (f != null) ? ((Number) ((IFn) f).invoke(this)).intValue() : super.hashCode();
    }

    public Object clone() {
        try {
            Object f = cloneVar.isBound() ? cloneVar.get() : null;
            return (f != null) ? ((IFn) f).invoke(this) : super.clone();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void main(String[] args) {
        // An empty args array yields a nil seq, so the function is applied with no arguments.
        Object f = mainVar.isBound() ? mainVar.get() : null;
        if (f != null) {
            ((IFn) f).applyTo(RT.seq(args));
        } else {
            throw new UnsupportedOperationException("de.zenbevia.fibu.handler/-main not defined");
        }

    }

    // Throws any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets the original throwable leave unchanged, and the declared return
        // type lets callers write throw rethrow(t) as a terminating statement.
        throw (T) thrown;
    }

}
