/*
 * Data binding for a dialog layout with no variables. The constructor locates the root
 * ConstraintLayout and five id-mapped views, tags the root view with this binding and schedules
 * one pass. executeBindings only clears the dirty flags, so no pass writes anything to the views.
 * hasPendingBindings turns false after the first pass and stays false until invalidateAll sets bit
 * 1 again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.R;
import com.google.android.material.button.MaterialButton;
import androidx.databinding.DataBindingComponent;

public final class MinOsVersionDialogBinding extends ViewBindingBase {
	/**
	 * Maps the dialog's view ids to slots 1 to 5; slot 0 is the tagged root layout.
	 */
	public static final SparseIntArray VIEW_ID_INDICES;

	static {
		final SparseIntArray view_id_INDICES = new SparseIntArray();
		VIEW_ID_INDICES = view_id_INDICES;
		view_id_INDICES.put(R.id.ivCloseIcon, 1);
		VIEW_ID_INDICES.put(R.id.tvMinOsTitle, 2);
		VIEW_ID_INDICES.put(R.id.ivMagicPhone, 3);
		VIEW_ID_INDICES.put(R.id.tvMinimumVersionInformation, 4);
		VIEW_ID_INDICES.put(R.id.btnGotIt, 5);
	}

	/**
	 * Starts with all bits set; the constructor's invalidateAll narrows it to 1.
	 */
	public long mDirtyFlags = -1L;

	public MinOsVersionDialogBinding(DataBindingComponent data_bind_component, View view) {
		// Six slots cover indices 0 to 5; null means the layout has no includes.
		this(data_bind_component, view, mapBindings(data_bind_component, view, 6,
				null,
				VIEW_ID_INDICES));
	}

	private MinOsVersionDialogBinding(DataBindingComponent data_bind_component, View view, Object[] arrayOfObject) {
		super(data_bind_component, view);
		MaterialButton materialButton = (MaterialButton) arrayOfObject[5];
		ImageView imageView = (ImageView) arrayOfObject[1];
		AppCompatImageView appCompatImageView = (AppCompatImageView) arrayOfObject[3];
		TextView textView1 = (TextView) arrayOfObject[2];
		TextView textView2 = (TextView) arrayOfObject[4];
		((ConstraintLayout) arrayOfObject[0]).setTag(null);
		view.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0L;
			return;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0L) {
				return true;
			}
			return false;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
		// No fields are observed, so a field change never requests a rebind.
		return false;
	}
}
