/*
 * Holds permission name strings as constants, in a nested class named after the manifest
 * permission element.
 */
package rs.dorbevia.renvenex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "rs.dorbevia.renvenex.permission.C2D_MESSAGE";
        public static final String PAYMENT_BROADCAST_PERMISSION = "rs.dorbevia.wordace.PAYMENT_BROADCAST_PERMISSION";
    }
}
