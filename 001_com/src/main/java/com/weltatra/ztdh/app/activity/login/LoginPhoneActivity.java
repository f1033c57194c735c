package com.weltatra.ztdh.app.activity.login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.weltatra.ztdh.app.R;

/** The phone-number login by other means, in its plainest form: a page with its title. */
public class LoginPhoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login_phone);
    }
}
