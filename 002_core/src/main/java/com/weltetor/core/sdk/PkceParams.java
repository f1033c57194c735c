/*
 * Makes the verifier from 32 random bytes as unpadded base64url (43 characters), and the challenge
 * as the unpadded base64url SHA-256 of the verifier's ASCII bytes, also 43 characters; both are
 * fixed per instance.
 */
package com.weltetor.core.sdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * A fresh PKCE pair (RFC 7636, method S256): a random code verifier and its code challenge.
 */
public class PkceParams {
    private final String codeVerifier;
    private final String codeChallenge;

    /**
     * NoSuchAlgorithmException can come only from the SHA-256 lookup.
     */
    public PkceParams() throws NoSuchAlgorithmException {
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        Base64.Encoder base64Url = Base64.getUrlEncoder().withoutPadding();
        codeVerifier = base64Url.encodeToString(random);
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
        codeChallenge = base64Url.encodeToString(hash);
    }

    public String getCodeVerifier() {
        return codeVerifier;
    }

    public String getCodeChallenge() {
        return codeChallenge;
    }
}
