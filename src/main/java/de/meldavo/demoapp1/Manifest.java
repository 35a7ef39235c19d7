/*
 * Declares the app's C2D_MESSAGE permission name as a constant.
 */
package de.meldavo.demoapp1;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "de.meldavo.demoapp1.permission.C2D_MESSAGE";
    }
}
