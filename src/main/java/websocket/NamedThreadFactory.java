/*
 * Wraps another ThreadFactory so each thread it creates is renamed and made a daemon. The name
 * joins the prefix, the FragmentHost's name and a number taken from the shared AtomicLong.
 */
package websocket;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
    public final FragmentHost config;
    public final ThreadFactory delegate;
    public final String namePrefix;
    public final AtomicLong threadCount;
    public final Integer priority;

    public NamedThreadFactory(FragmentHost config, ThreadFactory delegate, String namePrefix, AtomicLong threadCount) {
        this.config = config;
        this.delegate = delegate;
        this.namePrefix = namePrefix;
        this.threadCount = threadCount;
        this.priority = null;
    }

    @Override
    public Thread newThread(Runnable r) {
        FragmentHost config = this.config;
        Thread thread = delegate.newThread(r);
        // For example, prefix "ws", host name "main" and counter 5 give "ws-[main]-5";
        // getAndIncrement keeps numbers distinct across threads that share the counter.
        thread.setName(String.format(Locale.ROOT,
                "%s-[%s]-%d",
                namePrefix, config.name, threadCount.getAndIncrement()));
        thread.setDaemon(true);
        if (priority != null) {
            thread.setPriority(priority);
        }
        return thread;
    }
}
