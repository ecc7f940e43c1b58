package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the events buffer's worker thread: a daemon, so a pending send never keeps the process alive.
 */
public final class EventsThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "EventsBuffer");
        thread.setDaemon(true);
        return thread;
    }
}
