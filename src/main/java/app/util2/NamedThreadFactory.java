/*
 * ThreadFactory that names its threads prefix-pool-thread-n. The static POOL_NUMBER numbers each
 * factory when it is built, and threadNumber numbers the threads within that factory. So factories
 * "io" and then "db" yield io-1-thread-1, io-1-thread-2 and db-2-thread-1.
 */
package app.util2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final ThreadGroup group;
    public final String namePrefix;

    public NamedThreadFactory(String name) {
        SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        namePrefix = name +
                "-" +
                POOL_NUMBER.getAndIncrement() +
                "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
        // A new thread takes its daemon status and priority from the thread that creates it, so
        // both are reset here to non-daemon and normal priority.
        if (t.isDaemon()) t.setDaemon(false);
        if (t.getPriority() != Thread.NORM_PRIORITY) t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }
}
