/*
 * Binds a home screen to a HomeViewModel and an access-points view model, and nests an included
 * favorites-section binding as header. Setters and observed LiveData or StateFlow changes OR bits
 * into mDirtyFlags and request a rebind. executeBindings snapshots and clears the flags, reads
 * only the model values the set bits need, and derives the magic button's look, the title text and
 * the empty-state visibility, then binds the header. Clicks on the button container go through
 * mCallback1 to onClick, which forwards to the home model. invalidateAll, hasPendingBindings and
 * setLifecycleOwner each also act on the header.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.state.AccessPointState;
import callback.ClickListener;
import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.cynefen.pass.viewmodels.HomeViewModel;
import com.google.android.material.appbar.AppBarLayout;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import app.ui.smarthome.SmartHomeViewsKt;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class HomeBinding extends CynefenAccessPointsHomeBinding implements ClickListener.ClickCallback {

    /**
     * Tells mapBindings that the view in slot 1 includes layout_favorites_section, whose binding
     * goes into slot 8.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;

    public static final SparseIntArray viewsWithIds;

    /**
     * RelativeLayout from slot 4 that carries the click listener; it is kept here because it is
     * not among the views passed to the superclass constructor.
     */
    public final RelativeLayout mboundView2;

    /**
     * Click callback with source id 1, created once in the constructor and attached to mboundView2
     * on full, model or enabled-flow rebinds.
     */
    public final ClickListener mCallback1;

    /**
     * Bits 0x1 to 0x20 mark changes in observed slots 0 to 5, 0x40 and 0x80 mark new home and
     * access-point models, and 0x100 marks a full invalidate.
     */
    public long mDirtyFlags = -1L;

    static {
        // Eleven slots in total; slot 0 is the root ConstraintLayout.
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        includedLayouts.setIncludes(1,
                new String[] {"layout_favorites_section"},
                new int[] {8},
                new int[] {R.layout.layout_favorites_section});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.appBarLayout, 9);
        viewsWithIds.put(R.id.rvCynefenDevices, 10);
    }

    public HomeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewsWithIds));
    }

    private HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to the view type the superclass expects; slot 4 is not passed and is
        // kept as mboundView2 below.
        super(bindingComponent, root
            , (AppBarLayout) bindings[9]
                , (AppCompatImageView) bindings[5]
                , (AppCompatImageView) bindings[6]
                , (HomeBinding2) bindings[8]
                , (ConstraintLayout) bindings[0]
                , (LinearLayoutCompat) bindings[1]
                , (PulsatorLayout) bindings[3]
                , (RelativeLayout) bindings[2]
                , (RecyclerView) bindings[10]
                , (TextView) bindings[7]
            );
        // Clearing each mapped view's tag removes the layout's binding marker once the view has
        // been captured.
        this.backButton.setTag(null);
        this.logo.setTag(null);
        // the included header binding reports to this binding
        if (this.header != null) {
            setContainedBinding(this.header);
        }
        this.root.setTag(null);
        this.actionsLayout.setTag(null);
        this.mboundView2 = (RelativeLayout) bindings[4];
        this.mboundView2.setTag(null);
        this.pulsator.setTag(null);
        this.emptyState.setTag(null);
        this.titleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x100 alone. Every mask that sets a view includes
                // 0x100, so all views are rebound.
                mDirtyFlags = 0x100L;
        }
        // The header must be invalidated too, since f() only calls executeBindingsOn(header) and never forces it.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // The binding is pending if it has any dirty bit or the header still has work; the header
        // check runs outside the lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the header so it observes with this binding's lifecycle.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void setHome(HomeViewModel home) {
        // Stores the model, marks bit 0x40, notifies property id 16 and schedules a rebind; the
        // model's flows and LiveData are re-read and re-registered in executeBindings.
        this.mHomeViewModel = home;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }

    @Override
    public final void setAccessPoints(CynefenAccessPointsViewModel accessPoints) {
        // Same pattern with bit 0x80 and property id 34; only the scan-error visibility and the
        // header's access point depend on this model.
        this.mAccessPointsViewModel = accessPoints;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot used in executeBindings (0 scan error, 1 NFC, 2
        // button enabled, 4 button text, 5 button state) or 3 for the header. Each handler sets
        // the matching bit from 0x1 to 0x20.
        switch (localFieldId) {
            case 0 :
                return onChangeAccessPoints$hasPendingScanStatusError((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeHomeNfcEnabled((kotlinx.coroutines.flow.StateFlow) object, fieldId);
            case 2 :
                return onChangeHomeMagicButtonEnabledFlow((kotlinx.coroutines.flow.StateFlow) object, fieldId);
            case 3 :
                return onChangeHeader((HomeBinding2) object, fieldId);
            case 4 :
                return onChangeHomeMagicButtonText((androidx.lifecycle.LiveData) object, fieldId);
            case 5 :
                return onChangeHomeMagicButtonState((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAccessPoints$hasPendingScanStatusError(androidx.lifecycle.LiveData AccessPoints$hasPendingScanStatusError, int fieldId) {
        // Only fieldId 0 marks the bit and returns true; any other id leaves the flags unchanged.
        // The handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeNfcEnabled(kotlinx.coroutines.flow.StateFlow HomeNfcEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeMagicButtonEnabledFlow(kotlinx.coroutines.flow.StateFlow HomeMagicButtonEnabledFlow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeader(HomeBinding2 Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeMagicButtonText(androidx.lifecycle.LiveData HomeMagicButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeMagicButtonState(androidx.lifecycle.LiveData HomeMagicButtonState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so changes that arrive during the bind
        // schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeViewModel home = mHomeViewModel;
        CynefenAccessPointsViewModel accessPoints = mAccessPointsViewModel;
        boolean homeMagicButtonEnabledFlowGetValue;
        boolean homeMagicButtonEnabledFlowGetValueInverse;
        int titleTextColor;
        Drawable backButtonDrawable;
        AccessPointState homeMagicButtonStateGetValue;
        boolean homeMagicButtonDisabled;

        // 0x176 covers the home model, a full invalidate and the NFC, enabled, text and state
        // sources; every one of these needs the enabled flag value.
        if ((dirtyFlags & 0x176L) != 0) {
            kotlinx.coroutines.flow.StateFlow homeMagicButtonEnabledFlow;
            if (home != null) {
                // read home.magicButtonEnabledFlow
                homeMagicButtonEnabledFlow = home.getMagicButtonEnabledFlow();
            } else {
                homeMagicButtonEnabledFlow = null;
            }
            // Re-registers slot 2 on each such pass so a new home model's flow replaces the old
            // one; a null flow reads as false through safeUnbox.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, homeMagicButtonEnabledFlow);

            // read home.magicButtonEnabledFlow.getValue()
            homeMagicButtonEnabledFlowGetValue = safeUnbox(homeMagicButtonEnabledFlow != null ? (Boolean) homeMagicButtonEnabledFlow.getValue() : null);
            // Records which title branch is needed: 0x10000 for the button text when enabled,
            // 0x8000 for the bluetooth text when disabled. Only that source is then read and
            // observed below.
            if ((dirtyFlags & 0x156L) != 0) {
                if(homeMagicButtonEnabledFlowGetValue) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            // The inverted flag is computed only when the button background will be set (mask
            // 0x164).
            homeMagicButtonEnabledFlowGetValueInverse = (dirtyFlags & 0x164L) != 0
                    ? safeUnbox(Boolean.valueOf(!homeMagicButtonEnabledFlowGetValue))
                    : false;
            long magicButtonStyleFlags = dirtyFlags & 0x144L;
            // For a model change, an enabled-flow change or a full invalidate: disabled gives the
            // color_FF6069 color and magic_btn_disabled_background, enabled gives white and
            // magic_btn_initial_background.
            if (magicButtonStyleFlags != 0) {
                homeMagicButtonDisabled = !homeMagicButtonEnabledFlowGetValue;
                if (magicButtonStyleFlags != 0) {
                    if (homeMagicButtonDisabled) {
                        dirtyFlags |= 0x400L | 0x1000L;
                    } else {
                        dirtyFlags |= 0x200L | 0x800L;
                    }
                }
                titleTextColor = getColorFromResource(titleText, homeMagicButtonDisabled ? R.color.color_FF6069 : R.color.white);
                backButtonDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(backButton.getContext(),
                        homeMagicButtonDisabled ? R.drawable.magic_btn_disabled_background : R.drawable.magic_btn_initial_background);
            } else {
                titleTextColor = 0;
                backButtonDrawable = null;
                homeMagicButtonDisabled = false;
            }
            // 0x164 adds a button-state change to 0x144. The state LiveData in slot 5 is observed,
            // and its value, possibly null, drives the background, the eye icon and the pulsator.
            if ((dirtyFlags & 0x164L) != 0) {
                androidx.lifecycle.LiveData<AccessPointState> homeMagicButtonState;
                if (home != null) {
                    // read home.magicButtonState
                    homeMagicButtonState = home.getMagicButtonState();
                } else {
                    homeMagicButtonState = null;
                }
                updateLiveDataRegistration(5, homeMagicButtonState);

                if (homeMagicButtonState != null) {
                    // read home.magicButtonState.getValue()
                    homeMagicButtonStateGetValue = homeMagicButtonState.getValue();
                } else {
                    homeMagicButtonStateGetValue = null;
                }
            } else {
                homeMagicButtonStateGetValue = null;
            }
        } else {
            homeMagicButtonEnabledFlowGetValue = false;
            titleTextColor = 0;
            backButtonDrawable = null;
            homeMagicButtonEnabledFlowGetValueInverse = false;
            homeMagicButtonDisabled = false;
            homeMagicButtonStateGetValue = null;
        }

        // Mask 0x181: access-point model change, scan-error change or full invalidate.
        long scanStatusFlags = dirtyFlags & 0x181L;
        int scanAreaContainerVisibility;
        if (scanStatusFlags != 0) {
            androidx.lifecycle.LiveData<Boolean> accessPoints$hasPendingScanStatusError;
            if (accessPoints != null) {
                // read accessPoints.hasPendingScanStatusError
                accessPoints$hasPendingScanStatusError = accessPoints.getHasPendingScanStatusError();
            } else {
                accessPoints$hasPendingScanStatusError = null;
            }
            // Example: an error value of true keeps 0 (View.VISIBLE); false or a null LiveData
            // unboxes to false and gives View.GONE.
            scanAreaContainerVisibility = 0;
            updateLiveDataRegistration(0, accessPoints$hasPendingScanStatusError);

            // read accessPoints.hasPendingScanStatusError.getValue()
            boolean accessPoints$hasPendingScanStatusErrorGetValue = safeUnbox(accessPoints$hasPendingScanStatusError != null ? accessPoints$hasPendingScanStatusError.getValue() : null);
            if (scanStatusFlags != 0) {
                if(accessPoints$hasPendingScanStatusErrorGetValue) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if (!accessPoints$hasPendingScanStatusErrorGetValue) {
                scanAreaContainerVisibility = View.GONE;
            }
        } else {
            scanAreaContainerVisibility = 0;
        }

        // Reached only when the title needs the disabled branch, so the NFC flow in slot 1 is
        // observed only then.
        long nfcFlags = dirtyFlags & 0x8000L;
        String bluetoothRequiredText;
        if (nfcFlags != 0) {
            kotlinx.coroutines.flow.StateFlow<Boolean> homeNfcEnabled;
            if (home != null) {
                // read home.nfcEnabled
                homeNfcEnabled = home.getNfcEnabled();
            } else {
                homeNfcEnabled = null;
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, homeNfcEnabled);

            // read !home.nfcEnabled.getValue()
            boolean homeNfcDisabled = !safeUnbox(homeNfcEnabled != null ? homeNfcEnabled.getValue() : null);
            if (nfcFlags != 0) {
                if(homeNfcDisabled) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            // NFC disabled selects bluetooth_required; enabled selects
            // bluetooth_location_required.
            bluetoothRequiredText = titleText.getResources().getString(homeNfcDisabled ? R.string.bluetooth_required : R.string.bluetooth_location_required);
        } else {
            bluetoothRequiredText = null;
        }

        String homeMagicButtonTextGetValue;
        // Read only for the enabled branch, through slot 4; otherwise the text stays null.
        if ((dirtyFlags & 0x10000L) != 0) {
            androidx.lifecycle.LiveData<String> homeMagicButtonText;
            if (home != null) {
                // read home.magicButtonText
                homeMagicButtonText = home.getMagicButtonText();
            } else {
                homeMagicButtonText = null;
            }
            updateLiveDataRegistration(4, homeMagicButtonText);

            if (homeMagicButtonText != null) {
                // read home.magicButtonText.getValue()
                homeMagicButtonTextGetValue = homeMagicButtonText.getValue();
            } else {
                homeMagicButtonTextGetValue = null;
            }
        } else {
            homeMagicButtonTextGetValue = null;
        }

        long titleTextFlags = dirtyFlags & 0x156L;
        String titleTextValue;
        // Example: enabled true with button text "Open" shows "Open"; enabled false with NFC off
        // shows the bluetooth_required string.
        if (titleTextFlags != 0) {
            // enabled button shows its own text, otherwise the bluetooth requirement
            titleTextValue = homeMagicButtonEnabledFlowGetValue ? homeMagicButtonTextGetValue : bluetoothRequiredText;
        } else {
            titleTextValue = null;
        }

        // setClickable runs after setOnClickListener because attaching a listener makes the view
        // clickable again; the enabled flag decides the final state.
        if ((dirtyFlags & 0x144L) != 0) {
            this.backButton.setImageDrawable(backButtonDrawable);
            SmartHomeViewsKt.setViewEnabled(this.backButton, homeMagicButtonEnabledFlowGetValue);
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView2.setClickable(homeMagicButtonEnabledFlowGetValue);
            titleText.setTextColor(titleTextColor);
        }
        if ((dirtyFlags & 0x164L) != 0) {
            SmartHomeViewsKt.setMagicButtonBackground(backButton, homeMagicButtonStateGetValue, homeMagicButtonEnabledFlowGetValueInverse);
        }
        if ((dirtyFlags & 0x160L) != 0) {
            SmartHomeViewsKt.setEyeIconState(logo, homeMagicButtonStateGetValue);
            SmartHomeViewsKt.updatePulsator(pulsator, homeMagicButtonStateGetValue);
        }
        // These header updates come before executeBindingsOn(header) at the end, so any work they
        // schedule on the header runs in this pass.
        if ((dirtyFlags & 0x140L) != 0) {
                header.setViewModel(home);
        }
        if ((dirtyFlags & 0x180L) != 0) {
                header.setAccessPoint(accessPoints);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            this.emptyState.setVisibility(scanAreaContainerVisibility);
        }
        if (titleTextFlags != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleTextValue);
        }
        // Runs the header's pending bindings last, after it has received the current models.
        executeBindingsOn(header);
    }

    // callback impls
    @Override
    public final void onClick(View callbackArg_0, int sourceId) {
        // Reads the current model at click time; with no model set, the click does nothing.
        // sourceId is ignored because mCallback1 is the only callback.
        HomeViewModel home = mHomeViewModel;

        boolean homeJavaLangObjectNull = (home) != (null);
        if (homeJavaLangObjectNull) {
            home.onMagicButtonClicked();
        }
    }
}
