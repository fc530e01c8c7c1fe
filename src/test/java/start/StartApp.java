/*
 * Runs one app screen headlessly as a launcher, not as a check. It starts a local FeedbackServer
 * on a free port and points the app's serverUrl preference at it. It then builds the chosen
 * activity and taps the named views, settling the main looper after each tap. Finally it prints
 * the visible texts, the latest toast and any started activity, and renders a 1080x2160 PNG. The
 * server is stopped last, after the screenshot is written.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import server.FeedbackServer;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's launcher (not a test; run through ./start): starts the manifest's launcher
 * activity, or -Dstart.activity=CLASS, under Robolectric, taps the views named in -Dstart.taps
 * ("long:NAME" long-presses), prints the texts the screen shows and writes -Dstart.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The stand-in feedback/update server (stubs/server) runs on a free loopback port for the
        // screens that talk to it; the preferences point the app at it.
        File dir = new File(System.getProperty("start.png", "screen.png")).getAbsoluteFile().getParentFile();
        // Files go under target/ beside the screenshot, since the directory is taken from the PNG
        // path's parent.
        File versions = new File(dir, "target/server-version.json");
        java.nio.file.Files.writeString(versions.toPath(), "{\"versionCode\":1,\"versionName\":\"1.0\",\"downloadUrl\":\"\"}");
        FeedbackServer server = new FeedbackServer(new File(dir, "target/feedback.txt").toPath(), versions.toPath());
        // Port 0 lets the server take any free port. The number it returns is the one written into
        // the preference.
        int port = server.start(0);
        // commit writes synchronously, so the URL is in place before the activity below is created
        // and reads it.
        context.getSharedPreferences("main_parameter", 0).edit()
                .putString("serverUrl", "http://127.0.0.1:" + port + "/").commit();
        String name = System.getProperty("start.activity", "");
        // An empty name uses the launcher intent. A dotted name is a full class name. Otherwise it
        // is taken from the activities package, so "ThemeActivity" becomes
        // com.example.simplecalculate.ui.activity.ThemeActivity.
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name.contains(".") ? name
                        : "com.example.simplecalculate.ui.activity." + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        View root = activity.getWindow().getDecorView();
        // An empty property splits into one empty string, which the check below skips.
        for (String tap : System.getProperty("start.taps", "").trim().split("\\s+")) {
            if (tap.isEmpty()) {
                continue;
            }
            boolean longPress = tap.startsWith("long:");
            String id = longPress ? tap.substring(5) : tap;
            // An unknown name gives identifier 0, which matches no view here, so it is reported
            // and skipped.
            View view = root.findViewById(activity.getResources().getIdentifier(id, "id", context.getPackageName()));
            if (view == null) {
                System.out.println("no view: " + id);
                continue;
            }
            if (longPress) {
                view.performLongClick();
            } else {
                view.performClick();
            }
            idle();
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(root);
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("== toast: " + toast + " ==");
        }
        // peek leaves the intent queued and only reports it.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("== started: " + next.getComponent() + " ==");
        }
        // The decor view is measured and laid out at an exact 1080x2160 so it has a size to draw
        // at. The native graphics mode makes the drawing produce real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2160);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath() + " ==");
        server.stop();
    }

    private static void idle() {
        // Five 200 ms steps move the paused main-looper clock one second in all, running delayed
        // tasks that fall due along the way.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }

    private static void print(View view) {
        // A hidden view cuts off its whole subtree, even children marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text views with text and an id are printed, in depth-first order. Ids without a
        // resource entry make the lookup throw, and print as "?".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getId() != View.NO_ID) {
            String id;
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "?";
            }
            System.out.println(id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
