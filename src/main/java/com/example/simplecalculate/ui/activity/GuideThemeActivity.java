/*
 * Shows the theme guide layout and closes on its back button, so the screen that started it
 * resumes unchanged; nothing is returned to it.
 */
package com.example.simplecalculate.ui.activity;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.calculate.R;

/**
 * Theme guide page opened from the theme screen's default-theme button: a short explanation of
 * the theme colours and a back button that returns to the theme screen.
 */
public class GuideThemeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_theme);
        // finish only removes this page; the theme screen below keeps its own state.
        Button backButton = findViewById(R.id.guide_theme_back_btn);
        backButton.setOnClickListener(v -> finish());
    }
}
