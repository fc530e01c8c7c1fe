/*
 * Lets the user choose a theme color from eight preset buttons, a default button, or a color
 * picker with a brightness slider, and returns the choice to the caller. loadTheme copies the
 * theme type, the custom color and the custom-color flag from AppSettings into fields, and onPause
 * writes those fields back, so between resume and pause the fields are the working copy. Every
 * listener is built with this activity, so it can reach the public fields and selectColor. Back
 * and returnResult both finish with RESULT_OK, carrying the current type and custom color as
 * extras.
 */
package com.example.simplecalculate.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.example.calculate.R;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

import settings.AppSettings;

import handler.HistoryRecordListener;

import app.calc.listeners.ThemeCheckListener;
import app.calc.listeners.ThemeColorPickListener;
import app.calc.listeners.ThemeModeClickListener;
import app.calc.listeners.ThemeNavClickListener;

import timber.log.Timber;

import util.ColorUtils;

public class ThemeActivity extends AppCompatActivity {

    public ColorPickerView colorPicker;
    public CheckBox selectCheckBox;
    public Toolbar toolbar;
    /**
     * Preset buttons in the order onCreate fills them; an array index is the id selectColor takes,
     * 0 to 7.
     */
    public ImageButton[] colorButtons;
    public View colorPreview;

    /**
     * onResume sets customThemeSelected when the loaded type is 9, selectColor sets
     * colorInitialized, and loadTheme sets themeLoaded.
     */
    public boolean customThemeSelected;
    public boolean themeLoaded;
    public boolean colorInitialized;

    public static final int DEFAULT_VALUE = 0;
    /**
     * Working copies of the AppSettings values; selectColor changes themeType, and onPause
     * publishes all three.
     */
    public int themeType;
    public int customColor;
    public boolean useCustomColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int nightModeFlags = getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;

        // The light-status-bar flag, which draws dark status bar icons, is set only when the
        // system is not in night mode.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // loadTheme touches only fields, so it can run before the layout exists.
        loadTheme();
        setContentView(R.layout.activity_theme);
        toolbar = findViewById(R.id.theme_color_bar);
        colorPicker = (ColorPickerView) findViewById(R.id.theme_color_colorPickerView);
        selectCheckBox = (CheckBox) findViewById(R.id.theme_color_select_checkBox);
        Button defaultThemeButton = (Button) findViewById(R.id.theme_color_default_theme_btn);
        BrightnessSlideBar brightnessSlideBar = (BrightnessSlideBar) findViewById(R.id.theme_color_brightnessSlide);
        this.colorButtons = new ImageButton[8];
        this.colorButtons[0] = (ImageButton) findViewById(R.id.theme_color_blue_btn1);
        this.colorButtons[1] = (ImageButton) findViewById(R.id.theme_color_yellow_btn2);
        this.colorButtons[2] = (ImageButton) findViewById(R.id.theme_color_green_btn3);
        this.colorButtons[3] = (ImageButton) findViewById(R.id.theme_color_orange_btn4);
        this.colorButtons[4] = (ImageButton) findViewById(R.id.theme_color_violet_btn5);
        this.colorButtons[5] = (ImageButton) findViewById(R.id.theme_color_red_btn6);
        this.colorButtons[6] = (ImageButton) findViewById(R.id.theme_color_cyan_btn7);
        this.colorButtons[7] = (ImageButton) findViewById(R.id.theme_color_gary_btn8);
        colorPreview = findViewById(R.id.theme_color_view);

        setSupportActionBar(toolbar);
        selectCheckBox.setOnCheckedChangeListener(new ThemeCheckListener(this));
        colorPicker.attachBrightnessSlider(brightnessSlideBar);
        colorPicker.setLifecycleOwner(this);
        colorPicker.setColorListener(new ThemeColorPickListener(this));

