/*
 * An immutable error made of a message and a code. Two errors are equal only when both the code
 * and the message match, and a null message is shown as "Unknown error".
 */
package com.cynefen.sdk.model;

import java.util.Objects;

/**
 * This will represent an Cynefen Error
 */
public class CynefenError {

    private final String message;
    private final int code;

    public CynefenError(String message, int code) {
       this.message = message;
       this.code = code;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        CynefenError other = (CynefenError) obj;

        // Compares the raw message: two null messages are equal, but a null message differs from
        // the literal text Unknown error, even though both show the same.
        return code == other.code &&
                Objects.equals(message, other.message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        // Substitutes the fallback text only when reading; the stored field keeps its null.
        return message == null ? "Unknown error" : message;
    }

    @Override
    public int hashCode() {
        return Objects.hash(message, code);
    }

    /** Its message, as the texts that hold an error show it. */
    @Override
    public String toString() {
        return getMessage();
    }
}
