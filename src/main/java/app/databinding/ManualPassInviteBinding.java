/*
 * Binds a manual pass-invite screen. It has four material buttons, a container, a banner layout,
 * and title, body and footer text views. It also holds a ManualPassInviteViewModel, which a
 * subclass's setViewModel supplies and getViewModel returns as stored. The static inflate method
 * builds it from fragment_manual_pass_invite with the default binding component. Each view
 * reference is final, so only mViewModel changes once the binding exists.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.viewmodels.ManualPassInviteViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class ManualPassInviteBinding extends BaseDataBinding {
  public static final int DEFAULT_FLAG = 0;

  /**
   * Null until assigned, so callers of getViewModel must allow for a missing model.
   */
  public ManualPassInviteViewModel mViewModel;

  public final MaterialButton firstButton;

  public final MaterialButton secondButton;

  public final MaterialButton thirdButton;

  public final MaterialButton fourthButton;

  public final ConstraintLayout container;

  /**
   * Typed as a RelativeLayout rather than a plain View, so callers can use its layout-specific API
   * without casting.
   */
  public final RelativeLayout banner;

  public final TextView titleText;

  public final TextView bodyText;

  public final TextView footerText;

  public ManualPassInviteBinding(Object _bindingComponent, View _root,
      MaterialButton firstButton, MaterialButton secondButton, MaterialButton thirdButton,
      MaterialButton fourthButton, ConstraintLayout container, RelativeLayout banner,
      TextView titleText, TextView bodyText, TextView footerText) {
    super(0, _root, _bindingComponent);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.container = container;
    this.banner = banner;
    this.titleText = titleText;
    this.bodyText = bodyText;
    this.footerText = footerText;
  }

  /**
   * Abstract, so whether setting a model also refreshes the views depends on the subclass.
   */
  public abstract void setViewModel(ManualPassInviteViewModel viewModel);
  public ManualPassInviteViewModel getViewModel() { return mViewModel; }

    /**
     * The layout resource is fixed, so every binding made here has the same view set. A null root
     * means the layout's own root parameters are ignored.
     */
    public static ManualPassInviteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_manual_pass_invite, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
