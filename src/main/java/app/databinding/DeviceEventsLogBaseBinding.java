/*
 * Abstract binding for the device events log screen: it holds the back button, loading bar, events
 * list and device-name text, plus a view model slot. The constructor stores the views it is
 * handed. Setting the view model and refreshing events are left to subclasses, and the getter
 * returns whatever the subclass setter stored.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import core.BaseDataBinding;

public abstract class DeviceEventsLogBaseBinding extends BaseDataBinding {
  public static final int DEFAULT_FLAGS;
  public final androidx.appcompat.widget.AppCompatImageView ivBackButton;
  public final androidx.core.widget.ContentLoadingProgressBar pbLoadingEvents;
  public final androidx.recyclerview.widget.RecyclerView rvEventsLog;
  public final android.widget.TextView tvDeviceName;

  /**
   * Public and written only by subclasses; getViewModel returns it as is, so it stays null until
   * setViewModel runs.
   */
  public com.cynefen.pass.viewmodels.SmartHomeEventHistoryViewModel mViewModel;

  static {
    DEFAULT_FLAGS = 0;
  }

  public DeviceEventsLogBaseBinding(Object _bindingComponent, View _root
    , androidx.appcompat.widget.AppCompatImageView ivBackButton,
      androidx.core.widget.ContentLoadingProgressBar pbLoadingEvents,
      androidx.recyclerview.widget.RecyclerView rvEventsLog, android.widget.TextView tvDeviceName) {
    // Passes zero as the leading count; DeviceEventsLogBinding's onFieldChange handles no local
    // field ids, which matches that.
    super(0, _root, _bindingComponent);
    this.ivBackButton = ivBackButton;
    this.pbLoadingEvents = pbLoadingEvents;
    this.rvEventsLog = rvEventsLog;
    this.tvDeviceName = tvDeviceName;
  }

  public abstract void refreshEvents();

  /** The screen's view model; no expression of the layout reads it. */
  public abstract void setViewModel(com.cynefen.pass.viewmodels.SmartHomeEventHistoryViewModel viewModel);
  public com.cynefen.pass.viewmodels.SmartHomeEventHistoryViewModel getViewModel() { return mViewModel; }
}
