/*
 * Unchecked exception type that carries no message, cause or extra state.
 */
package app.runner;

public final class AbortException extends RuntimeException {
}
