package app.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import account.device.CheckDeviceIdChangedUseCase;
import account.device.GoogleSignInUseCase;
import account.device.OnSignInSuccessfullyUseCase;
import account.device.OnSignUpSuccessfullyUseCase;
import account.device.RegisterAccountWithEmailAndPasswordUseCase;
import account.device.SignInUsingGoogleUseCase;
import account.device.SignInWithEmailAndPasswordUseCase;
import account.device.SocialSignInUseCase;
import account.device.SocialSignUpUseCase;
import app.access.DoorRepositoryHolder;
import app.feedback.ServiceHolder;
import app.feedback.ShareFeedbackUseCases;
import app.modules.DataSourceModule;
import com.cynefen.pass.ui.fragments.errorsscreen.ErrorsScreenViewModel;
import com.cynefen.pass.viewmodels.HelpAndDisclosuresViewModel;
import com.cynefen.pass.viewmodels.ShareFeedbackViewModel;
import domain.homescreen.HomeScreenDependencies;
import domain.homescreen.ScreenStateHolder;
import app.devicesettings.SaveDeviceIdUseCase;
import app.modules.PassModule;
import app.repository.AccountRepository;
import app.unlock.GetCredentialsUseCase;
import app.unlock.IsPassTransferAllowedUseCase;
import app.unlock.PassManagementHolder;
import auth.ForgotPasswordBMPUseCase;
import com.cynefen.pass.viewmodels.RegisterViewModel;
import firebase.SessionPersistenceService;
import usecase.firebase.SetCurrentRegionAsDefaultUseCase;
import com.cynefen.pass.features.meldatro.presentation.IncomingCallViewModel;
import com.cynefen.pass.viewmodels.AddGuestViewModel;
import com.cynefen.pass.viewmodels.CreateAccountViewModel;
import com.cynefen.pass.viewmodels.ManualPassInviteViewModel;
import com.cynefen.pass.viewmodels.PrivacyPolicyBannerViewModel;
import com.cynefen.pass.viewmodels.CalteLorViewModel;
import com.cynefen.pass.viewmodels.RoutingViewModel;
import com.cynefen.pass.viewmodels.SmartHomeEventHistoryViewModel;
import com.cynefen.pass.viewmodels.SmartHomeForgotPasswordViewModel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.internal.LazyClassKeyMap;
import usecase.firebase.SetUSRegionAsDefaultUseCase;
import app.unlock.FeatureFlagChecker;
import account.AccountCreationUseCase;
import account.SignOutOfBMPUseCase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import app.analytics.AccountSignOutLogger;
import app.onair.firebase.DeleteCynefenOnairPassUseCase;
import app.repository.SmartHomeUserRepository;
import app.smarthome.AddSmartHomePassUseCase;
import app.smarthome.SignInNonIntegratedSmarthomeUserUseCase;
import app.smarthome.SmartHomeAccountGateway;
import app.smarthome.SmartHomeEncryptedPrefsHolder;
import app.smarthome.UnlinkSmartHomeAccountUseCase;
import app.smarthome.access.CheckIsAccessAGuestUseCase;
import app.smarthome.access.FilterAndSortUserAccessesUseCase;
import app.smarthome.access.SettingsRepository;
import app.smarthome.access.UserDataRepository;
import app.unlock.CheckIfAtLeastOneDoorHasBluetoothUseCase;
import com.cynefen.pass.viewmodels.MyGuestsViewModel;
import com.cynefen.pass.viewmodels.NavigationMenuViewModel;
import com.cynefen.pass.viewmodels.OnboardingViewModel;
import com.cynefen.pass.viewmodels.RedeemPassViewModel;
import com.cynefen.pass.viewmodels.SmartHomeLoginViewModel;
import com.cynefen.pass.viewmodels.VerifyEmailViewModel;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import holders.UserPreferences;
import tracking.AccountVerificationTracker;
import twofactor.SmartHomeUseCase;
import usecase.firebase.AccountUseCase;
import usecases.EmailsNotVerifiedTracker;

/**
 * The view-model component: one per view model that Hilt's default factory builds. Its map names
 * each view model by class and builds it from the application component's providers through a
 * SwitchingProvider, like the application component does for its own bindings.
 */
