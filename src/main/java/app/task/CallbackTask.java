package app.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.concurrent.Task;

public final class CallbackTask extends Task {
    final Function0<Unit> callback;

    public CallbackTask(String name, boolean cancelable, Function0<Unit> callback) {
        super(name, cancelable);
        this.callback = callback;
    }

    /**
     * Runs the callback once; -1 tells the runner not to schedule it again.
     */
    @Override
    public long runOnce() {
        callback.invoke();
        return -1;
    }
}
