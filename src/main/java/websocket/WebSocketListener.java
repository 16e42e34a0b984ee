/*
 * Callbacks a socket client invokes on open, text messages, streamed responses, close and errors.
 */
package websocket;

public abstract interface WebSocketListener {
    void onOpen();

    void onMessage(String data);

    void onStream(String data, StreamResponse consumer);

    void onClose();

    void onError(Throwable throwable);
}
