package app.task;

import functions.Callback;

public final class CallbackTask extends Task {
    final Callback callback;

    public CallbackTask(String name, boolean delete, Callback callback) {
        super(name, delete);
        this.callback = callback;
    }

    /**
     * Runs the callback each time a delay is asked for, then returns -1.
     */
    @Override
    public long getDelay() {
        callback.invoke();
        return (long) -1;
    }
}
