/*
 * Abstract binding that holds a screen's button, root ConstraintLayout and LinearLayout list
 * container, plus the access points view model that subclasses receive through
 * setAccessPointsViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.google.android.material.button.MaterialButton;

import core.BaseDataBinding;

public abstract class AccessPointsBinding extends BaseDataBinding {
   public CynefenAccessPointsViewModel accessPointsViewModel;
   public final MaterialButton button;
   public final ConstraintLayout rootLayout;
   public final LinearLayout listContainer;

   public AccessPointsBinding(Object o, View view, MaterialButton button, ConstraintLayout rootLayout, LinearLayout listContainer) {
      // The first base argument is 0 here, while the bindings in this package that watch local
      // field id 0 pass 1.
      super(0, view, o);
      this.button = button;
      this.rootLayout = rootLayout;
      this.listContainer = listContainer;
   }

   public abstract void setAccessPointsViewModel(CynefenAccessPointsViewModel viewModel);
}
