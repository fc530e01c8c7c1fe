package app.task;

import y0.p_2;
import y0.w_2;

/**
 * 从失效追踪器中移除观察者
 */
public final class InvalidationTask implements k6.a_2 {
    public final w_2 database;
    public final p_2.c_2 observer;

    public InvalidationTask(w_2 database, p_2.c_2 observer) {
        this.database = database;
        this.observer = observer;
    }

    @Override
    public final void run() {
        // Field e is read at run time, not at construction, and is handed the observer stored
        // here.
        w_2 db = database;
        p_2.c_2 observer = this.observer;
        p_2 tracker = db.e;
        tracker.c(observer);
    }
}
