package com.bytedance.sdk.djx.model;

/** Stand-in for the drama SDK's extra answer data; the catalogue has none. */
public class DJXOthers {
}
