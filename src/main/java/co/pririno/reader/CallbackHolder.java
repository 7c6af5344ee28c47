/*
 * Keeps one shared Function1 callback that any code can set and read through the single instance.
 * The callback starts null, so readers must check before invoking it.
 */
package co.pririno.reader;

import kotlin.jvm.functions.Function1;

public final class CallbackHolder {
    public static final CallbackHolder instance = new CallbackHolder();
    private static Function1 callback;
    public static final int LIMIT = 8;

    private CallbackHolder() {
    }

    public final Function1 getCallback() {
        return callback;
    }

    public final void setCallback(Function1 callback) {
        CallbackHolder.callback = callback;
    }
}
