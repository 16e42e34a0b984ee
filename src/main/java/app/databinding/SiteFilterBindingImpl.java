/*
 * Binding for the site filter section, built on RecyclerLayoutBinding with the sites RecyclerView
 * and the LinearLayoutCompat root. It has no bindings to apply, so executeBindings only clears the
 * flags. A change reported for local field 0 is cast to AppViewModel and sets bit 1, and
 * invalidateAll sets bit 2.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cynefen.pass.R;

import core.BaseDataBinding;
import androidx.databinding.DataBindingComponent;
import app.accesspoints.flows.AppViewModel;

public final class SiteFilterBindingImpl extends RecyclerLayoutBinding {
   public static final SparseIntArray sViewIdIndex = new SparseIntArray();
   public long dirtyFlags = -1L;

   static {
      // The filter title goes to slot 1 and the sites list to slot 2, and the root container takes
      // slot 0, giving 3 slots in all.
      sViewIdIndex.put(R.id.tvFilterBySite, 1);
      sViewIdIndex.put(R.id.rvSitesFilter, 2);
   }

   public SiteFilterBindingImpl(DataBindingComponent component, View view) {
      this(component, view, BaseDataBinding.mapBindings(component, view, 3, null, sViewIdIndex));
   }

   private SiteFilterBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
      // Passes the RecyclerView and the root container to RecyclerLayoutBinding, and the filter
      // title gets no field.
      super(component, view, (RecyclerView) bindings[2], (LinearLayoutCompat) bindings[0]);
      AppCompatTextView filterTitle = (AppCompatTextView) bindings[1];
      container.setTag(null);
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
         dirtyFlags = 2L;
      }
      requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object o, int fieldId) {
      boolean changed = false;
      if (localFieldId != 0) {
         return false;
      }
      AppViewModel siteList = (AppViewModel) o;
      if (fieldId == 0) {
         synchronized (this) {
            dirtyFlags |= 1L;
            changed = true;
         }
      }
      return changed;
   }
}
