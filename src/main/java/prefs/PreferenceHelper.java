/*
 * A process-wide helper around the "main_parameter" SharedPreferences, the same file that
 * AppSettings uses. getInstance returns the cached helper and rebuilds it only when it is asked
 * from a different application context.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import settings.AppSettings;

/**
 * description: 应用偏好存取。保存在与设置相同的 "main_parameter" 文件中（AppSettings.PREFS_FILE），
 * 例如倒数日列表 "countdown_list"。
 **/
public class PreferenceHelper {
    private static PreferenceHelper instance;

    public final Context context;
    public final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(AppSettings.PREFS_FILE, Context.MODE_PRIVATE);
    }

    /**
     * The helper of the running application; a new one is made when the application changes.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        // Only the application context is kept, so the cached helper never holds on to an
        // Activity.
        Context appContext = context.getApplicationContext();
        // Contexts are compared by identity: a different application context object replaces the
        // cached helper.
        if (instance == null || instance.context != appContext) {
            instance = new PreferenceHelper(appContext);
        }
        return instance;
    }

    /**
     * Stores one string value.
     */
    public void putString(String key, String value) {
        // apply() returns before the value reaches disk, although later reads through the same
        // SharedPreferences already see it.
        preferences.edit().putString(key, value).apply();
    }
}
