package com.weltatra.ztdh.app.activity.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.library.net.http.ApiFactory;
import com.weltatra.ztdh.app.R;

/**
 * Shows the agreement page the backend serves for the extra "type" (PAID the user agreement,
 * AGENT the privacy policy), under the title of the extra "name".
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_webview);
        ((TextView) findViewById(R.id.page_title)).setText(getIntent().getStringExtra("name"));
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(ApiFactory.BASE_URL + "/app/agreement?type=" + getIntent().getStringExtra("type"));
    }
}
