package app.common;

/**
 * Stores a single text value.
 */
public interface TextStorage {
    /**
     * Returns the stored text.
     */
    public String read();

    /**
     * Stores the [text].
     */
    void save(String text);

    /**
     * Removes the stored text.
     */
    void clear();
}
