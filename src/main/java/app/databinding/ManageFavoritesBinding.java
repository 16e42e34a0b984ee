/*
 * Binds a favorites-management screen. It has a clear button, divider, icon and container, the two
 * lists favoritesList and suggestionsList, a search view, and the text views emptyText and
 * countText. The static inflate method builds it from fragment_manage_favorites through the
 * default binding component. A subclass implements setViewModel, and getViewModel returns
 * mViewModel. The view references are final, so only the model field can change after
 * construction.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cynefen.pass.viewmodels.ManageFavoritesViewModel;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class ManageFavoritesBinding extends BaseDataBinding {
  public static final int DEFAULT_FLAG = 0;

  /**
   * Stays null until it is assigned, so getViewModel can return null.
   */
  public ManageFavoritesViewModel mViewModel;

  public final Button clearButton;

  public final View divider;

  public final ImageView icon;

  public final ConstraintLayout container;

  public final RecyclerView favoritesList;

  /**
   * A separate RecyclerView from favoritesList, so each needs its own adapter and layout manager
   * before it shows anything.
   */
  public final RecyclerView suggestionsList;

  public final SearchView searchView;

  public final AppCompatTextView emptyText;

  public final AppCompatTextView countText;

  public ManageFavoritesBinding(Object _bindingComponent, View _root,
      Button clearButton, View divider, ImageView icon, ConstraintLayout container,
      RecyclerView favoritesList, RecyclerView suggestionsList, SearchView searchView,
      AppCompatTextView emptyText, AppCompatTextView countText) {
    super(4, _root, _bindingComponent);
    this.clearButton = clearButton;
    this.divider = divider;
    this.icon = icon;
    this.container = container;
    this.favoritesList = favoritesList;
    this.suggestionsList = suggestionsList;
    this.searchView = searchView;
    this.emptyText = emptyText;
    this.countText = countText;
  }

  public abstract void setViewModel(ManageFavoritesViewModel viewModel);
  public ManageFavoritesViewModel getViewModel() { return mViewModel; }

    /**
     * With attachToRoot true, the inflated root is added to root at once. With false, root only
     * supplies layout parameters and the caller adds the view later.
     */
    public static ManageFavoritesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_manage_favorites, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
