/*
 * Unchecked cast of any object to the platform OnBackInvokedCallback; an object of another type
 * raises ClassCastException.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

public final class m_2 {

    public static OnBackInvokedCallback a(Object callback) {
        return (OnBackInvokedCallback) callback;
    }
}
