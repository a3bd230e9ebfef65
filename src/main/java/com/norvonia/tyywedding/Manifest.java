/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.norvonia.tyywedding;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.norvonia.tyywedding.permission.JPUSH_MESSAGE";
    }
}
