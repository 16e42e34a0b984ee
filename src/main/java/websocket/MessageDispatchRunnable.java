/*
 * Delivers a streamed message to the owning StreamClient's listener through onStream and routes
 * any listener exception to handleListenerException. Afterwards it closes the StreamResponse's
 * input while holding the stream's lock, whether the listener succeeded or failed.
 */
package websocket;

import java.io.IOException;

public final class MessageDispatchRunnable implements Runnable {
    public final StreamClient owner;
    public final String text;
    public final StreamResponse stream;

    public MessageDispatchRunnable(StreamClient owner, String text, StreamResponse stream) {
        this.owner = owner;
        this.text = text;
        this.stream = stream;
    }

    @Override
    public void run() {
        StreamClient socket = owner;
        String data = text;
        StreamResponse stream = this.stream;

        try {
            socket.listener.onStream(data, stream);
        } catch (Exception e) {
            socket.handleListenerException(e);
        } finally {
            // Closing in finally releases the input even when the listener throws, and
            // IOExceptions from close are ignored.
            synchronized (stream.lock) {
                if (stream.input != null) {
                    try {
                        stream.input.close();
                    } catch (IOException ignored) { }
                }
            }
        }
    }
}
