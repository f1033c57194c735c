package com.mobile.auth.gatewayauth;

import android.view.View;

/** Stand-in for an app view on the carrier sign-in page, with its tap callback (all go in the page's body). */
public class AuthRegisterViewConfig {
    public final View view;
    public final CustomInterface customInterface;

    private AuthRegisterViewConfig(View view, CustomInterface customInterface) {
        this.view = view;
        this.customInterface = customInterface;
    }

    public static class Builder {
        private View view;
        private CustomInterface customInterface;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setRootViewId(int rootViewId) { return this; }

        public Builder setCustomInterface(CustomInterface customInterface) {
            this.customInterface = customInterface;
            return this;
        }

        public AuthRegisterViewConfig build() { return new AuthRegisterViewConfig(view, customInterface); }
    }
}
