/*
 * Binds a thermostat dialog's four action buttons, four labels and title to a
 * ThermostatDialogState, switching between a mode layout and a fan layout. The constructor maps
 * twelve views from the root, clears their tags, registers itself on the root and calls
 * invalidateAll, so the first pass fills every view. setViewModel and invalidateAll set bits in
 * mDirtyFlags under the object lock and then request a rebind. executeBindings takes and clears
 * those bits, derives widths, icons, texts and visibility from the state, and writes them to the
 * views only when bit 1 or bit 2 was set.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import core.BaseDataBinding;
import androidx.databinding.DataBindingComponent;

import com.cynefen.pass.R;
import com.google.android.material.button.MaterialButton;

public final class CalteLorBinding3 extends ActionButtonsBinding {
    /**
     * Maps the views horizontal_line and layoutButtons to slots 10 and 11 of the twelve-slot array
     * that mapBindings fills; the constructor itself reads only slots 0 to 9.
     */
    public static final SparseIntArray VIEW_IDS;

    public final TextView labelAuto;
    public final TextView labelCool;
    public final TextView labelHeat;
    public final TextView labelOff;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this with 2
     * before any pass runs.
     */
    public long mDirtyFlags = -1L;

    static {
        SparseIntArray ids = new SparseIntArray();
        VIEW_IDS = ids;
        ids.put(R.id.horizontal_line, 10);
        ids.put(R.id.layoutButtons, 11);
    }

    public CalteLorBinding3(DataBindingComponent bindingComponent, View root) {
        // Twelve is the size of the bound-view array, covering slots 0 to 9 read below and the two
        // slots in VIEW_IDS.
        this(bindingComponent, root, BaseDataBinding.mapBindings(bindingComponent, root, 12, null, VIEW_IDS));
    }

    private CalteLorBinding3(DataBindingComponent bindingComponent, View root, Object[] boundViews) {
        // Slots 2, 8, 4 and 6 hold the four MaterialButtons and slot 1 the title TextView; the
        // superclass constructor takes them, and they are used below through buttonFirst to
        // buttonFourth and titleText.
        super(
                bindingComponent,
                root,
                (MaterialButton) boundViews[2],
                (MaterialButton) boundViews[8],
                (MaterialButton) boundViews[4],
                (MaterialButton) boundViews[6],
                (TextView) boundViews[1]
        );

        buttonFirst.setTag(null);
        buttonSecond.setTag(null);
        buttonThird.setTag(null);
        buttonFourth.setTag(null);

        ((ConstraintLayout) boundViews[0]).setTag(null);

        // The four labels come from slots 3, 5, 7 and 9, and executeBindings gives all four the
        // same visibility value.
        labelOff = (TextView) boundViews[3];
        labelOff.setTag(null);

        labelHeat = (TextView) boundViews[5];
        labelHeat.setTag(null);

        labelCool = (TextView) boundViews[7];
        labelCool.setTag(null);

        labelAuto = (TextView) boundViews[9];
        labelAuto.setTag(null);

        titleText.setTag(null);

        // Stores this binding on the root under R.id.dataBinding, so code that holds only the root
        // view can get the binding back.
        root.setTag(R.id.dataBinding, this);

        // Sets bit 2 and requests the first rebind, so the views are filled even if setViewModel
        // is never called; with a null viewModel they get the fallback values.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags in one locked step, so a setViewModel call during this pass
        // sets a fresh bit and schedules another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        int visibility = 0;
        float labelWidth = 0.0F;
        String modeLabel = null;
        Drawable offIcon = null;
        Drawable heatIcon = null;
        float firstWidth = 0.0F;
        String coolLabel = null;
        String autoLabel = null;
        float autoWidth = 0.0F;
        float secondWidth = 0.0F;
        String turnOffLabel = null;
        String turnOnLabel = null;
        Drawable firstIcon = null;
        Drawable thirdIcon = null;

        // Read once into a local, so every check in this pass sees the same state.
        state.ThermostatDialogState viewModelValue = viewModel;

        // Bit 1 comes from setViewModel and bit 2 from invalidateAll; when neither is set, this
        // pass computes and writes nothing.
        long modeMask = dirtyFlags & 3L;
        if (modeMask != 0) {
            // A null or any other state makes both checks false, which selects dimen100dp widths,
            // no icons, GONE visibility, empty-string button texts and the mode title.
            boolean isModeState = viewModelValue == state.ThermostatDialogState.MODE;
            boolean isFanState = viewModelValue == state.ThermostatDialogState.FAN;

            // These extra bits are set only on the local copy; the later checks test only bits 1
            // and 2, so the bits change nothing that gets written.
            if ((dirtyFlags & 3L) != 0) {
                if (isModeState) {
                    dirtyFlags |= 0x20L | 0x80L | 0x200L | 0x800L | 0x8000L | 0x80000L | 0x200000L | 0x800000L;
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x10L | 0x40L | 0x100L | 0x400L | 0x4000L | 0x40000L | 0x100000L | 0x400000L;
                    dirtyFlags |= 0x4000000L;
                }
            }

            if ((dirtyFlags & 3L) != 0) {
                if (isFanState) {
                    dirtyFlags |= 8L | 0x2000L | 0x20000L | 0x2000000L;
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 4L | 0x1000L | 0x10000L | 0x1000000L;
                    dirtyFlags |= 0x10000000L;
                }
            }

            // Icons are loaded only in MODE, and in every other state the icon locals stay null.
            // setIcon(null) below then removes any icon left over from an earlier MODE pass.
            if (isModeState) {
                offIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(buttonSecond.getContext(), R.drawable.ic_icon_off);
            }

            android.content.res.Resources secondResources = buttonSecond.getResources();
            // Each of the four buttons gets dimen70dp in MODE and dimen100dp otherwise, each read
            // through that button's own resources.
            secondWidth = isModeState
                    ? secondResources.getDimension(R.dimen.dimen70dp)
                    : secondResources.getDimension(R.dimen.dimen100dp);

            android.content.res.Resources fourthResources = buttonFourth.getResources();
            labelWidth = isModeState
                    ? fourthResources.getDimension(R.dimen.dimen70dp)
                    : fourthResources.getDimension(R.dimen.dimen100dp);

            if (isModeState) {
                heatIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(buttonFourth.getContext(), R.drawable.ic_icon_heat);
            }

            if (isModeState) {
                firstIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(buttonFirst.getContext(), R.drawable.ic_icon_cool);
            }

            if (isModeState) {
                thirdIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(buttonThird.getContext(), R.drawable.ic_icon_range);
            }

            android.content.res.Resources firstResources = buttonFirst.getResources();
            firstWidth = isModeState
                    ? firstResources.getDimension(R.dimen.dimen70dp)
                    : firstResources.getDimension(R.dimen.dimen100dp);

            android.content.res.Resources thirdResources = buttonThird.getResources();
            autoWidth = isModeState
                    ? thirdResources.getDimension(R.dimen.dimen70dp)
                    : thirdResources.getDimension(R.dimen.dimen100dp);

            // This one value drives buttonSecond, buttonFourth and all four labels: VISIBLE only
            // in MODE, GONE otherwise.
            visibility = isModeState ? View.VISIBLE : View.GONE;

            android.content.res.Resources turnOffResources = buttonSecond.getResources();
            // Button texts are set only in FAN. FAN gives buttonFirst thermostat_settings_on,
            // buttonSecond and buttonFourth thermostat_settings_off, and buttonThird
            // thermostat_settings_auto, but the second and fourth are GONE, so only the first and
            // third show. MODE gives all four the empty_string resource.
            turnOffLabel = isFanState
                    ? turnOffResources.getString(R.string.thermostat_settings_off)
                    : turnOffResources.getString(R.string.empty_string);

            android.content.res.Resources turnOnResources = buttonFirst.getResources();
            coolLabel = isFanState
                    ? turnOnResources.getString(R.string.thermostat_settings_on)
                    : turnOnResources.getString(R.string.empty_string);

            android.content.res.Resources thirdResources2 = buttonThird.getResources();
            autoLabel = thirdResources2.getString(
                    isFanState ? R.string.thermostat_settings_auto : R.string.empty_string);

            // The title uses the fan label only in FAN; MODE, null and every other state get the
            // mode label.
            modeLabel = isFanState
                    ? titleText.getResources().getString(R.string.thermostat_settings_fan_label)
                    : titleText.getResources().getString(R.string.thermostat_settings_mode_label);

            android.content.res.Resources fourthResources2 = buttonFourth.getResources();
            turnOnLabel = isFanState
                    ? fourthResources2.getString(R.string.thermostat_settings_off)
                    : fourthResources2.getString(R.string.empty_string);
        }

        // Guarded by the same bits as the computation above, so the locals are written only on
        // passes that computed them.
        if ((dirtyFlags & 3L) != 0) {
            app.ui.smarthome.SmartHomeViewsKt.setButtonWidthDp(buttonFirst, firstWidth);
            adapters.BindingAdapters.setText(buttonFirst, coolLabel);
            buttonFirst.setIcon(firstIcon);

            app.ui.smarthome.SmartHomeViewsKt.setButtonWidthDp(buttonSecond, secondWidth);
            adapters.BindingAdapters.setText(buttonSecond, turnOffLabel);
            buttonSecond.setVisibility(visibility);
            buttonSecond.setIcon(offIcon);

            app.ui.smarthome.SmartHomeViewsKt.setButtonWidthDp(buttonThird, autoWidth);
            adapters.BindingAdapters.setText(buttonThird, autoLabel);
            buttonThird.setIcon(thirdIcon);

            app.ui.smarthome.SmartHomeViewsKt.setButtonWidthDp(buttonFourth, labelWidth);
            adapters.BindingAdapters.setText(buttonFourth, turnOnLabel);
            buttonFourth.setVisibility(visibility);
            buttonFourth.setIcon(heatIcon);

            labelOff.setVisibility(visibility);
            labelHeat.setVisibility(visibility);
            labelCool.setVisibility(visibility);
            labelAuto.setVisibility(visibility);

            adapters.BindingAdapters.setText(titleText, modeLabel);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any bit still left in mDirtyFlags, including the initial all-ones value, counts as a
        // pending rebind.
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 1 is replaced by bit 2; executeBindings
            // treats either bit the same way.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void setViewModel(state.ThermostatDialogState viewModel) {
        // The field is stored before the flag is set, so the pass that requestRebind triggers
        // reads the new state.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(10);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only setViewModel and invalidateAll ever mark this
        // binding dirty.
        return false;
    }
}
