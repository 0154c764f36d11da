/*
 * Holds the app's custom permission names as string constants, grouped in a nested class so code
 * refers to them as Manifest.permission fields.
 */
package com.miveza.ccasst;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.miveza.ccasst.permission.JPUSH_MESSAGE";
        public static final String C2D_MESSAGE = "com.miveza.ccasst.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.miveza.ccasst.permission.MIPUSH_RECEIVE";
        public static final String MESSAGE = "com.miveza.ccasst.push.permission.MESSAGE";
    }
}
