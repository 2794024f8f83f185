/*
 * Exposes the package's custom permission string as a constant for code.
 */
package co.tallato;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "co.tallato.upexpress.permission.C2D_MESSAGE";
    }
}
