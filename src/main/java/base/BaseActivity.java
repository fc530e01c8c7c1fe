/*
 * Gives subclasses a night mode switch of their own. The controller is an inner class, so it works
 * through this activity's AppCompat delegate and changes only this screen.
 */
package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that follow the system's day/night mode on their own
 * (HistoryActivity, SettingsActivity).
 */
public class BaseActivity extends AppCompatActivity {

    /** 返回本页面的夜间模式控制器 */
    public NightModeController getNightModeController() {
        // A new controller on each call; it holds no state of its own, so every instance acts on
        // the same activity.
        return new NightModeController();
    }

    /** Sets this screen's local night mode: 1 day, 2 night (AppCompatDelegate's MODE_NIGHT_NO / _YES). */
    public class NightModeController {
        public void setMode(int mode) {
            getDelegate().setLocalNightMode(mode);
        }
    }
}
