/*
 * Holds the app's custom permission name as a string constant that code can reference.
 */
package com.elnedex.hardware;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.elnedex.hardware.permission.C2D_MESSAGE";
    }
}
