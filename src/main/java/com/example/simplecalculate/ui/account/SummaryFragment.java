/*
 * Shows the income and expense totals from the DAO's observeTotals stream, moved to the main
 * thread and formatted as yuan. The subscription lives from onViewCreated to onDestroyView. The
 * host must be AccountsActivity, for its accountManager.
 */
package com.example.simplecalculate.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AccountsActivity;

import account.AccountManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 收支汇总：收入合计与支出合计
 */
public class SummaryFragment extends Fragment {
    private Disposable subscription;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_summary, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        TextView incomeText = view.findViewById(R.id.account_income_total_tv);
        TextView expenseText = view.findViewById(R.id.account_expense_total_tv);
        // The cast throws if the fragment is hosted by any other activity.
        AccountManager manager = ((AccountsActivity) requireActivity()).accountManager;
        // totals[0] is income, totals[1] expense, both in hundredths.
        subscription = manager.database.accountDao.observeTotals()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(totals -> {
                // E.g. a total of 250000 shows "2500.00".
                incomeText.setText(AccountManager.formatYuan(totals[0]));
                expenseText.setText(AccountManager.formatYuan(totals[1]));
            });
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops updates to the two text views once they are gone; a new view
        // subscribes again.
        subscription.dispose();
        super.onDestroyView();
    }
}
