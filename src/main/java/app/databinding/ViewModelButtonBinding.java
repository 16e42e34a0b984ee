package app.databinding;

import android.view.View;

import app.accesspoints.flows.AuthStateViewModel;

import com.google.android.material.button.MaterialButton;

/**
 * A button paired with an included device item binding.
 */
public abstract class ViewModelButtonBinding extends b4.k {
  public static final int DEFAULT_FLAG = 0;

  public AuthStateViewModel mViewModel;

  public final MaterialButton button;

  public final AbstractDeviceItemBinding actionView;

  public ViewModelButtonBinding(Object _bindingComponent, View _root,
      MaterialButton button, AbstractDeviceItemBinding actionView) {
    // Passes 2 observed fields; the subclass must match that count.
    super(2, _root, _bindingComponent);
    this.button = button;
    this.actionView = actionView;
  }

  /**
   * Implemented by the concrete binding, which reacts to changes in the view model.
   */
  public abstract void setViewModel(AuthStateViewModel viewModel);
}
