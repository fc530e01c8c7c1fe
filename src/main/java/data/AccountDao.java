/*
 * Reads and writes the account_entry table through Room, which implements the abstract insert and
 * queries. The public methods wrap them in RxJava types: insert as a deferred Completable, the
 * lists and totals as Observables that rerun their query whenever the table changes. The database
 * passed in is kept for ObservableCreator's table watching.
 */
package data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RoomDatabase;

import app.task.ObservableCreator;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 账单表的读写。Rx 类型由手写代码包装（room-rxjava3 不可用）
 */
@Dao
public abstract class AccountDao {
    private final RoomDatabase database;

    /**
     * Room passes the database when it creates the implementation; it is stored for the observers
     * below.
     */
    public AccountDao(RoomDatabase database) {
        this.database = database;
    }

    @Insert
    protected abstract void insertAll(AccountEntry... entries);

    @Query("SELECT * FROM " + AccountEntry.TABLE + " WHERE expense = :expense ORDER BY timestamp DESC, id DESC")
    protected abstract List<AccountEntry> findByKind(boolean expense);

    @Query("SELECT SUM(amount) FROM " + AccountEntry.TABLE + " WHERE expense = :expense")
    protected abstract long sumByKind(boolean expense);

    /** Inserts the entries when subscribed. */
    public Completable insert(AccountEntry... entries) {
        // fromAction defers the insert until subscription, so the subscriber picks the thread;
        // Room rejects main-thread queries by default.
        return Completable.fromAction(() -> insertAll(entries));
    }

    /** The expense or income entries, newest first, emitted again after every change of the table. */
    public Observable<List<AccountEntry>> observeEntries(boolean expense) {
        return ObservableCreator.createObservable(database, false, new String[]{AccountEntry.TABLE},
            () -> findByKind(expense));
    }

    /** Income and expense totals in hundredths, emitted again after every change of the table. */
    public Observable<long[]> observeTotals() {
        return ObservableCreator.createObservable(database, false, new String[]{AccountEntry.TABLE},
            () -> new long[]{sumByKind(false), sumByKind(true)});
    }
}
