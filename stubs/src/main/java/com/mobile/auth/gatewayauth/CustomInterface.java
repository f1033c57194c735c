package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Stand-in for the carrier sign-in page's tap callback of an app view. */
public interface CustomInterface {
    void onClick(Context context);
}