public final class ViewModelCImpl extends FragmentComponentBase {
  public final ApplicationComponent appComponent;
  public final ActivityRetainedComponentImpl activityRetainedComponent;
  public final SavedStateHandle savedStateHandle;

  public ViewModelCImpl(ApplicationComponent app, ActivityRetainedComponentImpl retained,
      SavedStateHandle handle) {
    this.appComponent = app;
    this.activityRetainedComponent = retained;
    this.savedStateHandle = handle;
  }

  /** Each view model's class name with the id its provider builds. */
  private static final String[] VIEW_MODELS = {
      "com.cynefen.pass.viewmodels.RoutingViewModel",
      "com.cynefen.pass.viewmodels.AddGuestViewModel",
      "com.cynefen.pass.viewmodels.CalteLorViewModel",
      "com.cynefen.pass.viewmodels.SmartHomeEventHistoryViewModel",
      "com.cynefen.pass.viewmodels.SmartHomeForgotPasswordViewModel",
      "com.cynefen.pass.viewmodels.CreateAccountViewModel",
      "com.cynefen.pass.viewmodels.ManualPassInviteViewModel",
      "com.cynefen.pass.viewmodels.PrivacyPolicyBannerViewModel",
      "com.cynefen.pass.features.meldatro.presentation.IncomingCallViewModel",
      "com.cynefen.pass.viewmodels.RegisterViewModel",
      "com.cynefen.pass.viewmodels.HelpAndDisclosuresViewModel",
      "com.cynefen.pass.viewmodels.ShareFeedbackViewModel",
      "com.cynefen.pass.ui.fragments.errorsscreen.ErrorsScreenViewModel",
      "com.cynefen.pass.viewmodels.NavigationMenuViewModel",
      "com.cynefen.pass.viewmodels.OnboardingViewModel",
      "com.cynefen.pass.viewmodels.RedeemPassViewModel",
      "com.cynefen.pass.viewmodels.SmartHomeLoginViewModel",
      "com.cynefen.pass.viewmodels.VerifyEmailViewModel",
      "com.cynefen.pass.viewmodels.MyGuestsViewModel",
  };

