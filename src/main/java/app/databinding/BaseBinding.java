package app.databinding;

import android.view.View;

public abstract class BaseBinding extends b4.k {

    public BaseBinding(Object o, View root) {
        // Zero observed fields for every subclass.
        super(0, root, o);
    }

    public abstract void bindViews();
}
