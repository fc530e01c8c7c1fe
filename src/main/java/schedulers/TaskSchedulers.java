package schedulers;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 后台任务使用的调度器
 */
public final class TaskSchedulers {
    /** Database and other blocking work. */
    public static final Scheduler background = Schedulers.io();

    private TaskSchedulers() {
    }
}
