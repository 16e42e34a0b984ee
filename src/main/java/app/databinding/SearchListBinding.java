/*
 * Abstract binding for a searchable list layout. It keeps a search icon, a container, a
 * RecyclerView, a SearchView and an empty-state text view. It also holds a view model reference
 * that callers assign directly as a public field, and subclasses implement onSearchClick.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import core.BaseDataBinding;

public abstract class SearchListBinding
extends BaseDataBinding {
    public final ConstraintLayout clContainer;
    public final AppCompatImageView ivSearchIcon;
    public final RecyclerView rvItems;
    public final SearchView searchView;
    public final TextView tvEmpty;
    public static final int DEFAULT_INDEX = 0;
    /** The site's doors sheet's view model; the layout binds none of its values. */
    public com.cynefen.pass.viewmodels.SiteAccessPointsViewModel viewModel;

    public SearchListBinding(Object bindingComponent, View view, AppCompatImageView ivSearchIcon, ConstraintLayout clContainer, RecyclerView rvItems, SearchView searchView, TextView tvEmpty) {
        // Hands 0, the root view and the component to BaseDataBinding; the view fields are final
        // and set once here.
        super(0, view, bindingComponent);
        this.ivSearchIcon = ivSearchIcon;
        this.clContainer = clContainer;
        this.rvItems = rvItems;
        this.searchView = searchView;
        this.tvEmpty = tvEmpty;
    }

    public abstract void onSearchClick();
}
