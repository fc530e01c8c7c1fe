/*
 * Shows the saved calculation records from the LitePal database as a list, starting with the last
 * row the query returns, with controls to clear them and to go back to MainActivity. onCreate
 * resolves a theme colour, fills historyItems through loadRecords, and then binds the views, the
 * click listeners and a HistoryAdapter that holds the same historyItems list. onResume resolves
 * the colour again and tints the FAB; when fill tinting is on, it also recolours the title bar,
 * back button and icons. onStop resets the back button's icon and text to black. showClearWarning
 * builds the confirm dialog, and its confirm button is handled by HistoryDialogClickListener.
 */
package com.example.simplecalculate.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HistoryAdapter;
import adapter.HistoryItem;

import base.BaseActivity;

import handler.HistoryRecordListener;

import com.example.calculate.R;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import settings.AppSettings;

import handlers.DialogCloseListener;
import handlers.FabClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.calc.listeners.HistoryDialogClickListener;
import app.calc.listeners.HistoryNavClickListener;

import timber.log.Timber;

import org.litepal.LitePal;

import util.ColorUtils;
import util.DialogUtils;

public class HistoryActivity extends BaseActivity {
    /**
     * Number of rows found by the last loadRecords call, or 0 when the query returned null;
     * onBackPressed passes it to MainActivity as the History_index extra.
     */
    public int historyCount;
    /**
     * Copied from AppSettings once in onCreate; onResume reuses these copies instead of reading
     * AppSettings again.
     */
    public int themeType;
    public int themeStyle;
    /**
     * Set in onCreate and never 0 after it because of the orange fallback.
     */
    public int themeColor;
    //记录列表
    public List<DataBaseCalculate> records = new ArrayList<>();

    public ImageView titleIcon;
    public TextView titleText;
    public FloatingActionButton clearFab;
    public ImageButton clearButton;
    public Button backButton;
    public View titleBar;
    public RecyclerView historyList;
    public TextView emptyTextView;

    public HistoryAdapter historyAdapter;

    /**
     * Copy of AppSettings.fillThemeEnable; when false, onResume tints only the FAB.
     */
    public boolean tintEnabled;

    /**
     * The same list object is handed to historyAdapter, and it is only cleared and refilled in
     * place, so the adapter always reads this list.
     */
    public final List<HistoryItem> historyItems = new ArrayList<>();

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the enter animation pair at creation; finish applies the matching bottom_silent and
        // bottom_out pair when the screen exits.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);//底部弹入
        super.onCreate(savedInstanceState);
        //保持竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_history_recycle);
        //适配暗黑模式
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Dark status bar icons are requested only in day mode; in night mode the flag stays
        // unset.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        themeType = AppSettings.themeType;
        themeStyle = AppSettings.customColor;
        themeColor = ColorUtils.getThemeColor(themeType, themeStyle, this);
        // Zero from getThemeColor means no colour was resolved. This orange fallback feeds the
        // adapter and the clear dialog's confirm text, not the tint in onResume.
        if (themeColor == 0) themeColor = getColor(R.color.font_colorOrange);
        tintEnabled = AppSettings.fillThemeEnable;

        // Runs before the adapter is created, so historyItems is already filled when the adapter
        // first binds it.
        loadRecords();
        historyList = findViewById(R.id.history_recyclerView);
        clearFab = findViewById(R.id.button_emptyFab);
        clearButton = findViewById(R.id.history_title_clear_btn);
        titleBar = findViewById(R.id.history_textView_title_bar);
        titleText = findViewById(R.id.history_title_tv);
        titleIcon = findViewById(R.id.history_icon_image);
        emptyTextView = findViewById(R.id.history_empty_tv);

        // The clear FAB and the title clear button use different listener classes;
        // HistoryNavClickListener takes code 0 here and code 1 for the back button.
        clearFab.setOnClickListener(new FabClickListener(HistoryActivity.this));
        clearButton.setOnClickListener(new HistoryNavClickListener(HistoryActivity.this, 0));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // requireNonNull makes a missing divider drawable fail here with a NullPointerException.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(getDrawable(R.drawable.line_history)));
        historyList.addItemDecoration(dividerItemDecoration);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        historyList.setLayoutManager(linearLayoutManager);

        historyAdapter = new HistoryAdapter(historyItems);
        historyAdapter.themeColor = themeColor;
        historyList.setAdapter(historyAdapter);

        // The anonymous implementation overrides nothing, so the interface's own defaults apply.
        historyAdapter.itemListener = new HistoryAdapter.HistoryItemListener() {};
        historyAdapter.recordListener = new HistoryRecordListener(this);

        backButton = findViewById(R.id.button_back_history);
        backButton.setOnClickListener(new HistoryNavClickListener(HistoryActivity.this, 1));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resolved again instead of reusing themeColor, so the orange fallback does not apply here
        // and a 0 result skips all tinting.
        int currentColor = ColorUtils.getThemeColor(themeType, themeStyle, this);
        Timber.d("当前使用类型:%s,主题颜色:%s", themeType, Integer.toHexString(currentColor));

