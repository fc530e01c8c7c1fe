/*
 * Each test starts a FeedbackServer on a port the OS picks and stores its URL in the app
 * preferences, so FeedbackActivity and UpdateService send their requests to it. The server writes
 * received feedback to a temp file and serves version data from another temp file. Tests click the
 * real send button and then poll with await until the reply, which arrives off the main thread,
 * has been handled on the main looper. The server is stopped and the static feedbackSent flag is
 * reset after every test.
 */
package com.example.simplecalculate.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.example.calculate.R;
import com.example.simplecalculate.service.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import server.FeedbackServer;
import settings.AppSettings;
import util.DateUtils;

/** Feedback screen and update check against the stand-in server on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private FeedbackServer server;
    private Path feedbackFile;
    private Path versionFile;
    private int port;

    @Before
    public void startServer() throws Exception {
        feedbackFile = tmp.getRoot().toPath().resolve("feedback.txt");
        versionFile = tmp.getRoot().toPath().resolve("version.json");
        server = new FeedbackServer(feedbackFile, versionFile);
        // Port 0 lets the OS bind any free port, and the returned number builds the URL, so no
        // fixed port has to be available.
        port = server.start(0);
        pointAt("http://127.0.0.1:" + port + "/");
    }

    @After
    public void stopServer() {
        server.stop();
        // AppSettings.feedbackSent is static and outlives the test, so a true value left by a
        // successful send would carry into later tests in the same run.
        AppSettings.feedbackSent = false;
    }

    private void pointAt(String url) {
        // commit() writes synchronously, so an activity or service built right after this call
        // already reads the new serverUrl.
        app.getSharedPreferences(AppSettings.PREFS_FILE, Context.MODE_PRIVATE).edit()
                .putString("serverUrl", url).commit();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds in total; each round idles the paused main
        // looper so that callbacks posted by the network thread actually run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a timeout fails the test here instead of letting
        // later assertions fail with a less clear message.
        assertTrue(done.getAsBoolean());
    }

    /** Types the text, taps send and waits until the answer arrived (progress bar hidden). */
    private ActivityController<FeedbackActivity> send(String text) throws InterruptedException {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity activity = controller.get();
        activity.feedbackEdit.setText(text);
        activity.findViewById(R.id.feedback_send_btn).performClick();
        // The progress bar is hidden on both success and failure, so the failure test can use this
        // helper too.
        await(() -> activity.progressBar.getVisibility() != View.VISIBLE);
        return controller;
    }

    @Test
    public void sendsFeedbackAndCountsTheDay() throws Exception {
        ActivityController<FeedbackActivity> first = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity activity = first.get();
        activity.findViewById(R.id.feedback_send_btn).performClick();
        // With empty text the click only shows the feedback_empty toast, so no request is made and
        // no file is created.
        assertEquals(app.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(Files.exists(feedbackFile));

        activity.feedbackEdit.setText("按键声音太小");
        activity.findViewById(R.id.feedback_send_btn).performClick();
        // The bar is shown as soon as the click happens, before any reply arrives.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // A successful send closes the screen, so isFinishing marks the point where the reply has
        // been handled.
        await(() -> activity.isFinishing());
        assertEquals("发送成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(Files.readString(feedbackFile, StandardCharsets.UTF_8).contains("按键声音太小"));
        // The map is keyed by today's date and holds the send count as a string.
        assertEquals("1", activity.feedbackMap.get(DateUtils.currentDate()));
        // Success also starts UpdateService; Robolectric only records the intent and does not run
        // the service.
        assertEquals(UpdateService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(AppSettings.feedbackSent);

        // the count is kept in the preferences: a second feedback on a new screen makes it 2
        first.pause().stop().destroy();
        // send builds a new activity that loads the stored count of 1 and then adds one more.
        ActivityController<FeedbackActivity> second = send("没有夜间模式");
        assertEquals("2", second.get().feedbackMap.get(DateUtils.currentDate()));
        // One line per feedback, which holds because both texts are a single line.
        assertEquals(2, Files.readAllLines(feedbackFile).size());
    }

    @Test
    public void failedOrRefusedRequestKeepsScreenOpen() throws Exception {
        // With the server stopped, the connection fails and the failure toast is shown.
        server.stop();
        FeedbackActivity offline = send("按键声音太小").get();
        assertEquals("网络请求失败，请稍后在试", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
        assertNull(offline.feedbackMap.get(DateUtils.currentDate()));

        // Starting again creates a new server, possibly on a new port, over the same temp files;
        // pointAt then replaces the URL with a path the server does not serve.
        startServer();
        pointAt("http://127.0.0.1:" + port + "/missing/");
        FeedbackActivity refused = send("按键声音太小").get();
        // the toast shows the server's error body
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
        assertFalse(refused.isFinishing());
        assertNull(refused.feedbackMap.get(DateUtils.currentDate()));
        // Neither request reached the handler that writes feedback, so the file still does not
        // exist.
        assertFalse(Files.exists(feedbackFile));
    }

    private int notificationsAfterUpdateCheck(int latestVersionCode) throws Exception {
        // The server returns this JSON as the latest version, and only versionCode changes between
        // calls.
        Files.writeString(versionFile, "{\"versionCode\":" + latestVersionCode
                + ",\"versionName\":\"9.9\",\"downloadUrl\":\"http://127.0.0.1/app.apk\"}");
        // startCommand(0, 1) passes flags 0 and start id 1; the test then waits until the service
        // calls stopSelf.
        ServiceController<UpdateService> controller = Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
        await(() -> shadowOf(controller.get()).isStoppedBySelf());
        // The notification count is cumulative within a test, so in the test below the 1 comes
        // from the second check alone, since the first one posted none.
        return shadowOf(app.getSystemService(NotificationManager.class)).size();
    }

    @Test
    public void updateCheckNotifiesOnlyForNewerVersion() throws Exception {
        // the app's versionCode is 1 (manifest)
        assertEquals(0, notificationsAfterUpdateCheck(1));
        // 2 is greater than the installed 1, so exactly one notification is posted.
        assertEquals(1, notificationsAfterUpdateCheck(2));
    }
}
