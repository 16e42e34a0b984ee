/*
 * Read-only pair of a string key and an untyped data value.
 */
package app.model;

public interface ValueSource {
    String getKey();
    Object getData();
}