        if (currentColor != 0) {
            clearFab.setBackgroundTintList(ColorStateList.valueOf(currentColor));
            historyList.setOverScrollMode(View.OVER_SCROLL_NEVER);

            if (tintEnabled) {
                // One text colour, derived by ColorUtils from the theme colour, is used for the
                // title, the back button and both icons.
                int textColor = ColorUtils.getTextColor(currentColor, this);

                // 应用背景颜色
                titleBar.setBackgroundColor(currentColor);

                int secondaryColor = ColorUtils.getSecondaryColor(currentColor, this);
                DialogUtils.styleDialog(this, currentColor, secondaryColor);

                //标题文字
                titleText.setTextColor(textColor);

                // 返回按钮的左侧图标与文字着色
                Drawable[] compoundDrawables = backButton.getCompoundDrawables();
                // Slot 0 is the left compound drawable; re-setting it with nulls clears the other
                // three slots.
                compoundDrawables[0].setTint(textColor);
                backButton.setCompoundDrawables(compoundDrawables[0], null, null, null);
                backButton.setTextColor(textColor);

                titleIcon.setColorFilter(textColor);

                clearButton.setColorFilter(textColor);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the back button tint from onResume using the fixed black resource.
        int blackColor = getColor(R.color.font_black);
        Drawable[] compoundDrawables = backButton.getCompoundDrawables();
        compoundDrawables[0].setTint(blackColor);
        backButton.setCompoundDrawables(compoundDrawables[0], null, null, null);
        backButton.setTextColor(blackColor);
    }

    /**
     * Replaces records with every row from LitePal and rebuilds historyItems from them. It does
     * not notify the adapter, so a caller after onCreate has to do that.
     */
    public void loadRecords() {
        //得到所有数据
        records = LitePal.findAll(DataBaseCalculate.class);
        // 添加空值检查
        historyCount = (records != null) ? records.size() : 0;

        // Clearing first keeps a repeated call from appending duplicates.
        historyItems.clear();

        //从后往前开始遍历
        for (int index = historyCount - 1; historyCount > 0 && index >= 0; index--) {
            HistoryItem historyItem = new HistoryItem();

            //设置显示数据和计算结果
            String text = records.get(index).getCalculateDisplay()+"\n"
                    +records.get(index).getCalculateResult();
            // The display expression and the result go on two lines, so display 1+2 and result 3
            // give "1+2\n3".
            historyItem.text = text;

            //设置计算的时间
            historyItem.time = records.get(index).getCalculateTime();
            // A row without a note leaves HistoryItem's default note in place.
            if (records.get(index).getNoteStr() != null) historyItem.note = records.get(index).getNoteStr();
            historyItems.add(historyItem);

        }
    }

    /**
     * Inflates the about-dialog layout with the history warning texts; cancel only dismisses the
     * dialog, and confirm passes the dialog to HistoryDialogClickListener with code 0. Any
     * exception is printed and swallowed, so on failure no dialog appears.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void showClearWarning() {
        try {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_about_layout, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView); // 使用自定义的布局文件作为弹窗的内容
            AlertDialog dialog = builder.create();
            TextView promptTitle = dialogView.findViewById(R.id.about_dialog_prompt_title_tv); // 发现布局文件中的标题对象
            TextView dialog_prompt_context_tv = dialogView.findViewById(R.id.about_dialog_prompt_content_tv);
            Button bt_cancel = dialogView.findViewById(R.id.about_dialog_prompt_cancel_Btn);
            Button bt_enter = dialogView.findViewById(R.id.about_dialog_prompt_enter_Btn);
            // Uses themeColor, which the onCreate fallback keeps non-zero.
            bt_enter.setTextColor(themeColor);

            promptTitle.setText(getString(R.string.history_warning));
            dialog_prompt_context_tv.setText(getString(R.string.history_warning_context));
            //确认取消赋值
            bt_cancel.setText(getString(R.string.cancel));
            bt_enter.setText(getString(R.string.enter));
            //为取消按钮添加点击事件
            bt_cancel.setOnClickListener(new DialogCloseListener(dialog));
            bt_enter.setOnClickListener(new HistoryDialogClickListener(this, dialog, 0));
            dialog.show();

            // 弹窗宽度为屏幕宽度的 5/6
            Window window = dialog.getWindow();
            // The window is adjusted after show(), once the dialog has created it.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Divides first, then multiplies: a width of 1080 px gives 1080 / 6 = 180 and 180 × 5
            // = 900; widths not divisible by 6 come out slightly narrower because of truncation.
            window.setLayout(dm.widthPixels / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the bottom exit animation replaces the default transition.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity explicitly with the record count, and finish then plays the bottom
        // exit animation.
        Intent intent = new Intent(HistoryActivity.this, MainActivity.class);
        intent.putExtra("History_index", historyCount);
        startActivity(intent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检查当前是否为暗黑模式
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                // 2 为夜间模式
                getNightModeController().setMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                // 1 为日间模式
                getNightModeController().setMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
        }
        // recreate runs onCreate again, which re-reads the settings and the records.
        this.recreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter makes the RecyclerView release it before the view references are
        // dropped.
        historyList.setAdapter(null);
        historyList = null;
        titleBar = null;
        clearButton = null;
    }
}
