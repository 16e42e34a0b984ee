/*
 * Declares the views of the all-devices layout and the AllDevicesViewModel field that
 * AllDevicesBinding fills in. inflate builds the binding from fragment_all_devices with the
 * default DataBindingComponent.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cynefen.pass.viewmodels.AllDevicesViewModel;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class AllDevicesBindingBase extends BaseDataBinding {
    public static final int NONE;
    public AllDevicesViewModel mViewModel;
    public final AppCompatImageView exitButton;
    public final ConstraintLayout headerWrapper;
    public final ConstraintLayout rootLayout;
    public final RecyclerView doorsList;
    public final RecyclerView sitesList;
    public final SearchView searchView;
    public final TextView titleText;

    static {
        NONE = 0;
    }

    public AllDevicesBindingBase(Object _bindingComponent, View _root,
            AppCompatImageView exitButton, ConstraintLayout headerWrapper,
            ConstraintLayout rootLayout, RecyclerView doorsList, RecyclerView sitesList,
            SearchView searchView, TextView titleText) {
        // The constructor only stores what it is given, so subclasses must pass the views in
        // parameter order. doorsList and sitesList share a type, as do headerWrapper and
        // rootLayout, so a swapped pair would still compile.
        super(1, _root, _bindingComponent);
        this.exitButton = exitButton;
        this.headerWrapper = headerWrapper;
        this.rootLayout = rootLayout;
        this.doorsList = doorsList;
        this.sitesList = sitesList;
        this.searchView = searchView;
        this.titleText = titleText;
    }

    /**
     * getViewModel returns mViewModel, so an implementation of setViewModel has to assign that
     * field for the getter to see the new model.
     */
    public abstract void setViewModel(AllDevicesViewModel viewModel);
    public AllDevicesViewModel getViewModel() { return mViewModel; }

    public static AllDevicesBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_all_devices, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
