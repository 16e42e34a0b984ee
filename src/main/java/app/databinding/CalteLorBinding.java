/*
 * Abstract binding that holds the views of the fragment_thermostat_settings layout and one
 * CalteLorViewModel variable, and builds itself from that layout through inflateInternal. A
 * subclass implements setViewModel and keeps the value in mViewModel, which getViewModel returns
 * and which is null before the first call.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.cynefen.pass.ui.views.CircularRangeSeekBar;
import com.cynefen.pass.viewmodels.CalteLorViewModel;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class CalteLorBinding
extends BaseDataBinding {
    public static final int DEFAULT_INDEX = 0;
    public final AppCompatImageView ivBack;
    public final ImageView ivDownArrow;
    public final ImageView ivPower;
    public final ImageView ivUpArrow;
    public final LinearLayout llModeContainer;
    public final LinearLayout llTempContainer;
    public final CircularRangeSeekBar seekBar;
    public final TextView tvCurrentTemp;
    public final TextView tvFan;
    public final TextView tvHumidity;
    public final TextView tvLabel1;
    public final TextView tvLabel2;
    public final TextView tvMode;
    public final TextView tvSchedule;
    public final TextView tvStatus;
    public final TextView tvTargetTemp;
    public CalteLorViewModel mViewModel;

    public CalteLorBinding(Object bindingComponent, View view, AppCompatImageView ivBack, ImageView ivUpArrow, ImageView ivDownArrow, ImageView ivPower, LinearLayout llTempContainer, LinearLayout llModeContainer, CircularRangeSeekBar seekBar, TextView tvTargetTemp, TextView tvCurrentTemp, TextView tvMode, TextView tvFan, TextView tvHumidity, TextView tvSchedule, TextView tvLabel1, TextView tvLabel2, TextView tvStatus) {
        // Hands the value 4, the root view and the component to BaseDataBinding; the view fields
        // after it are final, so each keeps the view it is given here for the life of the binding.
        super(4, view, bindingComponent);
        this.ivBack = ivBack;
        this.ivUpArrow = ivUpArrow;
        this.ivDownArrow = ivDownArrow;
        this.ivPower = ivPower;
        this.llTempContainer = llTempContainer;
        this.llModeContainer = llModeContainer;
        this.seekBar = seekBar;
        this.tvTargetTemp = tvTargetTemp;
        this.tvCurrentTemp = tvCurrentTemp;
        this.tvMode = tvMode;
        this.tvFan = tvFan;
        this.tvHumidity = tvHumidity;
        this.tvSchedule = tvSchedule;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvStatus = tvStatus;
    }

    public abstract void setViewModel(CalteLorViewModel viewModel);
    public CalteLorViewModel getViewModel() { return mViewModel; }

    /**
     * Always uses the component from DataBindingUtil.getDefaultComponent(); root and attachToRoot
     * go to inflateInternal unchanged, so attaching is left to the caller's choice.
     */
    public static CalteLorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_thermostat_settings, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a null root and attachToRoot false, the inflated view has no parent; the caller must
     * add the returned binding's root view to a layout itself.
     */
    public static CalteLorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
