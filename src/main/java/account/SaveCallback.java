/*
 * Receives the outcome of an account insert as a CompletableObserver. It is given the manager,
 * which it needs only for the failure toast, and the inserted entries, whose count goes into the
 * success log line.
 */
package account;

import android.widget.Toast;

import com.example.calculate.R;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import data.AccountEntry;
import timber.log.Timber;

/**
 * Result of an insert. The lists refresh by themselves through the table observer, so success
 * is only logged; a failure is shown as a toast.
 */
public class SaveCallback implements CompletableObserver {
    private final AccountManager manager;
    private final AccountEntry[] entries;

    public SaveCallback(AccountManager manager, AccountEntry[] entries) {
        this.manager = manager;
        this.entries = entries;
    }

    /**
     * The Disposable is not kept, so nothing here cancels the insert.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        // Only the number of entries is logged, not their contents.
        Timber.tag("AccountActivity").i("账单已保存:%d", entries.length);
    }

    @Override
    public void onError(Throwable e) {
        Timber.tag("AccountActivity").i("账单保存失败:%s", e);
        // Called on the background thread; toasts need the main thread.
        manager.activity.runOnUiThread(() -> Toast.makeText(manager.activity.getApplicationContext(),
            manager.activity.getString(R.string.account_save_failed), Toast.LENGTH_SHORT).show());
    }
}
