/*
 * Builds thread pools for download tasks, with a bounded work queue, numbered thread names and a
 * policy that drops the oldest waiting task when both queue and threads are full. newInstance is
 * the only way to create one, since every constructor is private. close gives try-with-resources a
 * blocking shutdown that waits until all submitted work has ended.
 */
package com.http.lib.download;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadTaskPool extends ThreadPoolExecutor implements AutoCloseable {

    /**
     * ThreadPoolExecutor adds threads beyond the core count only when this queue is full. With the
     * defaults, 4 threads run while up to 200 tasks wait, and threads 5 to 10 start only after the
     * queue fills. A task submitted after that pushes the oldest waiting task out.
     */
    private static final int MAX_WORK_QUEUE_CAPACITY = 200;
    private static final int DEFAULT_CORE_POOL_SIZE = 4;
    private static final int DEFAULT_MAX_POOL_SIZE = 10;
    /**
     * Read as milliseconds by newInstance; threads above the core count end after 3 seconds idle.
     */
    private static final long DEFAULT_KEEP_ALIVE_TIME = 3000L;

    /**
     *  自定义线程池
     */
    static DownloadTaskPool newInstance() {
        return newInstance(
                DEFAULT_CORE_POOL_SIZE,
                DEFAULT_MAX_POOL_SIZE,
                DEFAULT_KEEP_ALIVE_TIME
        );
    }

    /**
     * 自定义线程池
     * @param corePoolSize 核心线程数
     * @param maxPoolSize 最大线程数
     * @param keepAliveTime 保活时间（单位毫秒）
     */
    static DownloadTaskPool newInstance(int corePoolSize, int maxPoolSize, long keepAliveTime) {
        //线程池所使用的缓冲队列
        BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<>(MAX_WORK_QUEUE_CAPACITY);
        //线程池对拒绝任务(无线程可用)的处理策略
        RejectedExecutionHandler mHandler = new ThreadPoolExecutor.DiscardOldestPolicy();
        // Each pool has its own counter, so threads are named "editor-download-#1", "#2" and so on
        // from 1.
        ThreadFactory factory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                return new Thread(r, "editor-download-#" + mCount.getAndIncrement());
            }
        };

        return new DownloadTaskPool(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, mWorkQueue, factory, mHandler);
    }

    @Override
    public void execute(Runnable task) {
        super.execute(task);
    }

    private DownloadTaskPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    private DownloadTaskPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    private DownloadTaskPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    private DownloadTaskPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * 关闭线程池并等待所有任务结束；等待中被中断时立即停止所有任务
     */
    @Override
    public void close() {
        // shutdown lets queued tasks still run while refusing new ones, and the loop waits in
        // one-day slices until termination. On the first interrupt shutdownNow interrupts workers
        // and drains the queue. Waiting continues after that, and the interrupt flag is restored
        // before returning.
        boolean terminated = isTerminated();
        if (!terminated) {
            shutdown();
            boolean interrupted = false;
            while (!terminated) {
                try {
                    terminated = awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    if (!interrupted) {
                        shutdownNow();
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

}
