/*
 * Drives WebActivity and DataSelectDialog through their intents. WebActivity shows its title
 * extra, loads its url extra in the WebView and finishes on back. DataSelectDialog fills two
 * wheels from list_data and starts them at index_Left and index_Right. On OK it stores both
 * positions in the AppSettings fields for the pager given by index_Pager, here the pager3 pair.
 */
package com.example.simplecalculate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.WebActivity;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

/** WebActivity (title, url, back) and the two-wheel DataSelectDialog. */
@RunWith(RobolectricTestRunner.class)
public class WebAndDataSelectTest {

    @After
    public void tearDown() {
        // The dialog writes static AppSettings fields, so both are zeroed after each test.
        AppSettings.pager3LeftIndex = 0;
        AppSettings.pager3RightIndex = 0;
    }

    @Test
    public void webActivityShowsTitleLoadsUrlAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "隐私政策").putExtra("url", "https://example.com/privacy.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.web_title_tv)).getText().toString());
        // The shadow WebView records the last URL passed to loadUrl, so this checks the extra
        // reached the view.
        assertEquals("https://example.com/privacy.html",
                shadowOf((WebView) activity.findViewById(R.id.privacy_webView)).getLastLoadedUrl());
        activity.findViewById(R.id.button_back_privacy).performClick();
        assertTrue(activity.isFinishing());
    }

    private DataSelectDialog openPicker() {
        // The left wheel starts at 0 (米) and the right at 2 (毫米); pager 3 makes OK write the
        // pager3 fields.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataSelectDialog.class)
                .putStringArrayListExtra("list_data", new ArrayList<>(List.of("米", "厘米", "毫米")))
                .putExtra("index_Left", 0).putExtra("index_Right", 2).putExtra("index_Pager", 3);
        return Robolectric.buildActivity(DataSelectDialog.class, intent).setup().get();
    }

    private static Object shown(Activity activity, int wheelId) {
        WheelView wheel = activity.findViewById(wheelId);
        // Reads the label the wheel shows at its current position.
        return wheel.getAdapter().getItem(wheel.getCurrentItem());
    }

    /** Scrolls the wheel to index as a user would: the wheel reports the new selection. */
    private static void scroll(Activity activity, int wheelId, int index) {
        // The WheelView's first child is a NumberPicker. Setting its value calls no listener, so
        // the listener held by the shadow is called with the old and new value, as a real scroll
        // would do.
        NumberPicker picker = (NumberPicker) ((WheelView) activity.findViewById(wheelId)).getChildAt(0);
        int old = picker.getValue();
        picker.setValue(index);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, index);
    }

    @Test
    public void okStoresBothWheelsForThePager() {
        DataSelectDialog dialog = openPicker();
        assertEquals("米", shown(dialog, R.id.wheelview1));
        assertEquals("毫米", shown(dialog, R.id.wheelview2));

        // With the left wheel moved to 1, OK stores 1 and the untouched right wheel's 2.
        scroll(dialog, R.id.wheelview1, 1);
        dialog.findViewById(R.id.button_ok_data).performClick();
        assertEquals(1, AppSettings.pager3LeftIndex);
        assertEquals(2, AppSettings.pager3RightIndex);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void cancelStoresNothing() {
        DataSelectDialog dialog = openPicker();
        scroll(dialog, R.id.wheelview1, 1);
        scroll(dialog, R.id.wheelview2, 0);
        // Cancel finishes without writing, so both fields keep their reset 0 despite the scrolls.
        dialog.findViewById(R.id.button_cancer_data).performClick();
        assertEquals(0, AppSettings.pager3LeftIndex);
        assertEquals(0, AppSettings.pager3RightIndex);
        assertTrue(dialog.isFinishing());
    }
}
