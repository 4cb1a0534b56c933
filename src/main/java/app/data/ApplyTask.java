/*
 * Runnable that completes an asynchronous LocalLoadTask by handing its loaded list and the task's
 * key, reward ids and callback to applyRewards.
 */
package app.data;

import java.util.ArrayList;

public class ApplyTask implements Runnable {
    public final LocalLoadTask task;
    public final ArrayList list;

    public ApplyTask(LocalLoadTask task, ArrayList list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public void run() {
        task.repository.applyRewards(task.cacheKey, task.rewardIds, list, task.callback);
    }
}
