package com.rentadex.android;

public final class Manifest {
    /**
     * Permission name strings, all under the com.rentadex.android.prod prefix.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.rentadex.android.prod.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.rentadex.android.prod.permission.MAPS_RECEIVE";
    }
}
