package com.cynefen.net.mail;

/**
 * Empty type; the permission names are kept in Manifest$permission.
 */
public final class Manifest {
}
