/*
 * Loads the Clojure namespace de.zenbevia.dbf when the class initializes. It then sends equals,
 * toString, hashCode, clone and main to functions held in that namespace's private vars. When a
 * var is unbound or holds nil, these methods fall back to Object's behaviour, and main throws
 * instead.
 */
package de.zenbevia;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

public class dbf {
    /**
     * Static fields initialize in textual order, so these vars exist before the static block loads
     * the namespace that may bind them.
     */
    private static final Var mainVar =
        Var.internPrivate("de.zenbevia.dbf", "-main");
    private static final Var equalsVar =
        Var.internPrivate("de.zenbevia.dbf", "-equals");
    private static final Var toStringVar =
        Var.internPrivate("de.zenbevia.dbf", "-toString");
    private static final Var hashCodeVar =
        Var.internPrivate("de.zenbevia.dbf", "-hashCode");
    private static final Var cloneVar =
        Var.internPrivate("de.zenbevia.dbf", "-clone");

    static {
        try {
            Util.loadWithClass("/de/zenbevia/dbf", dbf.class);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public boolean equals(Object obj) {
        Object f = equalsVar.isBound() ? equalsVar.get() : null;
        // A bound function must return a Boolean; a nil result fails when unboxed.
        return (f != null) ? (Boolean) ((IFn) f).invoke(this, obj) : super.equals(obj);
    }

    public String toString() {
        Object f = toStringVar.isBound() ? toStringVar.get() : null;
        return (f != null) ? (String) ((IFn) f).invoke(this) : super.toString();
    }

    public int hashCode() {
        Object f = hashCodeVar.isBound() ? hashCodeVar.get() : null;
        // Any Number result is cut down by intValue, so a long 4294967297 becomes 1.
        return (f != null) ? ((Number) ((IFn) f).invoke(this)).intValue() : super.hashCode();
    }

    public Object clone() {
        try {
            Object f = cloneVar.isBound() ? cloneVar.get() : null;
            // With no bound function, super.clone() throws CloneNotSupportedException because the
            // class does not implement Cloneable; the catch passes it on unchecked.
            return (f != null) ? ((IFn) f).invoke(this) : super.clone();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void main(String[] args) {
        Object f = mainVar.isBound() ? mainVar.get() : null;
        if (f != null) {
            ((IFn) f).applyTo(RT.seq(args));
        } else {
            throw new UnsupportedOperationException("de.zenbevia.dbf/-main not defined");
        }

    }

    // Throws any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
