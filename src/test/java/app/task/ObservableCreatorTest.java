/*
 * Checks that the account DAO's entry stream emits the current list when subscribed and a fresh
 * list after an insert. It runs on an in-memory Room database under Robolectric.
 */
package app.task;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import data.AccountDatabase;
import data.AccountEntry;

import io.reactivex.rxjava3.observers.TestObserver;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObservableCreatorTest {

    @Test
    public void emitsOnSubscribeAndAgainAfterInsert() {
        // allowMainThreadQueries lets the blocking insert run on the test thread, and the finally
        // block closes the database even when an assertion fails.
        AccountDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
            AccountDatabase.class).allowMainThreadQueries().build();
        try {
            TestObserver<List<AccountEntry>> observer = db.getAccountDao().observeEntries(true).test();
            // The first value comes without any write and is empty, since the database starts with
            // no rows.
            observer.awaitCount(1);
            assertEquals(0, observer.values().get(0).size());

            AccountEntry entry = new AccountEntry();
            entry.expense = true;
            entry.amount = 1234;
            db.getAccountDao().insert(entry).blockingAwait(5, TimeUnit.SECONDS);
            // A second value arrives only after the insert changes the table, and it carries the
            // new entry's amount exactly as set.
            observer.awaitCount(2);
            assertEquals(1234, observer.values().get(1).get(0).amount);
            observer.dispose();
        } finally {
            db.close();
        }
    }
}
