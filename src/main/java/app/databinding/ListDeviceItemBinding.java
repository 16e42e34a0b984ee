/*
 * Abstract binding for a swipeable device row in a list. It holds a card, left and right action
 * areas, four action slots, the swipe container, the icon and status images, the name and status
 * texts, and the device model. The constructor stores each view in the field of the same name, so
 * a subclass must pass them in exactly the parameter order shown. setDevice is left to subclasses,
 * and getDevice returns what the setter stored.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import com.cynefen.pass.models.HomeScreenListDevice;
import core.BaseDataBinding;

public abstract class ListDeviceItemBinding extends BaseDataBinding {
  public static final int DEFAULT_FLAGS;
  public final androidx.cardview.widget.CardView cardDevice;
  public final android.widget.RelativeLayout rlLeftAction;
  public final android.widget.RelativeLayout rlRightAction;
  public final androidx.appcompat.widget.AppCompatImageView ivDeviceIcon;
  public final androidx.appcompat.widget.AppCompatImageView ivDeviceStatus;
  /**
   * Parent of the swipe action views; whether rlAction1 to rlAction4 sit inside it depends on the
   * layout file.
   */
  public final android.widget.RelativeLayout layoutSwipeActions;
  public final android.widget.RelativeLayout rlAction1;
  public final android.widget.RelativeLayout rlAction2;
  public final android.widget.RelativeLayout rlAction3;
  public final android.widget.RelativeLayout rlAction4;
  public final com.chauthai.swipereveallayout.SwipeRevealLayout swipeLayout;
  public final androidx.appcompat.widget.AppCompatTextView tvDeviceName;
  public final androidx.appcompat.widget.AppCompatTextView tvDeviceStatus;

  /**
   * The row's device, null until a subclass setDevice assigns it.
   */
  public HomeScreenListDevice mDevice;

  static {
    DEFAULT_FLAGS = 0;
  }

  public ListDeviceItemBinding(Object _bindingComponent, View _root
    , androidx.cardview.widget.CardView cardDevice, android.widget.RelativeLayout rlLeftAction,
      android.widget.RelativeLayout rlRightAction, androidx.appcompat.widget.AppCompatImageView ivDeviceIcon,
      androidx.appcompat.widget.AppCompatImageView ivDeviceStatus,
      android.widget.RelativeLayout layoutSwipeActions, android.widget.RelativeLayout rlAction1,
      android.widget.RelativeLayout rlAction2, android.widget.RelativeLayout rlAction3,
      android.widget.RelativeLayout rlAction4, com.chauthai.swipereveallayout.SwipeRevealLayout swipeLayout,
      androidx.appcompat.widget.AppCompatTextView tvDeviceName,
      androidx.appcompat.widget.AppCompatTextView tvDeviceStatus) {
    // Zero is passed as the leading count, the same as in the other item bindings here that do not
    // observe fields.
    super(0, _root, _bindingComponent);
    this.cardDevice = cardDevice;
    this.rlLeftAction = rlLeftAction;
    this.rlRightAction = rlRightAction;
    this.ivDeviceIcon = ivDeviceIcon;
    this.ivDeviceStatus = ivDeviceStatus;
    this.layoutSwipeActions = layoutSwipeActions;
    this.rlAction1 = rlAction1;
    this.rlAction2 = rlAction2;
    this.rlAction3 = rlAction3;
    this.rlAction4 = rlAction4;
    this.swipeLayout = swipeLayout;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  /**
   * The field is public, so code that writes mDevice directly skips whatever the subclass setter
   * does on top.
   */
  public abstract void setDevice(HomeScreenListDevice Device);
  public HomeScreenListDevice getDevice() { return mDevice; }
}
