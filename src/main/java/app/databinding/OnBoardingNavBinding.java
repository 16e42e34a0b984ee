/*
 * Abstract parent for onboarding bindings. It exposes a root constraint layout and the fragment
 * container inside it, and OnBoardingBinding supplies both from its mapped array.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import core.BaseDataBinding;

public abstract class OnBoardingNavBinding extends BaseDataBinding {
  public final ConstraintLayout container;

  public final FragmentContainerView fragmentContainer;

  public OnBoardingNavBinding(Object _bindingComponent, View _root,
      ConstraintLayout container, FragmentContainerView fragmentContainer) {
    super(0, _root, _bindingComponent);
    this.container = container;
    this.fragmentContainer = fragmentContainer;
  }
}
