/*
 * Global settings and runtime flags kept in static fields for the life of the process. The initial
 * values are the defaults until the stored ones are loaded. PREFS_FILE is the file shared by
 * SettingsRepository, PreferenceHelper and FeedbackService.
 */
package settings;

/**
 * The app's settings, held in static fields while the app runs. MainActivity reads them from the
 * "main_parameter" preferences in onCreate; repository.SettingsRepository writes them back.
 */
public class AppSettings {
    public static final String PREFS_FILE = "main_parameter";
    /**
     * Used only as the label in SettingsRepository's log line.
     */
    public static final String KEY_SETTINGS = "settings";

    public static boolean x64Mode;
    public static boolean degreeMode = true;
    public static int startPager = 1;
    public static boolean intervalEnable;
    public static boolean longShortcutEnable = true;
    public static boolean inverseEnable;
    public static int autoHeight;
    /**
     * 2 follows the system night mode, as mapped by ColorUtils.applyThemeMode.
     */
    public static int themeMode = 2;
    public static boolean guideEnable = true;
    public static int historyIndex;
    public static int scale = 11;
    public static boolean voice;
    public static boolean vibrator;
    public static boolean pTag;
    public static boolean enableTag = true;
    public static boolean statistic = true;
    public static boolean moreStatistic;
    /**
     * 9 falls outside the preset slots 0 to 7 and the custom type 8, so getThemeColor returns 0
     * and callers use their own colour.
     */
    public static int themeType = 9;
    /**
     * getThemeColor ORs 0xFF000000 into this value, so any alpha stored here is ignored.
     */
    public static int customColor = 2719737;
    public static boolean useCustomColor;
    public static boolean fillThemeEnable;
    public static int languageType;
    public static boolean historyShortcutEnable = true;
    public static boolean updateEnabled = true;

    /**
     * SettingsRepository.save never writes these flags, so they start from their initial values in
     * every new process.
     */
    public static boolean bitwiseMode;
    /**
     * HistoryWheelSelectListener sets this flag together with historySelected before calling
     * restoreHistoryItem.
     */
    public static boolean firstStart = true;
    public static boolean historySelected;
    public static boolean historyChecked;
    public static boolean historyChanged;
    public static boolean feedbackSent;

    public static int convertAreaIndexL, convertAreaIndexR, convertSpeedIndexL, convertSpeedIndexR;
    public static int convertLengthIndexL, convertLengthIndexR, convertTempIndexL, convertTempIndexR;
    public static int convertMemoryIndexL, convertMemoryIndexR, convertPowerIndexL, convertPowerIndexR;
    public static int convertVolumeIndexL, convertVolumeIndexR, convertMoneyIndexL, convertMoneyIndexR;
    public static int convertHeatIndexL, convertHeatIndexR, convertAngleIndexL, convertAngleIndexR;

    /**
     * SettingsRepository.save does not write these per-pager indices.
     */
    public static int pager0LeftIndex, pager0RightIndex, pager1LeftIndex, pager1RightIndex;
    public static int pager2LeftIndex, pager2RightIndex, pager3LeftIndex, pager3RightIndex;
    public static int pager4LeftIndex, pager4RightIndex, pager5LeftIndex, pager5RightIndex;
    public static int pager6LeftIndex, pager6RightIndex, pager7LeftIndex, pager7RightIndex;
    public static int pager8LeftIndex, pager8RightIndex, pager9LeftIndex, pager9RightIndex;
    public static int pager10LeftIndex, pager10RightIndex, pager11LeftIndex, pager11RightIndex;

    public static boolean isX64() {
        return x64Mode;
    }

    public static boolean isDegreeMode() {
        return degreeMode;
    }

    public static void setDegreeMode(boolean degree) {
        degreeMode = degree;
    }

    public static boolean isUpdateEnabled() {
        return updateEnabled;
    }
}
