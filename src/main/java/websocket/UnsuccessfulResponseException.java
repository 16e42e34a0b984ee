/*
 * Signals a non-success response code from a stream and keeps the numeric code in a field, so
 * callers need not parse the message.
 */
package websocket;

import androidx.activity.d0_2;

public final class UnsuccessfulResponseException extends Exception {

    public final int responseCode;

    public UnsuccessfulResponseException(int responseCode) {
        super(d0_2.b("Unsuccessful response code received from stream: ", responseCode));
        this.responseCode = responseCode;
    }
}
