/*
 * Concrete binding for an invite-code error screen whose root is a relative layout. It binds no
 * data, so its dirty flags only track whether a first pass is still due. The public constructor
 * maps the inflated views into an array and passes slot 0 to the parent as the root layout. It
 * then tags the view with this binding and invalidates everything, which schedules one rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;

public final class InviteCodeErrorBinding extends RelativeRootBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    // Maps seven view ids to array slots 1 through 7. Slot 0 is left for the root, which is why
    // mapBindings is asked for 8 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btnEnterInviteCode, 1);
    sViewsWithIds.put(R.id.ivLogo, 2);
    sViewsWithIds.put(R.id.clErrorContainer, 3);
    sViewsWithIds.put(R.id.clErrorLabelContainer, 4);
    sViewsWithIds.put(R.id.tvErrorLabel, 5);
    sViewsWithIds.put(R.id.tvMessageHeader, 6);
    sViewsWithIds.put(R.id.tvMessageBody, 7);
  }

  /**
   * Starts at -1, so the binding reports pending work even before invalidateAll runs.
   */
  public long mDirtyFlags = -1L;

  public InviteCodeErrorBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private InviteCodeErrorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (RelativeLayout) bindings[0]
        );
    this.root.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit this class ever sets.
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
        return false;
    }
  }

  /**
   * No observable fields are registered, so no field change ever requests a rebind.
   */
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // There is nothing to push to the views, so clearing the flags is all that makes
      // hasPendingBindings return false.
      mDirtyFlags = 0;
    }
  }
}
