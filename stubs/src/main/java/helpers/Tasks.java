// Stand-in for the task library's Tasks: tasks that are already complete.
package helpers;

import tasks.Task;
import tasks.TaskCompletionSource;

public final class Tasks {
    private Tasks() {}

    public static Task forResult(Object result) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setResult(result);
        return source.task;
    }

    public static Task forException(Exception exception) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setException(exception);
        return source.task;
    }
}
