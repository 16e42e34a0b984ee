/*
 * Holds one androidx.viewpager2.widget.c_2 reference, fixed at construction and never reassigned.
 */
package app.view;

public final class PageChangeCallbackHolder {
    public final androidx.viewpager2.widget.c_2 callback;

    public PageChangeCallbackHolder(androidx.viewpager2.widget.c_2 callback) {
        this.callback = callback;
    }
}
