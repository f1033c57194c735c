package com.weltatra.ztdh.app.activity.login;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weltatra.ztdh.app.R;

/**
 * The phone-number login by other means, in its plainest form: a page with its title.
 */
public class LoginPhoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.login_password_title);
    }
}
