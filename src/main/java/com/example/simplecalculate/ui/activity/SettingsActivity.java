/*
 * Settings screen that copies values from the shared AppSettings into local level indices in
 * onCreate, shows them as labels and switch states in onResume, and writes them back and saves
 * them through SettingsRepository in onPause. Editing is delegated to listener classes that
 * receive this activity and an int code; showOptionDialog presents a bottom-anchored choice dialog
 * built from buttons the caller supplies. Switch tracks are recoloured with the theme colour on
 * every resume. setAppLocale is static and applies a language choice to the resources of any
 * Context.
 */
package com.example.simplecalculate.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import base.BaseActivity;

import handler.ActivityResultHandler;

import com.example.calculate.R;

import settings.AppSettings;

import handlers.DialogCloseListener;

import java.util.Locale;

import app.calc.listeners.HistoryItemDialogListener;
import app.calc.listeners.SettingsCheckListener;
import app.calc.listeners.SettingsDialogClickListener;
import app.calc.listeners.SettingsOptionClickListener;
import app.calc.listeners.ThemeCheckListener;

import timber.log.Timber;

import repository.SettingsRepository;

import util.ColorUtils;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Copied once in onCreate and reused for every theme colour lookup in this activity.
     */
    public int themeType;
    public int themeStyle;
    public int themeColor;
    /**
     * Both are indices into the themeMode and languageType string arrays in onResume, so they must
     * stay within those arrays.
     */
    public int themeMode;
    public int languageType;

    /**
     * The level fields are array indices, not raw setting values: onCreate converts AppSettings
     * into them, onResume uses them to pick label strings, and onPause converts them back.
     */
    public int heightLevel;
    public int spaceLevel;
    public int trigonometricLevel;
    public int scaleLevel;
    public TextView keyHeightText;
    public TextView separatorText;
    public TextView decimalPointText;
    public TextView trigonometricText;
    public TextView themeModeText;
    public TextView languageTypeText;

    public SwitchCompat antiTrigSwitch;
    public SwitchCompat longShortcutSwitch;
    public SwitchCompat voiceSwitch;
    public SwitchCompat vibratorSwitch;
    public SwitchCompat statisticalSwitch;
    public SwitchCompat statisticalMoreSwitch;
    public SwitchCompat historyShortcutSwitch;

    /**
     * Registered in onCreate with an ActivityResultHandler; the Activity Result API requires
     * registration before the activity is started.
     */
    public ActivityResultLauncher<Intent> resultLauncher;

    // 静态方法设置 Locale
    public static void setAppLocale(Context context, int languageType) {
        // Maps languageType to a locale: 1, 2 and 3 pick Simplified Chinese, Traditional Chinese
        // and English, while 0 and any other value use Locale.getDefault().
        Locale newLocale;
        switch (languageType) {
            case 1: // 简体中文
                newLocale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2: // 繁体中文
                newLocale = Locale.TRADITIONAL_CHINESE;
                break;
            case 3: // 英文
                newLocale = Locale.ENGLISH;
                break;
            case 0: // 系统语言
            default:
                newLocale = Locale.getDefault();
                break;
        }

        // Writes the locale into the existing Configuration and pushes it back with
        // updateConfiguration, so resources read after this call resolve in the new language.
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        configuration.setLocale(newLocale);
        resources.updateConfiguration(configuration, displayMetrics);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //适配暗黑模式
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Dark status bar icons are requested only in day mode.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_settings);

        //设置初始值
        heightLevel = AppSettings.autoHeight;
        // 实现了布尔值的"反向输出"
        spaceLevel = AppSettings.intervalEnable ? 0 : 1;
        // Inverted like spaceLevel: degreeMode true gives index 0, false gives 1.
        trigonometricLevel = AppSettings.degreeMode ? 0 : 1;
        int scaleValue = AppSettings.scale;
        // Maps the stored scale to an index into scale_level: 2, 5, 7, 11 and 15 become 0 to 4 in
        // ascending order. Any other value also gives 3, so a stored 9 is shown as index 3 and
        // saved back as 11 in onPause.
        switch (scaleValue) {
            case 2:
                scaleLevel = 0;
                break;
            case 5:
                scaleLevel = 1;
                break;
            case 7:
                scaleLevel = 2;
                break;
            case 15:
                scaleLevel = 4;
                break;
            case 11:
            default:
                scaleLevel = 3;
                break;
        }
        themeType = AppSettings.themeType;
        themeStyle = AppSettings.customColor;
        themeColor = ColorUtils.getThemeColor(themeType, themeStyle, this);
        // Falls back to colorPrimary when no theme colour is resolved.
        if (themeColor == 0) themeColor = getColor(R.color.colorPrimary);
        themeMode = AppSettings.themeMode;
        languageType = AppSettings.languageType;
        setAppLocale(this, languageType);

        // These buttons are local; they are reached only through the listeners attached below.
        Button backBtn = findViewById(R.id.setting_back_Btn);
        Button keyThemeColorBtn = findViewById(R.id.setting_theme_color_btn);
        Button keyHeightBtn = findViewById(R.id.setting_key_height_btn);
        Button separatorBtn = findViewById(R.id.setting_separator_number_btn);
        Button decimalPointBtn = findViewById(R.id.setting_decimal_point_btn);
        Button trigonometricBtn = findViewById(R.id.setting_trigonometric_btn);
        Button themeModeBtn = findViewById(R.id.setting_theme_mode_btn);
        Button languageTypeBtn = findViewById(R.id.setting_language_type_btn);

        keyHeightText = findViewById(R.id.setting_key_height_tv);
        separatorText = findViewById(R.id.setting_separator_number_tv);
        decimalPointText = findViewById(R.id.setting_decimal_point_tv);
        trigonometricText = findViewById(R.id.setting_trigonometric_tv);
        themeModeText = findViewById(R.id.setting_theme_mode_tv);
        languageTypeText = findViewById(R.id.setting_language_type_tv);

        antiTrigSwitch = findViewById(R.id.setting_anti_trigonometric_sw);
        longShortcutSwitch = findViewById(R.id.setting_long_shortcut_sw);
        voiceSwitch = findViewById(R.id.setting_voice_sw);
        vibratorSwitch = findViewById(R.id.setting_vibrator_sw);
        statisticalSwitch = findViewById(R.id.setting_statistical_sw);
        statisticalMoreSwitch = findViewById(R.id.setting_statistical_more_sw);
        historyShortcutSwitch = findViewById(R.id.setting_history_shortcut_sw);

        // 按钮监听器
        backBtn.setOnClickListener(this);

        // Switches share two listener classes that tell them apart by code: ThemeCheckListener
        // gets 0 to 3 and SettingsCheckListener gets 0 to 2.
        antiTrigSwitch.setOnCheckedChangeListener(new ThemeCheckListener(this, 0));
        longShortcutSwitch.setOnCheckedChangeListener(new ThemeCheckListener(this, 1));
        voiceSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, 0));
        vibratorSwitch.setOnCheckedChangeListener(new ThemeCheckListener(this, 2));
        statisticalSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, 1));
        statisticalMoreSwitch.setOnCheckedChangeListener(new ThemeCheckListener(this, 3));
        historyShortcutSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, 2));

        // SettingsDialogClickListener takes code 2 here and codes 3, 0 and 1 below, while
        // SettingsOptionClickListener takes 0 to 2.
        keyThemeColorBtn.setOnClickListener(new SettingsDialogClickListener(this, 2));

        // 初始化 ActivityResultLauncher
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultHandler(this)
        );

        keyHeightBtn.setOnClickListener(new SettingsDialogClickListener(this, 3));
        separatorBtn.setOnClickListener(new SettingsOptionClickListener(this, 0));
        decimalPointBtn.setOnClickListener(new SettingsDialogClickListener(this, 0));
        trigonometricBtn.setOnClickListener(new SettingsOptionClickListener(this, 1));
        themeModeBtn.setOnClickListener(new SettingsDialogClickListener(this, 1));
        languageTypeBtn.setOnClickListener(new SettingsOptionClickListener(this, 2));

    }

    @Override
    public void onPause() {
        super.onPause();

        Timber.d("当前保存高度类型:%s，主题类型：%s", heightLevel, themeMode);
        // Reverses the onCreate conversions, so index 0 of spaceLevel and trigonometricLevel
        // becomes true.
        AppSettings.autoHeight = heightLevel;
        AppSettings.intervalEnable = spaceLevel == 0;
        AppSettings.degreeMode = trigonometricLevel == 0;
        // Inverse of the onCreate mapping; index 3 and any unlisted index save as 11.
        switch (scaleLevel) {
            case 0: AppSettings.scale = 2; break;
            case 1: AppSettings.scale = 5; break;
            case 2: AppSettings.scale = 7; break;
            case 4: AppSettings.scale = 15; break;
            default: AppSettings.scale = 11; break;
        }
        AppSettings.themeMode = themeMode;
        // Every field is copied into AppSettings before the repository save that follows, which
        // receives the prefs file name and key.
        AppSettings.languageType = languageType;
        // 写入保存的设置
        SettingsRepository.Holder.INSTANCE.save(this, AppSettings.PREFS_FILE, AppSettings.KEY_SETTINGS);

    }

    @Override
    public void onResume() {
        super.onResume();

        //设置点击的 TextView
        String[] keyHeightStrings = getResources().getStringArray(R.array.height_level);
        // Each level indexes its string array directly, so a level outside the array's range
        // throws ArrayIndexOutOfBoundsException.
        keyHeightText.setText(keyHeightStrings[heightLevel]);
        String[] separatorStrings = getResources().getStringArray(R.array.space_level);
        separatorText.setText(separatorStrings[spaceLevel]);
        String[] decimalPointStrings = getResources().getStringArray(R.array.scale_level);
        decimalPointText.setText(decimalPointStrings[scaleLevel]);
        String[] trigonometricStrings = getResources().getStringArray(R.array.trigonometric);
        trigonometricText.setText(trigonometricStrings[trigonometricLevel]);
        String[] themeModeStrings = getResources().getStringArray(R.array.themeMode);
        themeModeText.setText(themeModeStrings[themeMode]);
        String[] languageTypeStrings = getResources().getStringArray(R.array.languageType);
        languageTypeText.setText(languageTypeStrings[languageType]);

        // setChecked fires the listener from onCreate whenever the state actually changes, so
        // restoring states here can trigger those listeners.
        antiTrigSwitch.setChecked(AppSettings.inverseEnable);
        longShortcutSwitch.setChecked(AppSettings.longShortcutEnable);
        vibratorSwitch.setChecked(AppSettings.vibrator);
        voiceSwitch.setChecked(AppSettings.voice);
        statisticalSwitch.setChecked(AppSettings.statistic);
        statisticalMoreSwitch.setChecked(AppSettings.moreStatistic);
        historyShortcutSwitch.setChecked(AppSettings.historyShortcutEnable);

        // Resolved on every resume, with the same colorPrimary fallback as onCreate.
        themeColor = ColorUtils.getThemeColor(themeType, themeStyle, this);
        if (themeColor == 0) themeColor = getColor(R.color.colorPrimary);

        // applyThemeColor runs with either the resolved colour or the fallback.
        if (themeColor != 0) {
            applyThemeColor(themeColor);
        }
    }

    /**
     * Marks selectable_Buttons[index] as selected and gives each buttons[i] a
     * HistoryItemDialogListener carrying optionCallback, its position i and selectable_Buttons;
     * clickButton only closes the dialog. An index outside selectable_Buttons leaves no button
     * selected.
     */
    public void showOptionDialog(AlertDialog dialog, Button[] buttons, Button[] selectable_Buttons, Button clickButton,
                                  int index, OptionCallback optionCallback) {
        // 设置初始选中项
        for (int i = 0; i < selectable_Buttons.length; i++) selectable_Buttons[i].setSelected(i == index);
        // 统一处理点击事件
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(new HistoryItemDialogListener(optionCallback, i, selectable_Buttons));
        }

        clickButton.setOnClickListener(new DialogCloseListener(dialog));

        // No fallback here, so a 0 result leaves the buttons and clickButton untinted.
        int dialog_theme_color = ColorUtils.getThemeColor(themeType, themeStyle, this);

        // 设置选中状态的颜色
        if (dialog_theme_color != 0) {
            for (Button button : selectable_Buttons) {
                if (button.isSelected()) {
                    Drawable xButtonDrawable = button.getBackground();
                    // From API 29 a BlendModeColorFilter with SRC_ATOP is used; older versions set
                    // a tint with the same mode. Only the button selected when the dialog opens is
                    // tinted here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // 核心代码，设置起作用的方法
                        BlendModeColorFilter blendModeColorFilter = new BlendModeColorFilter(dialog_theme_color, BlendMode.SRC_ATOP);
                        xButtonDrawable.setColorFilter(blendModeColorFilter);
                    } else {
                        //fallback(备用)
                        xButtonDrawable.setTint(dialog_theme_color);
                        xButtonDrawable.setTintMode(PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }

            //设置取消按钮的文字颜色
            clickButton.setTextColor(dialog_theme_color);
        }

        // Outside taps do not cancel the dialog; setCancelable(true) at the end still lets the
        // back key cancel it.
        dialog.setCanceledOnTouchOutside(false);
        // 先 show() 使 Window 初始化并 attach，再设置 window 属性
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            // 窗口背景设为透明
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 设置窗口显示在底部
            window.setGravity(Gravity.BOTTOM);

            // 获取当前窗口的属性
            WindowManager.LayoutParams params = window.getAttributes();

            // 计算高宽
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Divides before multiplying: 1080 px gives 1080 / 100 = 10 and 10 × 98 = 980, not
            // 1058.
            params.width = (displayMetrics.widthPixels / 100) * 98;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 设置外部的间距
            params.verticalMargin = 0.03f; // 设置上下外边距为3%

            // The edited attributes take effect only once they are written back to the window.
            window.setAttributes(params);
        }

        dialog.setCancelable(true);
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity explicitly and finishes, exactly as the back button does in onClick.
        startActivity(new Intent(SettingsActivity.this, MainActivity.class));
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only the back button is registered with this activity as its click listener.
        switch (v.getId()) {
            case R.id.setting_back_Btn:
                startActivity(new Intent(SettingsActivity.this, MainActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检查当前是否为暗黑模式
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                // 2 为夜间模式
                getNightModeController().setMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                // 1 为日间模式
                getNightModeController().setMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
        }
        // recreate rebuilds the screen, so onCreate re-reads AppSettings.
        this.recreate();
    }

    // 根据颜色动态设置 SwitchCompat
    public final void applyThemeColor(int color) {
        // All seven switches are passed through tintSwitch with the same colour.
        tintSwitch(color, antiTrigSwitch);
        tintSwitch(color, statisticalSwitch);
        tintSwitch(color, statisticalMoreSwitch);
        tintSwitch(color, vibratorSwitch);
        tintSwitch(color, voiceSwitch);
        tintSwitch(color, longShortcutSwitch);
        tintSwitch(color, historyShortcutSwitch);
    }

    // 根据 Switch 的选中状态更新 Drawable 颜色
    public final void tintSwitch(int color, SwitchCompat sw) {
        // Only checked switches are recoloured; unchecked ones are left as they are. The track
        // must be a StateListDrawable whose current state drawable is a GradientDrawable,
        // otherwise the casts throw ClassCastException.
        if (sw.isChecked()) {
            StateListDrawable drawable = (StateListDrawable) sw.getTrackDrawable();
            Drawable activeDrawable = drawable.getCurrent();
            GradientDrawable gd = (GradientDrawable) activeDrawable;
            gd.setColor(color);
        }
    }

    public final void setLevelText(TextView textView, int index, int arrayResId) {
        // Ignores a null view; index must lie within the string array, or the lookup throws.
        if (textView != null) textView.setText(getResources().getStringArray(arrayResId)[index]);
    }

    // 选项点击的回调接口
    public interface OptionCallback {
    }
}
