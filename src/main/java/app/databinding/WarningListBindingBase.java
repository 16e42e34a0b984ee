/*
 * Abstract binding base for a warning list screen. It holds a WarningListViewModel set by a
 * subclass, along with the icon, coordinator, container and RecyclerView views its constructor
 * receives.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cynefen.pass.viewmodels.WarningListViewModel;
import core.BaseDataBinding;

public abstract class WarningListBindingBase extends BaseDataBinding {
    public static final int DEFAULT_VALUE;
    public WarningListViewModel viewModel;
    public final ImageView icon;
    public final CoordinatorLayout coordinator;
    public final RelativeLayout container;
    public final RecyclerView list;

    static {
        DEFAULT_VALUE = 0;
    }

    public WarningListBindingBase(Object bindingComponent, View root, ImageView icon, CoordinatorLayout coordinator, RelativeLayout container, RecyclerView list) {
        // Passes 1 to BaseDataBinding, as the onboarding base does, along with the root view and
        // binding component.
        super(1, root, bindingComponent);
        this.icon = icon;
        this.coordinator = coordinator;
        this.container = container;
        this.list = list;
    }

    public abstract void setViewModel(WarningListViewModel viewModel);
}
