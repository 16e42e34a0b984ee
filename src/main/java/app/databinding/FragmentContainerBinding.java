/*
 * Binding whose only view reference is a fragment container, set once at construction. It declares
 * no model, setter or inflate helper.
 */
package app.databinding;

import android.view.View;

import androidx.fragment.app.FragmentContainerView;
import core.BaseDataBinding;

public abstract class FragmentContainerBinding extends BaseDataBinding {
  public final FragmentContainerView fragmentContainer;

  public FragmentContainerBinding(Object _bindingComponent, View _root,
      FragmentContainerView fragmentContainer) {
    super(0, _root, _bindingComponent);
    this.fragmentContainer = fragmentContainer;
  }
}
