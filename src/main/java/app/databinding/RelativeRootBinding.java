/*
 * Abstract parent holding one RelativeLayout root view, set at construction.
 * InviteCodeErrorBinding fills it from slot 0 of its mapped views.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import core.BaseDataBinding;

public abstract class RelativeRootBinding extends BaseDataBinding {
  public final RelativeLayout root;

  public RelativeRootBinding(Object _bindingComponent, View _root,
      RelativeLayout root) {
    super(0, _root, _bindingComponent);
    this.root = root;
  }
}
