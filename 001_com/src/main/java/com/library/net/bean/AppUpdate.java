package com.library.net.bean;

/** The newest app version: forceFlag 1 = the update is forced; webDownloadUrl is its package. */
public class AppUpdate {
    public int versionCode;
    public int forceFlag;
    public String versionName;
    public String verDescription;
    public String webDownloadUrl;
}
