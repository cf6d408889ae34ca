/*
 * Runs on the main thread and hands the task's lastBitmap, read at the moment it runs, to the
 * listener unless the task was cancelled.
 */
package mobi.ixvaren.app.ffeditor.utils.ascii;

class AsciiFrameNotifier implements Runnable {
    final AsciiFrameTask task;

    AsciiFrameNotifier(AsciiFrameTask task) {
        this.task = task;
    }

    public void run() {
        if(task.listener!=null && !task.cancelled) task.listener.onFrame(task.lastBitmap);
    }
}
