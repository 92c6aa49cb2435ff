package com.c35.ptc.as;

public final class Manifest {
    public static final class permission {
        /**
         * Name of the custom permission that this package declares.
         */
        public static final String SEND="com.c35.ptc.as.permission.SEND";
    }
}
