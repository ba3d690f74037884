package unnamed;

import android.util.Log;

/**
 * Wraps android Log with a fixed level and tag; isLoggable lets callers skip building messages
 * that would be dropped.
 */
class TagLogger {
    /**
     * logger level for taged @see {@link Log}
     */
    private int level;

    /**
     * tag of logger @see {@link Log}
     */
    private String tag;

    /**
     * printout taged log
     * 
     * @param log string log
     */
    final void println(String log) {
        Log.println(level, tag, log);
    }

    /**
     * log Loggable
     * 
     * @return boolean
     */
    final boolean isLoggable() {
        return Log.isLoggable(tag, level);
    }
}
