/*
 * Abstract binding for a layout with an included toolbar binding, a content layout, a tab
 * container, a TabLayout and a ViewPager2, kept in final fields. It holds a home and an
 * access-points view model. The getters read those public fields directly, and the setters are
 * left abstract for a concrete binding to implement.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.databinding.ViewDataBinding;
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.cynefen.pass.viewmodels.HomeViewModel;
import com.google.android.material.tabs.TabLayout;
import core.BaseDataBinding;

public abstract class HomeTabsBinding extends BaseDataBinding {
	public HomeViewModel mHomeViewModel;
	public CynefenAccessPointsViewModel mAccessPointsViewModel;
	public final HomeBinding2 toolbarInclude;
	public final ConstraintLayout contentLayout;
	public final LinearLayoutCompat tabsContainer;
	public final TabLayout tabLayout;
	public final ViewPager2 viewPager;

	public HomeTabsBinding(Object bindingComponent, View root, HomeBinding2 toolbarInclude, ConstraintLayout contentLayout, LinearLayoutCompat tabsContainer, TabLayout tabLayout, ViewPager2 viewPager) {
		super(1, root, bindingComponent);
		this.toolbarInclude = toolbarInclude;
		this.contentLayout = contentLayout;
		this.tabsContainer = tabsContainer;
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;
	}

	public abstract void setHomeViewModel(HomeViewModel homeViewModel);
	/**
	 * The getters return the fields as last assigned, which is null until a setter implementation
	 * or a direct write sets them.
	 */
	public HomeViewModel getHomeViewModel() { return mHomeViewModel; }

	public abstract void setAccessPointsViewModel(CynefenAccessPointsViewModel accessPointsViewModel);
	public CynefenAccessPointsViewModel getAccessPointsViewModel() { return mAccessPointsViewModel; }
}
