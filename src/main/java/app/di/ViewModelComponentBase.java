package app.di;

import app.call.FragmentInjector;
import app.call.CallScreenFragmentInjector;
import app.onboarding.MagicButtonPresentationFragmentInjector;
import app.onboarding.MagicButtonTutorialFragmentInjector;
import app.onboarding.OnboardingAccessPointsFragmentInjector;
import app.onboarding.OnboardingEditDoorFragmentInjector;
import app.onboarding.OnboardingFinishedFragmentInjector;
import app.onboarding.OnboardingParentFragmentInjector;
import app.onboarding.OnboardingStartFragmentInjector;
import app.ui.fragments.AccountBenefitsFragmentInjector;
import app.ui.fragments.AllDevicesFragmentInjector;
import app.ui.fragments.BottomSheetBinder;
import app.ui.fragments.CallbackRegistrar;
import app.ui.fragments.Dismissible;
import app.ui.fragments.FragmentBinder;
import app.ui.fragments.LifecycleCallbacks;
import app.ui.fragments.Loadable;
import app.ui.fragments.NavigationMenuBinder;
import app.ui.fragments.Navigator;
import app.ui.fragments.Pausable;
import app.ui.fragments.Refreshable;
import app.ui.fragments.Registrable;
import app.ui.fragments.ResultListenerRegistrar;
import app.ui.fragments.ResultRegistrar;
import app.ui.fragments.ResumeListener;
import app.ui.fragments.Resettable;
import app.ui.fragments.SettingsFragmentBinder;
import app.ui.fragments.ShareFeedbackFragmentInjector;
import app.ui.fragments.SiteAccessPointsFragmentInjector;
import app.ui.fragments.SmartHomeEventHistoryFragmentInjector;
import app.ui.fragments.Startable;
import app.ui.fragments.StartupListener;
import app.ui.fragments.StartupRunnable;
import app.ui.fragments.StopListener;
import app.ui.fragments.Stoppable;
import app.ui.fragments.Updatable;
import app.ui.fragments.ViewReadyListener;
import guestlist.ui.AddGuestFragmentInjector;
import guestlist.ui.MyGuestsFragmentInjector;
import guestlist.ui.SmartHomeSettingsFragmentInjector;
import smarthome.tutorial.FragmentHost;
import smarthome.tutorial.GuestManagementFragmentInjector;
import smarthome.tutorial.ParentFragmentInjector;
import smarthome.tutorial.SecondPageFragmentInjector;
import smarthome.tutorial.SmartHomeFirstPageFragmentInjector;
import smarthome.tutorial.SmartHomeTutorialStartFragmentInjector;

/**
 * Component surface for view models and fragments; every listed callback is implemented on one
 * class, so adding an interface here requires a matching override in the subclass. Each interface
 * is the one a fragment's Hilt base casts the component to. The favourites and thermostat
 * fragments have no Hilt base yet, so their injectors are not listed.
 */
public abstract class ViewModelComponentBase
    implements FragmentInjector, CallScreenFragmentInjector, SiteAccessPointsFragmentInjector, Resettable, Updatable, LifecycleCallbacks,
    ViewReadyListener, NavigationMenuBinder, AccountBenefitsFragmentInjector, Navigator, StartupListener, ResultRegistrar,
    BottomSheetBinder, Loadable, FragmentBinder, StopListener, SmartHomeEventHistoryFragmentInjector, Registrable, Refreshable,
    ResultListenerRegistrar, SettingsFragmentBinder, Dismissible, Startable, Pausable, Stoppable,
    CallbackRegistrar, StartupRunnable, ResumeListener, OnboardingStartFragmentInjector,
    OnboardingParentFragmentInjector, OnboardingAccessPointsFragmentInjector, OnboardingFinishedFragmentInjector, MagicButtonTutorialFragmentInjector, MagicButtonPresentationFragmentInjector,
    OnboardingEditDoorFragmentInjector, SmartHomeFirstPageFragmentInjector, SecondPageFragmentInjector, SmartHomeTutorialStartFragmentInjector, FragmentHost, ParentFragmentInjector,
    GuestManagementFragmentInjector, ShareFeedbackFragmentInjector, AllDevicesFragmentInjector,
    AddGuestFragmentInjector, MyGuestsFragmentInjector, SmartHomeSettingsFragmentInjector, dagger.hilt.android.components.FragmentComponent,
    dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
    dagger.hilt.internal.GeneratedComponent {}
