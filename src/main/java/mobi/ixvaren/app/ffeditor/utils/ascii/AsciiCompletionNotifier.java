/*
 * Runs on the main thread and tells an AsciiFrameTask listener the task finished, unless the task
 * was cancelled.
 */
package mobi.ixvaren.app.ffeditor.utils.ascii;

class AsciiCompletionNotifier implements Runnable {
    final AsciiFrameTask task;

    AsciiCompletionNotifier(AsciiFrameTask task) {
        this.task = task;
    }

    public void run() {
        if(task.listener!=null && !task.cancelled) task.listener.onComplete();
    }
}
