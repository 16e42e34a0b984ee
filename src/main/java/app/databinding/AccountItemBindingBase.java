/*
 * Abstract data-binding base for a layout made of an icon, a badge, an action button and a
 * progress bar, bound to a CreateAccountViewModel and a ListItemPass. A subclass supplies the two
 * setters, and the static inflate builds the binding from R.layout.fragment_create_account.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.cynefen.pass.models.ListItemPass;
import com.cynefen.pass.viewmodels.CreateAccountViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class AccountItemBindingBase extends BaseDataBinding {
    /**
     * Always 0, assigned in the static block below.
     */
    public static final int DEFAULT_VALUE;
    public CreateAccountViewModel viewModel;
    public ListItemPass item;
    public final AppCompatImageView icon;
    public final ImageView badge;
    public final MaterialButton actionButton;
    public final ProgressBar progress;

    static {
        DEFAULT_VALUE = 0;
    }

    public AccountItemBindingBase(Object bindingComponent, View root, AppCompatImageView icon, ImageView badge, MaterialButton actionButton, ProgressBar progress) {
        super(0, root, bindingComponent);
        this.icon = icon;
        this.badge = badge;
        this.actionButton = actionButton;
        this.progress = progress;
    }

    public abstract void setItem(ListItemPass item);

    public abstract void setViewModel(CreateAccountViewModel viewModel);

    /**
     * Inflates through inflateInternal with DataBindingUtil's default component. attachToRoot
     * decides whether the new view is added to root.
     */
    public static AccountItemBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_create_account, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
