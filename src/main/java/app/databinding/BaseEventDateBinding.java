/*
 * Abstract binding for a date header row that exposes a single title TextView; inflate builds it
 * from the list_item_smart_home_events_date layout with DataBindingUtil's default component.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class BaseEventDateBinding extends BaseDataBinding {

    public static final int NO_FLAGS;

    public final TextView titleView;

    static {
        NO_FLAGS = 0;
    }

    /**
     * Passes 0 and the given component object up to BaseDataBinding and keeps the title view for
     * subclasses.
     */
    public BaseEventDateBinding(Object o, View root, TextView titleView) {
        super(0, root, o);
        this.titleView = titleView;
    }

    public static BaseEventDateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.list_item_smart_home_events_date, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
