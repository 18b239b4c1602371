/*
 * Bridges FeedManager's fetch callbacks back into a FeedLoadTask: messages go to the task's own
 * callback, errors are stored in the task's error field, and success and finish events are ignored
 * because the task reports results itself.
 */
package com.cyvotia.app370717.data;

import com.cyvotia.app370717.callback.ResultCallback;

final class TaskCallback
    implements ResultCallback
{

    private FeedLoadTask task;

    TaskCallback(FeedLoadTask task)
    {
        this.task = task;
    }

    @Override
    public final void onSuccess(Object result,Integer status) {}

    @Override
    public final void onFinished(Object result,Integer status)
    {
        
    }

    @Override
    public final void onMessage(String msg)
    {
        task.callback.onMessage(msg);
    }

    @Override
    public final void onError(Exception ex,Integer status)
    {
        task.error = ex;
    }

}
