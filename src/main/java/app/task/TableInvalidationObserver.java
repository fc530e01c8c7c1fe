package app.task;

import h6.h_2;

import java.util.Set;

import y0.p_2;

/**
 * 观察者：监听表变化
 */
public class TableInvalidationObserver extends p_2.c_2 {

    public final h_2 callback;

    public TableInvalidationObserver(String[] tableNames, h_2 callback) {
        super(tableNames);
        this.callback = callback;
    }

    /**
     * The changed table names are ignored; every notification passes ObservableCreator.lock to the
     * callback.
     */
    @Override
    public void a(Set<String> nameSet) {
        ((r6.b_2.a_2) callback).c(ObservableCreator.lock);
    }
}
