/*
 * Abstract binding for the doors list screen that holds the root ConstraintLayout, a
 * LinearLayoutCompat container, the RecyclerView of all doors, a description text and the nested
 * HomeBinding2 for the favorites section. Subclasses receive both a HomeViewModel and a
 * CynefenAccessPointsViewModel through the two abstract setters.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.cynefen.pass.viewmodels.HomeViewModel;

import core.BaseDataBinding;

public abstract class DoorsListBinding extends BaseDataBinding {
   public HomeViewModel homeViewModel;
   public CynefenAccessPointsViewModel accessPointsViewModel;
   public final HomeBinding2 favoritesSectionBinding;
   public final ConstraintLayout rootLayout;
   public final LinearLayoutCompat listContainer;
   public final RecyclerView allDoorsList;
   public final AppCompatTextView listDescription;

   public DoorsListBinding(Object o, View view, HomeBinding2 favoritesSectionBinding, ConstraintLayout rootLayout, LinearLayoutCompat listContainer, RecyclerView allDoorsList, AppCompatTextView listDescription) {
      // Passes 1 to the base, and the implementation handles change events for local field id 0,
      // which it casts to the favorites section binding.
      super(1, view, o);
      this.favoritesSectionBinding = favoritesSectionBinding;
      this.rootLayout = rootLayout;
      this.listContainer = listContainer;
      this.allDoorsList = allDoorsList;
      this.listDescription = listDescription;
   }

   public abstract void setHomeViewModel(HomeViewModel homeViewModel);

   public abstract void setAccessPointsViewModel(CynefenAccessPointsViewModel accessPointsViewModel);
}
