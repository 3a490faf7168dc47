/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.gmail.p129561.spiders;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.gmail.p129561.spiders.permission.C2D_MESSAGE";
    }
}
