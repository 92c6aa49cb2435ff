package com.cynefen.net.mail;

public final class R
{
}
