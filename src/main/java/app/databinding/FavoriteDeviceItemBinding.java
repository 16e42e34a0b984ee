/*
 * Abstract binding for a favourite-device list item: a remove button, an icon and three texts,
 * plus a click handler and the device being shown. The constructor stores the views it receives.
 * The setters are left to subclasses, and each getter returns the field that its setter is
 * expected to fill.
 */
package app.databinding;

import android.view.View;

import app.adapters.FavoriteDeviceAdapter;
import androidx.databinding.ViewDataBinding;
import com.cynefen.pass.models.HomeScreenFavoriteDevice;
import core.BaseDataBinding;

public abstract class FavoriteDeviceItemBinding extends BaseDataBinding {
  public static final int DEFAULT_FLAGS;
  public final com.google.android.material.button.MaterialButton btnRemove;
  public final android.widget.ImageView ivFavoriteIcon;
  public final android.widget.TextView tvFavoriteName;
  public final androidx.appcompat.widget.AppCompatTextView tvFavoriteStatus;
  public final android.widget.TextView tvFavoriteSubtitle;

  /**
   * Stays null until a subclass setHandler assigns it; getHandler reads it directly.
   */
  public FavoriteDeviceAdapter.OnDeviceClickListener mHandler;

  /**
   * The device for this row, null until setDevice runs in a subclass.
   */
  public HomeScreenFavoriteDevice mDevice;

  static {
    DEFAULT_FLAGS = 0;
  }

  public FavoriteDeviceItemBinding(Object _bindingComponent, View _root
    , com.google.android.material.button.MaterialButton btnRemove, android.widget.ImageView ivFavoriteIcon,
      android.widget.TextView tvFavoriteName, androidx.appcompat.widget.AppCompatTextView tvFavoriteStatus,
      android.widget.TextView tvFavoriteSubtitle) {
    // Passes zero as the leading count, the same value used by the other item bindings in this
    // package that observe no fields.
    super(0, _root, _bindingComponent);
    this.btnRemove = btnRemove;
    this.ivFavoriteIcon = ivFavoriteIcon;
    this.tvFavoriteName = tvFavoriteName;
    this.tvFavoriteStatus = tvFavoriteStatus;
    this.tvFavoriteSubtitle = tvFavoriteSubtitle;
  }

  /**
   * A subclass decides whether setting the handler also marks dirty flags and requests a rebind.
   */
  public abstract void setHandler(FavoriteDeviceAdapter.OnDeviceClickListener Handler);
  public FavoriteDeviceAdapter.OnDeviceClickListener getHandler() { return mHandler; }

  public abstract void setDevice(HomeScreenFavoriteDevice Device);
  public HomeScreenFavoriteDevice getDevice() { return mDevice; }
}