        // Each listener's integer argument selects its action inside that class. The preset
        // buttons alternate between two listener classes, so a button's array index and its code
        // differ; button 0, for example, passes 3.
        toolbar.setNavigationOnClickListener(new ThemeNavClickListener(this, 2));
        toolbar.setOnMenuItemClickListener(new HistoryRecordListener(this));
        this.colorButtons[0].setOnClickListener(new ThemeNavClickListener(this, 3));
        this.colorButtons[1].setOnClickListener(new ThemeModeClickListener(this, 1));
        this.colorButtons[2].setOnClickListener(new ThemeNavClickListener(this, 4));
        this.colorButtons[3].setOnClickListener(new ThemeModeClickListener(this, 2));
        this.colorButtons[4].setOnClickListener(new ThemeNavClickListener(this, 5));
        this.colorButtons[5].setOnClickListener(new ThemeModeClickListener(this, 3));
        this.colorButtons[6].setOnClickListener(new ThemeNavClickListener(this, 0));
        this.colorButtons[7].setOnClickListener(new ThemeModeClickListener(this, 0));
        defaultThemeButton.setOnClickListener(new ThemeNavClickListener(this, 1));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Publishing on pause lets later reads of AppSettings see what changed here. finish also
        // passes through onPause, so the values returnResult sends are stored too.
        AppSettings.themeType = this.themeType;
        AppSettings.customColor = this.customColor;
        AppSettings.useCustomColor = this.useCustomColor;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reads back what onPause stored, plus any change other code made to AppSettings while
        // this screen was paused.
        loadTheme();

        // Type 9 resets the picker to the primary color and turns the custom-color option off.
        // With a non-zero color below, setChecked(useCustomColor) then keeps the box unchecked.
        if (themeType == 9) {
            customThemeSelected = true;
            colorPicker.setInitialColorRes(R.color.colorPrimary);
            selectCheckBox.setChecked(false);
            this.useCustomColor = false;
        }

        int color = ColorUtils.getThemeColor(themeType, customColor, this);

        Timber.d("当前使用类型:%s,主题颜色:%s", this.themeType, Integer.toHexString(color));

        // A getThemeColor result of 0 leaves the preview and check box with their layout colors and
        // skips restoring the check state.
        if (color != DEFAULT_VALUE) {
            // SRC_OVER paints the theme color over the preview background's own color.
            colorPreview.getBackground()
                    .setColorFilter(color, PorterDuff.Mode.SRC_OVER);
            selectCheckBox.setChecked(useCustomColor);
            tintCheckBox(selectCheckBox, color);
        }
    }

    public void loadTheme() {
        this.themeType = AppSettings.themeType;
        this.customColor = AppSettings.customColor;
        this.themeLoaded = true;
        this.useCustomColor = AppSettings.useCustomColor;
        Timber.d("当前主题类型:%s,自定义主题颜色:%s", this.themeType, Integer.toHexString(this.customColor));
    }

    /**
     * Shows a white check icon on the preset button whose index equals colorButtonId and clears
     * the icon on the others, so an id outside 0 to 7, such as 9, leaves all eight unchecked. For
     * example, id 2 checks button 2 and moves the picker to presetColor(2), while id 9 moves it to
     * the primary color.
     */
    public final void selectColor(int colorButtonId) {
        for (int i = 0; i < 8; i++) {
            this.colorButtons[i].setSelected(i == colorButtonId);
            if (i == colorButtonId) {
                this.colorButtons[i].setImageResource(R.drawable.ic_baseline_check_24);
                this.colorButtons[i].setColorFilter(getColor(R.color.font_white));
            } else {
                this.colorButtons[i].setImageResource(R.color.transparent);
            }
        }

        // Ids other than 0 to 7 and 9, such as 8 or -1, leave the picker and colorInitialized
        // unchanged, yet themeType still takes the id below.
        if (colorButtonId >= 0 && colorButtonId < 8) {
            this.colorInitialized = true;
            this.colorPicker.setInitialColor(ColorUtils.presetColor(colorButtonId, this));

        } else if (colorButtonId == 9) {
            this.colorInitialized = true;
            this.colorPicker.setInitialColorRes(R.color.colorPrimary);
        }

        this.themeType = colorButtonId;
    }

    /**
     * Checked states get the given color and every other state gets the fixed second value.
     * ColorStateList uses the first spec that matches, so the empty spec, which matches any state,
     * must stay last or it would hide the checked entry.
     */
    public final void tintCheckBox(CheckBox checkBox, int color) {
        int[][] checkedState = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };

        int[] colors = new int[]{
                color,
                -5263183
        };

        checkBox.setButtonTintList(new ColorStateList(checkedState, colors));

    }


    @Override
    public void onBackPressed() {
        // Back always ends with RESULT_OK and the current values instead of a plain finish.
        returnResult();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The local night mode follows the new system setting. An undefined night mode matches
        // neither case, but the activity is still recreated.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.setting_theme_color_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.toolbar = null;
    }

    /**
     * Only themeType and customColor travel in the result intent; useCustomColor reaches other
     * code only through AppSettings, via onPause.
     */
    public final void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("themeType", themeType);
        intent.putExtra("themeCustomColor", customColor);
        setResult(RESULT_OK, intent);
        finish();
    }
}
