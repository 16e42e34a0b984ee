/*
 * Binding for the feedback layout. It finds the root and seven views by id, clears the root tag,
 * attaches itself to the root and requests one bind. None of the located views is stored as a
 * field, and executeBindings only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingComponent;
import com.cynefen.pass.R;

public final class FeedbackBinding extends ViewBindingBase {
  /**
   * The seven ids take slots 1 to 7 in id order, and slot 0 is the root ConstraintLayout.
   */
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvFeedbackFormSubmitted, 1);
    sViewsWithIds.put(R.id.tvAccountBenefitsInformation, 2);
    sViewsWithIds.put(R.id.ivMoon, 3);
    sViewsWithIds.put(R.id.ivRocket, 4);
    sViewsWithIds.put(R.id.ivRocketLines, 5);
    sViewsWithIds.put(R.id.btnTellMeMore, 6);
    sViewsWithIds.put(R.id.btnNoThanks, 7);
  }

  public FeedbackBinding(final DataBindingComponent bindingComponent, final View root) {
    // Eight slots: the root plus the seven mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private FeedbackBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // The base constructor takes only the component and the root, so slots 1 to 7 are located and
    // then dropped.
    super(bindingComponent, root);
    ((ConstraintLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only flag; it keeps hasPendingBindings true until the next executeBindings.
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
      // Clearing the flag is the whole bind; no view is written.
      mDirtyFlags = 0L;
    }
  }
}
