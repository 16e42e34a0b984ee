/*
 * Abstract binding for the fragment_cynefen_logo layout with no views or variables of its own;
 * inflate builds it through inflateInternal with the default binding component, and LogoBinding2
 * extends it.
 */
package app.databinding;

import android.view.View;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class LogoHeaderBinding
extends BaseDataBinding {
    public static final int DEFAULT_INDEX = 0;

    public LogoHeaderBinding(Object bindingComponent, View view) {
        super(0, view, bindingComponent);
    }

    public static LogoHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_cynefen_logo, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
