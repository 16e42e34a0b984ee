/*
 * Concrete onboarding binding: a constraint layout root holding a single fragment container, with
 * no bound data. mapBindings fills a 2-slot array, where slot 0 is the root layout and slot 1 is
 * the on_boarding_nav_host container. The private constructor passes both up in that order, tags
 * the root with this binding and invalidates.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;

public final class OnBoardingBinding extends OnBoardingNavBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The nav host is found by id and goes to slot 1, which is why mapBindings is asked for 2
    // slots.
    sViewsWithIds.put(R.id.on_boarding_nav_host, 1);
  }

  public long mDirtyFlags = -1L;

  public OnBoardingBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private OnBoardingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (ConstraintLayout) bindings[0]
        , (FragmentContainerView) bindings[1]
        );
    // Only the container's tag is cleared, because the fragment container is located through
    // sViewsWithIds instead.
    this.container.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only bit used here. executeBindings has nothing to apply, so a pass only
        // clears it.
        mDirtyFlags = 0x2L;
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

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so field changes never trigger a rebind.
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
