/*
 * Inflates the top menu and gives each of five buttons a click that starts one activity;
 * openOnClick pairs a button id with an activity class so every button is wired the same way.
 */
package com.example.simplecalculate.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AccountsActivity;
import com.example.simplecalculate.ui.activity.DateActivity;
import com.example.simplecalculate.ui.activity.FeedbackActivity;
import com.example.simplecalculate.ui.activity.HistoryActivity;
import com.example.simplecalculate.ui.activity.SettingsActivity;

/**
 * description: 主页顶部菜单页，每个按键打开一个界面
 **/
public class TopMenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_menu, container, false);
        openOnClick(view, R.id.top_menu_settings_btn, SettingsActivity.class);
        openOnClick(view, R.id.top_menu_history_btn, HistoryActivity.class);
        openOnClick(view, R.id.top_menu_date_btn, DateActivity.class);
        openOnClick(view, R.id.top_menu_accounts_btn, AccountsActivity.class);
        openOnClick(view, R.id.top_menu_feedback_btn, FeedbackActivity.class);
        return view;
    }

    /**
     * The button is looked up in the freshly inflated view, which is not attached yet;
     * requireContext is read only at click time, when the fragment is attached.
     */
    private void openOnClick(View view, int buttonId, Class<?> screen) {
        view.findViewById(buttonId).setOnClickListener(v -> startActivity(new Intent(requireContext(), screen)));
    }
}
