/*
 * Binds a home screen for access points. It has an app bar with a back button and logo, an
 * included header binding, an actions row, a pulsing layout, an empty-state layout, a list and a
 * title. It carries two view models, one for the home screen and one for the access points, each
 * set through its own abstract setter. Every view reference is final and fixed at construction, so
 * only the two model fields change afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.cynefen.pass.viewmodels.HomeViewModel;
import com.google.android.material.appbar.AppBarLayout;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import core.BaseDataBinding;

public abstract class CynefenAccessPointsHomeBinding extends BaseDataBinding {
  public CynefenAccessPointsViewModel mAccessPointsViewModel;

  public HomeViewModel mHomeViewModel;

  public final AppBarLayout appBar;

  public final AppCompatImageView backButton;

  public final AppCompatImageView logo;

  /**
   * This is a binding for an included layout rather than a plain view, so the header's own views
   * are reached through this object.
   */
  public final HomeBinding2 header;

  public final ConstraintLayout root;

  public final LinearLayoutCompat actionsLayout;

  public final PulsatorLayout pulsator;

  public final RelativeLayout emptyState;

  public final RecyclerView list;

  public final TextView titleText;

  public CynefenAccessPointsHomeBinding(Object _bindingComponent, View _root,
      AppBarLayout appBar, AppCompatImageView backButton, AppCompatImageView logo,
      HomeBinding2 header, ConstraintLayout root, LinearLayoutCompat actionsLayout,
      PulsatorLayout pulsator, RelativeLayout emptyState, RecyclerView list, TextView titleText) {
    super(6, _root, _bindingComponent);
    this.appBar = appBar;
    this.backButton = backButton;
    this.logo = logo;
    this.header = header;
    this.root = root;
    this.actionsLayout = actionsLayout;
    this.pulsator = pulsator;
    this.emptyState = emptyState;
    this.list = list;
    this.titleText = titleText;
  }

  /**
   * No getters are declared for either model, so callers read mHomeViewModel and
   * mAccessPointsViewModel directly.
   */
  public abstract void setHome(HomeViewModel homeViewModel);

  /**
   * The two setters are independent, so a subclass may receive them in either order, and either
   * model may still be null when the other arrives.
   */
  public abstract void setAccessPoints(CynefenAccessPointsViewModel accessPointsViewModel);
}
