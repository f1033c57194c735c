package com.library.net.bean;

/**
 * The app's switches: the welfare tab and its icon, the splash ad status ("1" = on) and the
 * picture ad shown instead of an SDK ad (null = none).
 */
public class SwitchConfig {
    public boolean welfareEnabled;
    public String welfareImg;
    public String adStatus;
    public PicParamsBean picAd;
}
