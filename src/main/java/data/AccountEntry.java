/*
 * Room row for one bill. TABLE is used by the DAO queries and by its table observers, so one name
 * here serves all three.
 */
package data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * 一条账单：收入或支出，金额以分为单位保存
 */
@Entity(tableName = AccountEntry.TABLE)
public class AccountEntry {
    public static final String TABLE = "account_entry";

    /** Zero on a new entry, so every insert gets a fresh id. */
    @PrimaryKey(autoGenerate = true)
    public long id;
    /**
     * Stored through DateConverter as epoch milliseconds.
     */
    public Date timestamp;
    public String dateText;
    public String note;
    public boolean expense;
    /** Income: 10 + type index; expense: 100 + type * 10 + subtype + 1 (type 4: + subtype). */
    public String typeCode;
    public String typeName;
    /** Unsigned amount in hundredths of a yuan. */
    public long amount;
    public int accountIndex;
}
