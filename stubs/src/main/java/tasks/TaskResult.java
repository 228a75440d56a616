// Stand-in for the task library's result view: what a completed task holds.
package tasks;

public interface TaskResult {
    boolean isSuccessful();

    Exception getException();

    Object getResult();
}
