/*
 * Abstract binding for the loading dialog layout. It binds no views or variables, and its static
 * inflate methods build it from dialog_loading with the default component from DataBindingUtil.
 */
package app.databinding;

import android.view.View;

import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class ProgressLayoutBinding extends BaseDataBinding {
   public static final int sBindingFlag;

   static {
      sBindingFlag = 0;
   }

   public ProgressLayoutBinding(Object o, View view) {
      super(0, view, o);
   }

    public static ProgressLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.dialog_loading, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ProgressLayoutBinding inflate(LayoutInflater inflater) {
        // A null parent and false leave the dialog view unattached.
        return inflate(inflater, null, false);
    }
}
