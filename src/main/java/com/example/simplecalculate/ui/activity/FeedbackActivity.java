/*
 * Collects typed feedback, sends it through FeedbackService, and keeps a per-date count of sends.
 * onCreate restores the date-to-count map from a JSON preference, reads today's count into
 * submitCount, and hands the buttons to listener classes that set mode or call submit. submit
 * posts the text, mode and install date asynchronously, showing the progress bar until
 * FeedbackSubmitCallback gets the reply. onPause writes the map back so the count survives
 * restarts.
 */
package com.example.simplecalculate.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.calculate.R;
import data.CountdownItem;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.calc.listeners.FeedbackClickHandler;
import app.calc.listeners.FeedbackListLoader;
import app.calc.listeners.FeedbackMapLoader;
import app.calc.listeners.FeedbackModeClickListener;
import app.calc.listeners.FeedbackSubmitCallback;
import net.FeedbackService;
import prefs.PreferenceHelper;
import util.DateUtils;
import util.DialogUtils;

/**
 * Sends the user's feedback to the feedback server. The result arrives in FeedbackSubmitCallback;
 * the number of feedbacks sent per day is kept in the preferences under "feedback_map".
 */
public class FeedbackActivity extends AppCompatActivity {
    // 反馈类型：0 建议，1 反馈，2 问题
    public int mode;
    // 今天已发送的反馈数
    public int submitCount;
    // 日期 -> 当天发送数
    public Map<String, String> feedbackMap;

    public EditText feedbackEdit;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        String json = PreferenceHelper.getInstance(this).preferences.getString("feedback_map", "");
        // A missing or empty preference, or JSON that parses to null, leaves a new empty map, so
        // later lookups never run on a null map.
        feedbackMap = DialogUtils.isNotEmpty(json)
                ? new Gson().fromJson(json, new FeedbackMapLoader(this).getType()) : null;
        if (feedbackMap == null) feedbackMap = new HashMap<>();
        String todayCount = feedbackMap.get(DateUtils.currentDate());
        // Counts are stored as strings; a map holding only yesterday's count gives no entry for
        // today and so submitCount 0.
        submitCount = todayCount == null ? 0 : Integer.parseInt(todayCount);

        feedbackEdit = findViewById(R.id.feedback_edit);
        progressBar = findViewById(R.id.feedback_progress);
        Button sendButton = findViewById(R.id.feedback_send_btn);
        Button suggestButton = findViewById(R.id.feedback_suggest_btn);
        Button problemButton = findViewById(R.id.feedback_problem_btn);
        Button backButton = findViewById(R.id.feedback_back_btn);
        // Send and back share FeedbackClickHandler, told apart by 0 and 1; the mode buttons pass
        // the mode values 0 and 2.
        sendButton.setOnClickListener(new FeedbackClickHandler(this, 0));
        suggestButton.setOnClickListener(new FeedbackModeClickListener(this, 0));
        problemButton.setOnClickListener(new FeedbackModeClickListener(this, 2));
        backButton.setOnClickListener(new FeedbackClickHandler(this, 1));
    }

    /**
     * Sends the typed feedback with the current mode and the install date (element 0 of the
     * stored countdown list). An empty text only shows a toast.
     */
    public void submit() {
        // Trimmed, so text made only of spaces counts as empty.
        String content = feedbackEdit.getText().toString().trim();
        if (content.isEmpty()) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays empty when no countdown list has been stored yet.
        String installDate = "";
        String json = PreferenceHelper.getInstance(this).preferences.getString("countdown_list", "");
        if (DialogUtils.isNotEmpty(json)) {
            List<CountdownItem> items = new Gson().fromJson(json, new FeedbackListLoader(this).getType());
            installDate = items.get(0).date;
        }
        progressBar.setVisibility(View.VISIBLE);
        // enqueue returns at once; the reply arrives later in FeedbackSubmitCallback, which holds
        // this activity.
        FeedbackService.create(this).sendFeedback(content, mode, installDate)
                .enqueue(new FeedbackSubmitCallback(this));
    }

    /** 保存每日反馈数 */
    @Override
    public void onPause() {
        super.onPause();
        // Written on every pause, not only on exit, so the count is kept even if the process is
        // killed in the background.
        PreferenceHelper.getInstance(this).putString("feedback_map", new Gson().toJson(feedbackMap));
    }
}
