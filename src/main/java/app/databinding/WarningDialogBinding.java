/*
 * Binding for the warning dialog layout. It finds the root and five views by id, clears the root
 * tag, attaches itself to the root and requests one bind. The located views are not kept in
 * fields, and executeBindings only clears the single pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingComponent;
import com.cynefen.pass.R;

public final class WarningDialogBinding extends ViewBindingBase {
  /**
   * The five ids take slots 1 to 5, and slot 0 is the root ConstraintLayout.
   */
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivWarningCount, 1);
    sViewsWithIds.put(R.id.tvWarningTitle, 2);
    sViewsWithIds.put(R.id.tvWarningContent, 3);
    sViewsWithIds.put(R.id.btnOk, 4);
    sViewsWithIds.put(R.id.btnCancel, 5);
  }

  public WarningDialogBinding(final DataBindingComponent bindingComponent, final View root) {
    // Six slots: the root plus the five mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private WarningDialogBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // Only the component and root go to the base class, so slots 1 to 5 are located and then
    // dropped.
    super(bindingComponent, root);
    ((ConstraintLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // 0x1 keeps hasPendingBindings true until executeBindings runs.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // Clearing the flag is all the bind does; no view is written.
      mDirtyFlags = 0L;
    }
  }
}
