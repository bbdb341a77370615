/*
 * Maps a value to a further Task; TaskListener mode 4 keeps one in its lock field, next to the
 * follow-up task.
 */
package tasks;

public interface TaskContinuation {
    Task apply(Object value);
}
