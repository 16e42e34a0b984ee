/*
 * Every member is static and hands off to TextViewBindingAdapter or View.requestFocus, with
 * several names per behaviour; nothing here keeps state, so calls can come in any order.
 */
package adapters;

import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * The app's binding adapters, called statically by the bindings: text and text watchers go
 * through the data-binding library's TextView adapter (text is set only when it changed, so a
 * field being edited keeps its cursor), and a field found invalid takes the focus.
 */
public final class BindingAdapters {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private BindingAdapters() {
    }

    public static void setText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    /**
     * Same call as setText and setBoundText; only the adapter names differ.
     */
    public static void setTextValue(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    public static void setBoundText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    /**
     * Only the after-change callback is passed on; the before-change, on-change and
     * inverse-binding slots stay null.
     */
    public static void setTextWatcher(TextView view, TextViewBindingAdapter.AfterTextChanged after) {
        TextViewBindingAdapter.setTextWatcher(view, null, null, after, null);
    }

    /** An invalid field takes the focus so the user can correct it. */
    public static void setEditTextFocus(TextView view, Boolean invalid) {
        // Boolean.TRUE.equals treats null like false, so an unset flag never takes the focus and
        // nothing is unboxed.
        if (Boolean.TRUE.equals(invalid)) {
            view.requestFocus();
        }
    }

    public static void setRequestFocus(TextView view, Boolean invalid) {
        setEditTextFocus(view, invalid);
    }
}
