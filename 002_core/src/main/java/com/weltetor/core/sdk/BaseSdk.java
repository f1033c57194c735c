package com.weltetor.core.sdk;

/**
 * Base of the core's entry points.
 */
public class BaseSdk {
    /** The PKCE pair of the last login, until its auth code has been exchanged. */
    protected static volatile PkceParams pkceParams;
}
