/*
 * Binds one site filter row: a switch shows the item's checked state, a text shows its site name,
 * and a click on the switch hands the item to the presenter. Bit 1 marks a new item, bit 2 a new
 * presenter and bit 4 a full invalidation. The presenter bit is never read, because the presenter
 * is looked up at click time.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapters.SiteFilterAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import adapters.BindingAdapters;
import callback.ClickListener;
import com.cynefen.pass.R;
import com.cynefen.pass.models.SiteFilterItem;

public final class SiteFilterItemBinding2 extends SiteFilterItemBinding implements ClickListener.ClickCallback {
	public long dirtyFlags;
	public final ClickListener mCallback9;

	public SiteFilterItemBinding2(DataBindingComponent component, View view) {
		// There are three slots: the root, the title text in slot 1 and the switch in slot 2, with
		// no includes or extra ids.
		this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, null));
	}

	private SiteFilterItemBinding2(DataBindingComponent component, View view, Object[] bindings) {
		super(component, view, (SwitchCompat) bindings[2], (AppCompatTextView) bindings[1]);
		this.dirtyFlags = -1L;
		((ConstraintLayout) bindings[0]).setTag(null);
		this.toggleSwitch.setTag(null);
		this.titleText.setTag(null);
		view.setTag(R.id.dataBinding, this);
		this.mCallback9 = new ClickListener(this, 1);
		this.invalidateAll();
	}

	@Override
	public final void onClick(View view, int callbackId) {
		SiteFilterItem item = this.filterItem;
		SiteFilterAdapter.FilterClickListener presenter = this.presenter;
		boolean hasNonNullPresenter = false;
		if(presenter != null) {
			hasNonNullPresenter = true;
		}
		if(hasNonNullPresenter) {
			presenter.onFilterClick(item);
		}

	}

	@Override
	public final void executeBindings() {
		long flags;
		boolean checked;
		synchronized(this) {
			flags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}

		SiteFilterItem item = this.filterItem;
		// Mask 5 means a new item or a full invalidation. A null item gives an unchecked switch
		// and null text. An item whose isChecked is true turns the switch on and puts its
		// getSiteName value in the title.
		long itemFlags = flags & 5L;
		String siteName = null;
		if(itemFlags != 0L && item != null) {
			siteName = item.getSiteName();
			checked = item.isChecked();
		} else {
			checked = false;
		}

		if(itemFlags != 0L) {
			SwitchCompat toggleSwitch = this.toggleSwitch;
			// the switch is only updated when its state really differs
			if(toggleSwitch.isChecked() != checked) {
				toggleSwitch.setChecked(checked);
			}
			BindingAdapters.setText(this.titleText, siteName);
		}

		// The listener is attached only on full invalidation, because it reads the item and
		// presenter at click time.
		if((4L & flags) != 0L) {
			this.toggleSwitch.setOnClickListener(this.mCallback9);
		}

	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized(this) {
			if(this.dirtyFlags != 0L) {
				return true;
			}
			return false;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			// The value is assigned rather than ORed, and bit 4 alone makes both blocks in
			// executeBindings run.
			this.dirtyFlags = 4L;
		}

		this.requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public final void setFilterItem(SiteFilterItem filterItem) {
		// Bit 1 reruns the switch and title update; property id 20 is announced before the rebind
		// is requested.
		this.filterItem = filterItem;
		synchronized(this) {
			this.dirtyFlags |= 1L;
		}

		this.notifyPropertyChanged(20);
		this.requestRebind();
	}

	@Override
	public final void setPresenter(SiteFilterAdapter.FilterClickListener presenter) {
		// Bit 2 triggers a rebind but changes no view, since the presenter is only used inside
		// onClick.
		this.presenter = presenter;
		synchronized(this) {
			this.dirtyFlags |= 2L;
		}

		this.notifyPropertyChanged(21);
		this.requestRebind();
	}
}
