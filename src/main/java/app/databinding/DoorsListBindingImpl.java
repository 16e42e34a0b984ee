/*
 * Binds the doors list layout and forwards both view models into the included favorites section
 * binding. Construction maps six view slots, one of them the included layout, and links the nested
 * binding to this one. Each setter sets one dirty bit and requests a rebind. executeBindings then
 * pushes only the changed models to the child and flushes the child's own bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner also reach down to the child.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.cynefen.pass.viewmodels.HomeViewModel;

import core.BaseDataBinding;
import androidx.databinding.DataBindingComponent;

public final class DoorsListBindingImpl extends DoorsListBinding {
   /**
    * Sized 6 to match the slot count given to mapBindings, and setIncludes marks the view in slot
    * 1 as holding layout_favorites_section, whose binding goes to slot 2.
    */
   public static final BaseDataBinding.IncludedLayouts sIncludes = new BaseDataBinding.IncludedLayouts(6);
   public static final SparseIntArray sViewIdIndex;
   public long dirtyFlags = -1L;

   static {
      sIncludes.setIncludes(1, new String[]{"layout_favorites_section"}, new int[]{2}, new int[]{R.layout.layout_favorites_section});
      sViewIdIndex = new SparseIntArray();
      sViewIdIndex.put(R.id.guideline_mid, 3);
      sViewIdIndex.put(R.id.tv_list_description, 4);
      sViewIdIndex.put(R.id.rv_all_doors, 5);
   }

   public DoorsListBindingImpl(DataBindingComponent component, View view) {
      this(component, view, BaseDataBinding.mapBindings(component, view, 6, sIncludes, sViewIdIndex));
   }

   private DoorsListBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
      // The slots are 0 root, 1 list container, 2 favorites binding, 3 guideline, 4 description
      // and 5 recycler, and the constructor argument order differs from this slot order.
      super(component, view, (HomeBinding2) bindings[2], (ConstraintLayout) bindings[0], (LinearLayoutCompat) bindings[1], (RecyclerView) bindings[5], (AppCompatTextView) bindings[4]);
      Guideline guidelineMid = (Guideline) bindings[3];
      BaseDataBinding favoritesSection = favoritesSectionBinding;
      if (favoritesSection != null) {
         // Registers the included binding as contained by this one, and is skipped when slot 2
         // came back empty.
         setContainedBinding(favoritesSection);
      }
      rootLayout.setTag(null);
      listContainer.setTag(null);
      view.setTag(R.id.dataBinding, this);
      invalidateAll();
   }

   @Override
   public final void executeBindings() {
      long dirty;
      synchronized (this) {
         dirty = dirtyFlags;
         dirtyFlags = 0L;
      }
      HomeViewModel home = homeViewModel;
      CynefenAccessPointsViewModel accessPoints = accessPointsViewModel;
      // Bit 4 comes from the access points setter and bit 8 from invalidateAll. After
      // invalidateAll (dirty 8) both masks match and the child gets both models, while a lone
      // setHomeViewModel call (dirty 2) matches only 0xa.
      long accessPointsDirty = dirty & 0xcL;
      if ((0xaL & dirty) != 0L) {
         favoritesSectionBinding.setViewModel(home);
      }
      if (accessPointsDirty != 0L) {
         favoritesSectionBinding.setAccessPoint(accessPoints);
      }
      // Runs the child's pending bindings right away, so the favorites section shows the new
      // models in the same pass.
      executeBindingsOn(favoritesSectionBinding);
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (dirtyFlags != 0L) {
            return true;
         }
      }
      // Pending work in the included binding also counts as pending here.
      if (favoritesSectionBinding.hasPendingBindings()) {
         return true;
      }
      return false;
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         dirtyFlags = 8L;
      }
      favoritesSectionBinding.invalidateAll();
      requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object o, int fieldId) {
      boolean changed = false;
      if (localFieldId != 0) {
         return false;
      }
      HomeBinding2 favoritesSection = (HomeBinding2) o;
      if (fieldId == 0) {
         synchronized (this) {
            // Records a change event from the favorites binding in bit 1.
            dirtyFlags |= 1L;
            changed = true;
         }
      }
      return changed;
   }

   @Override
   public final void setLifecycleOwner(LifecycleOwner owner) {
      super.setLifecycleOwner(owner);
      favoritesSectionBinding.setLifecycleOwner(owner);
   }

   @Override
   public final void setHomeViewModel(HomeViewModel homeViewModel) {
      this.homeViewModel = homeViewModel;
      synchronized (this) {
         dirtyFlags |= 2L;
      }
      notifyPropertyChanged(16);
      requestRebind();
   }

   @Override
   public final void setAccessPointsViewModel(CynefenAccessPointsViewModel accessPointsViewModel) {
      this.accessPointsViewModel = accessPointsViewModel;
      synchronized (this) {
         dirtyFlags |= 4L;
      }
      notifyPropertyChanged(34);
      requestRebind();
   }
}
