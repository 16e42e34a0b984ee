package app.databinding;

import android.view.View;

/**
 * Logo header binding with no views or variables of its own.
 */
public abstract class LogoHeaderBinding
extends b4.k {
    public static final int DEFAULT_INDEX = 0;

    public LogoHeaderBinding(Object bindingComponent, View view) {
        super(0, view, bindingComponent);
    }
}
