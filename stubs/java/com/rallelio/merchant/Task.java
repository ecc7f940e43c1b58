// Stand-in for com.rallelio.merchant.Task (renamed Button merchant SDK, not served): the SDK's
// unit of background work, which UserActivityTask (a class of the SDK kept in src/main/java)
// extends. run() executes it and tells the listener the result or the error.
package com.rallelio.merchant;

public abstract class Task<T> {
    private final Listener<T> listener;

    public Task(Listener<T> listener) {
        this.listener = listener;
    }

    public abstract T execute() throws Exception;

    public void run() {
        try {
            T result = execute();
            if (listener != null) {
                listener.onTaskComplete(result);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onTaskError(e);
            }
        }
    }

    public interface Listener<T> {
        void onTaskComplete(T result);

        void onTaskError(Throwable throwable);
    }
}
