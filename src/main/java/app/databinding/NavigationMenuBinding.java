/*
 * Binds a menu layout to NavigationMenuViewModel by mapping seventeen view slots and observing
 * five LiveData values of the view model. onFieldChange, setViewModel and invalidateAll only set
 * bits in dirtyFlags and ask for a rebind. executeBindings then takes and clears those bits under
 * the lock and rebuilds only the view groups whose mask matches. Clicks on the card and the action
 * button return through onClick with ids 1 and 2 and are passed on to the view model.
 */
package app.databinding;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import callback.ClickListener;

import com.cynefen.pass.R;
import com.cynefen.pass.models.ListItemPass;
import com.cynefen.pass.viewmodels.NavigationMenuViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import app.accesspoints.flows.SingleEventLiveData;

import java.util.List;

import kotlin.Unit;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class NavigationMenuBinding
extends NavigationMenuBindingBase implements ClickListener.ClickCallback {
    /**
     * Maps untagged view ids to slots 9-16 of the array from mapBindings; slots 0-8 are taken by
     * the tagged views whose tags the constructor clears, so the two ranges must not overlap.
     */
    public static final SparseIntArray viewIdIndices;
    /**
     * Pending-change bits, read and written only inside synchronized(this); any nonzero value
     * means a rebind is still owed.
     */
    public long dirtyFlags;
    public final AppCompatImageView ivPassIcon;
    /**
     * Returns card clicks to onClick with callback id 1; it is built once, so each pass attaches
     * the same instance.
     */
    public final ClickListener cardClickListener;
    /**
     * Returns action-button clicks to onClick with callback id 2.
     */
    public final ClickListener buttonClickListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdIndices = sparseIntArray;
        int n = R.id.guidelineTopHorizontal;
        sparseIntArray.put(n, 9);
        sparseIntArray.put(R.id.ivBackButton, 10);
        sparseIntArray.put(R.id.ivLogo, 11);
        sparseIntArray.put(R.id.tvAccount, 12);
        sparseIntArray.put(R.id.tvAccountDetails, 13);
        sparseIntArray.put(R.id.llMidLevelContainer, 14);
        sparseIntArray.put(R.id.tvMenuTitle, 15);
        sparseIntArray.put(R.id.rvMenu, 16);
    }

    public NavigationMenuBinding(DataBindingComponent bindingComponent, View view) {
        // Asks for 17 slots, enough for index 16, the highest one used in viewIdIndices.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 17, null, viewIdIndices));
    }

    private NavigationMenuBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Each slot index here must hold the view type it is cast to, or construction fails with a
        // ClassCastException.
        super(bindingComponent, view, (MaterialButton)views[4], (MaterialCardView)views[1], (TabLayout)views[7], (AppCompatImageView)views[10], (ContentLoadingProgressBar)views[8], (RecyclerView)views[16], (AppCompatTextView)views[3], (AppCompatTextView)views[5], (ViewPager2)views[6]);
        // Overwritten by invalidateAll below, which leaves only bit 6; every update mask includes
        // that bit, so the first pass still sets all views.
        this.dirtyFlags = -1L;
        // Clears the layout tags that mapBindings used to locate each slot.
        this.menuButton.setTag(null);
        this.menuCard.setTag(null);
        this.tabLayout.setTag(null);
        ((ConstraintLayout)views[0]).setTag(null);
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.viewPager.setTag(null);
        AppCompatImageView appCompatImageView = (AppCompatImageView)views[2];
        this.ivPassIcon = appCompatImageView;
        appCompatImageView.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, so it can be looked up from
        // the view.
        view.setTag(R.id.dataBinding, this);
        this.cardClickListener = new ClickListener(this, 1);
        this.buttonClickListener = new ClickListener(this, 2);
        this.invalidateAll();
    }

    @Override
    public final void onClick(View view, int callbackId) {
        if (callbackId != 1) {
            if (callbackId == 2) {
                NavigationMenuViewModel navigationMenuViewModel = this.mViewModel;
                boolean hasViewModel = navigationMenuViewModel != null;
                if (hasViewModel) {
                    navigationMenuViewModel.onActionButtonClick();
                }
            }
        } else {
            NavigationMenuViewModel navigationMenuViewModel = this.mViewModel;
            boolean hasViewModel = navigationMenuViewModel != null;
            if (hasViewModel) {
                navigationMenuViewModel.getCardClickEvent().setValue(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final void executeBindings() {
        long l;
        synchronized (this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once after the snapshot; when it is null, each group below reads from a null source
        // instead of the view model.
        NavigationMenuViewModel navigationMenuViewModel = this.mViewModel;
        int passIconVisibility;
        int cardStrokeWidth;
        int tabVisibility;
        String passesLabel;
        String cardTitle;
        int cardTitleVisibility;
        int progressVisibility;
        boolean cardEnabled;
        int pagerVisibility;
        int buttonVisibility;
        // bits 0-4: observed fields, bit 5: view model set, bit 6: full rebind
        if ((l & 127L) != 0L) {
            // 97 = 64 | 32 | 1, so the card-lock group reruns on a full rebind, on a new view
            // model, or when the observed lock value (slot 0) changes.
            long cardLockedDirty = l & 97L;
            if (cardLockedDirty != 0L) {
                SingleEventLiveData<Boolean> cardLockedData = navigationMenuViewModel != null ? navigationMenuViewModel.getCardLocked() : null;
                // Registers this LiveData as slot 0, so its changes reach onFieldChange with
                // localFieldId 0 and set bit 0.
                this.updateLiveDataRegistration(0, cardLockedData);
                boolean cardLocked = safeUnbox(cardLockedData != null ? cardLockedData.getValue() : null);
                if (cardLockedDirty != 0L) {
                    long flags;
                    long extraFlag;
                    if (cardLocked) {
                        flags = l | 256L | 4096L;
                        extraFlag = 4194304L;
                    } else {
                        flags = l | 128L | 2048L;
                        extraFlag = 2097152L;
                    }
                    l = flags | extraFlag;
                }
                // Example: locked gives icon visibility 8 (View.GONE), a disabled card and stroke
                // 0; unlocked gives visibility 0 (View.VISIBLE), an enabled card and stroke 3.
                passIconVisibility = cardLocked ? 8 : 0;
                cardEnabled = !cardLocked;
                cardStrokeWidth = cardLocked ? 0 : 3;
            } else {
                // These defaults are never applied: the card views are updated under the same mask
                // 97, and nothing later in the pass adds a bit inside that mask.
                passIconVisibility = 0;
                cardStrokeWidth = 0;
                cardEnabled = false;
            }
            // 98 = 64 | 32 | 2, the pass-count group, observed as slot 1.
            long passCountDirty = l & 98L;
            if (passCountDirty != 0L) {
                MutableLiveData<Integer> passCountData;
                if (navigationMenuViewModel != null) {
                    passCountData = navigationMenuViewModel.getPassCount();
                    // The passes list is read here but not registered, so the count is refreshed
                    // from it only when this group runs.
                    List<ListItemPass> list = navigationMenuViewModel.getPasses().getValue();
                    // passCount follows the passes list (a null list sets it to null); it is set
                    // only when it changes, as each set of the observed count asks for a rebind.
                    Integer count = list != null ? Integer.valueOf(list.size()) : null;
                    if (!java.util.Objects.equals(passCountData.getValue(), count)) passCountData.setValue(count);
                } else {
                    passCountData = null;
                }
                this.updateLiveDataRegistration(1, passCountData);
                int passCount = safeUnbox(passCountData != null ? passCountData.getValue() : null);
                // Example: a count of 1 gives hasPasses true and hasSeveralPasses false, so tabs
                // and pager show and the label is R.string.mobile_pass. A count of 3 picks
                // R.string.mobile_passes. A count of 0 sets tab visibility 4 (View.INVISIBLE) and
                // pager visibility 8 (View.GONE).
                boolean hasPasses = passCount > 0;
                boolean hasSeveralPasses = passCount > 1;
                if (passCountDirty != 0L) {
                    long flags;
                    long extraFlag;
                    if (hasPasses) {
                        flags = l | 1048576L;
                        extraFlag = 16777216L;
                    } else {
                        flags = l | 524288L;
                        extraFlag = 8388608L;
                    }
                    l = flags | extraFlag;
                }
                if ((l & 98L) != 0L) {
                    l |= hasSeveralPasses ? 65536L : 32768L;
                }
                tabVisibility = hasPasses ? 0 : 4;
                pagerVisibility = hasPasses ? 0 : 8;
                Resources resources;
                int labelId;
                if (hasSeveralPasses) {
                    // Resources come from subtitleText, the view that later shows this label.
                    resources = this.subtitleText.getResources();
                    labelId = R.string.mobile_passes;
                } else {
                    resources = this.subtitleText.getResources();
                    labelId = R.string.mobile_pass;
                }
                passesLabel = resources.getString(labelId);
            } else {
                // Not applied, since the views that use these values are gated by the same mask
                // 98.
                passesLabel = null;
                tabVisibility = 0;
                pagerVisibility = 0;
            }
            // 100 = 64 | 32 | 4, the card-title group, observed as slot 2.
            long cardTitleDirty = l & 100L;
            if (cardTitleDirty != 0L) {
                MutableLiveData<String> cardTitleData = navigationMenuViewModel != null ? navigationMenuViewModel.getCardTitle() : null;
                this.updateLiveDataRegistration(2, cardTitleData);
                cardTitle = cardTitleData != null ? cardTitleData.getValue() : null;
                boolean empty = TextUtils.isEmpty(cardTitle);
                if (cardTitleDirty != 0L) {
                    l |= empty ? 262144L : 131072L;
                }
                // A null or empty title gives 8 (View.GONE), and the same value hides both the
                // whole card and the title text; any non-empty title gives 0.
                cardTitleVisibility = empty ? 8 : 0;
            } else {
                cardTitle = null;
                cardTitleVisibility = 0;
            }
            // 104 = 64 | 32 | 8, the loading group, slot 3: true shows the progress bar (0), and
            // false hides it (8).
            long loadingDirty = l & 104L;
            if (loadingDirty != 0L) {
                MutableLiveData<Boolean> loadingData = navigationMenuViewModel != null ? navigationMenuViewModel.getShowLoading() : null;
                this.updateLiveDataRegistration(3, loadingData);
                boolean loading = safeUnbox(loadingData != null ? loadingData.getValue() : null);
                if (loadingDirty != 0L) {
                    l |= loading ? 1024L : 512L;
                }
                progressVisibility = loading ? 0 : 8;
            } else {
                progressVisibility = 0;
            }
            // 112 = 64 | 32 | 16, the action-button group, slot 4: true gives visibility 0, and
            // false gives 8.
            long buttonDirty = l & 112L;
            if (buttonDirty != 0L) {
                SingleEventLiveData<Boolean> buttonVisibleData = navigationMenuViewModel != null ? navigationMenuViewModel.isActionButtonVisible() : null;
                this.updateLiveDataRegistration(4, buttonVisibleData);
                boolean buttonVisible = safeUnbox(buttonVisibleData != null ? buttonVisibleData.getValue() : null);
                if (buttonDirty != 0L) {
                    l |= buttonVisible ? 16384L : 8192L;
                }
                buttonVisibility = buttonVisible ? 0 : 8;
            } else {
                buttonVisibility = 0;
            }
        } else {
            // No bit from 0 to 6 is set here, so every view update below is skipped; these values
            // only satisfy Java's definite-assignment rule.
            cardEnabled = false;
            passIconVisibility = 0;
            passesLabel = null;
            tabVisibility = 0;
            buttonVisibility = 0;
            cardTitleVisibility = 0;
            cardTitle = null;
            pagerVisibility = 0;
            cardStrokeWidth = 0;
            progressVisibility = 0;
        }
        // The button's listener instance never changes, so it is attached only on a full rebind.
        if ((l & 64L) != 0L) {
            this.menuButton.setOnClickListener(this.buttonClickListener);
        }
        if ((112L & l) != 0L) {
            this.menuButton.setVisibility(buttonVisibility);
        }
        if ((l & 97L) != 0L) {
            // The card's listener is attached again whenever the lock group runs; focusable and
            // clickable both follow the unlocked state.
            this.menuCard.setFocusable(cardEnabled);
            this.menuCard.setStrokeWidth(cardStrokeWidth);
            this.menuCard.setOnClickListener(this.cardClickListener);
            this.menuCard.setClickable(cardEnabled);
            this.ivPassIcon.setVisibility(passIconVisibility);
        }
        if ((l & 100L) != 0L) {
            this.menuCard.setVisibility(cardTitleVisibility);
            TextViewBindingAdapter.setText(this.titleText, cardTitle);
            this.titleText.setVisibility(cardTitleVisibility);
        }
        // The subtitle takes the pager's visibility, so with no passes it disappears together with
        // the pager.
        if ((l & 98L) != 0L) {
            this.tabLayout.setVisibility(tabVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, passesLabel);
            this.subtitleText.setVisibility(pagerVisibility);
            this.viewPager.setVisibility(pagerVisibility);
        }
        if ((l & 104L) != 0L) {
            this.progressBar.setVisibility(progressVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 64L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        if (localFieldId != 4) {
                            return false;
                        }
                        LiveData liveData = (LiveData)object;
                        if (fieldId == 0) {
                            synchronized (this) {
                                this.dirtyFlags |= 16L;
                                changed = true;
                            }
                        }
                        return changed;
                    }
                    MutableLiveData mutableLiveData = (MutableLiveData)object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            this.dirtyFlags |= 8L;
                            changed = true;
                        }
                    }
                    return changed;
                }
                LiveData liveData = (LiveData)object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 4L;
                        changed = true;
                    }
                }
                return changed;
            }
            LiveData liveData = (LiveData)object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                    changed = true;
                }
            }
            return changed;
        }
        LiveData liveData = (LiveData)object;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void setViewModel(NavigationMenuViewModel navigationMenuViewModel) {
        this.mViewModel = navigationMenuViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(34);
        this.requestRebind();
    }
}
