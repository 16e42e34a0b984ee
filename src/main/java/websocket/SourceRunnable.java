/*
 * Defers one of two calls until run. Kind 0 passes a String to a StreamClient listener's
 * onMessage, and any other kind passes target and argument to VideoSource.c.
 */
package websocket;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;

/** Runs one of two deferred actions, selected by {@code kind}. */
public final class SourceRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public SourceRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                final StreamClient socket = (StreamClient) target;
                String s = (String) argument;

                // Catching here keeps a failing listener from throwing out of run on whatever
                // thread executes it; the exception goes to handleListenerException instead.
                try {
                    socket.listener.onMessage(s);
                } catch (Exception e) {
                    socket.handleListenerException(e);
                }
                break;
            default:
                VideoSource.c((VideoSource) target, (VideoFrame) argument);
                break;
        }
    }
}
