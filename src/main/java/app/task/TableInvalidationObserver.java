package app.task;

import androidx.room.InvalidationTracker;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.Set;

/**
 * 观察者：监听表变化
 */
public class TableInvalidationObserver extends InvalidationTracker.Observer {

    public final ObservableEmitter<Object> callback;

    public TableInvalidationObserver(String[] tableNames, ObservableEmitter<Object> callback) {
        super(tableNames);
        this.callback = callback;
    }

    /**
     * The changed table names are ignored; every notification passes ObservableCreator.NOTHING to
     * the callback.
     */
    @Override
    public void onInvalidated(Set<String> nameSet) {
        callback.onNext(ObservableCreator.NOTHING);
    }
}
