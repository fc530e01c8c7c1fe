/*
 * Hosts the countdown screens and fills the activity-scoped CountdownViewModel before its
 * fragments run; the layout's navigation host shows the list and editor fragments, which share
 * that model.
 */
package com.example.simplecalculate.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.example.calculate.R;

import viewmodel.CountdownViewModel;

/**
 * 倒数日页面：导航图（res/xml/date_navigation）先显示列表 CountdownListFragment，
 * 点击一项进入 DateCountdownFragment 编辑。列表由 CountdownViewModel 读取并保存。
 */
public class DateActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list is loaded before any fragment reads it, restored fragments included.
        new ViewModelProvider(this).get(CountdownViewModel.class).load(this);
        // super.onCreate runs after the load because it recreates saved fragments, and they read
        // the list at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date);
    }
}
