/*
 * Holds the app's custom permission names as string constants, nested in a permission class so
 * code can refer to each one as a field.
 */
package com.seltedor.glzp;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.seltedor.glzp.permission.C2D_MESSAGE";
        public static final java.lang.String MESSAGE = "com.seltedor.glzp.push.permission.MESSAGE";
        public static final java.lang.String MIPUSH_RECEIVE = "com.seltedor.glzp.permission.MIPUSH_RECEIVE";
    }
}
