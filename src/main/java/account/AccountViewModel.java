/*
 * Keeps the accounts config in a ViewModel owned by the activity; AccountManager and
 * ConfigFragment both fetch it with the activity as owner.
 */
package account;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import data.AccountConfig;

/**
 * Holds the accounts screen's config for the activity and its fragments.
 */
public class AccountViewModel extends ViewModel {
    /**
     * Starts with a default AccountConfig, so getValue() is not null before anything is set.
     */
    private final MutableLiveData<AccountConfig> config = new MutableLiveData<>(new AccountConfig());

    public MutableLiveData<AccountConfig> getConfig() {
        return config;
    }
}
