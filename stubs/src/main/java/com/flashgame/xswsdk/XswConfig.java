package com.flashgame.xswsdk;

/**
 * Stand-in for the Shanyou task SDK's config (com.flashgame.xswsdk.XswConfig): its channel id and
 * secret key.
 */
public class XswConfig {
    public final String channelId;
    public final String secretKey;

    public XswConfig(String channelId, String secretKey) {
        this.channelId = channelId;
        this.secretKey = secretKey;
    }
}
