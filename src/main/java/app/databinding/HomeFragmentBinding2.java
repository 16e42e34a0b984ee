/*
 * Drives the home screen's magic-button area and its included favorites section from two view
 * models. It observes StateFlows and LiveData exposed by HomeViewModel and
 * CynefenAccessPointsViewModel, and sets one bit per source in dirtyFlags when any of them change.
 * Setting a view model, an observed value changing, or invalidateAll all end in requestRebind,
 * which leads to executeBindings. That pass reads and clears dirtyFlags under the instance lock,
 * re-registers observers on whatever flows the current models expose, updates only the views whose
 * inputs are dirty, and finally runs the included favorites binding. Clicks come back through
 * ClickCallback.onClick with a per-view id and are forwarded to HomeViewModel.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.ui.smarthome.SmartHomeViewsKt;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickListener;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import com.cynefen.pass.R;
import com.cynefen.pass.models.HomeScreenMagicButtonState;
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.cynefen.pass.viewmodels.HomeViewModel;
import kotlin.Unit;
import app.state.AccessPointState;

import java.util.List;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import kotlinx.coroutines.flow.StateFlow;

public final class HomeFragmentBinding2 extends HomeBinding3 implements ClickListener.ClickCallback {

    /**
     * Tells mapBindings that the view in slot 1 includes layout_favorites_section, and that the
     * binding for that include goes into slot 11 of the mapped array.
     */
    public static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Maps ids of views that have no binding expressions to slots 12 to 14 so mapBindings still
     * finds them. Only slot 13 is handed on to the superclass.
     */
    public static final SparseIntArray viewIndexes;
    public final AppCompatImageView circle1Image;
    public final AppCompatImageView circle2Image;
    public final AppCompatImageView circle3Image;
    /**
     * Bits of pending change: 1 location-required flow, 2 enabled flow, 4 site filters, 8 included
     * binding, 16 magic-button-state flow, 32 button-text LiveData, 64 button-state LiveData, 128
     * access-points model, 1024 home model, 4096 full rebind. It starts at -1, but the
     * constructor's invalidateAll replaces that with 4096.
     */
    public long dirtyFlags = -1L;
    public final AppCompatImageView magicIconImage;
    /**
     * Each listener carries the id that onClick receives: 4, 1, 2 and 3 in declaration order. The
     * view each one is attached to is decided in executeBindings, not by its name.
     */
    public final ClickListener magicButtonCallback;
    public final ClickListener circle2Callback;
    public final ClickListener circle3Callback;
    public final ClickListener bluetoothCallback;

    static {
        // The size 15 matches the slot count given to mapBindings, so every index used in this
        // block must stay below 15.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(15);
        includes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"layout_favorites_section"}, new int[]{11}, new int[]{R.layout.layout_favorites_section});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIndexes = sparseIntArray;
        sparseIntArray.put(R.id.layoutMagicButton, 12);
        sparseIntArray.put(R.id.snackbarParent, 13);
        sparseIntArray.put(R.id.vAllDoorsSitesInlet, 14);
    }

    public HomeFragmentBinding2(DataBindingComponent component, View view) {
        // mapBindings walks the inflated hierarchy once and returns 15 views and bindings indexed
        // as declared in includes and viewIndexes. The private constructor then casts each one by
        // index.
        this(component, view, ViewDataBinding.mapBindings(component, view, 15, includes, viewIndexes));
    }

    private HomeFragmentBinding2(DataBindingComponent component, View view, Object[] arr) {
        // These casts depend on the slot order mapBindings produced: slot 11 is the included
        // favorites binding and slot 13 comes from viewIndexes. Renumbering the layout's tagged
        // views changes which object lands in each slot.
        super(component, view, (AppCompatButton) arr[10], (AppCompatTextView) arr[9], (AppCompatImageView) arr[7], (HomeBinding2) arr[11], (RelativeLayout) arr[1], (ConstraintLayout) arr[0], (PulsatorLayout) arr[6], (CoordinatorLayout) arr[13], (AppCompatTextView) arr[2]);
        // mapBindings found these views through their tags; setting the tags to null removes those
        // markers once the views are captured.
        this.loginButton.setTag(null);
        this.welcomeText.setTag(null);
        this.logoImage.setTag(null);
        ViewDataBinding favoritesList = this.includedBinding;
        // Only a non-null included binding is registered as a contained child of this one.
        if (favoritesList != null) {
            setContainedBinding(favoritesList);
        }
        this.contentLayout.setTag(null);
        this.mainLayout.setTag(null);
        this.circle1Image = (AppCompatImageView) arr[3];
        this.circle1Image.setTag(null);
        this.circle2Image = (AppCompatImageView) arr[4];
        this.circle2Image.setTag(null);
        this.circle3Image = (AppCompatImageView) arr[5];
        this.circle3Image.setTag(null);
        this.magicIconImage = (AppCompatImageView) arr[8];
        this.magicIconImage.setTag(null);
        this.pulsatorLayout.setTag(null);
        this.titleText.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, so binding lookups on that
        // view return this instance.
        view.setTag(R.id.dataBinding, this);
        this.magicButtonCallback = new ClickListener(this, 4);
        this.circle2Callback = new ClickListener(this, 1);
        this.circle3Callback = new ClickListener(this, 2);
        this.bluetoothCallback = new ClickListener(this, 3);
        // Schedules the first full pass with bit 4096, so every view is populated before any input
        // has changed.
        invalidateAll();
    }

    @Override
    public final void setIsScanning(Boolean bool) {
    }

    @Override
    public final void setIsEmpty(Boolean bool) {
    }

    /**
     * Routes clicks by callback id. Ids 1, 2 and 3 (attached to logoImage, magicIconImage and
     * welcomeText) call onMagicButtonClicked, and id 4 (loginButton) emits Unit on the cancel
     * event. With no HomeViewModel set, a click does nothing.
     */
    @Override // callback.ClickListener.ClickCallback
    public final void onClick(View view, int i) {
        if (i == 1) {
            HomeViewModel homeViewModel = this.homeViewModel;
            if (homeViewModel != null) {
                homeViewModel.onMagicButtonClicked();
            }
        } else if (i == 2) {
            HomeViewModel homeViewModel2 = this.homeViewModel;
            if (homeViewModel2 != null) {
                homeViewModel2.onMagicButtonClicked();
            }
        } else if (i == 3) {
            HomeViewModel homeViewModel3 = this.homeViewModel;
            if (homeViewModel3 != null) {
                homeViewModel3.onMagicButtonClicked();
            }
        } else if (i == 4) {
            HomeViewModel homeViewModel4 = this.homeViewModel;
            if (homeViewModel4 != null) {
                homeViewModel4.getCancelEvent().setValue(Unit.INSTANCE);
            }
        }
    }

    @Override // databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        // Taking a snapshot of the bits and clearing them under the lock means that changes
        // arriving while views update set fresh bits for the next pass instead of being lost.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Both models are read once into locals, so a setter call during this pass cannot mix an
        // old model with a new one.
        CynefenAccessPointsViewModel cynefenAccessPointsViewModel = this.accessPointsViewModel;
        HomeViewModel homeViewModel = this.homeViewModel;
        String allButtonText;
        boolean userHasFavoriteDoors;
        boolean noFavoriteDoors;
        int titleVisibility;
        StateFlow magicButtonStateFlow;
        HomeScreenMagicButtonState magicButtonState;
        // This labeled block computes the site-dependent label and the favorites-dependent title
        // visibility. Only the favorites branch breaks out early; every other path falls through
        // to the defaults at the block's end.
        accessPoints: {
            // 0x1094 is 4096, 128, 16 and 4 combined: a full rebind, a new access-points model, a
            // magic-button-state change or a site-filter change.
            if ((0x1094L & j) != 0L) {
                long sitesDirty = j & 0x1084L;
                if (sitesDirty != 0L) {
                    StateFlow sitesFlow;
                    if (cynefenAccessPointsViewModel != null) {
                        sitesFlow = cynefenAccessPointsViewModel.getSiteFilters();
                    } else {
                        sitesFlow = null;
                    }
                    // Re-registering slot 2 moves observation to the current model's flow, or
                    // drops it when the flow is null. Later emissions then set bit 4 through
                    // onFieldChange2.
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 2, sitesFlow);
                    java.util.Collection sites;
                    if (sitesFlow != null) {
                        sites = (java.util.Collection) sitesFlow.getValue();
                    } else {
                        sites = null;
                    }
                    // A null flow or null collection counts as zero sites. For example, 3 site
                    // filters give severalSites true and the commercial_all_sites label, while 0
                    // or 1 give commercial_all_doors.
                    boolean severalSites = (sites != null ? sites.size() : 0) > 1;
                    if (sitesDirty != 0L) {
                        // These high bits mark the branch taken only in the local copy j; they are
                        // never written back to dirtyFlags.
                        j |= severalSites ? 4194304L : 2097152L;
                    }
                    allButtonText = this.loginButton.getResources()
                            .getString(severalSites ? R.string.commercial_all_sites : R.string.commercial_all_doors);
                } else {
                    allButtonText = null;
                }
                long favoritesDirty = j & 0x1090L;
                if (favoritesDirty != 0L) {
                    if (cynefenAccessPointsViewModel != null) {
                        magicButtonStateFlow = cynefenAccessPointsViewModel.getMagicButtonState();
                    } else {
                        magicButtonStateFlow = null;
                    }
                    // Slot 4 links emissions of this flow to bit 16 through onFieldChange4.
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 4, magicButtonStateFlow);
                    if (magicButtonStateFlow != null) {
                        magicButtonState = (HomeScreenMagicButtonState) magicButtonStateFlow.getValue();
                    } else {
                        magicButtonState = null;
                    }
                    if (magicButtonState != null) {
                        userHasFavoriteDoors = magicButtonState.getUserHasFavoriteDoors();
                    } else {
                        userHasFavoriteDoors = false;
                    }
                    noFavoriteDoors = !userHasFavoriteDoors;
                    if (favoritesDirty != 0L) {
                        if (noFavoriteDoors) {
                            j |= 0x100000000L;
                        } else {
                            j |= 0x80000000L;
                        }
                    }
                    // titleText is shown (0, VISIBLE) when the user has no favorite doors and
                    // hidden (8, GONE) otherwise. A null state counts as having none, so the title
                    // shows.
                    if (noFavoriteDoors) {
                        titleVisibility = 0;
                        break accessPoints;
                    }
                    titleVisibility = 8;
                    break accessPoints;
                }
            } else {
                allButtonText = null;
            }
            // These defaults matter further down: noFavoriteDoors false keeps welcomeText visible
            // unless the enabled path re-reads the favorites state.
            titleVisibility = 0;
            magicButtonStateFlow = null;
            magicButtonState = null;
            userHasFavoriteDoors = false;
            noFavoriteDoors = false;
        }
        Drawable circle2Drawable;
        Drawable circle1Drawable;
        Drawable buttonBackground;
        boolean enabled;
        int bluetoothTextColor;
        Drawable magicIconDrawable;
        Drawable circle3Drawable;
        boolean disabledForBackground;
        AccessPointState accessPointState;
        // 0x14f3 covers the full rebind, the home model, the access-points model, the enabled,
        // location and magic-button-state flows, and both LiveData sources.
        if ((j & 0x14f3L) != 0L) {
            StateFlow enabledFlow;
            if (homeViewModel != null) {
                enabledFlow = homeViewModel.getMagicButtonEnabledFlow();
            } else {
                enabledFlow = null;
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, enabledFlow);
            // safeUnbox turns a missing flow value into false, so with no HomeViewModel the button
            // is treated as disabled.
            enabled = ViewDataBinding.safeUnbox(enabledFlow != null ? (Boolean) enabledFlow.getValue() : null);
            // Records which label source is needed: 0x40000 when enabled, so the button-text
            // LiveData is read, and 0x20000 when disabled, so the bluetooth hint is built.
            if ((j & 0x1423L) != 0L) {
                if (enabled) {
                    j |= 0x40000L;
                } else {
                    j |= 0x20000L;
                }
            }
            // When enabled and the visibility inputs are dirty, 0x4000000 requests a fresh read of
            // the favorites state below. Visibility depends on that state only in the enabled
            // case.
            if ((j & 0x1492L) != 0L) {
                if (enabled) {
                    j |= 0x4000000L;
                } else {
                    j |= 0x2000000L;
                }
            }
            long stateDirty = j & 0x1402L;
            if (stateDirty != 0L) {
                boolean disabled = !enabled;
                if (stateDirty != 0L) {
                    long flags;
                    long extraFlag;
                    if (disabled) {
                        flags = j | 0x4000L | 0x10000L | 0x100000L | 0x10000000L | 0x400000000L;
                        extraFlag = 68719476736L;
                    } else {
                        flags = j | 0x2000L | 0x8000L | 0x80000L | 0x8000000L | 0x200000000L;
                        extraFlag = 34359738368L;
                    }
                    j = flags | extraFlag;
                }
                // Every drawable and the text colour pair a disabled resource with a normal one,
                // all chosen by the same disabled flag.
                circle2Drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.circle2Image.getContext(),
                        disabled ? R.drawable.ic_circle_2_disabled : R.drawable.ic_circle_2);
                buttonBackground = disabled ? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.logoImage.getContext(), R.drawable.magic_btn_disabled_background)
                        : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.logoImage.getContext(), R.drawable.magic_btn_initial_background);
                circle1Drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.circle1Image.getContext(),
                        disabled ? R.drawable.ic_circle_1_disabled : R.drawable.ic_circle_1);
                magicIconDrawable = disabled ? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.magicIconImage.getContext(), R.drawable.ic_magic_big_inner_icon_disabled)
                        : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.magicIconImage.getContext(), R.drawable.ic_magic_big_inner_icon);
                bluetoothTextColor = ViewDataBinding.getColorFromResource(this.welcomeText, disabled ? R.color.color_FF6069 : R.color.white);
                if (disabled) {
                    circle3Drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.circle3Image.getContext(), R.drawable.ic_circle_3_disabled);
                } else {
                    circle3Drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.circle3Image.getContext(), R.drawable.ic_circle_3);
                }
            } else {
                circle3Drawable = null;
                magicIconDrawable = null;
                bluetoothTextColor = 0;
                buttonBackground = null;
                circle1Drawable = null;
                circle2Drawable = null;
            }
            long backgroundDirty = j & 0x1442L;
            // Computed only when the background inputs are dirty and otherwise false. The false is
            // never applied, because the background update below uses the same mask.
            disabledForBackground = backgroundDirty != 0L ? ViewDataBinding.safeUnbox(Boolean.valueOf(!enabled)) : false;
            if (backgroundDirty != 0L) {
                androidx.lifecycle.LiveData<AccessPointState> stateLiveData;
                if (homeViewModel != null) {
                    stateLiveData = homeViewModel.getMagicButtonState();
                } else {
                    stateLiveData = null;
                }
                // Slot 6 is a LiveData registration, so it follows the owner given to
                // setLifecycleOwner, and its changes set bit 64.
                updateLiveDataRegistration(6, stateLiveData);
                if (stateLiveData != null) {
                    accessPointState = stateLiveData.getValue();
                } else {
                    accessPointState = null;
                }
            } else {
                accessPointState = null;
            }
        } else {
            accessPointState = null;
            circle3Drawable = null;
            magicIconDrawable = null;
            bluetoothTextColor = 0;
            circle2Drawable = null;
            disabledForBackground = false;
            enabled = false;
            buttonBackground = null;
            circle1Drawable = null;
        }
        // Runs only when the enabled branch asked for it. It reuses the flow and state fetched
        // above when present; otherwise it falls back to userHasFavoriteDoors, false by default,
        // so a missing state reads as having no favorites.
        if ((j & 0x4000000L) != 0L) {
            if (cynefenAccessPointsViewModel != null) {
                magicButtonStateFlow = cynefenAccessPointsViewModel.getMagicButtonState();
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 4, magicButtonStateFlow);
            if (magicButtonStateFlow != null) {
                magicButtonState = (HomeScreenMagicButtonState) magicButtonStateFlow.getValue();
            }
            noFavoriteDoors = !(magicButtonState != null ? magicButtonState.getUserHasFavoriteDoors() : userHasFavoriteDoors);
            if ((j & 0x1090L) != 0L) {
                if (noFavoriteDoors) {
                    j |= 0x100000000L;
                } else {
                    j |= 0x80000000L;
                }
            }
        }
        long bluetoothDirty = j & 0x20000L;
        String bluetoothText;
        if (bluetoothDirty != 0L) {
            StateFlow<Boolean> locationRequiredFlow;
            if (homeViewModel != null) {
                locationRequiredFlow = homeViewModel.getLocationRequired();
            } else {
                locationRequiredFlow = null;
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, locationRequiredFlow);
            // bluetoothOnly is true when location is not required or unknown. A flow holding true
            // selects bluetooth_location_required, and false or null selects bluetooth_required.
            boolean bluetoothOnly = !ViewDataBinding.safeUnbox(locationRequiredFlow != null ? locationRequiredFlow.getValue() : null);
            if (bluetoothDirty != 0L) {
                j |= bluetoothOnly ? 1073741824L : 536870912L;
            }
            bluetoothText = this.welcomeText.getResources()
                    .getString(bluetoothOnly ? R.string.bluetooth_required : R.string.bluetooth_location_required);
        } else {
            bluetoothText = null;
        }
        String statusText;
        // The button-text LiveData is read and re-registered only while the button is enabled;
        // while it is disabled, the slot 5 registration is left as it was.
        if ((j & 0x40000L) != 0L) {
            androidx.lifecycle.LiveData<String> statusLiveData;
            if (homeViewModel != null) {
                statusLiveData = homeViewModel.getMagicButtonText();
            } else {
                statusLiveData = null;
            }
            updateLiveDataRegistration(5, statusLiveData);
            if (statusLiveData != null) {
                statusText = statusLiveData.getValue();
            } else {
                statusText = null;
            }
        } else {
            statusText = null;
        }
        // welcomeText doubles as a status label and a permission hint: enabled shows the view
        // model's button text, disabled shows the bluetooth hint.
        String bluetoothLabel = (j & 0x1423L) != 0L ? enabled ? statusText : bluetoothText : null;
        long visibilityDirty = j & 0x1492L;
        int bluetoothVisibility;
        if (visibilityDirty != 0L) {
            // Disabled forces welcomeText to stay visible so it can show the hint. Enabled with no
            // favorite doors hides it (GONE), and enabled with favorites shows it.
            if (!enabled) {
                noFavoriteDoors = false;
            }
            if (visibilityDirty != 0L) {
                j |= noFavoriteDoors ? 16777216L : 8388608L;
            }
            bluetoothVisibility = noFavoriteDoors ? 8 : 0;
        } else {
            bluetoothVisibility = 0;
        }
        // Only the full rebind that follows invalidateAll sets this bit, so the unchanging
        // listeners are attached once.
        if ((j & 0x1000L) != 0L) {
            this.loginButton.setOnClickListener(this.magicButtonCallback);
            this.welcomeText.setOnClickListener(this.bluetoothCallback);
        }
        if ((j & 0x1084L) != 0L) {
            TextViewBindingAdapter.setText(this.loginButton, allButtonText);
        }
        // Enabled state, drawables, listeners and clickability are all applied from one enabled
        // value, so the images and text cannot disagree.
        if ((j & 0x1402L) != 0L) {
            this.welcomeText.setEnabled(enabled);
            this.welcomeText.setTextColor(bluetoothTextColor);
            this.logoImage.setImageDrawable(buttonBackground);
            SmartHomeViewsKt.setViewEnabled(this.logoImage, enabled);
            View magicButton = this.logoImage;
            magicButton.setOnClickListener(this.circle2Callback);
            magicButton.setClickable(enabled);
            this.circle1Image.setImageDrawable(circle1Drawable);
            this.circle2Image.setImageDrawable(circle2Drawable);
            this.circle3Image.setImageDrawable(circle3Drawable);
            this.magicIconImage.setImageDrawable(magicIconDrawable);
            SmartHomeViewsKt.setViewEnabled(this.magicIconImage, enabled);
            View magicIcon = this.magicIconImage;
            magicIcon.setOnClickListener(this.circle3Callback);
            magicIcon.setClickable(enabled);
        }
        if ((j & 0x1423L) != 0L) {
            TextViewBindingAdapter.setText(this.welcomeText, bluetoothLabel);
        }
        if ((j & 0x1492L) != 0L) {
            this.welcomeText.setVisibility(bluetoothVisibility);
        }
        if ((j & 0x1442L) != 0L) {
            // Receives the access point state and the disabled flag; the state is null when there
            // is no HomeViewModel or the LiveData holds no value.
            SmartHomeViewsKt.setMagicButtonBackground(this.logoImage, accessPointState, disabledForBackground);
        }
        // Forwards the current view models to the included favorites binding whenever either one
        // changes or a full rebind runs.
        if ((0x1400L & j) != 0L) {
            this.includedBinding.setViewModel(homeViewModel);
        }
        if ((0x1080L & j) != 0L) {
            this.includedBinding.setAccessPoint(cynefenAccessPointsViewModel);
        }
        if ((0x1440L & j) != 0L) {
            SmartHomeViewsKt.setEyeIconState(this.magicIconImage, accessPointState);
            SmartHomeViewsKt.updatePulsator(this.pulsatorLayout, accessPointState);
        }
        if ((j & 0x1090L) != 0L) {
            this.titleText.setVisibility(titleVisibility);
        }
        // Runs the included binding's pending work after its view models were forwarded above, so
        // it sees the new values in this same pass.
        executeBindingsOn(includedBinding);
    }

    @Override // databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        // Pending work in either this binding or the included favorites binding counts.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.includedBinding.hasPendingBindings();
    }

    @Override // databinding.ViewDataBinding
    public final void invalidateAll() {
        // Replaces the bits with 4096 rather than adding to them; 4096 is in every update mask, so
        // it forces every section anyway. The included binding is invalidated as well.
        synchronized (this) {
            this.dirtyFlags = 4096L;
        }
        this.includedBinding.invalidateAll();
        requestRebind();
    }

    @Override // databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                return onFieldChange0((StateFlow) obj, i2);
            case 1:
                return onFieldChange1((StateFlow) obj, i2);
            case 2:
                return onFieldChange2((StateFlow) obj, i2);
            case 3:
                return onFieldChange3((HomeBinding2) obj, i2);
            case 4:
                return onFieldChange4((StateFlow) obj, i2);
            case 5:
                return onFieldChange5((LiveData) obj, i2);
            case 6:
                return onFieldChange6((LiveData) obj, i2);
            default:
                return false;
        }
    }

    /**
     * Only property id 0, the whole-object change, marks the bit; any other id returns false and
     * causes no rebind.
     */
    private boolean onFieldChange0(StateFlow guestStateHolder, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldChange1(StateFlow guestStateHolder, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldChange2(StateFlow guestStateHolder, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldChange3(HomeBinding2 favoritesSectionBinding, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldChange4(StateFlow guestStateHolder, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldChange5(LiveData liveData, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldChange6(LiveData liveData, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    @Override // databinding.ViewDataBinding
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The included binding gets the same owner, so its LiveData observers follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.includedBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override // app.databinding.HomeBinding3
    public final void setAccessPointsViewModel(CynefenAccessPointsViewModel cynefenAccessPointsViewModel) {
        this.accessPointsViewModel = cynefenAccessPointsViewModel;
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override // app.databinding.HomeBinding3
    public final void setHomeViewModel(HomeViewModel homeViewModel) {
        this.homeViewModel = homeViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1024;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }
}
