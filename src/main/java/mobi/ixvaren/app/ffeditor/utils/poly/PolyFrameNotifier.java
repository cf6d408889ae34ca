/*
 * Runs on the main thread and passes the task's lastBitmap, as it stands when run, to the listener
 * unless the task was cancelled.
 */
package mobi.ixvaren.app.ffeditor.utils.poly;

class PolyFrameNotifier implements Runnable {
    final PolyFrameTask task;

    PolyFrameNotifier(PolyFrameTask task) {
        this.task = task;
    }

    public void run() {
        if(task.listener!=null && !task.cancelled) task.listener.onFrame(task.lastBitmap);
    }
}
