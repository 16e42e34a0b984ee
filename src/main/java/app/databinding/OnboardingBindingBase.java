/*
 * Abstract binding base for the onboarding door layout. It holds an OnboardingViewModel, a Boolean
 * enabled flag, a next button, a container, a nested AccessPointItemBinding header and four text
 * views. Subclasses implement the two setters, and both inflate methods build from
 * R.layout.fragment_onboarding_door.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.viewmodels.OnboardingViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class OnboardingBindingBase extends BaseDataBinding {
    public static final int DEFAULT_VALUE;
    public OnboardingViewModel viewModel;
    public Boolean enabled;
    public final MaterialButton nextButton;
    public final ConstraintLayout container;
    /**
     * This is a binding of its own, so the header's views are reached through it rather than as
     * fields here.
     */
    public final AccessPointItemBinding headerBar;
    public final TextView title;
    public final TextView subtitle;
    public final TextView caption;
    public final TextView footer;

    static {
        DEFAULT_VALUE = 0;
    }

    public OnboardingBindingBase(Object bindingComponent, View root, MaterialButton nextButton, ConstraintLayout container, AccessPointItemBinding headerBar, TextView title, TextView subtitle, TextView caption, TextView footer) {
        super(1, root, bindingComponent);
        this.nextButton = nextButton;
        this.container = container;
        this.headerBar = headerBar;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.footer = footer;
    }

    public abstract void setEnabled(Boolean enabled);

    public abstract void setViewModel(OnboardingViewModel viewModel);

    public static OnboardingBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_onboarding_door, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and attachToRoot false, so the returned root view is not attached to
     * any parent.
     */
    public static OnboardingBindingBase inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
