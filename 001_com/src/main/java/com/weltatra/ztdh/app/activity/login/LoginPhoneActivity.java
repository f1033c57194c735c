package com.weltatra.ztdh.app.activity.login;

import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.activity.TitlePageActivity;

/**
 * The phone-number login by other means, in its plainest form.
 */
public class LoginPhoneActivity extends TitlePageActivity {

    public LoginPhoneActivity() {
        super(R.string.login_password_title);
    }
}
