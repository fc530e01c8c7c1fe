/*
 * Retrofit callback for the feedback request sent from FeedbackActivity, and every outcome first
 * hides the activity's progress bar. A successful response counts the submission in the activity's
 * feedbackMap, shows a toast, starts UpdateService, sets AppSettings.feedbackSent and closes the
 * screen. An error response shows its error body as a toast. A transport failure shows a fixed
 * toast and leaves the screen open.
 */
package app.calc.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.simplecalculate.service.UpdateService;
import com.example.simplecalculate.ui.activity.FeedbackActivity;

import java.io.IOException;
import java.util.Map;

import timber.log.Timber;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import settings.AppSettings;
import util.DateUtils;

public class FeedbackSubmitCallback implements Callback<ResponseBody> {
    public final FeedbackActivity activity;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        activity.progressBar.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            try {
                FeedbackActivity result = this.activity;
                Map<String, String> map = result.feedbackMap;
                // The key is today's date from DateUtils, so a second send on the same day
                // overwrites that day's entry. The pre-increment stores the new total: submitCount
                // 2 becomes 3, and "3" is stored.
                map.put(DateUtils.currentDate(), String.valueOf(++result.submitCount));
                Toast.makeText(result.getApplicationContext(), "发送成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                Timber.d("反馈界面进行升级app检查操作");
                result.startService(new Intent(result, UpdateService.class));
                AppSettings.feedbackSent = true;
                result.finish();
                // string() can throw IOException; read last, so that only this log line is lost.
                Timber.d("请求成功%s", responseBody.string());
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            try {
                FeedbackActivity screen = this.activity;
                // The error body is read once and the string is reused for both the log and the
                // toast, because an OkHttp response body can be consumed only once.
                String error = response.errorBody().string();
                Timber.d("请求成功后报错:%s", error);
                Toast.makeText(screen.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        activity.progressBar.setVisibility(View.GONE);
        Timber.d("请求失败:%s", throwable.getMessage());
        Toast.makeText(this.activity.getApplicationContext(), "网络请求失败，请稍后在试", Toast.LENGTH_SHORT).show();
    }


    public FeedbackSubmitCallback(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }
}
