/*
 * Concrete data binding for the help and disclosures screen. It attaches seven click listeners,
 * hides or shows one button depending on whether the user has smart-home tokens or stored
 * credentials, and writes a Firebase ID line into the header text. Each ClickListener carries an
 * id that onClick switches on to post an event to the view model. setViewModel sets dirty bit 1
 * and invalidateAll sets bit 2; executeBindings takes and clears both under the lock, computes the
 * visibility and text when either bit is set, and attaches listeners only on a bit 2 pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import callback.ClickListener;
import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.HelpAndDisclosuresViewModel;
import com.google.android.material.button.MaterialButton;
import logging.AppLogger;
import domain.homescreen.HomeScreenDependencies;
import domain.homescreen.ScreenStateHolder;

import java.util.Collection;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class HelpAndDisclosuresBindingImpl extends HelpAndDisclosuresBinding implements ClickListener.ClickCallback {
	/**
	 * Maps id-only views to slots 9 to 14 of the binding array; mapBindings fills the lower slots
	 * from the layout's binding tags.
	 */
	public static final SparseIntArray VIEW_ID_INDICES;

	static {
		final SparseIntArray view_id_INDICES = new SparseIntArray();
		VIEW_ID_INDICES = view_id_INDICES;
		view_id_INDICES.put(R.id.tvHelpAndDisclosureHeader, 9);
		VIEW_ID_INDICES.put(R.id.guidelineTopHorizontal, 10);
		VIEW_ID_INDICES.put(R.id.tvSupport, 11);
		VIEW_ID_INDICES.put(R.id.SupportButtons, 12);
		VIEW_ID_INDICES.put(R.id.Disclosures, 13);
		VIEW_ID_INDICES.put(R.id.llDisclosuresContainer, 14);
	}

	/**
	 * Starts with all bits set; the constructor's invalidateAll narrows it to 2.
	 */
	public long mDirtyFlags = -1L;

	/**
	 * The id given to each listener is the value onClick switches on when that listener fires.
	 */
	public final ClickListener helpClickListener;
	public final ClickListener disclosuresClickListener;
	public final ClickListener supportClickListener;
	public final ClickListener backClickListener;
	public final ClickListener restartClickListener;
	public final ClickListener closeClickListener;
	public final ClickListener contactClickListener;

	public HelpAndDisclosuresBindingImpl(DataBindingComponent data_bind_component, View view) {
		// 15 slots cover indices 0 to 14; null means the layout has no includes.
		this(data_bind_component, view, mapBindings(data_bind_component, view, 15,
				null,
				VIEW_ID_INDICES));
	}

	private HelpAndDisclosuresBindingImpl(DataBindingComponent data_bind_component, View view, Object[] arrayOfObject) {
		// The superclass receives slots 0 to 8 and 11; the id-only slots 9, 10, 12, 13 and 14 are
		// read into locals below.
		super(data_bind_component, view, (MaterialButton) arrayOfObject[3], (MaterialButton) arrayOfObject[7], (MaterialButton) arrayOfObject[6], (MaterialButton) arrayOfObject[2],
				(MaterialButton) arrayOfObject[4], (MaterialButton) arrayOfObject[5], (AppCompatImageView) arrayOfObject[1], (ConstraintLayout) arrayOfObject[0], (AppCompatTextView) arrayOfObject[8],
				(AppCompatTextView) arrayOfObject[11]);
		AppCompatTextView appCompatTextView = (AppCompatTextView) arrayOfObject[13];
		LinearLayout linearLayout = (LinearLayout) arrayOfObject[12];
		Guideline guideline = (Guideline) arrayOfObject[10];
		LinearLayout linearLayout2 = (LinearLayout) arrayOfObject[14];
		AppCompatTextView appCompatTextView2 = (AppCompatTextView) arrayOfObject[9];
		// Clears the binding tags that mapBindings used to find each stored view.
		this.supportButton.setTag(null);
		this.helpButton.setTag(null);
		this.disclosuresButton.setTag(null);
		this.contactButton.setTag(null);
		this.restartButton.setTag(null);
		this.closeButton.setTag(null);
		this.backImage.setTag(null);
		this.rootLayout.setTag(null);
		this.headerText.setTag(null);
		view.setTag(R.id.dataBinding, this);
		// The listeners must exist before invalidateAll, because the rebind it schedules attaches
		// them.
		this.helpClickListener = new ClickListener(this, 7);
		this.disclosuresClickListener = new ClickListener(this, 5);
		this.supportClickListener = new ClickListener(this, 3);
		this.backClickListener = new ClickListener(this, 1);
		this.restartClickListener = new ClickListener(this, 6);
		this.closeClickListener = new ClickListener(this, 4);
		this.contactClickListener = new ClickListener(this, 2);
		invalidateAll();
	}

	@Override
	public final void onClick(View paramView, int paramInt) {
		// paramInt is the id of the ClickListener that fired. Every case checks the view model
		// first, so a click before setViewModel does nothing, and an id outside 1 to 7 falls
		// through to the final return.
		boolean bool = false;
		HelpAndDisclosuresViewModel helpAndDisclosuresViewModel;
		Boolean bool1;
		switch (paramInt) {
			case 7:
				helpAndDisclosuresViewModel = this.viewModel;
				bool = (helpAndDisclosuresViewModel != null) ? true : false;
				if (bool) {
					// The event carries Unit, so observers only learn that the click happened.
					helpAndDisclosuresViewModel.getPrivacyPolicyEvent().setValue(kotlin.Unit.INSTANCE);
					break;
				}
				return;
			case 6:
				helpAndDisclosuresViewModel = this.viewModel;
				bool = (helpAndDisclosuresViewModel != null) ? true : false;
				if (bool) {
					helpAndDisclosuresViewModel.getTermsOfServiceEvent().setValue(kotlin.Unit.INSTANCE);
					break;
				}
				return;
			case 5:
				helpAndDisclosuresViewModel = this.viewModel;
				bool = (helpAndDisclosuresViewModel != null) ? true : false;
				if (bool) {
					helpAndDisclosuresViewModel.getOpenSupportEvent().setValue(kotlin.Unit.INSTANCE);
					break;
				}
				return;
			case 4:
				helpAndDisclosuresViewModel = this.viewModel;
				bool = (helpAndDisclosuresViewModel != null) ? true : false;
				if (bool) {
					helpAndDisclosuresViewModel.getLicensesEvent().setValue(kotlin.Unit.INSTANCE);
					break;
				}
				return;
			case 3:
				helpAndDisclosuresViewModel = this.viewModel;
				bool = (helpAndDisclosuresViewModel != null) ? true : false;
				if (bool) {
					helpAndDisclosuresViewModel.getContactUsEvent().setValue(kotlin.Unit.INSTANCE);
					break;
				}
				return;
			case 2:
				helpAndDisclosuresViewModel = this.viewModel;
				bool = (helpAndDisclosuresViewModel != null) ? true : false;
				if (bool) {
					// Reads the repository's stored credentials on each click: a non-empty list
					// posts true to restartButtonVisible and an empty one posts false.
					bool1 = !((Collection) helpAndDisclosuresViewModel.getShouldShowRestartButtonUseCase().repository.listCredentials()).isEmpty();
					helpAndDisclosuresViewModel.getRestartButtonVisible().setValue(bool1);
					return;
				}
				return;
			case 1:
				helpAndDisclosuresViewModel = this.viewModel;
				bool = (helpAndDisclosuresViewModel != null) ? true : false;
				if (bool) {
					helpAndDisclosuresViewModel.getRestartAppEvent().setValue(kotlin.Unit.INSTANCE);
					return;
				}
				return;
		}
		return;
	}

	@Override
	public final void executeBindings() {
		long l;
		// Takes and clears the flags atomically, so a setter that runs during this pass marks a
		// new rebind.
		synchronized (this) {
			l = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		HelpAndDisclosuresViewModel helpAndDisclosuresViewModel = this.viewModel;
		// Bit 1 (viewModel set) and bit 2 (invalidateAll) both require the text and visibility to
		// be recomputed.
		long viewModelDirty = l & 0x3L;
		String firebaseIdText = null;
		int restartVisibility = 0;
		if (viewModelDirty != 0L) {
			boolean showRestart;
			if (helpAndDisclosuresViewModel != null) {
				firebaseIdText = helpAndDisclosuresViewModel.getCynefenFirebaseId();
				HomeScreenDependencies restartUseCase = helpAndDisclosuresViewModel.getShouldShowRestartButtonUseCase();
				AppLogger.log("Checking if restart button should be shown", "SmartHome");
				ScreenStateHolder loginUseCase = restartUseCase.holder;
				AppLogger.log("Checking if smart home is logged in", "SmartHome");
				android.content.SharedPreferences preferences = loginUseCase.source.getPreferences();
				// Logged-in status needs both smart-home token keys in the preferences; either key
				// alone is not enough.
				boolean loggedIn = preferences.contains("SMART_HOME_AUTHENTICATION_TOKEN")
						&& preferences.contains("SMART_HOME_FIREBASE_TOKEN");
				// Example: with only the authentication token stored and an empty credential list,
				// loggedIn and hasServices are both false, so showRestart is false and
				// restartVisibility becomes 8.
				boolean hasServices = !((Collection) restartUseCase.repository.listCredentials()).isEmpty();
				// Restart is offered when logged into smart home or when services are present
				showRestart = loggedIn || hasServices;
			} else {
				// A null view model hides the button and leaves firebaseIdText null.
				showRestart = false;
			}
			if (viewModelDirty != 0L) {
				l |= showRestart ? 0x8L : 0x4L;
			}
			// stringPlus concatenates the way String.valueOf does, so a null ID produces the text
			// Firebase ID: null.
			firebaseIdText = kotlin.jvm.internal.Intrinsics.stringPlus("Firebase ID: ", firebaseIdText);
			if (!showRestart) {
				// 8 is View.GONE; otherwise restartVisibility stays 0, which is View.VISIBLE.
				restartVisibility = 8;
			}
		}
		// Listeners are attached only on the initial pass, since invalidateAll() is the only place bit 2 is
		// set.
		if ((l & 0x2L) != 0L) {
			this.supportButton.setOnClickListener(this.supportClickListener);
			this.helpButton.setOnClickListener(this.helpClickListener);
			this.disclosuresButton.setOnClickListener(this.restartClickListener);
			this.contactButton.setOnClickListener(this.contactClickListener);
			this.restartButton.setOnClickListener(this.closeClickListener);
			this.closeButton.setOnClickListener(this.disclosuresClickListener);
			this.backImage.setOnClickListener(this.backClickListener);
		}
		// Uses the same mask as viewModelDirty, so visibility and header text are written only on
		// passes where they were computed.
		if ((l & 0x3L) != 0L) {
			this.contactButton.setVisibility(restartVisibility);
			TextViewBindingAdapter.setText(this.headerText, firebaseIdText);
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			// There are no included bindings, so only this binding's own flags count.
			return (this.mDirtyFlags != 0L) ? true : false;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs, so a pending bit 1 is dropped; bit 2 alone still recomputes
			// everything under the 0x3 mask.
			this.mDirtyFlags = 2L;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public final void setViewModel(HelpAndDisclosuresViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			// Bit 1 makes the next pass recompute the header text and visibility without
			// reattaching the listeners.
			this.mDirtyFlags |= 1;
		}
		// Notifies property id 34, the same id the other viewModel setters in these bindings use.
		notifyPropertyChanged(34);
		requestRebind();
	}

}
