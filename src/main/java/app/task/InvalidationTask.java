package app.task;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import io.reactivex.rxjava3.functions.Action;

/**
 * 从失效追踪器中移除观察者
 */
public final class InvalidationTask implements Action {
    public final RoomDatabase database;
    public final InvalidationTracker.Observer observer;

    public InvalidationTask(RoomDatabase database, InvalidationTracker.Observer observer) {
        this.database = database;
        this.observer = observer;
    }

    @Override
    public final void run() {
        // The tracker is read at run time, not at construction, and is handed the observer stored
        // here.
        database.getInvalidationTracker().removeObserver(observer);
    }
}
