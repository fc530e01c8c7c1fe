/*
 * Asks the Context whether a permission is granted to the running process, and wraps an Android
 * Handler as an Executor so that each submitted task runs on that handler's thread.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public class PermissionHelper {

    public static final Object lock = new Object();

    /**
     * 动态检测权限
     *
     * @param context    上下文
     * @param permission 所需权限
     * @return 常量：
     * - PERMISSION_DENIED
     * - PERMISSION_GRANTED
     */
    public static int checkPermission(Context context, String permission) {
        if (permission == null)
            throw new IllegalArgumentException("permission is null");
        // Passes this process's own pid and uid, so the answer covers the calling app itself.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static class HandlerExecutor implements Executor {
        public final Handler handler;

        public HandlerExecutor(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void execute(Runnable command) {
            // post returns false when the message cannot be queued, as when the looper is
            // quitting; throwing then keeps the task from being lost without notice.
            if (!handler.post(command))
                throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
