/*
 * Room database holding the single account_entry table, with dates stored through DateConverter;
 * open builds it and caches the DAO in the public field.
 */
package data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/**
 * 记账数据库
 */
@Database(entities = {AccountEntry.class}, version = 1, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class AccountDatabase extends RoomDatabase {
    public static final String NAME = "account.db";

    /** Set once the database is built. */
    public AccountDao accountDao;

    public abstract AccountDao getAccountDao();

    /** Opens the database file; the caller closes it. */
    public static AccountDatabase open(Context context) {
        // The application context keeps the database from holding on to the calling activity; Room
        // opens the file lazily, on first use.
        AccountDatabase database = Room.databaseBuilder(context.getApplicationContext(), AccountDatabase.class, NAME).build();
        // Filled right after build, so callers of open can use accountDao without calling
        // getAccountDao.
        database.accountDao = database.getAccountDao();
        return database;
    }
}
