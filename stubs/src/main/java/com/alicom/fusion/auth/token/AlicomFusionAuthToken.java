package com.alicom.fusion.auth.token;

/** Stand-in for the phone-number sign-in SDK's auth token (the app's backend issues it). */
public class AlicomFusionAuthToken {
    private String authToken;

    public void setAuthToken(String authToken) { this.authToken = authToken; }

    public String getAuthToken() { return authToken; }
}
