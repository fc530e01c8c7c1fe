/*
 * Shows the current account book number and a remember-password box, both read from the
 * AccountViewModel that the activity shares. Changes to the box go to SettingsCheckListener, which
 * is given this fragment. updateView redraws the book number from whatever config the LiveData
 * holds when it is called.
 */
package com.example.simplecalculate.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.calculate.R;

import account.AccountViewModel;

import app.calc.listeners.SettingsCheckListener;

import data.AccountConfig;

/**
 * 记账设置：当前账本与“记住密码”
 */
public class ConfigFragment extends Fragment {
    public AccountViewModel accountViewModel;
    public TextView accountView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_config, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Shared with the activity's AccountManager, so both see the same config.
        accountViewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
        accountView = view.findViewById(R.id.account_config_tv);
        CheckBox rememberBox = view.findViewById(R.id.account_remember_cb);
        rememberBox.setChecked(accountViewModel.getConfig().getValue().rememberPassword);
        // The listener is set after setChecked, so restoring the saved state does not fire it.
        rememberBox.setOnCheckedChangeListener(new SettingsCheckListener(this));
        updateView(accountView);
    }

    /** Shows the current account book in the given view. */
    public void updateView(TextView view) {
        AccountConfig config = accountViewModel.getConfig().getValue();
        // accountIndex is 0-based and is shown 1-based: index 0 shows book 1.
        view.setText(getString(R.string.account_config_current, config.accountIndex + 1));
    }
}
