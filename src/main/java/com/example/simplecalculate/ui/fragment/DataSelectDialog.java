/*
 * Shows a bottom-anchored, dialog-style screen with two wheels over the same string list, used to
 * pick a left and a right index for the pager named by the "index_Pager" extra. onCreate reads the
 * list and the starting indices from the intent, colors both buttons with the theme color, and
 * gives each wheel a listener built with this activity. The OK button copies the pair of indices
 * into AppSettings for that pager and then closes; cancel only closes. Every close goes through
 * finish, which plays the slide-out animation.
 */
package com.example.simplecalculate.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.contrarywind.view.WheelView;
import com.example.calculate.R;

import java.util.List;

import adapter.ListWheelAdapter;

import settings.AppSettings;

import handler.ActivityResultHandler;
import handler.HistoryRecordListener;

import util.ColorUtils;

public class DataSelectDialog extends Activity implements View.OnClickListener {

    /**
     * Starting values come from intent extras and default to 0; onClick saves leftIndex and
     * rightIndex under pagerIndex.
     */
    public int pagerIndex;
    public int leftIndex;
    public int rightIndex;
    public int themeType;
    public int customColor;
    /**
     * Theme color for the two buttons, or the primary color when getThemeColor returns 0; onCreate
     * calls getThemeColor twice with the same inputs.
     */
    public int color;

    @Override
    public void finish() {
        super.finish();
        // The back key also ends in finish, so every way out of this screen slides out.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_ok_data:
                int position = pagerIndex;
                int indexLeft = leftIndex;
                int indexRight = rightIndex;
                // Pager indexes 0 to 11 each own a pair of AppSettings fields. For pagerIndex 3
                // with left 1 and right 4, pager3LeftIndex becomes 1 and pager3RightIndex becomes
                // 4. Any other pagerIndex saves nothing, yet the dialog still closes.
                switch (position) {
                    case 0:
                        AppSettings.pager0LeftIndex = indexLeft;
                        AppSettings.pager0RightIndex = indexRight;
                        break;
                    case 1:
                        AppSettings.pager1LeftIndex = indexLeft;
                        AppSettings.pager1RightIndex = indexRight;
                        break;
                    case 2:
                        AppSettings.pager2LeftIndex = indexLeft;
                        AppSettings.pager2RightIndex = indexRight;
                        break;
                    case 3:
                        AppSettings.pager3LeftIndex = indexLeft;
                        AppSettings.pager3RightIndex = indexRight;
                        break;
                    case 4:
                        AppSettings.pager4LeftIndex = indexLeft;
                        AppSettings.pager4RightIndex = indexRight;
                        break;
                    case 5:
                        AppSettings.pager5LeftIndex = indexLeft;
                        AppSettings.pager5RightIndex = indexRight;
                        break;
                    case 6:
                        AppSettings.pager6LeftIndex = indexLeft;
                        AppSettings.pager6RightIndex = indexRight;
                        break;
                    case 7:
                        AppSettings.pager7LeftIndex = indexLeft;
                        AppSettings.pager7RightIndex = indexRight;
                        break;
                    case 8:
                        AppSettings.pager8LeftIndex = indexLeft;
                        AppSettings.pager8RightIndex = indexRight;
                        break;
                    case 9:
                        AppSettings.pager9LeftIndex = indexLeft;
                        AppSettings.pager9RightIndex = indexRight;
                        break;
                    case 10:
                        AppSettings.pager10LeftIndex = indexLeft;
                        AppSettings.pager10RightIndex = indexRight;
                        break;
                    case 11:
                        AppSettings.pager11LeftIndex = indexLeft;
                        AppSettings.pager11RightIndex = indexRight;
                        break;
                    default:
                        break;
                }
                // 保存后继续执行关闭
            case R.id.button_cancer_data:
                DataSelectDialog.this.finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Slides in from the bottom, the counterpart of the slide-out set in finish.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        super.onCreate(savedInstanceState);
        themeType = AppSettings.themeType;
        customColor = AppSettings.customColor;
        this.color = ColorUtils.getThemeColor(themeType, customColor, this) == 0 ?
                getColor(R.color.colorPrimary) : ColorUtils.getThemeColor(themeType, customColor, this);

        setContentView(R.layout.activity_data_select_dialog);
        // Touches outside the window do not close it, so only the two buttons or back end it.
        setFinishOnTouchOutside(false);
        // A transparent window background leaves only the layout's own drawing visible.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WheelView wheelRight = findViewById(R.id.wheelview2);
        WheelView wheelLeft = findViewById(R.id.wheelview1);

        Button okButton = findViewById(R.id.button_ok_data);
        Button cancelButton = findViewById(R.id.button_cancer_data);
        okButton.setTextColor(this.color);
        cancelButton.setTextColor(this.color);

        Intent intent = getIntent();
        List<String> list = intent.getStringArrayListExtra("list_data");
        this.rightIndex = intent.getIntExtra("index_Right", 0);
        this.leftIndex = intent.getIntExtra("index_Left", 0);
        this.pagerIndex = intent.getIntExtra("index_Pager", 0);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);

        wheelRight.setTextSize(18);
        wheelRight.setCyclic(false);
        wheelRight.setLineSpacingMultiplier(2.5f);
        wheelRight.setDividerType(WheelView.DividerType.WRAP);
        wheelRight.setTextColorCenter(this.getColor(R.color.font_black));

        wheelLeft.setCyclic(false);
        wheelLeft.setTextSize(18);
        wheelLeft.setLineSpacingMultiplier(2.5f);
        wheelLeft.setDividerType(WheelView.DividerType.WRAP);
        wheelLeft.setTextColorCenter(this.getColor(R.color.font_black));

        // With no list extra the wheels get no adapter and no selection listeners, though OK still
        // saves the indices that were passed in.
        if (list != null) {
            wheelRight.setAdapter(new ListWheelAdapter<String>(list));
            wheelLeft.setAdapter(new ListWheelAdapter<String>(list));
            // The indices are restored only when both fit the list. With 3 items and rightIndex 5,
            // neither wheel moves, while leftIndex and rightIndex keep the values passed in.
            if (rightIndex < list.size() && leftIndex < list.size()) {
                wheelLeft.setCurrentItem(leftIndex);
                wheelRight.setCurrentItem(rightIndex);
            }
            wheelLeft.setOnItemSelectedListener(new HistoryRecordListener(this));
            wheelRight.setOnItemSelectedListener(new ActivityResultHandler(this));
        }

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
