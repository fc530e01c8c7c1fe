package app.task;

import androidx.room.RoomDatabase;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * 创建监听表变化的订阅
 */
public final class ObservableCreator {

    /**
     * TableInvalidationObserver sends this object as the value on every table change.
     */
    public static final Object NOTHING = new Object();

    /**
     * Emits the callable's result once on subscription and again after every change of the
     * given tables (the replacement for room-rxjava3's RxRoom.createObservable).
     */
    public static <T> Observable<T> createObservable(RoomDatabase db, boolean inTransaction, String[] tableNames, Callable<T> callable) {
        // inTransaction picks the transaction executor of db, otherwise the query executor.
        Executor executor = inTransaction ? db.getTransactionExecutor() : db.getQueryExecutor();
        // This one scheduler wrapping the chosen executor is passed to every stage below.
        Scheduler executorScheduler = Schedulers.from(executor);

        Maybe<T> mapper = Maybe.fromCallable(callable);
        Observable<Object> upstream = Observable.create(emitter -> {
            TableInvalidationObserver observer = new TableInvalidationObserver(tableNames, emitter);
            db.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposable.fromAction(new InvalidationTask(db, observer)));
            emitter.onNext(NOTHING);
        }).subscribeOn(executorScheduler);
        Observable<Object> unsubscribed = upstream.unsubscribeOn(executorScheduler).observeOn(executorScheduler);
        return unsubscribed.flatMapMaybe(o -> mapper);
    }
}
