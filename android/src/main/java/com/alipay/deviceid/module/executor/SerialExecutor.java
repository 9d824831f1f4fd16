package com.alipay.deviceid.module.executor;

import android.os.Process;

import java.util.LinkedList;

/**
 * 串行队列执行器
 */
public final class SerialExecutor
{
    private static SerialExecutor instance = new SerialExecutor();

    public static SerialExecutor getInstance()
    {
        return instance;
    }

    private Thread worker = null;

    private LinkedList<Runnable> tasks = new LinkedList<Runnable>();

    /**
     * 执行任务
     * 
     * @param r
     */
    public synchronized void execute(final Runnable r)
    {
        tasks.add(r);

        // Only one worker thread runs at a time, and a new one starts only when none exists, so
        // tasks run one by one in the order they were added.
        if (worker == null)
        {
            worker = new Thread(new Runnable()
            {

                public void run()
                {
                    try
                    {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                        while (true)
                        {
                            Runnable runnable;
                            // Checking for an empty list and clearing the worker are one step under
                            // the lock execute holds, so a task added meanwhile is not left queued.
                            synchronized (SerialExecutor.this)
                            {
                                if (tasks.isEmpty())
                                {
                                    worker = null;
                                    break;
                                }
                                runnable = tasks.pollFirst();
                            }
                            // A null task passed to execute is skipped.
                            if (runnable != null)
                            {
                                runnable.run();
                            }
                        }
                    }
                    catch (Exception e)
                    {

                    }
                    finally
                    {
                        // Clearing the worker lets the next execute call start a new thread, which
                        // then runs any tasks still queued after an exception. A worker that a later
                        // execute call has already started is left in place.
                        synchronized (SerialExecutor.this)
                        {
                            if (worker == Thread.currentThread())
                            {
                                worker = null;
                            }
                        }
                    }
                }
            });

            worker.start();
        }

    }
}
