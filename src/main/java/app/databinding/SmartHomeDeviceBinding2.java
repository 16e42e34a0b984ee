/*
 * Binds a panel with a primary button and an included device-item footer; a click on the button
 * emits Unit on the ui state's loading LiveData. setUiState registers the ui state as observed
 * local field 1, so both its changes and the setter set bit 2. Bit 1 tracks local field 0 and bit
 * 8 a full invalidation. executeBindings attaches the listener only on full invalidation and runs
 * the footer binding on every pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import callback.ClickListener;
import com.cynefen.pass.R;
import com.google.android.material.button.MaterialButton;
import app.accesspoints.flows.AuthStateViewModel;
import kotlin.Unit;

public final class SmartHomeDeviceBinding2 extends ButtonPanelBinding implements ClickListener.ClickCallback {
	public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
	public static final SparseIntArray sViewsWithIds;
	public long dirtyFlags;
	public final ClickListener mCallback8;

	static {
		// The root includes list_item_smart_home_device into slot 2, which becomes the footer, and
		// slots 3 to 6 are views that have ids only.
		sIncludes.setIncludes(0, new String[]{"list_item_smart_home_device"}, new int[]{2}, new int[]{R.layout.list_item_smart_home_device});
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tvDoor, 3);
		sViewsWithIds.put(R.id.tvPressToUnlock, 4);
		sViewsWithIds.put(R.id.ivArrow, 5);
		sViewsWithIds.put(R.id.guidelineBottomHorizontal, 6);
	}

	public SmartHomeDeviceBinding2(DataBindingComponent component, View view) {
		this(component, view, ViewDataBinding.mapBindings(component, view, 7, sIncludes, sViewsWithIds));
	}

	private SmartHomeDeviceBinding2(DataBindingComponent component, View view, Object[] bindings) {
		super(component, view, (MaterialButton) bindings[1], (AbstractDeviceItemBinding) bindings[2]);
		this.dirtyFlags = -1L;
		this.primaryButton.setTag(null);
		ViewDataBinding footer = this.footer;
		// The footer is registered as contained only when its slot was filled.
		if(footer != null) {
			setContainedBinding(footer);
		}

		((ConstraintLayout) bindings[0]).setTag(null);
		view.setTag(R.id.dataBinding, this);
		// The listener is created before invalidateAll so that the first pass can attach it.
		this.mCallback8 = new ClickListener(this, 1);
		this.invalidateAll();
	}

	@Override
	public final void onClick(View view, int callbackId) {
		// There is a single listener, so the callback id is ignored, and with no ui state the
		// click does nothing.
		AuthStateViewModel uiState = this.uiState;
		boolean hasUiState;
		if(uiState != null) {
			hasUiState = true;
		} else {
			hasUiState = false;
		}

		if(hasUiState) {
			uiState.getLoadingState().setValue(Unit.INSTANCE);
		}

	}

	@Override
	public final void executeBindings() {
		long flags;
		synchronized(this) {
			flags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}

		if((flags & 8L) != 0L) {
			this.primaryButton.setOnClickListener(this.mCallback8);
		}

		// The footer binds on every pass, even when this binding had no dirty bits.
		executeBindingsOn(footer);
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized(this) {
			if(this.dirtyFlags != 0L) {
				return true;
			}
		}

		// Own bits are checked first, then the footer's.
		if(this.footer.hasPendingBindings()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			this.dirtyFlags = 8L;
		}

		this.footer.invalidateAll();
		this.requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch(localFieldId) {
		case 0:
			if(fieldId == 0) {
				synchronized(this) {
					this.dirtyFlags |= 1L;
				}
				return true;
			}
			return false;
		case 1:
			if(fieldId == 0) {
				synchronized(this) {
					this.dirtyFlags |= 2L;
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		this.footer.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public final void setUiState(AuthStateViewModel uiState) {
		// Registering before storing moves the observer to the new object, so the previous ui
		// state no longer reports changes here; property id 34 is announced afterwards.
		this.updateRegistration(1, uiState);
		this.uiState = uiState;
		synchronized(this) {
			this.dirtyFlags |= 2L;
		}

		this.notifyPropertyChanged(34);
		this.requestRebind();
	}
}
