package com.cynefen.net.mail;

/**
 * No attribute IDs are declared, so any reference to an R$attr member fails to compile.
 */
public final class R$attr
{
}
