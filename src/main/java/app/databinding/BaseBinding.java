/*
 * Abstract binding over BaseDataBinding that adds only an abstract bindViews step for subclasses.
 */
package app.databinding;

import android.view.View;
import core.BaseDataBinding;

public abstract class BaseBinding extends BaseDataBinding {

    public BaseBinding(Object o, View root) {
        super(0, root, o);
    }

    public abstract void bindViews();
}
