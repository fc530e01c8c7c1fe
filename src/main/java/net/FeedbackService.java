/*
 * A Retrofit interface for two server calls: posting feedback as form fields and fetching the
 * latest version. Both return a raw ResponseBody that the caller must parse. create reads the
 * server address from the preferences on every call, so a changed "serverUrl" takes effect the
 * next time the service is built.
 */
package net;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.example.calculate.R;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import settings.AppSettings;

/**
 * The feedback/update server's two requests. The server address is R.string.server_url unless the
 * "main_parameter" preferences hold another one under "serverUrl".
 */
public interface FeedbackService {
    String KEY_SERVER_URL = "serverUrl";

    /** 发送一条反馈 */
    @FormUrlEncoded
    @POST("feedback")
    Call<ResponseBody> sendFeedback(@Field("content") String content, @Field("mode") int mode,
                                    @Field("installDate") String installDate);

    /** 查询最新版本（JSON: versionCode, versionName, downloadUrl） */
    @GET("version/latest")
    Call<ResponseBody> latestVersion();

    /** Builds the service; callbacks arrive on the main thread. */
    static FeedbackService create(Context context) {
        // Retrofit requires the base URL to end in "/", or baseUrl throws
        // IllegalArgumentException. The relative paths "feedback" and "version/latest" are
        // resolved against it.
        String url = context.getSharedPreferences(AppSettings.PREFS_FILE, Context.MODE_PRIVATE)
                .getString(KEY_SERVER_URL, context.getString(R.string.server_url));
        // With the main-thread executor, enqueue callbacks may update views directly.
        return new Retrofit.Builder()
                .baseUrl(url)
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build()
                .create(FeedbackService.class);
    }
}
