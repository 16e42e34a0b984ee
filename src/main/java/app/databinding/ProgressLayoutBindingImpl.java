/*
 * Concrete loading dialog binding that maps the root ConstraintLayout and the progress bar and
 * stores itself on the root view. It has no variables or observed fields, so it only clears its
 * dirty flags when bindings execute.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.R;

import core.BaseDataBinding;
import androidx.databinding.DataBindingComponent;

public final class ProgressLayoutBindingImpl extends ProgressLayoutBinding {
   public static final SparseIntArray sViewIdIndex = new SparseIntArray();
   public long dirtyFlags = -1L;

   static {
      // Puts the progress bar in slot 1 and the root takes slot 0, so mapBindings is asked for 2
      // slots.
      sViewIdIndex.put(R.id.progressBar, 1);
   }

   public ProgressLayoutBindingImpl(DataBindingComponent component, View view) {
      this(component, view, BaseDataBinding.mapBindings(component, view, 2, null, sViewIdIndex));
   }

   private ProgressLayoutBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
      super(component, view);
      ProgressBar progressBar = (ProgressBar) bindings[1];
      ((ConstraintLayout) bindings[0]).setTag(null);
      // Stores this binding on the root view under the R.id.dataBinding key.
      view.setTag(R.id.dataBinding, this);
      invalidateAll();
   }

   @Override
   public final void executeBindings() {
      synchronized (this) {
         dirtyFlags = 0L;
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (dirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         // Bit 1 is the only flag, so hasPendingBindings stays true until the next
         // executeBindings.
         dirtyFlags = 1L;
      }
      requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object o, int fieldId) {
      return false;
   }
}
