/*
 * Binds a layout with a button and an included AbstractDeviceItemBinding action view, plus an
 * auth-state view model held in mViewModel. Both inflate overloads build it from
 * fragment_smart_home_tutorial_second_page, and the one-argument form passes no parent and does
 * not attach.
 */
package app.databinding;

import android.view.View;

import app.accesspoints.flows.AuthStateViewModel;

import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class ViewModelButtonBinding extends BaseDataBinding {
  public static final int DEFAULT_FLAG = 0;

  public AuthStateViewModel mViewModel;

  public final MaterialButton button;

  /**
   * The binding of an included layout, so the action view's own views are reached through this
   * object rather than as direct fields.
   */
  public final AbstractDeviceItemBinding actionView;

  public ViewModelButtonBinding(Object _bindingComponent, View _root,
      MaterialButton button, AbstractDeviceItemBinding actionView) {
    super(2, _root, _bindingComponent);
    this.button = button;
    this.actionView = actionView;
  }

  /**
   * Abstract, so setting the model has no effect on the views unless a subclass does that work.
   */
  public abstract void setViewModel(AuthStateViewModel viewModel);
  public AuthStateViewModel getViewModel() { return mViewModel; }

    public static ViewModelButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_smart_home_tutorial_second_page, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewModelButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
