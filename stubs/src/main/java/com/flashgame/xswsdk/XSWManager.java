package com.flashgame.xswsdk;

/**
 * Stand-in for the Shanyou task SDK's entry point (com.flashgame.xswsdk.XSWManager): keeps the
 * config it is given.
 */
public class XSWManager {
    public static XswConfig config;

    public static void setConfig(XswConfig xswConfig) {
        config = xswConfig;
    }
}
