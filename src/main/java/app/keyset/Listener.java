/*
 * Declares a no-argument change callback and an empty nested marker interface.
 */
package app.keyset;

public interface Listener {

    void onChanged();

    interface ListenerTag {}
}
