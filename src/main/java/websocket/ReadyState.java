/*
 * Enumerates five connection states, from RAW through SHUTDOWN.
 */
package websocket;

public enum ReadyState {
	RAW,
	CONNECTING,
	OPEN,
	CLOSED,
	SHUTDOWN
}
