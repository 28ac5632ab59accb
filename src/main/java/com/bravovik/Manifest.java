/*
 * Exposes the package's C2D_MESSAGE permission name as a code constant.
 */
package com.bravovik;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.bravovik.permission.C2D_MESSAGE";
    }
}
