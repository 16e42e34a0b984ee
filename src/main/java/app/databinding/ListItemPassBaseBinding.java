/*
 * Abstract binding for a pass list row: a profile picture with its progress bar, an account-name
 * text and a user-name text. Alongside the views it keeps the row's click handler and pass item.
 * Subclasses implement the setters, including setPosition, which has no backing field or getter
 * here.
 */
package app.databinding;

import android.view.View;

import app.adapters.PassListAdapter;
import androidx.databinding.ViewDataBinding;
import com.cynefen.pass.models.ListItemPass;
import core.BaseDataBinding;

public abstract class ListItemPassBaseBinding extends BaseDataBinding {
  public static final int DEFAULT_FLAGS;
  public final androidx.appcompat.widget.AppCompatImageView ivProfilePicture;
  public final android.widget.ProgressBar pbProfilePicture;
  public final android.widget.TextView tvAccountName;
  public final android.widget.TextView tvUserName;

  /**
   * Read by the subclass when a click happens, so replacing it changes which listener receives
   * later clicks.
   */
  public PassListAdapter.PassClickListener mHandler;

  /**
   * The pass shown in this row, which supplies the two text values when bindings execute.
   */
  public ListItemPass mItem;

  static {
    DEFAULT_FLAGS = 0;
  }

  public ListItemPassBaseBinding(Object _bindingComponent, View _root
    , androidx.appcompat.widget.AppCompatImageView ivProfilePicture, android.widget.ProgressBar pbProfilePicture,
      android.widget.TextView tvAccountName, android.widget.TextView tvUserName) {
    // Zero is passed as the leading count; the subclass's onFieldChange handles no local fields.
    super(0, _root, _bindingComponent);
    this.ivProfilePicture = ivProfilePicture;
    this.pbProfilePicture = pbProfilePicture;
    this.tvAccountName = tvAccountName;
    this.tvUserName = tvUserName;
  }

  public abstract void setPosition(Integer Position);

  public abstract void setHandler(PassListAdapter.PassClickListener Handler);
  public PassListAdapter.PassClickListener getHandler() { return mHandler; }

  public abstract void setItem(ListItemPass Item);
  public ListItemPass getItem() { return mItem; }
}
