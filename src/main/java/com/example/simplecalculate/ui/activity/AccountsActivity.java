/*
 * Runs the bookkeeping screen: a bottom bar bound to a Navigation host, a search field, and a
 * floating button that opens the add-entry dialog. onCreate builds the AccountManager and wires
 * the listeners, which receive this activity and work through its public fields (calendar, dialog,
 * navController, accountManager). showAddDialog resets calendar to now, fills the three spinners,
 * and hands a fresh AccountEntry plus the dialog's fields to SaveAccountClickListener.
 * updateSubtypes is the shared helper for refilling the subtype spinner. The manager's database
 * stays open for the activity's life and is closed in onDestroy.
 */
package com.example.simplecalculate.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.example.calculate.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import account.AccountManager;

import app.calc.listeners.EditorDoneListener;
import app.calc.listeners.NavDestinationListener;
import app.calc.listeners.SaveAccountClickListener;
import app.calc.listeners.SignTextWatcher;
import app.calc.listeners.SpinnerSelectListener;

import data.AccountEntry;

import java.util.Arrays;
import java.util.Calendar;

import org.angmarch.views.NiceSpinner;

/**
 * 记账：支出、收入、汇总、设置四个页面，底部导航切换，右下角按钮添加账单
 */
public class AccountsActivity extends AppCompatActivity {
    /** Subtype lists of the expense types; type 4 has none. */
    private static final int[] SUBTYPES = {R.array.expense_food_subtype, R.array.expense_traffic_subtype,
        R.array.expense_shopping_subtype, R.array.expense_living_subtype, 0};

    public BottomNavigationView navLayout;
    public View actionView;
    public AccountManager accountManager;
    /** Time of the entry being added. */
    public Calendar calendar;
    public Dialog dialog;
    public NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);
        // Created before any listener below, since every listener is given this activity and may
        // read accountManager.
        accountManager = new AccountManager(this);

        navLayout = findViewById(R.id.account_nav_view);
        actionView = findViewById(R.id.account_add_fab);
        EditText searchText = findViewById(R.id.account_search_et);
        searchText.setOnEditorActionListener(new EditorDoneListener(this));

        // The cast requires account_nav_host to be a NavHostFragment; its controller then drives
        // both the bottom bar and the destination listener.
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.account_nav_host);
        navController = host.getNavController();
        // A tap on a bottom item navigates to its destination, and the checked item follows later
        // navigation.
        NavigationUI.setupWithNavController(navLayout, navController);
        navController.addOnDestinationChangedListener(new NavDestinationListener(this));

        actionView.setOnClickListener(v -> showAddDialog());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database the manager opened; any use of accountManager after this point would
        // meet a closed database.
        accountManager.database.close();
    }

    /** Opens the add-entry dialog for a new entry dated now. */
    public void showAddDialog() {
        // A new instance for each dialog, so every new entry starts dated now; the listeners read
        // and change this shared field.
        calendar = Calendar.getInstance();
        View view = getLayoutInflater().inflate(R.layout.dialog_account_add, null);
        EditText amountText = view.findViewById(R.id.account_amount_et);
        EditText noteText = view.findViewById(R.id.account_note_et);
        NiceSpinner signSpinner = view.findViewById(R.id.account_sign_sp);
        NiceSpinner typeSpinner = view.findViewById(R.id.account_type_sp);
        NiceSpinner subtypeSpinner = view.findViewById(R.id.account_subtype_sp);
        Button saveButton = view.findViewById(R.id.account_save_btn);

        // A new entry starts as income: no "-" in the amount.
        signSpinner.attachDataSource(Arrays.asList(getResources().getStringArray(R.array.account_sign)));
        typeSpinner.attachDataSource(Arrays.asList(getResources().getStringArray(R.array.income_type)));
        // Type and subtype start at the manager's default index; the subtype list is filled for it
        // but hidden, because the entry starts as income.
        typeSpinner.setSelectedIndex(accountManager.getDefaultIndex());
        updateSubtypes(subtypeSpinner, accountManager.getDefaultIndex());
        subtypeSpinner.setVisibility(View.GONE);

        // The amount watcher and the two spinner listeners share the same spinners, so a change in
        // one of sign, amount or type can update the others.
        amountText.addTextChangedListener(new SignTextWatcher(this, signSpinner, typeSpinner, subtypeSpinner));
        signSpinner.setOnSpinnerItemSelectedListener(new SpinnerSelectListener(this, amountText, subtypeSpinner, typeSpinner));
        typeSpinner.setOnSpinnerItemSelectedListener(new SpinnerSelectListener(this, subtypeSpinner, signSpinner, typeSpinner));

        // id is left at 0 so Room assigns a new one, and the entry goes into the currently chosen
        // account book.
        AccountEntry entry = new AccountEntry();
        entry.accountIndex = accountManager.getConfigHolder().getValue().accountIndex;
        saveButton.setOnClickListener(new SaveAccountClickListener(this, entry, noteText,
            signSpinner, typeSpinner, subtypeSpinner, amountText));

        // Kept in the field so the listeners can dismiss it later.
        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();
    }

    /** Fills the subtype spinner with the subtypes of expense type {@code type}. */
    public void updateSubtypes(NiceSpinner spinner, int type) {
        // Type 4 keeps whatever list is there; its code ignores the subtype.
        if (SUBTYPES[type] != 0) {
            spinner.attachDataSource(Arrays.asList(getResources().getStringArray(SUBTYPES[type])));
        }
        // Always resets to the first row, so a subtype index picked under another type is not
        // carried over.
        spinner.setSelectedIndex(0);
    }
}
