/*
 * Binds the onboarding screen's continue button so that a click calls reset on the current view
 * model. Bit 1 marks a new view model and bit 2 a full invalidation. The listener is attached only
 * on bit 2, because the click reads the view model when it happens.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import callback.ClickListener;
import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.OnboardingViewModel;
import com.google.android.material.button.MaterialButton;

public final class OnboardingFragmentBinding2 extends OnboardingBinding5 implements ClickListener.ClickCallback {
	/**
	 * Slots 2 to 4 hold views with ids but no expressions; they are captured in the bindings array
	 * but kept in no field, while slot 1 is the button.
	 */
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public long dirtyFlags;
	public final ClickListener mCallback7;

	static {
		sViewsWithIds.put(R.id.tvWelcomeBack, 2);
		sViewsWithIds.put(R.id.tvDescription, 3);
		sViewsWithIds.put(R.id.guidelineBottomHorizontal, 4);
	}

	public OnboardingFragmentBinding2(DataBindingComponent component, View view) {
		this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, sViewsWithIds));
	}

	private OnboardingFragmentBinding2(DataBindingComponent component, View view, Object[] bindings) {
		super(component, view, (MaterialButton) bindings[1]);
		this.dirtyFlags = -1L;
		this.continueButton.setTag(null);
		((ConstraintLayout) bindings[0]).setTag(null);
		view.setTag(R.id.dataBinding, this);
		this.mCallback7 = new ClickListener(this, 1);
		this.invalidateAll();
	}

	@Override
	public final void onClick(View view, int callbackId) {
		OnboardingViewModel onboardingViewModel = this.onboardingViewModel;
		boolean hasViewModel;
		if(onboardingViewModel != null) {
			hasViewModel = true;
		} else {
			hasViewModel = false;
		}

		if(hasViewModel) {
			onboardingViewModel.reset();
		}

	}

	@Override
	public final void executeBindings() {
		long flags;
		synchronized(this) {
			flags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}

		if((flags & 2L) != 0L) {
			this.continueButton.setOnClickListener(this.mCallback7);
		}

	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized(this) {
			if(this.dirtyFlags != 0L) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			// The value is assigned rather than ORed, which drops a pending view-model bit that
			// executeBindings never reads anyway.
			this.dirtyFlags = 2L;
		}

		this.requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable values are registered here, so there are no field changes to track.
		return false;
	}

	@Override
	public final void setViewModel(OnboardingViewModel onboardingViewModel) {
		// Bit 1 is set and property id 34 is announced; the button needs no rebinding because the
		// click reads this field directly.
		this.onboardingViewModel = onboardingViewModel;
		synchronized(this) {
			this.dirtyFlags |= 1L;
		}

		this.notifyPropertyChanged(34);
		this.requestRebind();
	}
}
