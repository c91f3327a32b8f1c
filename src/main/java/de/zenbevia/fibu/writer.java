/*
 * Binds the behaviour of this Java class to the Clojure namespace de.zenbevia.fibu.writer, which
 * the static block loads once when the class initializes. Each of equals, toString, hashCode,
 * clone and main looks up its private var on every call and invokes the function found there. An
 * unbound or nil var selects Object's own method, or an exception for main.
 */
package de.zenbevia.fibu;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

public class writer {
    /**
     * All five vars are interned here, before the static block runs, so loading the namespace can
     * bind the ones it defines; any left unbound select the fallback paths below.
     */
    private static final Var mainVar =
        Var.internPrivate("de.zenbevia.fibu.writer", "-main");
    private static final Var equalsVar =
        Var.internPrivate("de.zenbevia.fibu.writer", "-equals");
    private static final Var toStringVar =
        Var.internPrivate("de.zenbevia.fibu.writer", "-toString");
    private static final Var hashCodeVar =
        Var.internPrivate("de.zenbevia.fibu.writer", "-hashCode");
    private static final Var cloneVar =
        Var.internPrivate("de.zenbevia.fibu.writer", "-clone");

    static {
        try {
            Util.loadWithClass("/de/zenbevia/fibu/writer", writer.class);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public boolean equals(Object obj) {
        Object f = equalsVar.isBound() ? equalsVar.get() : null;
        // The function gets two arguments, this instance first and then the object compared, and
        // must answer with a Boolean.
        return (f != null) ? (Boolean) ((IFn) f).invoke(this, obj) : super.equals(obj);
    }

    public String toString() {
        Object f = toStringVar.isBound() ? toStringVar.get() : null;
        return (f != null) ? (String) ((IFn) f).invoke(this) : super.toString();
    }

    public int hashCode() {
        Object f = hashCodeVar.isBound() ? hashCodeVar.get() : null;
        // A Long 4294967297 from the function comes back as 1, since intValue keeps only the low
        // 32 bits.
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
        Object f = mainVar.isBound() ? mainVar.get() : null;
        if (f != null) {
            ((IFn) f).applyTo(RT.seq(args));
        } else {
            // Reached when the namespace defines no -main, or binds it to nil.
            throw new UnsupportedOperationException("de.zenbevia.fibu.writer/-main not defined");
        }

    }

    // Throws any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
