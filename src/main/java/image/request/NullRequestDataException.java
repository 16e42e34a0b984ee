package image.request;

/**
 * An exception thrown when the data of the request is null.
 */
public final class NullRequestDataException extends RuntimeException {
    /**
     * The message is fixed and the exception carries no cause.
     */
    public NullRequestDataException() {
        super("The request's data is null.");
    }
}
