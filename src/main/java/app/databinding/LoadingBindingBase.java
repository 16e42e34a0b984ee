package app.databinding;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

/**
 * Binding base for a loading row that holds only a progress bar.
 */
public abstract class LoadingBindingBase extends b4.k {
    public static final int NONE;
    public final ContentLoadingProgressBar pbItemLoadingEvents;

    static {
        // Assigned in a static block rather than inline, as in the other binding bases.
        NONE = 0;
    }

    public LoadingBindingBase(Object _bindingComponent, View _root,
            ContentLoadingProgressBar pbItemLoadingEvents) {
        super(0, _root, _bindingComponent);
        this.pbItemLoadingEvents = pbItemLoadingEvents;
    }

}
