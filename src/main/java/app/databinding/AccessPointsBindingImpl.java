/*
 * Concrete data binding for an access point home layout whose one bound action is a search button
 * that raises the view model's search-devices event. The constructor maps the inflated views,
 * registers three included empty-state bindings and calls invalidateAll, which marks dirty bit 2
 * and requests a rebind. executeBindings then attaches the click listener, fades the three empty
 * states and always forwards execution to the included bindings. mDirtyFlags is shared by the
 * setters, invalidateAll and executeBindings under the object lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import callback.ClickListener;
import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.google.android.material.button.MaterialButton;
import logging.AppLogger;
import androidx.databinding.DataBindingComponent;

public final class AccessPointsBindingImpl extends AccessPointsBinding implements ClickListener.ClickCallback {
	public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
	/**
	 * Maps layout view ids to the slot indices that mapBindings fills, here slots 6 to 9.
	 */
	public static final SparseIntArray VIEW_ID_INDICES = new SparseIntArray();

	static {
		sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
		// Declares three includes of the same empty-state layout inside slot 1's view, placed in
		// slots 3, 4 and 5; the constructor reads those slots as emptyStateOne to emptyStateThree.
		sIncludes.setIncludes(1, new String[] {"list_item_cynefen_access_point_empty_state", "list_item_cynefen_access_point_empty_state", "list_item_cynefen_access_point_empty_state"}, new int[] {3, 4, 5}, new int[] {R.layout.list_item_cynefen_access_point_empty_state, R.layout.list_item_cynefen_access_point_empty_state, R.layout.list_item_cynefen_access_point_empty_state});


		VIEW_ID_INDICES.put(R.id.ivLogo, 6);
		VIEW_ID_INDICES.put(R.id.tv_welcome_back, 7);
		VIEW_ID_INDICES.put(R.id.tv_cynefen_mobile_pass, 8);
		VIEW_ID_INDICES.put(R.id.tv_empty_home, 9);
	}

	/**
	 * All bits start set, but the constructor's invalidateAll overwrites them with 2 before the
	 * first executeBindings.
	 */
	public long mDirtyFlags = 0xffffffffffffffffL;

	/**
	 * Built with id 1, the value onClick receives when this listener fires; executeBindings
	 * attaches it to the button.
	 */
	public final ClickListener searchClickListener;

	public final DoorIconBindingBase emptyStateOne;

	public final DoorIconBindingBase emptyStateTwo;

	public final DoorIconBindingBase emptyStateThree;

	public AccessPointsBindingImpl(final DataBindingComponent data_bind_component, final View view) {
		// A slot array of size 10 covers indices 0 to 9, used by the includes and VIEW_ID_INDICES.
		this(data_bind_component, view, mapBindings(data_bind_component, view, 10, sIncludes, VIEW_ID_INDICES));
	}

	private AccessPointsBindingImpl(final DataBindingComponent data_bind_component, final View view, Object[] binding_components) {
		// Slots 0 to 2 hold the root ConstraintLayout, the LinearLayout that contains the
		// includes, and the search button, passed in the order the superclass expects.
		super(data_bind_component, view, (MaterialButton) binding_components[2], (ConstraintLayout) binding_components[0], (LinearLayout) binding_components[1]);
		ImageView imageView = (ImageView) binding_components[6];
		AppCompatTextView appCompatTextView1 = (AppCompatTextView) binding_components[8];
		AppCompatTextView appCompatTextView2 = (AppCompatTextView) binding_components[9];
		AppCompatTextView appCompatTextView3 = (AppCompatTextView) binding_components[7];
		// Clears the binding tags that mapBindings used to locate these views.
		this.button.setTag(null);
		this.rootLayout.setTag(null);
		this.listContainer.setTag(null);
		this.emptyStateOne = ((DoorIconBindingBase) binding_components[3]);
		// Registers each included binding as a child of this one, skipping any slot that was not
		// filled.
		if (this.emptyStateOne != null) {
			setContainedBinding(this.emptyStateOne);
		}
		this.emptyStateTwo = ((DoorIconBindingBase) binding_components[4]);
		if (this.emptyStateTwo != null) {
			setContainedBinding(this.emptyStateTwo);
		}
		this.emptyStateThree = ((DoorIconBindingBase) binding_components[5]);
		if (this.emptyStateThree != null) {
			setContainedBinding(this.emptyStateThree);
		}
		// Stores this binding on the root view so it can be looked up from that view.
		view.setTag(R.id.dataBinding, this);
		this.searchClickListener = new ClickListener(this, 1);
		// Runs after searchClickListener is assigned, because the rebind it schedules attaches
		// that listener.
		invalidateAll();
	}


	@Override
	public final void onClick(final View view, final int flag) {
		// The view model is read at click time, so a click before setAccessPointsViewModel does
		// nothing.
		CynefenAccessPointsViewModel viewModel = this.accessPointsViewModel;
		final boolean viewModel_not_null = (viewModel) != null;
		if (viewModel_not_null) {
			final kotlin.jvm.functions.Function1<? super String, kotlin.Unit> logger = AppLogger.logListener;
			AppLogger.log((("Show search devices: ") + ("Clicked on Search devices button on layoutHomeEmpty")), "DevicesProcessing");
			// Posting Unit only signals that the click happened; the event carries no data.
			viewModel.getSearchDevicesEvent().setValue(kotlin.Unit.INSTANCE);
		}
	}

	@Override
	public final void executeBindings() {
		// Copies and clears the flags under the lock, so a setter that runs during this pass marks
		// a fresh rebind instead of being lost.
		long flags = 0;
		synchronized (this) {
			flags = this.mDirtyFlags;
			this.mDirtyFlags = 0;
		}
		final boolean _hasBoundedVariables;
		// Bit 2 is set only by invalidateAll(), so listeners and alpha values are applied once rather than on
		// each model change.
		_hasBoundedVariables = ((flags & 2L) != 0);
		if (_hasBoundedVariables) {
			this.button.setOnClickListener(this.searchClickListener);
			this.emptyStateOne.setAlpha(1.0f);
			this.emptyStateTwo.setAlpha(0.6f);
			this.emptyStateThree.setAlpha(0.4f);
		}
		// Included bindings execute on every pass, even when this binding's own flags were zero.
		executeBindingsOn(emptyStateOne);
		executeBindingsOn(emptyStateTwo);
		executeBindingsOn(emptyStateThree);
	}

	/**
	 * Reports pending work when this binding has dirty bits or when any of the three included
	 * bindings does; the children are checked outside the lock.
	 */
	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (this.mDirtyFlags != 0) {
				return true;
			}
		}
		if (this.emptyStateOne.hasPendingBindings()) {
			return true;
		}
		if (this.emptyStateTwo.hasPendingBindings()) {
			return true;
		}
		if (this.emptyStateThree.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs, so a pending bit 1 is dropped; bit 2 still makes
			// executeBindings reapply the listener and the alpha values.
			this.mDirtyFlags = 2;
		}
		// Children are invalidated too, so their own bindings refresh on the next pass.
		this.emptyStateOne.invalidateAll();
		this.emptyStateTwo.invalidateAll();
		this.emptyStateThree.invalidateAll();
		requestRebind();
	}

	/**
	 * No observable fields are tracked, so a field change never requests a rebind.
	 */
	@Override
	public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		return false;
	}

	@Override
	public final void setLifecycleOwner(final androidx.lifecycle.LifecycleOwner lifecycle_owner) {
		// Passes the owner on to the three included bindings so that they observe with the same
		// lifecycle.
		super.setLifecycleOwner(lifecycle_owner);
		this.emptyStateOne.setLifecycleOwner(lifecycle_owner);
		this.emptyStateTwo.setLifecycleOwner(lifecycle_owner);
		this.emptyStateThree.setLifecycleOwner(lifecycle_owner);
	}

	@Override
	public final void setAccessPointsViewModel(
			final CynefenAccessPointsViewModel accessPointsViewModel) {
		// Sets bit 1, which executeBindings does not test, so the requested pass only runs the
		// included bindings; onClick reads the new model directly.
		this.accessPointsViewModel = accessPointsViewModel;
		synchronized (this) {
			this.mDirtyFlags |= 1L;
		}
		// Property id 34 is the id that every viewModel setter in these bindings notifies.
		notifyPropertyChanged(34);
		requestRebind();
	}

}
