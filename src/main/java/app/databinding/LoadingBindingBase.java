/*
 * Holds the progress bar of a loading list item and passes 0 and the root view up to
 * BaseDataBinding. LoadingItemBinding supplies the rebinding logic.
 */
package app.databinding;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class LoadingBindingBase extends BaseDataBinding {
    public static final int NONE;
    public final ContentLoadingProgressBar pbItemLoadingEvents;

    static {
        NONE = 0;
    }

    public LoadingBindingBase(Object _bindingComponent, View _root,
            ContentLoadingProgressBar pbItemLoadingEvents) {
        super(0, _root, _bindingComponent);
        this.pbItemLoadingEvents = pbItemLoadingEvents;
    }

    /**
     * Inflates list_item_smart_home_events_loading through inflateInternal with the default
     * DataBindingComponent and returns the binding for that layout.
     */
    public static LoadingBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.list_item_smart_home_events_loading, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
