/*
 * Runs a one-shot update check each time it is started. onStartCommand enqueues the request with
 * this service as its callback, onResponse compares the server's JSON with the installed
 * versionCode, and notifyUpdate sets up the channel and posts the notice. Both callbacks end with
 * stopSelf, so the service does not stay up after the check.
 */
package com.example.simplecalculate.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.example.calculate.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import timber.log.Timber;
import net.FeedbackService;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the update server for the latest version; when its versionCode is above the app's, posts
 * a notification that opens the download link. The request runs on OkHttp's thread, the answer
 * (or the failure) arrives on the main thread, and the service then stops itself.
 */
public class UpdateService extends Service implements Callback<ResponseBody> {
    public static final String CHANNEL_ID = "update";
    /**
     * A fixed id, so a newer notice replaces an older one that is still showing.
     */
    public static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start sends a new request; two quick starts give two checks.
        FeedbackService.create(this).latestVersion().enqueue(this);
        // If the process is killed during a check, the system does not restart the service.
        return START_NOT_STICKY;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.isSuccessful()) {
                // The body is expected to be a JSON object with versionCode, versionName and
                // downloadUrl.
                JsonObject latest = JsonParser.parseString(response.body().string()).getAsJsonObject();
                // The int versionCode is widened to long for the comparison with the server's
                // value.
                long current = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                Timber.d("最新版本:%s 当前版本:%d", latest, current);
                // Strictly greater: the same or an older server version shows nothing.
                if (latest.get("versionCode").getAsLong() > current) {
                    notifyUpdate(latest.get("versionName").getAsString(), latest.get("downloadUrl").getAsString());
                }
            }
        } catch (IOException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached after a newer version, no newer version, a non-2xx answer or a caught exception
        // alike.
        stopSelf();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        Timber.d("检查更新失败:%s", throwable.getMessage());
        stopSelf();
    }

    /** 发送新版本通知，点击打开下载链接 */
    private void notifyUpdate(String versionName, String downloadUrl) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Channels exist from Android O on; creating one again with the same id does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.update_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(this, 0,
                new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)), PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_calculate_log)
                .setContentTitle(getString(R.string.update_title, versionName))
                .setContentText(getString(R.string.update_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
