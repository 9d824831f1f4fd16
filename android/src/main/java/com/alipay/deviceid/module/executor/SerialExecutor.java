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
                        while (!tasks.isEmpty())
                        {
                            Runnable runnable = tasks.pollFirst();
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
                        // then runs any tasks still queued after an exception.
                        worker = null;
                    }
                }
            });

            worker.start();
        }

    }
}
