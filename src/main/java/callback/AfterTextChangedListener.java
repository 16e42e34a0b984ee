/*
 * Adapts data binding's after-text-changed hook to a shared Listener. Each edit is tagged with a
 * fixed source id chosen at construction.
 */
package callback;

import android.text.Editable;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * The bindings' generated after-text-changed callback: the edited text reaches the binding with
 * the id this callback was made with, so one binding can serve several fields.
 */
public final class AfterTextChangedListener implements TextViewBindingAdapter.AfterTextChanged {

    /** What a binding implements to receive its fields' edits. */
    public interface Listener {
        void afterTextChanged(int sourceId, Editable s);
    }

    private final Listener mListener;
    private final int mSourceId;

    public AfterTextChangedListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The id is fixed for this instance, so the binding tells fields apart only by which
        // listener instance each field was given.
        mListener.afterTextChanged(mSourceId, s);
    }
}
