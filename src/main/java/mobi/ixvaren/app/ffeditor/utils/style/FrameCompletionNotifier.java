/*
 * Runs on the main thread and tells a StyleFrameTask listener the task finished, unless the task
 * was cancelled.
 */
package mobi.ixvaren.app.ffeditor.utils.style;

class FrameCompletionNotifier implements Runnable {
    final StyleFrameTask task;

    FrameCompletionNotifier(StyleFrameTask task) {
        this.task = task;
    }

    public void run() {
        if(task.listener!=null && !task.cancelled) task.listener.onComplete();
    }
}
