package app.databinding;

import android.view.View;
import android.widget.TextView;

/**
 * One text view for a date heading; nothing observed.
 */
public abstract class BaseEventDateBinding extends b4.k {

    public static final int NO_FLAGS;

    public final TextView titleView;

    static {
        NO_FLAGS = 0;
    }

    public BaseEventDateBinding(Object o, View root, TextView titleView) {
        super(0, root, o);
        this.titleView = titleView;
    }
}
