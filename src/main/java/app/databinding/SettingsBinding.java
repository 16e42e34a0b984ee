/*
 * Abstract binding for a settings screen that holds four buttons, an avatar, a content layout,
 * five rows, three switches and a version text, and declares five abstract setters. The view
 * model, push, email and selected-index values each have a stored field that its getter returns.
 * setLocationEnabled is declared without a field or getter here. All views are final and fixed at
 * construction, while the variable fields stay null until assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.viewmodels.SettingsViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;

public abstract class SettingsBinding extends BaseDataBinding {

    /**
     * Constant 0, assigned in the static block below.
     */
    public static final int NO_FLAGS;

    // views
    public final MaterialButton firstButton;
    public final MaterialButton secondButton;
    public final MaterialButton thirdButton;
    public final MaterialButton fourthButton;
    public final AppCompatImageView avatar;
    public final ConstraintLayout contentLayout;
    public final RelativeLayout rowOne;
    public final RelativeLayout rowTwo;
    public final RelativeLayout rowThree;
    public final RelativeLayout rowFour;
    public final RelativeLayout rowFive;
    public final SwitchCompat switchOne;
    public final SwitchCompat switchTwo;
    public final SwitchCompat switchThree;
    public final TextView versionText;
    // variables
    public SettingsViewModel mViewModel;
    /**
     * Boxed types, so a getter returns null rather than false or 0 before any value is stored.
     */
    public Boolean mPushEnabled;
    public Boolean mEmailEnabled;
    public Integer mSelectedIndex;

    static {
        NO_FLAGS = 0;
    }

    public SettingsBinding(Object o, View root, MaterialButton firstButton, MaterialButton secondButton, MaterialButton thirdButton, MaterialButton fourthButton, AppCompatImageView avatar, ConstraintLayout contentLayout, RelativeLayout rowOne, RelativeLayout rowTwo, RelativeLayout rowThree, RelativeLayout rowFour, RelativeLayout rowFive, SwitchCompat switchOne, SwitchCompat switchTwo, SwitchCompat switchThree, TextView versionText) {
        // Passes 5 as the first BaseDataBinding argument; the view fields below are assigned in
        // parameter order.
        super(5, root, o);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.avatar = avatar;
        this.contentLayout = contentLayout;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.switchOne = switchOne;
        this.switchTwo = switchTwo;
        this.switchThree = switchThree;
        this.versionText = versionText;
    }
    public abstract void setViewModel(SettingsViewModel viewModel);
    public SettingsViewModel getViewModel() { return mViewModel; }

    public abstract void setPushEnabled(Boolean pushEnabled);
    public Boolean getPushEnabled() { return mPushEnabled; }

    public abstract void setEmailEnabled(Boolean emailEnabled);
    public Boolean getEmailEnabled() { return mEmailEnabled; }

    public abstract void setSelectedIndex(Integer selectedIndex);
    public Integer getSelectedIndex() { return mSelectedIndex; }

    /**
     * Unlike the other setters, this value has no backing field or getter in this class.
     */
    public abstract void setLocationEnabled(Boolean locationEnabled);
}
