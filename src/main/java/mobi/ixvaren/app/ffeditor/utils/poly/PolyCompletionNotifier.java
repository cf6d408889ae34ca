/*
 * Runs on the main thread and tells a PolyFrameTask listener the task finished, unless the task
 * was cancelled.
 */
package mobi.ixvaren.app.ffeditor.utils.poly;

class PolyCompletionNotifier implements Runnable {
    final PolyFrameTask task;

    PolyCompletionNotifier(PolyFrameTask task) {
        this.task = task;
    }

    public void run() {
        if(task.listener!=null && !task.cancelled) task.listener.onComplete();
    }
}
