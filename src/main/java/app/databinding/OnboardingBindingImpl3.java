/*
 * Concrete onboarding binding with two actions: the close image resets the magic button state and
 * then posts a navigate-to-setup event, and the next button posts a navigate-to-permissions event.
 * setPageIndex sets dirty bit 1, setViewModel sets bit 2 and invalidateAll sets bit 4.
 * executeBindings clears these bits under the lock, hides the close image while pageIndex is 0 or
 * less, and attaches listeners only on a bit 4 pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager2.widget.ViewPager2;

import callback.ClickListener;
import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.OnboardingViewModel;
import com.google.android.material.button.MaterialButton;
import com.zhpan.indicator.IndicatorView;
import app.state.AccessPointState;
import androidx.databinding.DataBindingComponent;

public final class OnboardingBindingImpl3 extends OnboardingBinding4 implements ClickListener.ClickCallback {
	/**
	 * Maps id-only views to slots 3 to 5; slots 0 to 2 come from binding tags and are passed to
	 * the superclass.
	 */
	public static final SparseIntArray VIEW_ID_INDICES;

	static {
		final SparseIntArray view_id_INDICES = new SparseIntArray();
		VIEW_ID_INDICES = view_id_INDICES;
		view_id_INDICES.put(R.id.guidelineBottomHorizontal, 3);
		VIEW_ID_INDICES.put(R.id.indicator_view, 4);
		VIEW_ID_INDICES.put(R.id.viewPager, 5);
	}

	/**
	 * All bits start set, but invalidateAll() in the constructor replaces them with 4.
	 */
	public long mDirtyFlags = -1L;

	/**
	 * Id 1, attached to closeImage; onClick dispatches on this id.
	 */
	public final ClickListener skipClickListener;
	/**
	 * Id 2, attached to nextButton.
	 */
	public final ClickListener nextClickListener;

	public OnboardingBindingImpl3(DataBindingComponent data_bind_component, View view) {
		// Six slots cover indices 0 to 5; null means the layout has no includes.
		this(data_bind_component, view, mapBindings(data_bind_component, view, 6,
				null,
				VIEW_ID_INDICES));
	}

	private OnboardingBindingImpl3(DataBindingComponent data_bind_component, View view, Object[] arrayOfObject) {
		super(data_bind_component, view, (MaterialButton) arrayOfObject[2], (IndicatorView) arrayOfObject[4], (AppCompatImageView) arrayOfObject[1], (ConstraintLayout) arrayOfObject[0], (ViewPager2) arrayOfObject[5]);
		Guideline guideline = (Guideline) arrayOfObject[3];
		this.nextButton.setTag(null);
		this.closeImage.setTag(null);
		this.rootLayout.setTag(null);
		view.setTag(R.id.dataBinding, this);
		// Created before invalidateAll, so the first pass has listeners to attach.
		this.skipClickListener = new ClickListener(this, 1);
		this.nextClickListener = new ClickListener(this, 2);
		invalidateAll();
	}

	@Override
	public final void onClick(View paramView, int paramInt) {
		// The view model is read when the click happens: if it is null, either id does nothing,
		// and ids other than 1 and 2 fall through.
		boolean bool = false;
		if (paramInt != 1) {
			OnboardingViewModel onboardingViewModel;
			if (paramInt == 2) {
				onboardingViewModel = this.viewModel;
				bool = (onboardingViewModel != null) ? true : false;
				if (bool) {
					((androidx.lifecycle.MutableLiveData<Object>) (androidx.lifecycle.LiveData) onboardingViewModel.getNavigateToPermissionsEvent()).setValue(kotlin.Unit.INSTANCE);
					return;
				}
				return;
			}
		} else {
			OnboardingViewModel onboardingViewModel = this.viewModel;
			if (onboardingViewModel != null) {
				bool = true;
			} else {
				bool = false;
			}
			// The state reset is posted before the navigation event, so when the setup event is
			// set the magic button state already holds DEFAULT.
			if (bool) {
				((androidx.lifecycle.MutableLiveData<Object>) (androidx.lifecycle.LiveData) onboardingViewModel.getMagicButtonState()).setValue(AccessPointState.DEFAULT);
				((androidx.lifecycle.MutableLiveData<Object>) (androidx.lifecycle.LiveData) onboardingViewModel.getNavigateToSetupEvent()).setValue(kotlin.Unit.INSTANCE);
				return;
			}
			return;
		}
		return;
	}

	@Override
	public final void executeBindings() {
		long l;
		synchronized (this) {
			l = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		Integer integer = this.pageIndex;
		// Mask 0x5 covers bit 1 and the invalidateAll bit 4, so the first pass computes visibility
		// even when setPageIndex was never called.
		long pageIndexDirty = l & 0x5L;
		int j = 0;
		if (pageIndexDirty != 0L) {
			// safeUnbox turns a null pageIndex into 0. Example: a pageIndex of null or 0 gives
			// afterFirstPage false, so j becomes 8 (View.GONE); a pageIndex of 2 leaves j at 0
			// (View.VISIBLE).
			boolean afterFirstPage = safeUnbox(integer) > 0;
			if (pageIndexDirty != 0L) {
				l |= afterFirstPage ? 0x10L : 0x8L;
			}
			if (!afterFirstPage) {
				j = 8;
			}
		}
		// Bit 4 is set only by invalidateAll(), so listeners are bound once.
		if ((l & 0x4L) != 0L) {
			this.nextButton.setOnClickListener(this.nextClickListener);
			this.closeImage.setOnClickListener(this.skipClickListener);
		}
		// Writes visibility only on passes that computed j, so a pass triggered only by
		// setViewModel (bit 2) leaves it unchanged.
		if ((l & 0x5L) != 0L) {
			this.closeImage.setVisibility(j);
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if(mDirtyFlags != 0) {
				return true;
			}return false;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs, replacing pending bits 1 and 2; bit 4 still recomputes
			// visibility under the 0x5 mask.
			this.mDirtyFlags = 4L;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public final void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
		synchronized (this) {
			// Bit 1 makes the next pass recompute the close image's visibility.
			this.mDirtyFlags |= 0x1;
		}
		// Notifies property id 23 for pageIndex, separate from the view model's id 34.
		notifyPropertyChanged(23);
		requestRebind();
	}

	@Override
	public final void setViewModel(OnboardingViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			// No mask in executeBindings tests bit 2; onClick reads the view model directly
			// instead.
			this.mDirtyFlags |= 0x2;
		}
		notifyPropertyChanged(34);
		requestRebind();
	}

}
