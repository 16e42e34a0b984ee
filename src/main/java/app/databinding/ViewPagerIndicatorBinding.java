/*
 * Concrete binding for the paged onboarding screen that turns taps into view-model events. The
 * constructor maps six views and creates two ClickListener callbacks that route back to onClick
 * with source ids 1 and 2. It then invalidates, and the first executeBindings attaches both
 * callbacks. setPosition and setViewModel store their values and mark dirty bits. onClick reads
 * the stored values only at tap time, so the latest position and model decide which event fires.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.accesspoints.flows.AuthStateViewModel;
import callback.ClickListener;

import com.cynefen.pass.R;
import com.google.android.material.button.MaterialButton;
import com.zhpan.indicator.IndicatorView;
import androidx.databinding.DataBindingComponent;

public final class ViewPagerIndicatorBinding extends OnboardingPagerBinding implements ClickListener.ClickCallback {
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 3 to 5 are found by id. Slots 0 to 2 are the views whose tags the constructor clears.
    sViewsWithIds.put(R.id.guidelineBottomHorizontal, 3);
    sViewsWithIds.put(R.id.indicator_view, 4);
    sViewsWithIds.put(R.id.viewPager, 5);
  }

  // bit 0x1: view model, bit 0x2: position, bit 0x4: full rebind
  public long mDirtyFlags = -1L;

  public final ClickListener mCallback4;

  public final ClickListener mCallback5;

  public ViewPagerIndicatorBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ViewPagerIndicatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the parent constructor's order, so the indices are out of sequence: 2
    // next button, 4 indicator, 1 background, 0 container, 5 pager.
    super(bindingComponent, root
        , (MaterialButton) bindings[2]
        , (IndicatorView) bindings[4]
        , (AppCompatImageView) bindings[1]
        , (ConstraintLayout) bindings[0]
        , (ViewPager2) bindings[5]
        );
    this.nextButton.setTag(null);
    this.backgroundImage.setTag(null);
    this.container.setTag(null);
    root.setTag(R.id.dataBinding, this);
    // The listeners must exist before invalidateAll() schedules the rebind that attaches them.
    mCallback4 = new ClickListener(this, 1);
    mCallback5 = new ClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Replaces any pending bits with 0x4 alone. Because executeBindings acts only on that bit,
        // every full refresh reattaches both listeners.
        mDirtyFlags = 0x4L;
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
  public final void setPosition(Integer position) {
    // The value is stored before the bit is set, so a rebind requested here already sees the new
    // position.
    this.mPosition = position;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(23);
    requestRebind();
  }

  @Override
  public final void setViewModel(AuthStateViewModel viewModel) {
    // Registering under local id 0 makes later changes on the model arrive at onFieldChange with
    // localFieldId 0. A newly set model takes over that slot from the previous one.
    updateRegistration(0, viewModel);
    this.mViewModel = viewModel;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(34);
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((AuthStateViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(AuthStateViewModel viewModel, int fieldId) {
    // Field id 0 stands for a change to the whole object, and returning true asks for a rebind.
    // Any other field id is ignored and returns false.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Bits 0x1 and 0x2 are cleared without any view work, because onClick reads mViewModel and
    // mPosition at tap time rather than from the views.
    if ((dirtyFlags & 0x4L) != 0) {
        this.nextButton.setOnClickListener(mCallback5);
        this.backgroundImage.setOnClickListener(mCallback4);
    }
  }

  // source 1 is the background image, source 2 the next button
  @Override
  public final void onClick(View view, int sourceId) {
    switch(sourceId) {
      case 1: {
        // The fields are copied into locals once, so the null check, the position test and the
        // event call all use the same values.
        Integer position = mPosition;
        AuthStateViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // A position above 0 fires success, and 0, below 0 or no position fires error.
            if (position != null && position > 0) {
                viewModel.getSuccessEvent().setValue(kotlin.Unit.INSTANCE);
            }
            else {
                viewModel.getErrorEvent().setValue(kotlin.Unit.INSTANCE);
            }
        }
        break;
      }
      case 2: {
        AuthStateViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // A tap on the next button fires the close event whatever the position is. With no
            // view model set, neither tap does anything.
            viewModel.getCloseEvent().setValue(kotlin.Unit.INSTANCE);
        }
        break;
      }
    }
  }
}
