/*
 * Concrete category item binding that maps the item's views once during construction, links the
 * name text view and stores itself on the root view. It has no variables, so executeBindings only
 * clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.cynefen.pass.R;

import core.BaseDataBinding;
import androidx.databinding.DataBindingComponent;

public final class CategoryItemBindingImpl extends CategoryItemBinding {
   /**
    * Puts the tvCategoryName view in slot 1 of the array that mapBindings fills, and the
    * RelativeLayout root takes slot 0.
    */
   public static final SparseIntArray sViewIdIndex = new SparseIntArray();
   public long dirtyFlags = -1L;

   static {
      sViewIdIndex.put(R.id.tvCategoryName, 1);
   }

   public CategoryItemBindingImpl(DataBindingComponent component, View view) {
      // Asks mapBindings for 2 slots, one for the root and one for the name view.
      this(component, view, BaseDataBinding.mapBindings(component, view, 2, null, sViewIdIndex));
   }

   private CategoryItemBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
      super(component, view, (AppCompatTextView) bindings[1]);
      ((RelativeLayout) bindings[0]).setTag(null);
      view.setTag(R.id.dataBinding, this);
      // invalidateAll sets the flags to 1, so hasPendingBindings reports true until the first
      // executeBindings.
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
         dirtyFlags = 1L;
      }
      requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object o, int fieldId) {
      // No observable fields are registered, so no change event ever marks this binding dirty.
      return false;
   }
}
