/*
 * One object serves two owners, chosen by the constructor: it receives ThemeActivity's result for
 * SettingsActivity, or acts as the right wheel's listener in DataSelectDialog. Each callback casts
 * owner to the type it expects, so an instance must only be registered for its own owner's
 * callback.
 */
package handler;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.contrarywind.listener.OnItemSelectedListener;
import com.example.simplecalculate.ui.activity.SettingsActivity;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import settings.AppSettings;

/**
 * The constructor picks the use: ThemeActivity's result ("themeType", "themeCustomColor") goes into
 * SettingsActivity and AppSettings; in DataSelectDialog the right wheel sets rightIndex.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult>, OnItemSelectedListener {
    public final Object owner;

    public ActivityResultHandler(SettingsActivity it) {
        this.owner = it;
    }

    public ActivityResultHandler(DataSelectDialog it) {
        this.owner = it;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Throws ClassCastException if this instance was built for DataSelectDialog.
        SettingsActivity it = (SettingsActivity) owner;
        Intent data = result.getData();
        // A cancelled result or one without data leaves both theme values unchanged.
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            // The current value is the default, so a missing extra keeps it; the chained
            // assignment updates the static setting and the activity field together.
            it.themeType = AppSettings.themeType = data.getIntExtra("themeType", it.themeType);
            it.themeStyle = AppSettings.customColor = data.getIntExtra("themeCustomColor", it.themeStyle);
        }
    }

    @Override
    public void onItemSelected(int index) {
        ((DataSelectDialog) owner).rightIndex = index;
    }
}
