/*
 * Writes the static AppSettings fields into the "main_parameter" preferences in a single editor.
 * saveState first copies the history position and current page into AppSettings, because save
 * reads every value from those statics. Runtime flags such as bitwiseMode, firstStart,
 * updateEnabled and the pager*Index fields are never written.
 */
package repository;

import android.content.Context;
import android.content.SharedPreferences;

import timber.log.Timber;
import settings.AppSettings;

/**
 * Writes AppSettings to the preferences under the keys MainActivity.onCreate reads them back from.
 * One shared instance, reached through Holder.INSTANCE.
 */
public final class SettingsRepository {

    /**
     * The instance is created when Holder is first initialised, and the JVM initialises a class
     * only once, so all callers share one repository.
     */
    public static final class Holder {
        public static final SettingsRepository INSTANCE = new SettingsRepository();
    }

    private SettingsRepository() {
    }

    /**
     * 保存历史记录位置和当前页，连同其余所有设置（MainActivity.onPause 调用）。
     */
    public void saveState(Context context, int historyIndex, int pagerIndex) {
        // These two fields must be set before save runs, or the stored "historyID" and "pager"
        // would keep the old values.
        AppSettings.historyIndex = historyIndex;
        AppSettings.startPager = pagerIndex;
        save(context, AppSettings.PREFS_FILE, AppSettings.KEY_SETTINGS);
    }

    /**
     * 把所有设置写入 prefsFile（"main_parameter"）；key 只用于日志。
     */
    public void save(Context context, String prefsFile, String key) {
        // The key only labels the log line; the preference keys written below are fixed.
        Timber.d("保存设置:%s", key);
        // All keys go into one editor and one apply, so they are written together.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE).edit();
        editor.putBoolean("x64", AppSettings.x64Mode);
        editor.putBoolean("deg", AppSettings.degreeMode);
        editor.putInt("pager", AppSettings.startPager);
        editor.putBoolean("intervalEnable", AppSettings.intervalEnable);
        editor.putBoolean("longShortcutEnable", AppSettings.longShortcutEnable);
        editor.putBoolean("inverseEnable", AppSettings.inverseEnable);
        editor.putInt("autoHeight", AppSettings.autoHeight);
        editor.putInt("themeMode", AppSettings.themeMode);
        // The key is "guideEnable3", not the field name. Any reader must use this exact key.
        editor.putBoolean("guideEnable3", AppSettings.guideEnable);
        // historyIndex is stored under the key "historyID".
        editor.putInt("historyID", AppSettings.historyIndex);
        // Each unit converter keeps a left and a right index, stored as paired L and R keys.
        editor.putInt("convertAreaIndexL", AppSettings.convertAreaIndexL);
        editor.putInt("convertAreaIndexR", AppSettings.convertAreaIndexR);
        editor.putInt("convertSpeedIndexL", AppSettings.convertSpeedIndexL);
        editor.putInt("convertSpeedIndexR", AppSettings.convertSpeedIndexR);
        editor.putInt("convertLengthIndexL", AppSettings.convertLengthIndexL);
        editor.putInt("convertLengthIndexR", AppSettings.convertLengthIndexR);
        editor.putInt("convertTempIndexL", AppSettings.convertTempIndexL);
        editor.putInt("convertTempIndexR", AppSettings.convertTempIndexR);
        editor.putInt("convertMemoryIndexL", AppSettings.convertMemoryIndexL);
        editor.putInt("convertMemoryIndexR", AppSettings.convertMemoryIndexR);
        editor.putInt("convertPowerIndexL", AppSettings.convertPowerIndexL);
        editor.putInt("convertPowerIndexR", AppSettings.convertPowerIndexR);
        editor.putInt("convertVolumeIndexL", AppSettings.convertVolumeIndexL);
        editor.putInt("convertVolumeIndexR", AppSettings.convertVolumeIndexR);
        editor.putInt("convertMoneyIndexL", AppSettings.convertMoneyIndexL);
        editor.putInt("convertMoneyIndexR", AppSettings.convertMoneyIndexR);
        editor.putInt("convertHeatIndexL", AppSettings.convertHeatIndexL);
        editor.putInt("convertHeatIndexR", AppSettings.convertHeatIndexR);
        editor.putInt("convertAngleIndexL", AppSettings.convertAngleIndexL);
        editor.putInt("convertAngleIndexR", AppSettings.convertAngleIndexR);
        editor.putInt("scale", AppSettings.scale);
        editor.putBoolean("voice", AppSettings.voice);
        editor.putBoolean("vibrator", AppSettings.vibrator);
        editor.putBoolean("pTag", AppSettings.pTag);
        editor.putBoolean("enableTag", AppSettings.enableTag);
        editor.putBoolean("statistic", AppSettings.statistic);
        editor.putBoolean("moreStatistic", AppSettings.moreStatistic);
        editor.putInt("themeType", AppSettings.themeType);
        editor.putInt("customColor", AppSettings.customColor);
        editor.putBoolean("useCustomColor", AppSettings.useCustomColor);
        editor.putBoolean("fillThemeEnable", AppSettings.fillThemeEnable);
        editor.putInt("languageType", AppSettings.languageType);
        editor.putBoolean("historyShortcutEnable", AppSettings.historyShortcutEnable);
        // apply() writes asynchronously, so a process killed right after may lose the newest
        // values.
        editor.apply();
    }
}
