package logging;

import timber.log.Timber;

/** The app's logger: a thin face over Timber, which the Application plants. */
public final class AppLog {
    public static final Logger logger = new Logger(null);

    private AppLog() {
    }

    public static Logger forTag(String tag) {
        return new Logger(tag);
    }

    public static final class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void log(String message, Object... args) {
            tree().d(message, args);
        }

        public void info(String message, Object... args) {
            tree().i(message, args);
        }

        private Timber.Tree tree() {
            return tag == null ? Timber.Forest : Timber.tag(tag);
        }
    }
}