  @Override
  public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
    Map<String, Provider<ViewModel>> providers = new LinkedHashMap<>();
    for (int id = 0; id < VIEW_MODELS.length; id++) {
      providers.put(VIEW_MODELS[id], new SwitchingProvider<>(this, id));
    }
    return LazyClassKeyMap.of(providers);
  }

  @Override
  public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    return Collections.emptyMap();
  }

  /**
   * The register screen's view model with its sign-in and sign-up use cases, each built here
   * (unscoped) around the graph's account repository, session store and device id.
   */
  private RegisterViewModel registerViewModel() {
    ApplicationComponent app = appComponent;
    AccountRepository accountRepository = app.accountRepository.get();
    SessionPersistenceService session = app.sessionPersistenceService.get();
    SaveDeviceIdUseCase saveDeviceIdUseCase = app.saveDeviceIdUseCase.get();
    SetCurrentRegionAsDefaultUseCase setRegion = ApplicationComponent.createSetCurrentRegionAsDefaultUseCase(app);
    FeatureFlagChecker featureFlagChecker = new FeatureFlagChecker(app.featureFlagsRepository.get());
    OnSignInSuccessfullyUseCase onSignIn = new OnSignInSuccessfullyUseCase(
        saveDeviceIdUseCase,
        setRegion,
        new IsPassTransferAllowedUseCase(
            new GetCredentialsUseCase(app.cynefenFirebaseService.get()),
            featureFlagChecker,
            new PassManagementHolder(app.passManagementRepository.get())),
        new CheckDeviceIdChangedUseCase(
            app.pelraVoService.get(), app.getFirebaseInstallationIdUseCase.get(), app.getAndroidIdUseCase.get()),
        PassModule.INSTANCE.provideNfcPassUseCase(
            app.nfcRepository.get(),
            app.initializeUserDataAndPathResourceVariablesUseCase.get(),
            app.getCynefenOnairPassesUseCase.get(),
            PassModule.INSTANCE.providePassManagementUseCase(app.passManagementRepository.get())),
        accountRepository,
        session);
    OnSignUpSuccessfullyUseCase onSignUp = new OnSignUpSuccessfullyUseCase(setRegion, session);
    SocialSignUpUseCase socialSignUp = new SocialSignUpUseCase(saveDeviceIdUseCase, onSignUp, accountRepository);
    SocialSignInUseCase socialSignIn = new SocialSignInUseCase(
        onSignIn, accountRepository, app.switchFirebaseRegionUseCase.get(), saveDeviceIdUseCase);
    return new RegisterViewModel(
        dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(app.module),
        accountRepository,
        app.cynefenFirebaseAnalytics.get(),
        app.applicationScope.get(),
        app.cynefenFirebaseService.get(),
        app.switchFirebaseRegionUseCase.get(),
        app.pelraVoServiceUseCases.get(),
        new SignInWithEmailAndPasswordUseCase(accountRepository, onSignIn),
        new RegisterAccountWithEmailAndPasswordUseCase(saveDeviceIdUseCase, onSignUp, accountRepository),
        new ForgotPasswordBMPUseCase(accountRepository),
        new GoogleSignInUseCase(socialSignUp, accountRepository),
        new SignInUsingGoogleUseCase(accountRepository, socialSignIn),
        featureFlagChecker,
        socialSignIn,
        socialSignUp);
  }

  /** The sign-out the menu and the verify-email screen take: smart-home unlink, account sign-out, session, widgets. */
  private SignOutOfBMPUseCase signOutOfBMPUseCase() {
    ApplicationComponent app = appComponent;
    return new SignOutOfBMPUseCase(
        new UnlinkSmartHomeAccountUseCase(
            app.getSessionStore(),
            app.cynefenSmartHomeDevicesRepository.get(),
            new DeleteCynefenOnairPassUseCase(app.pelraVoRepository.get())),
        new AccountUseCase(app.accountRepository.get()),
        app.sessionPersistenceService.get(),
        app.clearAllWidgetDataUseCase.get());
  }

  /** Builds the view model with the given id, each time it is asked (view models are unscoped). */
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final ViewModelCImpl component;
    private final int id;

    SwitchingProvider(ViewModelCImpl component, int id) {
      this.component = component;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      ApplicationComponent app = component.appComponent;
      switch (id) {
        case 0:
          return (T) new RoutingViewModel(
              app.cynefenFirebaseService.get(),
              app.switchFirebaseRegionUseCase.get(),
              app.applicationScope.get(),
              app.pelraVoServiceUseCases.get(),
              new FeatureFlagChecker(app.featureFlagsRepository.get()),
              app.sessionPersistenceService.get(),
              new SetUSRegionAsDefaultUseCase(app.sharedPreferencesService.get()));
        case 1:
          return (T) new AddGuestViewModel(app.cynefenSmartHomeAccessRepository.get());
        case 2:
          return (T) new CalteLorViewModel(app.cynefenSmartHomeDevicesRepository.get(), app.dalteVelServiceImpl.get());
        case 3:
          return (T) new SmartHomeEventHistoryViewModel(app.cynefenSmartHomeDevicesRepository.get());
        case 4:
          return (T) new SmartHomeForgotPasswordViewModel(app.smartHomeAccountRepository.get());
        case 5:
          return (T) new CreateAccountViewModel(app.pelraVoServiceUseCases.get(), app.cynefenFirebaseService.get());
        case 6:
          return (T) new ManualPassInviteViewModel(app.pelraVoServiceUseCases.get(), app.cynefenFirebaseService.get());
        case 7:
          return (T) new PrivacyPolicyBannerViewModel(app.pelraVoServiceUseCases.get());
        case 8:
          // The call screen saves the stream URL in the VoIP URL store.
          return (T) new IncomingCallViewModel(new DoorRepositoryHolder(app.voipUrlRepository.get()));
        case 9:
          return (T) component.registerViewModel();
        case 10: {
          // One screen-state holder serves both the restart-button check and the view model.
          ScreenStateHolder screenState = new ScreenStateHolder(app.encryptedSharedPreferences.get());
          return (T) new HelpAndDisclosuresViewModel(
              app.cynefenFirebaseService.get(),
              app.pelraVoServiceUseCases.get(),
              new HomeScreenDependencies(app.getCurrentUserCredentialsUseCase.get(), screenState),
              screenState);
        }
        case 11:
          return (T) new ShareFeedbackViewModel(
              new ShareFeedbackUseCases(new ServiceHolder(app.feedbackRepository.get())),
              app.cynefenFirebaseService.get(),
              app.pelraVoServiceUseCases.get());
        case 12:
          return (T) new ErrorsScreenViewModel(
              DataSourceModule.INSTANCE.provideCrashlyticsLogger(app.crashlyticsReporter.get(), app.errorLogMapper.get()));
        case 13:
          return (T) new NavigationMenuViewModel(
              ApplicationContextModule_ProvideContextFactory.provideContext(app.module),
              app.cynefenFirebaseService.get(),
              app.accountRepository.get(),
              app.encryptedSharedPreferences.get(),
              app.pelraVoServiceUseCases.get(),
              component.signOutOfBMPUseCase(),
              new AccountCreationUseCase(
                  app.getSessionStore(), app.getCynefenOnairPassesUseCase.get(),
                  app.passManagementRepository.get(), app.accountRepository.get()),
              app.cynefenFirebaseAnalytics.get(),
              new AccountSignOutLogger(app.cynefenFirebaseAnalytics.get()),
              new SetUSRegionAsDefaultUseCase(app.sharedPreferencesService.get()));
        case 14:
          return (T) new OnboardingViewModel(
              app.accessPointRepository.get(),
              new CheckIfAtLeastOneDoorHasBluetoothUseCase(app.getCynefenOnairPassesUseCase.get()),
              app.encryptedSharedPreferences.get());
        case 15:
          return (T) new RedeemPassViewModel(
              app.accountRepository.get(),
              app.cynefenFirebaseService.get(),
              app.cynefenFirebaseAnalytics.get(),
              app.redeemPassUseCase.get(),
              app.pelraVoServiceUseCases.get(),
              new SmartHomeUseCase());
        case 16:
          return (T) new SmartHomeLoginViewModel(
              app.cynefenFirebaseService.get(),
              app.encryptedSharedPreferences.get(),
              app.dalteVelService.get(),
              app.cynefenFirebaseAnalytics.get(),
              new AddSmartHomePassUseCase(
                  app.passManagementRepository.get(), app.switchFirebaseRegionUseCase.get(),
                  app.cynefenFirebaseService.get(),
                  new SmartHomeEncryptedPrefsHolder(app.encryptedSharedPreferences.get())),
              app.pelraVoServiceUseCases.get(),
              app.switchFirebaseRegionUseCase.get(),
              app.pelraVoServiceImpl.get(),
              new SignInNonIntegratedSmarthomeUserUseCase(
                  app.switchFirebaseRegionUseCase.get(), app.cynefenFirebaseService.get(), app.pelraVoService.get()),
              new SmartHomeAccountGateway(app.smartHomeAccountRepository.get()));
        case 17: {
          SessionPersistenceService session = app.sessionPersistenceService.get();
          return (T) new VerifyEmailViewModel(
              ApplicationContextModule_ProvideContextFactory.provideContext(app.module),
              app.accountRepository.get(),
              app.cynefenFirebaseAnalytics.get(),
              app.cynefenFirebaseService.get(),
              app.pelraVoServiceUseCases.get(),
              component.signOutOfBMPUseCase(),
              new UserPreferences(app.pelraVoRepository.get()),
              new AccountVerificationTracker(session, app.cynefenFirebaseAnalytics.get()),
              new FrameworkSQLiteOpenHelperFactory(),
              new EmailsNotVerifiedTracker(session, app.cynefenFirebaseAnalytics.get()));
        }
        case 18: {
          SmartHomeUserRepository access = app.cynefenSmartHomeAccessRepository.get();
          return (T) new MyGuestsViewModel(
              new FilterAndSortUserAccessesUseCase(new CheckIsAccessAGuestUseCase()),
              new UserDataRepository(access),
              new SettingsRepository(access));
        }
        default:
          throw new AssertionError(id);
      }
    }
  }
}
