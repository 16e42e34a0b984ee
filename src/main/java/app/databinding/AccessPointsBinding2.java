/*
 * Abstract binding for an access point list screen. It keeps final references to close and filter
 * icons, a coordinator layout, a RecyclerView and a SearchView, each assigned once in the
 * constructor, plus a mutable view model that subclasses assign through setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import core.BaseDataBinding;

public abstract class AccessPointsBinding2 extends BaseDataBinding {
	public final AppCompatImageView closeButton;
	public final AppCompatImageView filterButton;
	public final CoordinatorLayout coordinatorLayout;
	public final RecyclerView accessPointList;
	public final SearchView searchView;

	/**
	 * Stays null until a subclass's setViewModel assigns it, because the constructor never sets
	 * it.
	 */
	public CynefenAccessPointsViewModel viewModel;

	public AccessPointsBinding2(Object object, View view,
			AppCompatImageView closeBtn,
			AppCompatImageView filterBtn,
			CoordinatorLayout coordinatorRef,
			RecyclerView apList,
			SearchView search) {
		super(2, view, object);
		closeButton = closeBtn;
		filterButton = filterBtn;
		coordinatorLayout = coordinatorRef;
		accessPointList = apList;
		searchView = search;
	}

	public abstract void setViewModel(CynefenAccessPointsViewModel cynefenAccessPointsViewModel);
}
