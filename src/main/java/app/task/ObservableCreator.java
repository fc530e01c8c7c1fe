package app.task;

import h6.g_2;
import h6.k_2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import y0.f_2;
import y0.w_2;

/**
 * 创建监听表变化的订阅
 */
public final class ObservableCreator {

    /**
     * TableInvalidationObserver sends this object as the value on every table change.
     */
    public static final Object lock = new Object();

    public static <T> g_2<T> createObservable(w_2 db, boolean inTransaction, String[] tableNames, Callable<T> callable) {
        // inTransaction picks executor c of db, otherwise executor b.
        Executor executor = inTransaction ? db.c : db.b;
        k_2 scheduler = x6.a_2.a;
        // This one scheduler wrapping the chosen executor is passed to every stage below.
        u6.c_2 executorScheduler = new u6.c_2(executor, false, false);

        q6.a_2 mapper = new q6.a_2(callable);
        g_2 upstream = new r6.b_2<>(new f_2(tableNames, db)).d(executorScheduler);
        g_2 unsubscribed = new r6.f_2<>(upstream, executorScheduler).a(executorScheduler);
        return new r6.c_2<>(unsubscribed, new y0.b_2(mapper), false);
    }
}
