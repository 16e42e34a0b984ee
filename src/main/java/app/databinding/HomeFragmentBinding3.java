/*
 * Binds the home screen. It passes two view models into six included layout bindings, sets their
 * visibility from the home screen mode, shows a progress bar while a session value is true, shows
 * a warning count, and turns four view clicks into view model events. Setters, observed-value
 * changes and invalidateAll set bits in dirtyFlags and request a rebind. executeBindings then
 * snapshots and clears those bits, updates only the views whose mask matches, and runs the
 * included bindings last.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import adapters.BindingAdapters;
import callback.ClickListener;
import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.cynefen.pass.viewmodels.HomeViewModel;
import com.google.android.material.button.MaterialButton;
import app.accesspoints.flows.SingleEventLiveData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import logging.AppLogger;
import state.HomeScreenMode;
import kotlinx.coroutines.flow.StateFlow;

public final class HomeFragmentBinding3 extends HomeContentBinding implements ClickListener.ClickCallback {
	/**
	 * There are sixteen binding slots, and the static block records which of them hold included
	 * layouts.
	 */
	public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(16);
	public static final SparseIntArray sViewsWithIds;
	/**
	 * Bit map: bit 1<<n marks a change in observed local field n (bit 4 is the screen mode, bit 8
	 * the session value, bit 256 the warning count), bit 1024 a new access-points view model, bit
	 * 2048 a new home view model, and bit 4096 a full invalidation.
	 */
	public long dirtyFlags;
	/**
	 * Each listener carries the callback id that onClick switches on: 4 for this one, counting
	 * down to 1 for mCallback38.
	 */
	public final ClickListener mCallback41;
	public final ClickListener mCallback40;
	public final ClickListener mCallback39;
	public final ClickListener mCallback38;

	static {
		// The root (slot 0) includes the search dialog layout into slot 14, and slot 1, the
		// container, includes five home layouts into slots 9 to 13.
		sIncludes.setIncludes(0, new String[]{"dialog_search_fragment"}, new int[]{14}, new int[]{R.layout.dialog_search_fragment});
		sIncludes.setIncludes(1, new String[]{"layout_home_magic_button", "layout_home_recents", "layout_home_empty", "layout_home_all_doors",
				"layout_smart_home"}, new int[]{9, 10, 11, 12, 13}, new int[]{R.layout.layout_home_magic_button, R.layout.layout_home_recents, R.layout.layout_home_empty,
				R.layout.layout_home_all_doors, R.layout.layout_smart_home});
		sViewsWithIds = new SparseIntArray();
		// ivLogo has an id but no expression, so it is only captured in slot 15 and handed to the
		// superclass as the third image view.
		sViewsWithIds.put(R.id.ivLogo, 15);
	}

	public HomeFragmentBinding3(DataBindingComponent component, View view) {
		this(component, view, ViewDataBinding.mapBindings(component, view, 16, sIncludes, sViewsWithIds));
	}

	private HomeFragmentBinding3(DataBindingComponent component, View view, Object[] bindings) {
		super(component, view, (MaterialButton) bindings[7], (AppCompatImageView) bindings[6], (AppCompatImageView) bindings[15],
				(AppCompatImageView) bindings[5], (AppCompatImageView) bindings[2], (AppCompatImageView) bindings[3],
				(ConstraintLayout) bindings[1], (DoorsListBinding) bindings[12], (AccessPointsBinding) bindings[11],
				(HomeBinding3) bindings[9], (HomeTabsBinding) bindings[10], (AccessPointsBinding2) bindings[14],
				(CynefenAccessPointsHomeBinding) bindings[13], (ProgressBar) bindings[8], (TextView) bindings[4]);
		// All bits stay set until invalidateAll below replaces them with the single
		// full-invalidation bit.
		this.dirtyFlags = -1L;
		// The tags that mapBindings used to locate views are cleared once the views are captured.
		this.actionButton.setTag(null);
		this.icon1.setTag(null);
		this.icon3.setTag(null);
		this.icon4.setTag(null);
		this.icon5.setTag(null);
		this.container.setTag(null);
		ViewDataBinding included = this.favoritesBinding;
		// Each included binding is registered as contained in this one, and the null checks skip
		// any slot left empty.
		if(included != null) {
			setContainedBinding(included);
		}

		included = this.doorsBinding;
		if(included != null) {
			setContainedBinding(included);
		}

		included = this.sitesBinding;
		if(included != null) {
			setContainedBinding(included);
		}

		included = this.magicButtonBinding;
		if(included != null) {
			setContainedBinding(included);
		}

		included = this.searchBinding;
		if(included != null) {
			setContainedBinding(included);
		}

		included = this.progressIndicator;
		if(included != null) {
			setContainedBinding(included);
		}

		((CoordinatorLayout) bindings[0]).setTag(null);
		this.progressBar.setTag(null);
		this.titleText.setTag(null);
		// Storing this binding on the root lets it be looked up from the view.
		view.setTag(R.id.dataBinding, this);
		this.mCallback41 = new ClickListener(this, 4);
		this.mCallback40 = new ClickListener(this, 3);
		this.mCallback39 = new ClickListener(this, 2);
		this.mCallback38 = new ClickListener(this, 1);
		// This marks everything dirty and schedules the first bind; the listeners must already
		// exist because the first pass attaches them.
		this.invalidateAll();
	}

	@Override
	public final void onClick(View view, int callbackId) {
		HomeViewModel homeViewModel;
		if(callbackId != 1) {
			if(callbackId != 2) {
				if(callbackId != 3) {
					if(callbackId == 4) {
						homeViewModel = this.homeViewModel;
						if(homeViewModel != null) {
							homeViewModel.getAccessGrantedEvent().setValue(Unit.INSTANCE);
						}
					}
				} else {
					homeViewModel = this.homeViewModel;
					if(homeViewModel != null) {
						homeViewModel.getResetEvent().setValue(Unit.INSTANCE);
					}
				}
			} else {
				CynefenAccessPointsViewModel accessPointsViewModel = this.accessPointsViewModel;
				if(accessPointsViewModel != null) {
					Function1<? super String, Unit> logger = AppLogger.logger;
					// Both strings are constants, so the same message is logged every time under
					// the DevicesProcessing tag.
					AppLogger.log("Show search devices: ".concat("Clicked on Search my devices SearchView on HomeFragment"), "DevicesProcessing");
					accessPointsViewModel.getSearchDevicesEvent().setValue(Unit.INSTANCE);
				}
			}
		} else {
			homeViewModel = this.homeViewModel;
			if(homeViewModel != null) {
				homeViewModel.getDisabledEvent().setValue(Unit.INSTANCE);
			}
		}

	}

	@Override
	public final void executeBindings() {
		long flags;
		// Taking the snapshot and clearing it under the lock means bits set while this pass runs
		// survive for the next pass.
		synchronized(this) {
			flags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}

		CynefenAccessPointsViewModel accessPointsViewModel = this.accessPointsViewModel;
		HomeViewModel homeViewModel = this.homeViewModel;
		// Mask 0x1404 covers full invalidation, a new access-points view model, or a change in its
		// screen-mode LiveData.
		long modeFlags = flags & 0x1404L;
		int allDoorsVisibility;
		int magicButtonVisibility;
		int smartHomeVisibility;
		int emptyVisibility;
		int recentsVisibility;
		if(modeFlags != 0L) {
			androidx.lifecycle.LiveData<HomeScreenMode> filterState;
			if(accessPointsViewModel != null) {
				filterState = accessPointsViewModel.getHomeScreenState();
			} else {
				filterState = null;
			}

			// Local field 2 is re-pointed at the current LiveData, so later mode changes come back
			// as bit 4 and a replaced view model's old LiveData stops feeding this binding.
			this.updateLiveDataRegistration(2, filterState);
			HomeScreenMode mode;
			if(filterState != null) {
				mode = filterState.getValue();
			} else {
				mode = null;
			}

			// A null view model or a null value leaves all five flags false, so every mode-driven
			// view goes GONE. With SMART_HOME, only icon1 and the progress indicator become
			// visible.
			boolean isAllDoors = mode == HomeScreenMode.ALL_DOORS;
			boolean isMagicButton = mode == HomeScreenMode.MAGIC_BUTTON;
			boolean isSmartHome = mode == HomeScreenMode.SMART_HOME;
			boolean isEmpty = mode == HomeScreenMode.EMPTY;
			boolean isRecents = mode == HomeScreenMode.RECENTS;

			if(modeFlags != 0L) {
				flags |= isAllDoors ? 16384L : 8192L;
			}

			if((flags & 0x1404L) != 0L) {
				flags |= isMagicButton ? 67108864L : 33554432L;
			}

			if((flags & 0x1404L) != 0L) {
				flags |= isSmartHome ? 4194304L : 2097152L;
			}

			if((flags & 0x1404L) != 0L) {
				flags |= isEmpty ? 262144L : 131072L;
			}

			if((flags & 0x1404L) != 0L) {
				flags |= isRecents ? 65536L : 32768L;
			}

			// The values 0 and 8 are View.VISIBLE and View.GONE.
			allDoorsVisibility = isAllDoors ? 0 : 8;
			magicButtonVisibility = isMagicButton ? 0 : 8;
			smartHomeVisibility = isSmartHome ? 0 : 8;
			emptyVisibility = isEmpty ? 0 : 8;
			recentsVisibility = isRecents ? 0 : 8;
		} else {
			// These defaults are never applied, because the views that read them are updated only
			// under the same 0x1404 mask.
			allDoorsVisibility = 0;
			magicButtonVisibility = 0;
			recentsVisibility = 0;
			smartHomeVisibility = 0;
			emptyVisibility = 0;
		}

		int progressVisibility;
		int warningVisibility;
		String warningText;
		// Mask 0x1908 covers full invalidation, a new home view model, and changes in the session
		// value (bit 8) or the warning count (bit 256).
		if((0x1908L & flags) != 0L) {
			long sessionFlags = flags & 0x1808L;
			if(sessionFlags != 0L) {
				SingleEventLiveData sessionEvent;
				if(homeViewModel != null) {
					sessionEvent = homeViewModel.getSessionEvent();
				} else {
					sessionEvent = null;
				}

				this.updateLiveDataRegistration(3, sessionEvent);
				// A null LiveData or a null value unboxes to false, which hides the progress bar.
				boolean sessionActive = safeUnbox(sessionEvent != null ? (Boolean) sessionEvent.getValue() : null);
				if(sessionFlags != 0L) {
					flags |= sessionActive ? 1048576L : 524288L;
				}

				progressVisibility = sessionActive ? 0 : 8;
			} else {
				progressVisibility = 0;
			}

			long countFlags = flags & 0x1900L;
			if(countFlags != 0L) {
				StateFlow warningCount;
				if(homeViewModel != null) {
					warningCount = homeViewModel.getWarningCount();
				} else {
					warningCount = null;
				}

				// The flow is registered as local field 8, so each emission sets bit 256 through
				// onFieldChange.
				ViewDataBindingKtx.updateStateFlowRegistration(this, 8, warningCount);
				// A null flow or value counts as zero. A count of 0 gives the text "0" and hides
				// icon4, icon5 and the title; a count of 3 gives "3" and shows all three.
				int count = safeUnbox(warningCount != null ? (Integer) warningCount.getValue() : null);
				boolean noWarnings = count == 0;
				warningText = Integer.toString(count);
				if(countFlags != 0L) {
					flags |= noWarnings ? 16777216L : 8388608L;
				}

				// the warning views are hidden while the count is zero
				warningVisibility = noWarnings ? 8 : 0;
			} else {
				warningText = null;
				warningVisibility = 0;
			}
		} else {
			progressVisibility = 0;
			warningText = null;
			warningVisibility = 0;
		}

		// Listeners are attached only on full invalidation, because they read the view models at
		// click time instead of capturing them.
		if((flags & 0x1000L) != 0L) {
			this.actionButton.setOnClickListener(this.mCallback41);
			this.icon1.setOnClickListener(this.mCallback40);
			this.icon3.setOnClickListener(this.mCallback39);
			this.icon4.setOnClickListener(this.mCallback38);
		}

		if((0x1404L & flags) != 0L) {
			this.icon1.setVisibility(smartHomeVisibility);
			// Pairings as coded: favorites follows ALL_DOORS, doors follows EMPTY, sites follows
			// MAGIC_BUTTON, the magic button follows RECENTS, and both icon1 and the progress
			// indicator follow SMART_HOME.
			this.favoritesBinding.getRoot().setVisibility(allDoorsVisibility);
			this.doorsBinding.getRoot().setVisibility(emptyVisibility);
			this.sitesBinding.getRoot().setVisibility(magicButtonVisibility);
			this.magicButtonBinding.getRoot().setVisibility(recentsVisibility);
			this.progressIndicator.getRoot().setVisibility(smartHomeVisibility);
		}

		if((flags & 0x1900L) != 0L) {
			this.icon4.setVisibility(warningVisibility);
			this.icon5.setVisibility(warningVisibility);
			BindingAdapters.setText(this.titleText, warningText);
			this.titleText.setVisibility(warningVisibility);
		}

		if((0x1800L & flags) != 0L) {
			// View models are pushed into the includes only when one of them is replaced or on
			// full invalidation.
			this.favoritesBinding.setHomeViewModel(homeViewModel);
			this.sitesBinding.setHomeViewModel(homeViewModel);
			this.magicButtonBinding.setHomeViewModel(homeViewModel);
			this.progressIndicator.setHome(homeViewModel);
		}

		if((0x1400L & flags) != 0L) {
			this.favoritesBinding.setAccessPointsViewModel(accessPointsViewModel);
			this.doorsBinding.setAccessPointsViewModel(accessPointsViewModel);
			this.sitesBinding.setAccessPointsViewModel(accessPointsViewModel);
			this.magicButtonBinding.setAccessPointsViewModel(accessPointsViewModel);
			this.searchBinding.setViewModel(accessPointsViewModel);
			this.progressIndicator.setAccessPoints(accessPointsViewModel);
		}

		if((flags & 0x1808L) != 0L) {
			this.progressBar.setVisibility(progressVisibility);
		}

		// The included bindings run after receiving the new view models, so they bind in this same
		// pass.
		executeBindingsOn(sitesBinding);
		executeBindingsOn(magicButtonBinding);
		executeBindingsOn(doorsBinding);
		executeBindingsOn(favoritesBinding);
		executeBindingsOn(progressIndicator);
		executeBindingsOn(searchBinding);
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized(this) {
			if(this.dirtyFlags != 0L) {
				return true;
			}
		}

		if(this.sitesBinding.hasPendingBindings()) {
			return true;
		} else if(this.magicButtonBinding.hasPendingBindings()) {
			return true;
		} else if(this.doorsBinding.hasPendingBindings()) {
			return true;
		} else if(this.favoritesBinding.hasPendingBindings()) {
			return true;
		} else if(this.progressIndicator.hasPendingBindings()) {
			return true;
		} else {
			return this.searchBinding.hasPendingBindings();
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			// The value is assigned rather than ORed; the lone full-invalidation bit makes every
			// masked block in executeBindings run, and each include is invalidated as well.
			this.dirtyFlags = 4096L;
		}

		this.sitesBinding.invalidateAll();
		this.magicButtonBinding.invalidateAll();
		this.doorsBinding.invalidateAll();
		this.favoritesBinding.invalidateAll();
		this.progressIndicator.invalidateAll();
		this.searchBinding.invalidateAll();
		this.requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch(localFieldId) {
		case 0:
			if(fieldId == 0) {
				synchronized(this) {
					this.dirtyFlags |= 1L;
				}
				return true;
			}
			return false;
		case 1:
			if(fieldId == 0) {
				synchronized(this) {
					this.dirtyFlags |= 2L;
				}
				return true;
			}
			return false;
		case 2:
			if(fieldId == 0) {
				synchronized(this) {
					this.dirtyFlags |= 4L;
				}
				return true;
			}
			return false;
		case 3:
			if(fieldId == 0) {
				synchronized(this) {
					this.dirtyFlags |= 8L;
				}
				return true;
			}
			return false;
		case 4:
			if(fieldId == 0) {
				synchronized(this) {
					this.dirtyFlags |= 16L;
				}
				return true;
			}
			return false;
		case 5:
			if(fieldId == 0) {
				synchronized(this) {
					this.dirtyFlags |= 32L;
				}
				return true;
			}
			return false;
		case 6:
			if(fieldId == 0) {
				synchronized(this) {
					this.dirtyFlags |= 64L;
				}
				return true;
			}
			return false;
		case 7:
			if(fieldId == 0) {
				synchronized(this) {
					this.dirtyFlags |= 128L;
				}
				return true;
			}
			return false;
		case 8:
			if(fieldId == 0) {
				synchronized(this) {
					this.dirtyFlags |= 256L;
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
		// The owner is passed down so the includes' LiveData observers follow the same lifecycle.
		super.setLifecycleOwner(lifecycleOwner);
		this.sitesBinding.setLifecycleOwner(lifecycleOwner);
		this.magicButtonBinding.setLifecycleOwner(lifecycleOwner);
		this.doorsBinding.setLifecycleOwner(lifecycleOwner);
		this.favoritesBinding.setLifecycleOwner(lifecycleOwner);
		this.progressIndicator.setLifecycleOwner(lifecycleOwner);
		this.searchBinding.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public final void setAccessPointsViewModel(CynefenAccessPointsViewModel accessPointsViewModel) {
		// Bit 1024 reruns the mode block and feeds the includes again; property id 2 is announced
		// before the rebind is requested.
		this.accessPointsViewModel = accessPointsViewModel;
		synchronized(this) {
			this.dirtyFlags |= 1024L;
		}

		this.notifyPropertyChanged(2);
		this.requestRebind();
	}

	@Override
	public final void setHomeViewModel(HomeViewModel homeViewModel) {
		// Bit 2048 reruns the session, warning and include-feeding blocks; property id 16 is
		// announced before the rebind.
		this.homeViewModel = homeViewModel;
		synchronized(this) {
			this.dirtyFlags |= 2048L;
		}

		this.notifyPropertyChanged(16);
		this.requestRebind();
	}
}
