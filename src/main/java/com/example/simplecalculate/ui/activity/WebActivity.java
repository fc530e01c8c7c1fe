/*
 * Shows a web page in a WebView under a title, both taken from the launching intent's "title" and
 * "url" extras, and follows system night-mode changes by recreating itself. onDestroy detaches the
 * WebView's clients and clears its cache before dropping the reference.
 */
package com.example.simplecalculate.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.example.calculate.R;

import handlers.DialogCloseListener;

public class WebActivity extends AppCompatActivity {

    public WebView webView;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An undefined night mode matches neither case, yet the activity is still recreated.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
        }
        recreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        int nightModeFlags = getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;

        // Dark status bar icons are requested only when the system is not in night mode.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        webView = findViewById(R.id.privacy_webView);
        TextView titleText = findViewById(R.id.web_title_tv);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        titleText.setText(title);

        // Without a url extra nothing is loaded and the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }

        final Button backBtn = findViewById(R.id.button_back_privacy);
        backBtn.setOnClickListener(new DialogCloseListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        // The true argument clears the disk cache as well as the memory cache.
        webView.clearCache(true);
        webView = null;
    }

}
