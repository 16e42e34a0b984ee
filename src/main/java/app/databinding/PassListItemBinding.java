/*
 * Binds one pass list row: a button, card, image, icon and progress bar. It has two bound values,
 * the ListItemPass shown and a navigation-menu view model. Subclasses implement setItem and
 * setViewModel, while getItem and getViewModel return mItem and mViewModel, which stay null until
 * set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.cynefen.pass.models.ListItemPass;
import com.cynefen.pass.viewmodels.NavigationMenuViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;

public abstract class PassListItemBinding extends BaseDataBinding {
  public static final int DEFAULT_FLAG = 0;

  /**
   * Set per row through setItem, so a reused row keeps the previous item until a new one is set.
   */
  public ListItemPass mItem;

  public NavigationMenuViewModel mViewModel;

  public final MaterialButton button;

  public final CardView card;

  public final AppCompatImageView image;

  public final ImageView icon;

  public final ProgressBar progress;

  public PassListItemBinding(Object _bindingComponent, View _root,
      MaterialButton button, CardView card, AppCompatImageView image, ImageView icon,
      ProgressBar progress) {
    super(1, _root, _bindingComponent);
    this.button = button;
    this.card = card;
    this.image = image;
    this.icon = icon;
    this.progress = progress;
  }

  public abstract void setItem(ListItemPass item);
  public ListItemPass getItem() { return mItem; }

  /**
   * The view model is separate from the item, so one model can be shared across rows while each
   * row binds its own item.
   */
  public abstract void setViewModel(NavigationMenuViewModel viewModel);
  public NavigationMenuViewModel getViewModel() { return mViewModel; }
}
