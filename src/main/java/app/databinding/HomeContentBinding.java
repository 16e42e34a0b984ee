/*
 * Holds the typed view references and nested bindings of the home screen content, so that a
 * concrete subclass can bind a HomeViewModel and a CynefenAccessPointsViewModel to them. The
 * constructor receives every view already located by the data-binding machinery and stores each
 * one in a final field. The two view-model fields stay unset until the abstract setters,
 * implemented by a subclass, assign them.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.cynefen.pass.viewmodels.HomeViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;

public abstract class HomeContentBinding extends BaseDataBinding {
    public static final int NO_ID = 0;
    /**
     * The constructor never sets this, so it is null until setHomeViewModel runs. The same holds
     * for accessPointsViewModel and setAccessPointsViewModel.
     */
    public HomeViewModel homeViewModel;
    public CynefenAccessPointsViewModel accessPointsViewModel;
    public final MaterialButton actionButton;
    public final AppCompatImageView icon1;
    public final AppCompatImageView icon2;
    public final AppCompatImageView icon3;
    public final AppCompatImageView icon4;
    public final AppCompatImageView icon5;
    public final ConstraintLayout container;
    /**
     * These nested bindings for included sections are set once in the constructor and, being
     * final, are never reassigned.
     */
    public final DoorsListBinding favoritesBinding;
    public final AccessPointsBinding doorsBinding;
    public final HomeBinding3 sitesBinding;
    public final HomeTabsBinding magicButtonBinding;
    public final AccessPointsBinding2 searchBinding;
    public final CynefenAccessPointsHomeBinding progressIndicator;
    public final ProgressBar progressBar;
    public final TextView titleText;

    public abstract void setAccessPointsViewModel(CynefenAccessPointsViewModel cynefenAccessPointsViewModel);

    public abstract void setHomeViewModel(HomeViewModel homeViewModel);

    /**
     * Each argument maps by position onto one field. Swapping two arguments of the same type, such
     * as the five image views, would still compile but would bind the wrong views.
     */
    public HomeContentBinding(Object obj, View view, MaterialButton materialButton, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, AppCompatImageView appCompatImageView5, ConstraintLayout constraintLayout, DoorsListBinding doorsListBinding, AccessPointsBinding accessPointsBinding, HomeBinding3 homeBinding3, HomeTabsBinding homeTabsBinding, AccessPointsBinding2 accessPointsBinding2, CynefenAccessPointsHomeBinding cynefenAccessPointsHomeBinding, ProgressBar progressBar, TextView textView) {
        super(9, view, obj);
        this.actionButton = materialButton;
        this.icon1 = appCompatImageView;
        this.icon2 = appCompatImageView2;
        this.icon3 = appCompatImageView3;
        this.icon4 = appCompatImageView4;
        this.icon5 = appCompatImageView5;
        this.container = constraintLayout;
        this.favoritesBinding = doorsListBinding;
        this.doorsBinding = accessPointsBinding;
        this.sitesBinding = homeBinding3;
        this.magicButtonBinding = homeTabsBinding;
        this.searchBinding = accessPointsBinding2;
        this.progressIndicator = cynefenAccessPointsHomeBinding;
        this.progressBar = progressBar;
        this.titleText = textView;
    }
}
