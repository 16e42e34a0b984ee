/*
 * Abstract binding for an NFC pass item: a nested container binding, left, right, center and
 * bottom areas, an action button and four texts. It also holds the NFC view model and the pass
 * item. The constructor stores the views it receives, and the static inflate builds an instance
 * from a layout resource with the default binding component.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import com.cynefen.pass.models.ListItemPass;
import com.cynefen.pass.viewmodels.NFCViewModel;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class NfcPassItemBaseBinding extends BaseDataBinding {
  public static final int DEFAULT_FLAGS;
  /**
   * A nested binding for an included layout rather than a plain view; its own bindings are
   * separate objects from this one.
   */
  public final ItemContainerBinding container;
  public final android.widget.RelativeLayout rlLeftAction;
  public final com.google.android.material.button.MaterialButton btnAction;
  public final android.widget.RelativeLayout rlRightAction;
  public final android.widget.RelativeLayout rlCenter;
  public final android.widget.RelativeLayout rlBottom;
  public final androidx.appcompat.widget.AppCompatTextView tvTitle;
  public final android.widget.TextView tvSubtitle;
  public final android.widget.TextView tvDescription;
  public final android.widget.TextView tvFooter;

  /**
   * Null until a subclass setViewModel assigns it; getViewModel reads it directly.
   */
  public NFCViewModel mViewModel;

  /**
   * The pass shown in this item, written by the subclass setItem.
   */
  public ListItemPass mItem;

  static {
    DEFAULT_FLAGS = 0;
  }

  public NfcPassItemBaseBinding(Object _bindingComponent, View _root
    , ItemContainerBinding container, android.widget.RelativeLayout rlLeftAction,
      com.google.android.material.button.MaterialButton btnAction, android.widget.RelativeLayout rlRightAction,
      android.widget.RelativeLayout rlCenter, android.widget.RelativeLayout rlBottom,
      androidx.appcompat.widget.AppCompatTextView tvTitle, android.widget.TextView tvSubtitle,
      android.widget.TextView tvDescription, android.widget.TextView tvFooter) {
    // Passes 4 as the leading count, while the other item bindings in this package pass zero.
    super(4, _root, _bindingComponent);
    this.container = container;
    this.rlLeftAction = rlLeftAction;
    this.btnAction = btnAction;
    this.rlRightAction = rlRightAction;
    this.rlCenter = rlCenter;
    this.rlBottom = rlBottom;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvDescription = tvDescription;
    this.tvFooter = tvFooter;
  }

  public abstract void setViewModel(NFCViewModel ViewModel);
  public NFCViewModel getViewModel() { return mViewModel; }

  public abstract void setItem(ListItemPass Item);
  public ListItemPass getItem() { return mItem; }

    /**
     * Inflates R.layout.fragment_digital_badge_dialog, so the object returned is whatever binding
     * that layout produces, typed as this base class.
     */
    public static NfcPassItemBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_digital_badge_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
