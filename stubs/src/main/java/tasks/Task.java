// Stand-in for the task library's Task: completes once, then runs its listeners on their executors.
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;

public final class Task implements TaskResult {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    /** Completes the task with a result, or with an exception when it is not null. */
    synchronized boolean complete(Object result, Exception exception) {
        if (complete) {
            return false;
        }
        complete = true;
        this.result = result;
        this.exception = exception;
        for (Runnable r : waiting) {
            r.run();
        }
        waiting.clear();
        return true;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    @Override
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }

    @Override
    public synchronized Object getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    private synchronized void whenComplete(Executor executor, Runnable r) {
        Runnable posted = () -> executor.execute(r);
        if (complete) {
            posted.run();
        } else {
            waiting.add(posted);
        }
    }

    public Task addOnCompleteListener(Consumer<TaskResult> listener) {
        return addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }

    public Task addOnCompleteListener(Executor executor, Consumer<TaskResult> listener) {
        whenComplete(executor, () -> listener.accept(this));
        return this;
    }

    public Task addOnSuccessListener(Executor executor, Consumer<Object> listener) {
        whenComplete(executor, () -> {
            if (isSuccessful()) {
                listener.accept(getResult());
            }
        });
        return this;
    }

    public Task addOnFailureListener(Executor executor, Consumer<Exception> listener) {
        whenComplete(executor, () -> {
            if (!isSuccessful()) {
                listener.accept(getException());
            }
        });
        return this;
    }

    /** After success, the continuation's task decides the outcome; a failure passes straight on. */
    public Task onSuccessTask(Function<Object, Task> continuation) {
        TaskCompletionSource next = new TaskCompletionSource();
        whenComplete(TaskExecutors.MAIN_THREAD, () -> {
            if (!isSuccessful()) {
                next.setException(getException());
                return;
            }
            try {
                Task then = continuation.apply(getResult());
                then.whenComplete(Runnable::run, () -> next.task.complete(then.result, then.exception));
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next.task;
    }
}
