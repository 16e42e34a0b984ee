/*
 * Defers one of two calls until run: kind 0 hands a Throwable to a StreamClient's deliverError,
 * and any other kind passes target and argument to EglRenderer.a.
 */
package websocket;

import org.webrtc.EglRenderer;

/** Runs one of two deferred actions, selected by {@code kind}. */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                final StreamClient socket = (StreamClient) target;
                Throwable t = (Throwable) argument;

                socket.deliverError(t);
                break;
            default:
                // Every kind other than 0 lands here, so target and argument must match these
                // casts or run throws ClassCastException.
                EglRenderer.a((EglRenderer) target, (Runnable) argument);
                break;
        }
    }
}
