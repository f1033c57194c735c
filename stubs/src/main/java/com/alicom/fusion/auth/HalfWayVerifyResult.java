package com.alicom.fusion.auth;

/** Stand-in for the phone-number sign-in SDK's half-way verify result (none is run). */
public class HalfWayVerifyResult {
}
