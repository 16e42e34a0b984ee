/*
 * Maps the view tree into six slots and stores the two view models with one dirty bit each.
 * executeBindings forwards each model to the included section only when its bit or the
 * full-invalidate bit is set. The included binding is kept in step for lifecycle owner,
 * invalidation and pending-binding checks, and its changes mark this binding dirty.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.cynefen.pass.viewmodels.HomeViewModel;
import com.google.android.material.tabs.TabLayout;

/**
 * The home screen's recents block (layout_home_recents): the favourites section included at the
 * top, then the tabs and the pager. Its view models are handed on to the included section.
 */
public final class HomeRecentsBindingImpl extends HomeTabsBinding {
    /**
     * Six slots: the root at 0, the included section at 1 and the four child views at 2 to 5.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(6);

    static {
        // The root's include places layout_favorites_section in slot 1, which the constructor
        // casts to HomeBinding2.
        sIncludes.setIncludes(0, new String[] {"layout_favorites_section"}, new int[] {1},
                new int[] {R.layout.layout_favorites_section});
    }

    /**
     * Bits: 0x1 means the section changed, 0x2 the home view model, 0x4 the access-points view
     * model, 0x8 everything. It starts at -1, but the constructor's invalidateAll resets it to
     * 0x8.
     */
    private long mDirtyFlags = -1L;

    public HomeRecentsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, null));
    }

    private HomeRecentsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (HomeBinding2) bindings[1], (ConstraintLayout) bindings[2],
                (LinearLayoutCompat) bindings[3], (TabLayout) bindings[4], (ViewPager2) bindings[5]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // The tags used to find these views during mapping are cleared once the views are held in
        // fields.
        this.contentLayout.setTag(null);
        this.tabsContainer.setTag(null);
        this.tabLayout.setTag(null);
        this.viewPager.setTag(null);
        // Registers the section as a contained binding, so its rebind requests go through this
        // binding.
        setContainedBinding(this.toolbarInclude);
        // Lets DataBindingUtil.getBinding(root) return this binding.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setHomeViewModel(HomeViewModel homeViewModel) {
        this.mHomeViewModel = homeViewModel;
        synchronized (this) {
            // Sets only the home bit; the next executeBindings passes the model to the section.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setAccessPointsViewModel(CynefenAccessPointsViewModel accessPointsViewModel) {
        this.mAccessPointsViewModel = accessPointsViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x8 alone stands for everything: both setter masks
            // include it.
            mDirtyFlags = 0x8L;
        }
        toolbarInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return toolbarInclude.hasPendingBindings();
    }

    /** Local field 0 is the included section: its changes mark this binding dirty. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change in the section sets 0x1, which matches neither setter mask; the section is
        // still rebound by executeBindingsOn.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a setter called during binding
            // leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Registered again on every pass, so the section's changes keep reaching onFieldChange as
        // local field 0.
        updateRegistration(0, toolbarInclude);
        // 0xa is 0x8 | 0x2: after setHomeViewModel alone the flags are 0x2, and 0x2 & 0xa = 2, so
        // the home model is passed on, while 0x4 alone skips this step.
        if ((dirtyFlags & 0xaL) != 0) {
            toolbarInclude.setViewModel(mHomeViewModel);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            toolbarInclude.setAccessPoint(mAccessPointsViewModel);
        }
        // Runs the section's pending bindings now, within this same pass.
        executeBindingsOn(toolbarInclude);
    }
}
