/*
 * Gathers what the accounts screen shares: the opened AccountDatabase, the config LiveData from
 * the activity-scoped AccountViewModel, and the host AccountsActivity, whose bottom navigation
 * switches between the expense and income lists. Fragments reach it through the activity's
 * accountManager field and read the database's DAO from it.
 */
package account;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AccountsActivity;

import data.AccountConfig;
import data.AccountDatabase;

import java.math.BigDecimal;

/**
 * 记账页的数据与状态：数据库、设置，以及收支列表的切换
 */
public class AccountManager {
    public final AccountsActivity activity;
    public final AccountDatabase database;
    private final MutableLiveData<AccountConfig> configHolder;

    public AccountManager(AccountsActivity activity) {
        this.activity = activity;
        database = AccountDatabase.open(activity);
        // Scoped to the activity, so fragments asking ViewModelProvider(requireActivity()) for
        // AccountViewModel get this same LiveData and see the same config.
        configHolder = new ViewModelProvider(activity).get(AccountViewModel.class).getConfig();
    }

    /** The same LiveData as AccountViewModel.getConfig(). */
    public MutableLiveData<AccountConfig> getConfigHolder() {
        return configHolder;
    }

    /** The type index the add dialog starts with: the one chosen last. */
    public int getDefaultIndex() {
        return configHolder.getValue().selectedType;
    }

    /** Shows the expense list, or the income list. */
    public void switchMode(boolean expense) {
        activity.navLayout.setSelectedItemId(expense ? R.id.navigation_expense : R.id.navigation_income);
    }

    /** Hundredths of a yuan as yuan with two decimals, e.g. 1234 gives "12.34". */
    public static String formatYuan(long amount) {
        // The long is the unscaled value at scale 2, so -5 gives "-0.05"; no rounding ever
        // happens.
        return BigDecimal.valueOf(amount, 2).toPlainString();
    }
}
