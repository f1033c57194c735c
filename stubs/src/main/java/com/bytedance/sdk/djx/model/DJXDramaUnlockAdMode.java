package com.bytedance.sdk.djx.model;

/** Stand-in for the drama SDK's unlock mode (nothing is locked). */
public enum DJXDramaUnlockAdMode {
    MODE_SPECIFIC
}
