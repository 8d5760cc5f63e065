package com.cyvotia.app388023.cache.base;

import com.cyvotia.app388023.error.ErrorLogger;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Worker that runs queued load requests one at a time. While it is alive it owns the running and
 * stopped flags of its LoadQueue.
 */
final class LoadQueueThread extends Thread {

    private LoadQueue queue;

    public LoadQueueThread(LoadQueue queue) {
        super("CacheableLoadDataTaskQueue");
        this.queue = queue;
    }

    @Override
    public final void run() {

        queue.running = true;
        queue.stopped = false;

        while (queue.running) {

            while (!queue.pending.isEmpty()) {
                LoadRequest request = (LoadRequest) queue.pending.poll();
                queue.currentTask = new LoadTask();
                queue.currentTask.execute(new LoadRequest[] {request});

                try {
                    // Blocks until the task finishes, so at most one LoadTask runs per queue. A
                    // cancelled or interrupted task just moves on to the next request.
                    queue.currentTask.get();
                } catch (InterruptedException ie){
                } catch (CancellationException ce) {
                } catch (ExecutionException ex) {
                    ErrorLogger.report(ex);
                } catch (Exception ie) {
                    ErrorLogger.report(ie);
                }
            }

            if (!queue.running) {
                continue;
            }

            // sleep until a new request is enqueued or the queue is restarted
            synchronized (this) {
                // Checked again under this monitor because start() clears running and enqueue()
                // adds while holding it, so a stop or a request made before wait() is not slept
                // through.
                if (!queue.running || !queue.pending.isEmpty()) {
                    continue;
                }

                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
        }

        // CacheableLoader.loadItem reads this and starts a new worker when it is set.
        queue.stopped = true;
    }


}
