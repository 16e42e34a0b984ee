package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the minimum OS version dialog; it has no variables, so only the initial pass ever
 * runs.
 */
public final class MinOsVersionDialogBinding extends ViewBindingBase {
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

	public long mDirtyFlags = -1L;

	public MinOsVersionDialogBinding(b4.e_2 data_bind_component, View view) {
		// Six slots: index 0 is the root and indices 1 to 5 follow VIEW_ID_INDICES.
		Object[] arrayOfObject = b4.k.o(data_bind_component, view, 6,
				null,
				VIEW_ID_INDICES);
		MaterialButton materialButton = (MaterialButton) arrayOfObject[5];
		ImageView imageView = (ImageView) arrayOfObject[1];
		AppCompatImageView appCompatImageView = (AppCompatImageView) arrayOfObject[3];
		TextView textView1 = (TextView) arrayOfObject[2];
		TextView textView2 = (TextView) arrayOfObject[4];
		super(data_bind_component, view);
		((ConstraintLayout) arrayOfObject[0]).setTag(null);
		view.setTag(R.id.dataBinding, this);
		// Marks the binding dirty so the first pending pass runs once.
		m();
	}

	@Override
	public final void f() {
		synchronized (this) {
			mDirtyFlags = 0L;
			return;
		}
	}

	@Override
	public final boolean k() {
		synchronized (this) {
			if (mDirtyFlags != 0L) {
				return true;
			}
			return false;
		}
	}

	@Override
	public final void m() {
		synchronized (this) {
			// Bit 1 is the only flag this binding uses; it means the initial bind has not yet run.
			mDirtyFlags = 1L;
		}
		r();
	}

	@Override
	public final boolean p(Object paramObject, int paramInt1, int paramInt2) {
		// No observed fields, so a change notification never triggers a rebind.
		return false;
	}
}
