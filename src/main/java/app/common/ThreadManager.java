/*
 * Runs Runnables on two separate background executors, each created on first use and held by a
 * double-checked singleton. Each executor has a single thread and an unbounded queue. Tasks
 * submitted to one executor therefore run one at a time in submission order, and a long task on
 * the moreTime executor does not delay tasks on the normal one.
 */
package app.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {

    public static ThreadManager instance;
    public ExecutorService normalExecutor;
    public ExecutorService moreTimeExecutor;

    public static ThreadManager getInstance() {
        if (null == instance) {
            synchronized (ThreadManager.class) {
                if (null == instance) {
                    instance = new ThreadManager();
                }
            }
        }

        return instance;
    }

    /**
     * Synchronized so that two first calls cannot both create the executor. No shutdown is called
     * here, so the single core thread stays alive while idle.
     */
    public synchronized void executeNormal(Runnable runnable) {
        if (normalExecutor == null) {
            normalExecutor = new ThreadPoolExecutor(1,
                    1,
                    0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                    new NamedThreadFactory("my-normal"));
        }
        normalExecutor.execute(runnable);
    }

    public synchronized void executeMoreTime(Runnable runnable) {
        if (moreTimeExecutor == null) {
            moreTimeExecutor = new ThreadPoolExecutor(1,
                    1,
                    0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                    new NamedThreadFactory("my-moretime"));
        }
        moreTimeExecutor.execute(runnable);
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger threadCount = new AtomicInteger(0);
        public final String namePrefix;
        public final ThreadFactory defaultFactory;

        public NamedThreadFactory(String name) {
            this.namePrefix = name;
            this.defaultFactory = Executors.defaultThreadFactory();
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = defaultFactory.newThread(r);
            // Names threads prefix_0, prefix_1 and so on; for example, the first normal-executor
            // thread is "my-normal_0".
            thread.setName(namePrefix + "_" + threadCount.getAndIncrement());
            return thread;
        }
    }
}
