/*
 * Shows the first-start guide; its start button switches the guide off both in memory and in the
 * preferences file, then closes the page.
 */
package com.example.simplecalculate.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.calculate.R;

import settings.AppSettings;

/**
 * 首次启动的引导页：简单介绍计算器的各个页面。点击开始后不再显示（保存 "guideEnable3"），
 * 回到计算器。
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_start_btn).setOnClickListener(v -> {
            // Both are set so the running process and later launches agree without rereading the
            // preferences; apply writes to disk in the background.
            AppSettings.guideEnable = false;
            getSharedPreferences(AppSettings.PREFS_FILE, MODE_PRIVATE).edit()
                    .putBoolean("guideEnable3", false).apply();
            finish();
        });
    }
}
