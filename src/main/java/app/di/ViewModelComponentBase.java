package app.di;

import app.call.FragmentHostInjector;
import app.call.FragmentInjector;
import app.onboarding.AccessPointEditDialog;
import app.onboarding.OnboardingFinish;
import app.onboarding.OnboardingPage;
import app.onboarding.OnboardingSkip;
import app.onboarding.OnboardingStatus;
import app.onboarding.OnboardingStep;
import app.onboarding.UpdateFcmIdTokenUseCase;
import app.thermostat2.ThermostatHost;
import app.ui.fragments.Bindable;
import app.ui.fragments.BottomSheetBinder;
import app.ui.fragments.CallbackRegistrar;
import app.ui.fragments.Closeable2;
import app.ui.fragments.Detachable;
import app.ui.fragments.Dismissible;
import app.ui.fragments.FragmentBinder;
import app.ui.fragments.LifecycleCallbacks;
import app.ui.fragments.Loadable;
import app.ui.fragments.Navigator;
import app.ui.fragments.Pausable;
import app.ui.fragments.Refreshable;
import app.ui.fragments.Registrable;
import app.ui.fragments.Reloadable;
import app.ui.fragments.ResultListenerRegistrar;
import app.ui.fragments.ResultRegistrar;
import app.ui.fragments.ResumeListener;
import app.ui.fragments.Resettable;
import app.ui.fragments.Startable;
import app.ui.fragments.StartupListener;
import app.ui.fragments.StartupRunnable;
import app.ui.fragments.StopListener;
import app.ui.fragments.Stoppable;
import app.ui.fragments.Updatable;
import app.ui.fragments.ViewReadyListener;
import favorites.FavoritesHost;
import guestlist.ui.DialogDismissListener;
import guestlist.ui.GuestListActions;
import guestlist.ui.GuestListHost;
import guestlist.ui.GuestListNavigation;
import smarthome.tutorial.TutorialFive;
import smarthome.tutorial.TutorialFour;
import smarthome.tutorial.TutorialOne;
import smarthome.tutorial.TutorialSix;
import smarthome.tutorial.TutorialThree;
import smarthome.tutorial.TutorialTwo;

/**
 * Component surface for view models and fragments; every listed callback is implemented on one
 * class, so adding an interface here requires a matching override in the subclass.
 */
public abstract class ViewModelComponentBase
    implements FragmentInjector, FragmentHostInjector, Resettable, Updatable, LifecycleCallbacks,
    ViewReadyListener, Reloadable, Closeable2, Navigator, StartupListener, ResultRegistrar,
    BottomSheetBinder, Loadable, FragmentBinder, StopListener, Detachable, Registrable, Refreshable,
    ResultListenerRegistrar, Bindable, Dismissible, Startable, Pausable, Stoppable,
    CallbackRegistrar, StartupRunnable, ResumeListener, FavoritesHost, OnboardingStep,
    OnboardingPage, OnboardingSkip, OnboardingFinish, OnboardingStatus, UpdateFcmIdTokenUseCase,
    AccessPointEditDialog, TutorialOne, TutorialTwo, TutorialThree, TutorialFour, TutorialFive,
    TutorialSix, GuestListHost, GuestListActions, DialogDismissListener, GuestListNavigation,
    ThermostatHost, dagger.hilt.android.components.FragmentComponent,
    dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
    dagger.hilt.internal.GeneratedComponent {}
