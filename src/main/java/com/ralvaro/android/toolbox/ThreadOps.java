/*
 * Runs Runnables on an AsyncTask: the optional pre-execute step and the post-execute step run on
 * the UI thread, and the background step runs on a worker thread. Each run call replaces the task
 * field, so cancel affects only the most recently started task. A null Runnable is simply skipped.
 */
package com.ralvaro.android.toolbox;

import android.os.AsyncTask;
import android.os.Build;

public class ThreadOps
{
    /**
     * This holds the task from the latest run call, and cancel acts on it.
     */
    AsyncTask task;

    public void run(final Runnable inBackground, final Runnable onPostExecute) {

        task = new AsyncTask() {


            @Override
            protected Object doInBackground(Object[] params) {
                if (inBackground != null)
                {
                    CGLogger.i("Running in background");
                    inBackground.run();
                }
                // The result is only a placeholder passed to onPostExecute, which ignores it.
                return "OK";
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (onPostExecute != null)
                    onPostExecute.run();
            }
        };

        // From Honeycomb on, THREAD_POOL_EXECUTOR lets several tasks run in parallel instead of
        // queuing on the default serial executor.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task = task.executeOnExecutor
                    (AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
        }
        else
        {
            task = task.execute(null, null, null);

        }

    }

    public void cancel()
    {
        // cancel(true) may interrupt the worker thread, and a cancelled AsyncTask skips
        // onPostExecute, so the post step does not run.
        if (task!= null)
            task.cancel(true);
    }

    public void run(final Runnable preExecute,
                    final Runnable inBackground, final Runnable onPostExecute) {

        task = new AsyncTask() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                if (preExecute != null) {
                    // This runs on the UI thread before doInBackground starts.
                    preExecute.run();
                }
            }

            @Override
            protected Object doInBackground(Object[] params) {
                if (inBackground != null)
                {
                    CGLogger.i("Running in background");
                    inBackground.run();
                }
                return "OK";
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (onPostExecute != null)
                    onPostExecute.run();
            }
        };

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task = task.executeOnExecutor
                    (AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
        }
        else
        {
            task = task.execute(null, null, null);

        }

    }
}
