/*
 * Binds a thermostat screen to a CalteLorViewModel through four model sources: device and
 * thermostat name as LiveData, and mode options and level as StateFlow. Setters and onFieldChange
 * only set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears the
 * bits, re-registers and reads each source whose group is dirty, and applies visibility, typefaces
 * and text. The two click callbacks write a level back into the model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import callback.ClickListener;
import app.model.Level;
import enums.FontType;
import app.ui.smarthome.SmartHomeViewsKt;

import com.cynefen.pass.R;
import com.cynefen.pass.models.FirebaseSmartHomeDevice;
import com.cynefen.pass.ui.views.CircularRangeSeekBar;
import com.cynefen.pass.viewmodels.CalteLorViewModel;
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class CalteLorBinding2 extends CalteLorBinding implements ClickListener.ClickCallback {
    /**
     * Maps view ids to slots 11 to 22 of the 23-slot array that mapBindings fills; the constructor
     * picks views out of that array by slot.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // 0x1 device, 0x2 thermostat name, 0x4 mode options, 0x8 level, 0x10 view model, 0x20 full rebind
    public long mDirtyFlags = -1L;
    /**
     * Taken from slot 2 and shown only when the mode is OFF.
     */
    public final TextView temperatureText;
    public final ClickListener mCallback1;
    public final ClickListener mCallback2;

    static {
        sViewsWithIds.put(R.id.ivGradient, 11);
        sViewsWithIds.put(R.id.ivBackButton, 12);
        sViewsWithIds.put(R.id.layoutTemperatureControl, 13);
        sViewsWithIds.put(R.id.guidelineStart, 14);
        sViewsWithIds.put(R.id.guidelineEnd, 15);
        sViewsWithIds.put(R.id.seekerBarTemperature, 16);
        sViewsWithIds.put(R.id.tvCurrentlyMessage, 17);
        sViewsWithIds.put(R.id.ivTempDown, 18);
        sViewsWithIds.put(R.id.ivTempUp, 19);
        sViewsWithIds.put(R.id.tvMode, 20);
        sViewsWithIds.put(R.id.tvFan, 21);
        sViewsWithIds.put(R.id.tvSettings, 22);
    }

    public CalteLorBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, sViewsWithIds));
    }

    private CalteLorBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the super constructor's parameter order; each slot number picks
        // one specific view.
        super(bindingComponent, root
                , (AppCompatImageView) bindings[12]
                , (ImageView) bindings[18]
                , (ImageView) bindings[7]
                , (ImageView) bindings[19]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[8]
                , (CircularRangeSeekBar) bindings[16]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[21]
                , (TextView) bindings[10]
                , (TextView) bindings[9]
                , (TextView) bindings[20]
                , (TextView) bindings[22]
        );
        // Each bound view's tag is reset to null, and then root carries this binding under
        // R.id.dataBinding so it can be found from the view.
        this.ivDownArrow.setTag(null);
        this.llTempContainer.setTag(null);
        this.llModeContainer.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.temperatureText = (TextView) bindings[2];
        this.temperatureText.setTag(null);
        this.tvMode.setTag(null);
        this.tvCurrentTemp.setTag(null);
        this.tvTargetTemp.setTag(null);
        this.tvSchedule.setTag(null);
        this.tvLabel1.setTag(null);
        this.tvFan.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Source IDs 1 and 2 must match the cases in onClick.
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 0x20 is part of every group mask in executeBindings (0x31, 0x32, 0x34, 0x38) and is
            // the listener check itself, so this one bit recomputes and reapplies everything.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(CalteLorViewModel model) {
        this.mViewModel = model;
        synchronized(this) {
            // 0x10 is in all four group masks, so a new model, or null, makes the next pass
            // re-read and re-register every source.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        long flag;
        // localFieldId is the registration slot used in executeBindings: 0 device, 1 thermostat
        // name, 2 mode options, 3 level.
        switch (localFieldId) {
            case 0:
                flag = 0x1L;
                break;
            case 1:
                flag = 0x2L;
                break;
            case 2:
                flag = 0x4L;
                break;
            case 3:
                flag = 0x8L;
                break;
            default:
                return false;
        }
        // Only fieldId 0 marks the source dirty and returns true; other field ids, and slots
        // outside 0 to 3, return false with the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and zeroing the field under one lock means a change that arrives during this
            // pass sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        CalteLorViewModel model = mViewModel;
        FirebaseSmartHomeDevice device;
        boolean deviceIsNull;
        String thermostatName;
        int autoVisibility;
        int offVisibility;
        FontType highFontType;
        FontType lowFontType;

        // 0x3f covers every input bit; with none set, all values stay at their defaults and no
        // view is touched below.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Device group, run for a device change, a new model or a full rebind. A null model
            // gives a null source, which still goes to slot 0's registration.
            if ((dirtyFlags & 0x31L) != 0) {
                androidx.lifecycle.LiveData deviceData;
                if (model != null) {
                    deviceData = model.getDevice();
                } else {
                    deviceData = null;
                }
                updateLiveDataRegistration(0, deviceData);
                if (deviceData != null) {
                    device = (FirebaseSmartHomeDevice) deviceData.getValue();
                } else {
                    device = null;
                }
                deviceIsNull = device == null;
                if (deviceIsNull) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            } else {
                deviceIsNull = false;
                device = null;
            }

            if ((dirtyFlags & 0x32L) != 0) {
                androidx.lifecycle.LiveData nameData;
                if (model != null) {
                    nameData = model.getThermostatName();
                } else {
                    nameData = null;
                }
                updateLiveDataRegistration(1, nameData);
                if (nameData != null) {
                    thermostatName = (String) nameData.getValue();
                } else {
                    thermostatName = null;
                }
            } else {
                thermostatName = null;
            }

            // Mode group: a null model, flow or value counts as neither AUTO nor OFF.
            if ((dirtyFlags & 0x34L) != 0) {
                kotlinx.coroutines.flow.StateFlow modeOptions;
                if (model != null) {
                    modeOptions = model.getModeOptions();
                } else {
                    modeOptions = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, modeOptions);
                ThermostatModeOptions mode;
                if (modeOptions != null) {
                    mode = (ThermostatModeOptions) modeOptions.getValue();
                } else {
                    mode = null;
                }
                boolean isAuto = mode == ThermostatModeOptions.AUTO;
                boolean isOff = mode == ThermostatModeOptions.OFF;
                dirtyFlags |= isAuto ? 0x8000L : 0x4000L;
                dirtyFlags |= isOff ? 0x80L : 0x40L;
                // AUTO shows the arrow and both containers and hides temperatureText, OFF does the
                // reverse, and any other mode hides all four.
                autoVisibility = isAuto ? View.VISIBLE : View.GONE;
                offVisibility = isOff ? View.VISIBLE : View.GONE;
            } else {
                autoVisibility = 0;
                offVisibility = 0;
            }

            if ((dirtyFlags & 0x38L) != 0) {
                kotlinx.coroutines.flow.StateFlow levelState;
                if (model != null) {
                    levelState = model.getLevel();
                } else {
                    levelState = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, levelState);
                Level level;
                if (levelState != null) {
                    level = (Level) levelState.getValue();
                } else {
                    level = null;
                }
                boolean isHigh = level == Level.HEAT_UP;
                boolean isLow = level == Level.COOL_DOWN;
                dirtyFlags |= isHigh ? 0x200L : 0x100L;
                dirtyFlags |= isLow ? 0x800L : 0x400L;
                // HEAT_UP makes tvLabel1 and tvSchedule bold and COOL_DOWN makes tvTargetTemp and
                // tvCurrentTemp bold. The other pair, or both pairs for any other level, stays
                // light.
                highFontType = isHigh ? FontType.IBM_PLEX_SANS_BOLD : FontType.IBM_PLEX_SANS_LIGHT;
                lowFontType = isLow ? FontType.IBM_PLEX_SANS_BOLD : FontType.IBM_PLEX_SANS_LIGHT;
            } else {
                highFontType = null;
                lowFontType = null;
            }
        } else {
            autoVisibility = 0;
            offVisibility = 0;
            deviceIsNull = false;
            highFontType = null;
            thermostatName = null;
            lowFontType = null;
            device = null;
        }

        String temperatureLabel;
        // 0x1000 is set only inside the device group for a present device, so this formats that
        // device's temperature, for example 21, into the resource string.
        if ((dirtyFlags & 0x1000L) != 0) {
            Integer temperature = device != null ? device.getTemperature() : null;
            temperatureLabel = tvTargetTemp.getResources().getString(R.string.smart_home_thermostat_temperature, temperature);
        } else {
            temperatureLabel = null;
        }
        // If the device group ran with a null device, the label is built with 0 instead; if it did
        // not run, the label is nulled and tvMode is not touched.
        long temperatureFlags = dirtyFlags & 0x31L;
        if (temperatureFlags != 0) {
            if (deviceIsNull) {
                temperatureLabel = tvTargetTemp.getResources().getString(R.string.smart_home_thermostat_temperature, Integer.valueOf(0));
            }
        } else {
            temperatureLabel = null;
        }

        if ((dirtyFlags & 0x34L) != 0) {
            this.ivDownArrow.setVisibility(autoVisibility);
            this.llTempContainer.setVisibility(autoVisibility);
            this.llModeContainer.setVisibility(autoVisibility);
            this.temperatureText.setVisibility(offVisibility);
        }
        // The listeners depend on no data, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x20L) != 0) {
            this.llTempContainer.setOnClickListener(mCallback1);
            this.llModeContainer.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            SmartHomeViewsKt.applyTypeface(this.tvTargetTemp, lowFontType);
            SmartHomeViewsKt.applyTypeface(this.tvCurrentTemp, lowFontType);
            SmartHomeViewsKt.applyTypeface(this.tvLabel1, highFontType);
            SmartHomeViewsKt.applyTypeface(this.tvSchedule, highFontType);
        }
        if (temperatureFlags != 0) {
            TextViewBindingAdapter.setText(this.tvMode, temperatureLabel);
        }
        // With no model or no name value, null goes to tvFan as its text.
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.tvFan, thermostatName);
        }
    }

    @Override
    public final void onClick(View view, int sourceId) {
        CalteLorViewModel model = mViewModel;
        // Source 1 selects COOL_DOWN (the low setpoint) and source 2 HEAT_UP (the high one); with no
        // view model attached, a click does nothing.
        switch (sourceId) {
            case 1:
                if (model != null) {
                    // The level written here is the StateFlow registered in slot 3, so when that
                    // registration reports the change, onFieldChange sets 0x8 and the next pass
                    // reapplies the typefaces.
                    model.getLevel().setValue(Level.COOL_DOWN);
                }
                break;
            case 2:
                if (model != null) {
                    model.getLevel().setValue(Level.HEAT_UP);
                }
                break;
        }
    }
}
