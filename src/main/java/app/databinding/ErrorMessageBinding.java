/*
 * Binds a layout that has a title text view and a message text view. The static inflate method
 * builds it from the layout resource list_item_smart_home_event, using the default binding
 * component from DataBindingUtil.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class ErrorMessageBinding extends BaseDataBinding {
  public static final int ERROR_FLAG = 0;

  public final TextView title;

  public final TextView message;

  public ErrorMessageBinding(Object _bindingComponent, View _root,
      TextView title, TextView message) {
    super(0, _root, _bindingComponent);
    this.title = title;
    this.message = message;
  }

    /**
     * The layout id is fixed here, so that resource must contain both views. attachToRoot decides
     * whether the result is added to root immediately.
     */
    public static ErrorMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.list_item_smart_home_event, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
