/*
 * Builds each of the app's view models on request. getHiltViewModelMap pairs each class name in
 * VIEW_MODELS with a SwitchingProvider that holds that name's array index, and the provider's get
 * turns the index into a newly constructed view model. The arguments come from the application
 * component's providers, called again at every build, and from use-case bundles that the private
 * helper methods assemble anew on each call, so two view models never share an object a helper
 * built. The array order and the switch's case numbers form one contract: entry n must name the
 * class that case n builds.
 */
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
import app.access.SiteRepositoryHolder;
import app.access.UnlockBDSDoorUseCase;
import com.cynefen.pass.features.meldatro.presentation.MeldaTroViewModel;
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
import com.cynefen.pass.widgetcompose.ui.selvafen.SelvaFenForWidgetViewModel;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import holders.UserPreferences;
import tracking.AccountVerificationTracker;
import twofactor.SmartHomeUseCase;
import usecase.firebase.AccountUseCase;
import usecases.EmailsNotVerifiedTracker;
import account.CheckAccountUseCase;
import account.DeleteAccountUseCase;
import account.DeleteAccountUseCase2;
import account.GetAccountUseCase;
import account.LinkOnairAccountUseCase;
import app.access.DoorStationPassChecker;
import app.modules.GuestValidationModule;
import app.smarthome.CombineSmartHomeFavoritesAndDisplayNameFromFirebaseUseCase;
import app.smarthome.GetSmartHomeDeviceByIdUseCase;
import app.smarthome.GetSmartHomeDisplayNameAndFavoriteFirebaseUseCase;
import app.smarthome.GetSmartHomeStateFromPropertyFirebaseUseCase;
import app.smarthome.LockUnlockDevicesRepository;
import app.smarthome.MergeSmartHomeApiDevicesWithFirebaseUseCase;
import app.smarthome.SmartHomeDeviceFlows;
import app.smarthome.SmartHomeUseCases;
import app.smarthome.access.InputValidator;
import app.smarthome.access.SmartHomeAccessService;
import app.smarthome.access.SmartHomeAccessUseCases;
import app.smarthome.access.UpdateSmartHomeGuestDataUseCase;
import app.smarthome.access.UpdateSmartHomeUserDataUseCase;
import app.solbevel.CombineAccessPointSitesUseCase;
import app.solbevel.GetFilteredItemDevicesUseCase;
import app.solbevel.HandleWarningBasedOnDeviceStateUseCase;
import app.solbevel.MergeDevicesListUseCase;
import app.solbevel.SolbeVelAndSmarthomeUseCases;
import app.solbevel.UpdateOnairDoorUIStateUseCase;
import app.solbevel.UpdateSmartHomeLockUIStateUseCase;
import app.twofactor.IsTwoFaEnabledInBmpUseCase;
import app.twofactor.SessionPersistenceChecker;
import app.unlock.ReceiverWrapper;
import com.cynefen.pass.viewmodels.GuestManagementViewModel;
import com.cynefen.pass.viewmodels.ManageFavoritesViewModel;
import com.cynefen.pass.viewmodels.SettingsViewModel;
import com.cynefen.pass.viewmodels.SmartHomeSettingsViewModel;
import daltevel.DalteVelService;
import datetime.DateTimeOffsetConstructor;
import datetime.DateTimeStringParser;
import datetime.LocalDateConstructor;
import app.modules.NfcModule;
import app.nfc.AddToWalletUseCase;
import com.cynefen.pass.viewmodels.NFCViewModel;
import com.cynefen.pass.viewmodels.WarningListViewModel;
import com.cynefen.pass.viewmodels.AllDevicesViewModel;
import com.cynefen.pass.viewmodels.RecentlyUsedViewModel;
import app.modules.PhoneValidationModule;
import app.modules.SwitchModule;
import account.ShouldShowCreateAccountPromptUseCase;
import app.repository.AlertConfigRepository;
import app.smarthome.DalteVelHolder;
import app.twofactor.SessionPersistenceReader;
import app.twofactor.TwoFaSessionChecker;
import appsecurity.AppSecurityUseCase;
import com.cynefen.pass.viewmodels.MainViewModel;
import drabetra.AlertResourceProvider;
import drabetra.GetRootDetectAlertValuesUseCase;
import minos.usecases.GetMinOsUIAlertValuesUseCase;
import minos.usecases.SetMinimumOSAlertShownUseCase;
import minos.usecases.ShouldShowMinimumOSAlertUseCase;
import app.nfc.DeviceSecurityHolder;
import app.nfc.GetNFCWarningUseCase;
import app.nfc.NFCUseCases;
import app.nfc.NfcEnrollmentPromptUseCase;
import app.nfc.NfcPersistenceHolder;
import app.nfc.NfcPersistenceHolder2;
import app.nfc.NfcReceiverHolder;
import app.nfc.ShouldShowAddToWalletUseCase;
import app.onair.firebase.FindSelectedAccessPointUseCase;
import app.pass.util.PassBridge;
import app.quaravio.ExecuteReaderCommandUseCase;
import app.quaravio.ReaderCommandFetcher;
import app.quaravio.ReaderCommandFinder;
import app.repository.SmartHomeDeviceRepository;
import app.smarthome.AdjustDimmerUseCase;
import app.smarthome.SmartHomeDevicesHolder;
import app.smarthome.SmartHomeDevicesUseCases;
import app.smarthome.ToggleDimmerUseCase;
import app.smarthome.ToggleGarageDoorUseCase;
import app.smarthome.ToggleLightUseCase;
import app.unlock.AccessPointOperationFailedUseCase;
import app.unlock.AddRecentlyUsedDoorUseCase;
import app.unlock.AnyBluetoothDoorCheck;
import app.unlock.CheckAllDoorsAreBluetoothUseCase;
import app.unlock.CheckIfAnyDoorsAreBluetoothUseCase;
import app.unlock.FilterDoorsAfterExpirationDaysUseCase;
import app.unlock.FilterFavoriteUseCase;
import app.unlock.GetAccessPointByDoorIdUseCase;
import app.unlock.GetAccessPointsFilterByRecentlyUsedDoorsUseCase;
import app.unlock.GetAccessPointsGroupedBySiteUseCase;
import app.unlock.GetAccessPointsUseCase;
import app.unlock.GetFilteredRecentlyUsedDoorsUseCase;
import app.unlock.GetRecentlyUsedDoorsFlowUseCase;
import app.unlock.GetRecentlyUsedDoorsUseCase;
import app.unlock.OnairUseCases;
import app.unlock.ResultWrapper;
import app.unlock.SortAccessPointsUseCase;
import app.unlock.UnlockAccessPointUseCase;
import app.unlock2.OnAirRepositoryImpl;
import app.usecase.doors.UpdateAllDoorsForWidgetUseCase;
import app.onair.firebase.PassManagementUseCase;
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.cynefen.pass.viewmodels.HomeViewModel;
import com.cynefen.pass.viewmodels.SiteAccessPointsViewModel;
import domain.homescreen.DeviceFlowCombiner;
import domain.homescreen.DeviceSourceHolder;
import domain.homescreen.DevicesGroupedBySite;
import domain.homescreen.FavoriteDeviceUiStateUpdater;
import domain.homescreen.FavoriteDevicesDependencies;
import domain.homescreen.HomeScreenDeviceFilter;
import domain.homescreen.HomeScreenStateDeterminer;
import domain.homescreen.HomeScreenUseCases;
import domain.homescreen.ListDeviceUiStateUpdater;
import domain.homescreen.ListDevicesDependencies;
import domain.homescreen.SmartHomeFavoriteDeviceUiStateUpdater;
import domain.homescreen.SmartHomeListDeviceUiStateUpdater;

/**
 * The view-model component: one per view model that Hilt's default factory builds. Its map names
 * each view model by class and builds it from the application component's providers through a
 * SwitchingProvider, like the application component does for its own bindings.
 */
public final class ViewModelCImpl extends FragmentComponentBase {
  /**
   * Source of every provider, of the static factories such as
   * createSetCurrentRegionAsDefaultUseCase, and of the context module. The helpers read it
   * directly, and SwitchingProvider reaches it through its component field.
   */
  public final ApplicationComponent appComponent;
  public final ActivityRetainedComponentImpl activityRetainedComponent;
  public final SavedStateHandle savedStateHandle;

  /**
   * Only stores the three values; no view model or use case is built until a provider's get is
   * called.
   */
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
      "com.cynefen.pass.viewmodels.SettingsViewModel",
      "com.cynefen.pass.viewmodels.SmartHomeSettingsViewModel",
      "com.cynefen.pass.viewmodels.GuestManagementViewModel",
      "com.cynefen.pass.viewmodels.ManageFavoritesViewModel",
      "com.cynefen.pass.viewmodels.HomeViewModel",
      "com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel",
      "com.cynefen.pass.viewmodels.MainViewModel",
      "com.cynefen.pass.viewmodels.NFCViewModel",
      "com.cynefen.pass.viewmodels.WarningListViewModel",
      "com.cynefen.pass.viewmodels.AllDevicesViewModel",
      "com.cynefen.pass.viewmodels.RecentlyUsedViewModel",
      "com.cynefen.pass.features.meldatro.presentation.MeldaTroViewModel",
      "com.cynefen.pass.viewmodels.SiteAccessPointsViewModel",
      "com.cynefen.pass.widgetcompose.ui.selvafen.SelvaFenForWidgetViewModel",
  };

  /**
   * Builds a new map on each call. The loop gives entry n a provider for id n, then
   * LazyClassKeyMap.of turns the name-keyed map into one looked up by Class through the class's
   * name. Each string must therefore be the exact class name; for example, looking up
   * RecentlyUsedViewModel.class finds the name at index 29, and its provider builds through case
   * 29.
   */
  @Override
  public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
    // LinkedHashMap keeps the array order. A repeated name would keep its first position but take
    // the later index, so the earlier id would become unreachable.
    Map<String, Provider<ViewModel>> providers = new LinkedHashMap<>();
    for (int id = 0; id < VIEW_MODELS.length; id++) {
      // The providers are cheap holders of an id; nothing is constructed until the map is queried
      // and get is called.
      providers.put(VIEW_MODELS[id], new SwitchingProvider<>(this, id));
    }
    return LazyClassKeyMap.of(providers);
  }

  @Override
  public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    // No view model here takes assisted arguments, so this map is always empty.
    return Collections.emptyMap();
  }

  /**
   * The register screen's view model with its sign-in and sign-up use cases, each built here
   * (unscoped) around the graph's account repository, session store and device id.
   */
  private RegisterViewModel registerViewModel() {
    ApplicationComponent app = appComponent;
    // Each of these three is fetched once and handed to several use cases, so within one
    // RegisterViewModel the email, Google and social paths all share one repository, one session
    // store and one device-id saver.
    AccountRepository accountRepository = app.accountRepository.get();
    SessionPersistenceService session = app.sessionPersistenceService.get();
    SaveDeviceIdUseCase saveDeviceIdUseCase = app.saveDeviceIdUseCase.get();
    // Comes from a static factory on the application component rather than from a provider.
    // onSignIn and onSignUp both receive this same instance.
    SetCurrentRegionAsDefaultUseCase setRegion = ApplicationComponent.createSetCurrentRegionAsDefaultUseCase(app);
    // One FeatureFlagChecker serves both the pass-transfer check inside onSignIn and the view
    // model's own flag checks.
    FeatureFlagChecker featureFlagChecker = new FeatureFlagChecker(app.featureFlagsRepository.get());
    // Must be built before SignInWithEmailAndPasswordUseCase and socialSignIn, which take it as an
    // argument. Its pass-transfer check combines credentials, flags and pass management, and its
    // device-change check combines three id sources.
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
    // Shared by email registration and by social sign-up, so both end on the same region setter
    // and session store.
    OnSignUpSuccessfullyUseCase onSignUp = new OnSignUpSuccessfullyUseCase(setRegion, session);
    SocialSignUpUseCase socialSignUp = new SocialSignUpUseCase(saveDeviceIdUseCase, onSignUp, accountRepository);
    // This one instance is passed twice: inside SignInUsingGoogleUseCase and as its own
    // constructor argument.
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
    // Builds a fresh unlink use case on every call, so cases 13, 17 and 25 each get a complete
    // sign-out chain of their own.
    ApplicationComponent app = appComponent;
    return new SignOutOfBMPUseCase(
        unlinkSmartHomeAccountUseCase(),
        new AccountUseCase(app.accountRepository.get()),
        app.sessionPersistenceService.get(),
        app.clearAllWidgetDataUseCase.get());
  }

  /** Adding the smart-home pass (SwitchModule): pass sync, region switch, Firebase, the smart-home tokens. */
  private AddSmartHomePassUseCase addSmartHomePassUseCase() {
    // SwitchModule's factory returns the AddSmartHomePassUseCase. Each call wraps the encrypted
    // preferences in a new SmartHomeEncryptedPrefsHolder; cases 16 and 25 use it.
    ApplicationComponent app = appComponent;
    return SwitchModule.INSTANCE.provideSwitchRegionUseCase(
        app.passManagementRepository.get(), app.switchFirebaseRegionUseCase.get(),
        app.cynefenFirebaseService.get(),
        new SmartHomeEncryptedPrefsHolder(app.encryptedSharedPreferences.get()));
  }

  /** Unlinking the smart-home account: its pass id, its devices, and the pass removed from the user's data. */
  private UnlinkSmartHomeAccountUseCase unlinkSmartHomeAccountUseCase() {
    // Reads the session store through getSessionStore() rather than a provider. This use case is
    // reached both through signOutOfBMPUseCase and directly from case 20.
    ApplicationComponent app = appComponent;
    return new UnlinkSmartHomeAccountUseCase(
        app.getSessionStore(),
        app.cynefenSmartHomeDevicesRepository.get(),
        new DeleteCynefenOnairPassUseCase(app.pelraVoRepository.get()));
  }

  /** The guest screens' use cases over the smart-home access repository (GuestValidationModule). */
  private SmartHomeAccessUseCases smartHomeAccessUseCases() {
    // One access-repository instance feeds both the access service and the guest-data updater. The
    // guest check is built twice, once standalone and once inside the filter. Cases 20 and 21 each
    // call this and get separate bundles.
    SmartHomeUserRepository access = appComponent.cynefenSmartHomeAccessRepository.get();
    return GuestValidationModule.INSTANCE.provideGuestValidationUseCase(
        new LockUnlockDevicesRepository(),
        new InputValidator(),
        new CheckIsAccessAGuestUseCase(),
        new SmartHomeAccessService(access),
        new UpdateSmartHomeGuestDataUseCase(access),
        new FilterAndSortUserAccessesUseCase(new CheckIsAccessAGuestUseCase()));
  }

  /** The smart-home device use cases: favourites and names from Firebase, states, the API list merged with Firebase. */
  private SmartHomeUseCases smartHomeUseCases() {
    ApplicationComponent app = appComponent;
    // One DalteVelService instance backs the three Firebase-reading use cases; the favourites
    // combiner gets only the application context.
    DalteVelService firebase = app.dalteVelService.get();
    return new SmartHomeUseCases(
        new CombineSmartHomeFavoritesAndDisplayNameFromFirebaseUseCase(
            ApplicationContextModule_ProvideContextFactory.provideContext(app.module)),
        new GetSmartHomeDisplayNameAndFavoriteFirebaseUseCase(firebase),
        new GetSmartHomeStateFromPropertyFirebaseUseCase(firebase),
        new MergeSmartHomeApiDevicesWithFirebaseUseCase(firebase),
        new GetSmartHomeDeviceByIdUseCase());
  }

  /**
   * Each call builds its own SmartHomeUseCases. For example, case 24 reaches this through both
   * homeScreenUseCases and solbeVelAndSmarthomeUseCases, and so holds two separate flow objects.
   */
  private SmartHomeDeviceFlows smartHomeDeviceFlows() {
    return new SmartHomeDeviceFlows(appComponent.cynefenSmartHomeDevicesRepository.get(), smartHomeUseCases());
  }

  /** The door list use cases: favourites, sites, Bluetooth checks, recently used doors, sorting, unlocking. */
  private OnairUseCases onairUseCases() {
    ApplicationComponent app = appComponent;
    // The same filter instance is both a member of the bundle and the filter inside
    // GetRecentlyUsedDoorsFlowUseCase, so the recent-door list and its flow filter through one
    // object.
    GetFilteredRecentlyUsedDoorsUseCase filteredRecent = new GetFilteredRecentlyUsedDoorsUseCase();
    return new OnairUseCases(
        new FilterFavoriteUseCase(),
        new GetAccessPointsUseCase(),
        new CheckAllDoorsAreBluetoothUseCase(),
        new CheckIfAnyDoorsAreBluetoothUseCase(),
        new GetAccessPointsGroupedBySiteUseCase(),
        new GetRecentlyUsedDoorsUseCase(),
        filteredRecent,
        new AddRecentlyUsedDoorUseCase(app.recentlyUsedDoorRepository.get()),
        new GetAccessPointsFilterByRecentlyUsedDoorsUseCase(),
        new SortAccessPointsUseCase(),
        new AccessPointOperationFailedUseCase(),
        new UnlockAccessPointUseCase(app.communicateAccessPointRepository.get(), app.pelraVoRepository.get(), PassBridge.INSTANCE),
        new FilterDoorsAfterExpirationDaysUseCase(),
        new GetRecentlyUsedDoorsFlowUseCase(app.encryptedSharedPreferencesRepository.get(), filteredRecent),
        new GetAccessPointByDoorIdUseCase());
  }

  /** The radio states, Bluetooth doors, network and passes the home screen's warnings combine. */
  private DeviceFlowCombiner deviceFlowCombiner() {
    // A new combiner per call: homeScreenUseCases, case 23 and case 27 each get their own.
    ApplicationComponent app = appComponent;
    return new DeviceFlowCombiner(
        app.radioStateService.get(),
        new CheckIfAtLeastOneDoorHasBluetoothUseCase(app.getCynefenOnairPassesUseCase.get()),
        app.networkStatusTracker.get(),
        app.getCynefenOnairPassesUseCase.get());
  }

  /** The home screen's state, favourites, warnings, lists and their UI states. */
  private HomeScreenUseCases homeScreenUseCases() {
    ApplicationComponent app = appComponent;
    // merged and combiner are each shared by the favourite and list dependencies, so both lists
    // start from one merge and one warning source.
    MergeDevicesListUseCase merged = new MergeDevicesListUseCase(
        smartHomeDeviceFlows(), new ReceiverWrapper(app.pelraVoRepository.get()));
    DeviceFlowCombiner combiner = deviceFlowCombiner();
    // The same pattern as case 10: one holder goes both into HomeScreenDependencies and into the
    // bundle's last slot, so the two read one state.
    ScreenStateHolder screenState = new ScreenStateHolder(app.encryptedSharedPreferences.get());
    return new HomeScreenUseCases(
        new HomeScreenStateDeterminer(
            app.encryptedSharedPreferences.get(),
            new AnyBluetoothDoorCheck(),
            new ResultWrapper(app.recentlyUsedDoorRepository.get())),
        new FavoriteDevicesDependencies(merged, combiner, new FilterFavoriteUseCase()),
        new DeviceSourceHolder(app.cynefenPreferencesStore.get()),
        new ListDevicesDependencies(merged, combiner),
        new ListDeviceUiStateUpdater(),
        new FavoriteDeviceUiStateUpdater(),
        new HomeScreenDeviceFilter(),
        new DevicesGroupedBySite(),
        new SmartHomeListDeviceUiStateUpdater(),
        new SmartHomeFavoriteDeviceUiStateUpdater(),
        new HomeScreenDependencies(app.getCurrentUserCredentialsUseCase.get(), screenState),
        screenState);
  }

  /** Reader commands: the selected door's pass, the command found in a list, the command fetched. */
  private ExecuteReaderCommandUseCase executeReaderCommandUseCase() {
    ApplicationComponent app = appComponent;
    // passes is shared by the executor and its fetcher, so both resolve the selected door through
    // one repository.
    OnAirRepositoryImpl passes = new OnAirRepositoryImpl(new FindSelectedAccessPointUseCase(app.getCynefenOnairPassesUseCase.get()));
    return new ExecuteReaderCommandUseCase(
        passes, new ReaderCommandFinder(), new ReaderCommandFetcher(app.pelraVoServiceUseCases.get(), passes));
  }

  /** Whether to offer adding the pass to the wallet: NFC, screen lock, the passes and their tokens. */
  private ShouldShowAddToWalletUseCase shouldShowAddToWalletUseCase() {
    ApplicationComponent app = appComponent;
    // The module's enrollment-named factory returns the wallet check. It builds its own
    // DeviceSecurityHolder and NfcReceiverHolder on every call.
    return PhoneValidationModule.INSTANCE.provideNfcEnrollmentUseCase(
        app.cynefenFirebaseService.get(), app.getCynefenOnairPassesUseCase.get(),
        PassModule.INSTANCE.providePassManagementUseCase(app.passManagementRepository.get()),
        app.nfcRepository.get(), new DeviceSecurityHolder(app.cynefenFirebaseRealtimeDatabase.get()),
        app.sessionPersistenceService.get(), new NfcReceiverHolder(app.radioStateService.get()));
  }

  /** The NFC pass use cases: NFC state, screen lock, enrollment prompt, wallet, unlink, local pass list. */
  private NFCUseCases nfcUseCases() {
    ApplicationComponent app = appComponent;
    SessionPersistenceService session = app.sessionPersistenceService.get();
    DeviceSecurityHolder security = new DeviceSecurityHolder(app.cynefenFirebaseRealtimeDatabase.get());
    PassManagementUseCase tokens = PassModule.INSTANCE.providePassManagementUseCase(app.passManagementRepository.get());
    // Built once and given both to the enrollment prompt and to the bundle. The
    // DeviceSecurityHolder inside it is separate from security above.
    ShouldShowAddToWalletUseCase wallet = shouldShowAddToWalletUseCase();
    return NfcModule.INSTANCE.provideNfcUseCases(
        new NfcPersistenceHolder(app.radioStateService.get()),
        security,
        new NfcEnrollmentPromptUseCase(session, wallet),
        wallet,
        PassModule.INSTANCE.provideNfcPassUseCase(
            app.nfcRepository.get(), app.initializeUserDataAndPathResourceVariablesUseCase.get(),
            app.getCynefenOnairPassesUseCase.get(), tokens),
        new NfcPersistenceHolder2(session));
  }

  /** Doors and smart-home devices merged into one list, their states and warnings, and their sites. */
  private SolbeVelAndSmarthomeUseCases solbeVelAndSmarthomeUseCases() {
    ApplicationComponent app = appComponent;
    SmartHomeDeviceFlows flows = smartHomeDeviceFlows();
    // flows and accessPoints feed both the merged list and the site combiner, so both read one
    // device-flow object and one access-point wrapper.
    ReceiverWrapper accessPoints = new ReceiverWrapper(app.pelraVoRepository.get());
    return new SolbeVelAndSmarthomeUseCases(
        new MergeDevicesListUseCase(flows, accessPoints),
        new UpdateSmartHomeLockUIStateUseCase(),
        new UpdateOnairDoorUIStateUseCase(),
        new HandleWarningBasedOnDeviceStateUseCase(),
        new GetFilteredItemDevicesUseCase(),
        new CombineAccessPointSitesUseCase(accessPoints, app.cynefenSmartHomeDevicesRepository.get(), flows));
  }

  /** Builds the view model with the given id, each time it is asked (view models are unscoped). */
  private static final class SwitchingProvider<T> implements Provider<T> {
    /**
     * Back-reference through which the cases reach the application component and the helper
     * builders.
     */
    private final ViewModelCImpl component;
    /**
     * Index into VIEW_MODELS, set by getHiltViewModelMap and fixed for the provider's life, so
     * every get call builds the same class.
     */
    private final int id;

    SwitchingProvider(ViewModelCImpl component, int id) {
      this.component = component;
      this.id = id;
    }

    /**
     * The cast is unchecked because T is erased. Only the pairing of array index and case number
     * makes the built object match the class key it was looked up by; a mismatch would hand out a
     * different view model under that key.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Read at each get. Every app provider below is called again for every build, so any sharing
      // between view models depends on those providers alone.
      ApplicationComponent app = component.appComponent;
      // Cases 0–32 follow the VIEW_MODELS order; for example, id 23 is HomeViewModel, built from
      // five helper bundles plus the widget use cases.
      switch (id) {
        case 0:
          // The routing view model gets its own FeatureFlagChecker and
          // SetUSRegionAsDefaultUseCase, both rebuilt over their repositories each time.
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
          // Delegates to registerViewModel, whose sign-in and sign-up chains share instances
          // within this one build.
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
          // Errors are logged through DataSourceModule's Crashlytics logger, built from the
          // reporter and the error-log mapper.
          return (T) new ErrorsScreenViewModel(
              DataSourceModule.INSTANCE.provideCrashlyticsLogger(app.crashlyticsReporter.get(), app.errorLogMapper.get()));
        case 13:
          // The menu's sign-out chain and account-creation use case are built fresh. The analytics
          // provider is called twice: once for the view model and once inside
          // AccountSignOutLogger.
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
          // The region-switch and Firebase providers are called both for the view model and inside
          // SignInNonIntegratedSmarthomeUserUseCase. The pass-adding use case comes from
          // addSmartHomePassUseCase.
          return (T) new SmartHomeLoginViewModel(
              app.cynefenFirebaseService.get(),
              app.encryptedSharedPreferences.get(),
              app.dalteVelService.get(),
              app.cynefenFirebaseAnalytics.get(),
              component.addSmartHomePassUseCase(),
              app.pelraVoServiceUseCases.get(),
              app.switchFirebaseRegionUseCase.get(),
              app.pelraVoServiceImpl.get(),
              new SignInNonIntegratedSmarthomeUserUseCase(
                  app.switchFirebaseRegionUseCase.get(), app.cynefenFirebaseService.get(), app.pelraVoService.get()),
              new SmartHomeAccountGateway(app.smartHomeAccountRepository.get()));
        case 17: {
          // One session store serves both verification trackers. FrameworkSQLiteOpenHelperFactory
          // is a new, argument-free instance on each build.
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
          // access is shared by the user-data and settings repositories, so both read the same
          // instance.
          SmartHomeUserRepository access = app.cynefenSmartHomeAccessRepository.get();
          return (T) new MyGuestsViewModel(
              new FilterAndSortUserAccessesUseCase(new CheckIsAccessAGuestUseCase()),
              new UserDataRepository(access),
              new SettingsRepository(access));
        }
        case 19: {
          // session and accounts are each fetched once and reused across the two-factor checks,
          // account linking and the delete-account chain, which also wraps accounts in its get,
          // delete and check use cases.
          SessionPersistenceService session = app.sessionPersistenceService.get();
          AccountRepository accounts = app.accountRepository.get();
          return (T) new SettingsViewModel(
              ApplicationContextModule_ProvideContextFactory.provideContext(app.module),
              app.cynefenFirebaseService.get(),
              app.pushNotificationService.get(),
              app.encryptedSharedPreferences.get(),
              app.radioStateService.get(),
              new IsTwoFaEnabledInBmpUseCase(session),
              new SessionPersistenceChecker(session),
              new FeatureFlagChecker(app.featureFlagsRepository.get()),
              app.getUserRegistrationProviderUseCase.get(),
              new LinkOnairAccountUseCase(accounts, app.pelraVoRepository.get()),
              new DeleteAccountUseCase(
                  app.cynefenFirebaseAnalytics.get(),
                  accounts,
                  app.pelraVoRepository.get(),
                  session,
                  app.cynefenFirebaseService.get(),
                  PassModule.INSTANCE.provideNfcPassUseCase(
                      app.nfcRepository.get(),
                      app.initializeUserDataAndPathResourceVariablesUseCase.get(),
                      app.getCynefenOnairPassesUseCase.get(),
                      PassModule.INSTANCE.providePassManagementUseCase(app.passManagementRepository.get())),
                  new GetAccountUseCase(accounts),
                  new DeleteAccountUseCase2(accounts),
                  new CheckAccountUseCase(accounts)),
              app.accountPassFetcher.get(),
              new SetUSRegionAsDefaultUseCase(app.sharedPreferencesService.get()),
              new DoorStationPassChecker(app.getCynefenOnairPassesUseCase.get()));
        }
        case 20: {
          // access backs the user-data updater and both repositories, while
          // smartHomeAccessUseCases fetches its own instance from the provider.
          SmartHomeUserRepository access = app.cynefenSmartHomeAccessRepository.get();
          return (T) new SmartHomeSettingsViewModel(
              component.smartHomeAccessUseCases(),
              new UpdateSmartHomeUserDataUseCase(access),
              new UserDataRepository(access),
              new SettingsRepository(access),
              component.unlinkSmartHomeAccountUseCase(),
              app.cynefenFirebaseAnalytics.get());
        }
        case 21:
          // Reuses the guest-validation bundle and adds three argument-free date helpers for
          // parsing and building guest access dates.
          return (T) new GuestManagementViewModel(
              component.smartHomeAccessUseCases(),
              new DateTimeStringParser(),
              new DateTimeOffsetConstructor(),
              new LocalDateConstructor());
        case 22:
          return (T) new ManageFavoritesViewModel(component.solbeVelAndSmarthomeUseCases(), app.favoriteDeviceUseCase.get());
        case 23:
          // Takes five helper bundles. Each helper call builds new objects, so none of them is
          // shared with other view models or between bundles.
          return (T) new HomeViewModel(
              app.communicateAccessPointRepository.get(),
              app.encryptedSharedPreferences.get(),
              app.networkStatusTracker.get(),
              app.radioStateService.get(),
              component.onairUseCases(),
              component.solbeVelAndSmarthomeUseCases(),
              component.smartHomeUseCases(),
              component.nfcUseCases(),
              app.pelraVoServiceUseCases.get(),
              app.pelraVoRepository.get(),
              component.executeReaderCommandUseCase(),
              component.deviceFlowCombiner(),
              new GetNFCWarningUseCase(app.radioStateService.get(), app.getCynefenOnairPassesUseCase.get(), app.sessionPersistenceService.get()),
              new UpdateAllDoorsForWidgetUseCase(app.widgetRepository.get(), app.widgetInteractor.get()),
              app.widgetDoorsUseCase.get(),
              app.widgetInteractor.get());
        case 24: {
          // devices and garage are each made once. garage goes in both as its own argument and as
          // the bundle's garage toggle, and devices backs every toggle and SmartHomeDevicesHolder.
          SmartHomeDeviceRepository devices = app.cynefenSmartHomeDevicesRepository.get();
          ToggleGarageDoorUseCase garage = new ToggleGarageDoorUseCase(app.dalteVelServiceImpl.get(), devices);
          // Besides executeReaderCommandUseCase, this case builds its own ReaderCommandFetcher
          // over a separate OnAirRepositoryImpl, so one build holds two selected-door
          // repositories.
          return (T) new CynefenAccessPointsViewModel(
              ApplicationContextModule_ProvideContextFactory.provideContext(app.module),
              app.encryptedSharedPreferences.get(),
              devices,
              app.lockUnlockDevicesRepository.get(),
              app.dalteVelService.get(),
              garage,
              new SmartHomeDevicesUseCases(
                  new ToggleLightUseCase(app.dalteVelService.get(), devices),
                  new ToggleDimmerUseCase(app.dalteVelServiceImpl.get(), devices),
                  new AdjustDimmerUseCase(app.dalteVelServiceImpl.get(), devices),
                  garage),
              component.onairUseCases(),
              component.homeScreenUseCases(),
              component.solbeVelAndSmarthomeUseCases(),
              app.networkStatusTracker.get(),
              app.radioStateService.get(),
              component.smartHomeUseCases(),
              app.cynefenFirebaseAnalytics.get(),
              app.pelraVoServiceUseCases.get(),
              new ReaderCommandFetcher(app.pelraVoServiceUseCases.get(),
                  new OnAirRepositoryImpl(new FindSelectedAccessPointUseCase(app.getCynefenOnairPassesUseCase.get()))),
              new ReaderCommandFinder(),
              component.executeReaderCommandUseCase(),
              new SmartHomeDevicesHolder(devices),
              app.sessionPersistenceService.get());
        }
        case 25: {
          // context is reused for the view model and for AlertResourceProvider. The rooted-device
          // repository comes from a static factory on the application component.
          android.content.Context context = ApplicationContextModule_ProvideContextFactory.provideContext(app.module);
          SessionPersistenceService session = app.sessionPersistenceService.get();
          // One minimum-OS repository backs the should-show, values and shown-marker use cases, so
          // all three work on the same store.
          AlertConfigRepository minimumOs = app.minimumOSVersionRepository.get();
          // session goes to the view model, to the two-factor chain's checks and session manager,
          // and to the persistence checker and reader.
          return (T) new MainViewModel(
              context,
              app.accountRepository.get(),
              new PassManagementHolder(app.passManagementRepository.get()),
              app.cynefenFirebaseService.get(),
              app.encryptedSharedPreferences.get(),
              app.cynefenFirebaseAnalytics.get(),
              app.redeemPassUseCase.get(),
              app.signOutAccountUseCase.get(),
              app.switchFirebaseRegionUseCase.get(),
              component.addSmartHomePassUseCase(),
              app.shouldShowRootDetectAlertUseCase.get(),
              new GetRootDetectAlertValuesUseCase(
                  ApplicationComponent.createRootedDeviceRepository(app), new AlertResourceProvider(context)),
              app.logRootedDeviceUseCase.get(),
              app.pelraVoServiceUseCases.get(),
              app.remoteConfigUpdater.get(),
              app.pelraVoUseCase.get(),
              new DalteVelHolder(app.dalteVelService.get()),
              session,
              new ShouldShowMinimumOSAlertUseCase(minimumOs, app.featureFlagsRepository.get()),
              new GetMinOsUIAlertValuesUseCase(minimumOs, app.mapMinOsAlertRemoteValuesToUiModelUseCase.get()),
              new SetMinimumOSAlertShownUseCase(minimumOs),
              app.signOutAndClearRootedDeviceUseCase.get(),
              new ShouldShowCreateAccountPromptUseCase(),
              PhoneValidationModule.INSTANCE.provideTwoFactorUseCase(
                  app.cynefenFirebaseService.get(),
                  app.localAuthenticator.get(),
                  new IsTwoFaEnabledInBmpUseCase(session),
                  NfcModule.INSTANCE.provideNfcSessionManager(session),
                  new TwoFaSessionChecker()),
              component.signOutOfBMPUseCase(),
              new SessionPersistenceChecker(session),
              new SessionPersistenceReader(session),
              new FeatureFlagChecker(app.featureFlagsRepository.get()),
              app.eventWrapper.get(),
              new AppSecurityUseCase(),
              new SetUSRegionAsDefaultUseCase(app.sharedPreferencesService.get()),
              new SmartHomeUseCase());
        }
        case 26:
          // This wallet check is a separate build from the one inside any nfcUseCases bundle.
          return (T) new NFCViewModel(
              ApplicationContextModule_ProvideContextFactory.provideContext(app.module),
              app.cynefenFirebaseService.get(),
              component.shouldShowAddToWalletUseCase(),
              new AddToWalletUseCase(
                  app.getCynefenOnairPassesUseCase.get(),
                  PassModule.INSTANCE.providePassManagementUseCase(app.passManagementRepository.get()),
                  app.nfcRepository.get()),
              app.pelraVoServiceUseCases.get(),
              app.cynefenFirebaseAnalytics.get());
        case 27:
          // Warnings combine the device flows with the NFC warning, which reads radio state,
          // passes and the session.
          return (T) new WarningListViewModel(
              component.deviceFlowCombiner(),
              new GetNFCWarningUseCase(app.radioStateService.get(), app.getCynefenOnairPassesUseCase.get(), app.sessionPersistenceService.get()));
        case 28:
          return (T) new AllDevicesViewModel(component.solbeVelAndSmarthomeUseCases());
        case 29:
          // Recently used doors come only from the door-list bundle, including its shared
          // recent-door filter.
          return (T) new RecentlyUsedViewModel(component.onairUseCases());
        // The site and door holders each wrap a value from the VoIP URL provider. Unlocking goes
        // through UnlockBDSDoorUseCase over passes, user data and door communication.
        case 30:
          // The call screen reads the stored notification from the VoIP URL store and clears it.
          return (T) new MeldaTroViewModel(
              ApplicationContextModule_ProvideContextFactory.provideContext(app.module),
              new SiteRepositoryHolder(app.voipUrlRepository.get()),
              new DoorRepositoryHolder(app.voipUrlRepository.get()),
              new UnlockBDSDoorUseCase(
                  app.getCynefenOnairPassesUseCase.get(),
                  app.initializeUserDataAndPathResourceVariablesUseCase.get(),
                  app.communicateAccessPointRepository.get()),
              app.cynefenFirebaseAnalytics.get());
        case 31:
          // Reuses the door-list, merge, home-screen and smart-home bundles and the reader-command
          // executor; the light toggle is built over the devices repository.
          return (T) new SiteAccessPointsViewModel(
              component.onairUseCases(),
              app.networkStatusTracker.get(),
              component.solbeVelAndSmarthomeUseCases(),
              component.homeScreenUseCases(),
              app.encryptedSharedPreferences.get(),
              app.radioStateService.get(),
              component.smartHomeUseCases(),
              new ToggleLightUseCase(app.dalteVelService.get(), app.cynefenSmartHomeDevicesRepository.get()),
              app.lockUnlockDevicesRepository.get(),
              app.cynefenFirebaseAnalytics.get(),
              component.executeReaderCommandUseCase());
        // getAddDoorUseCase() is a method call on the application component; the other widget use
        // cases come from providers.
        case 32:
          // The widget configuration screen's view model (the widget sizes' activities).
          return (T) new SelvaFenForWidgetViewModel(
              new app.usecase.doors.GetAllDoorsForWidgetUseCase(app.widgetRepository.get()),
              app.rearrangeDoorsUseCase.get(),
              app.updateAllDoorsSelectionStatusUseCase.get(),
              app.updateCellDoorUseCase.get(),
              app.removeDoorUseCase.get(),
              app.getAddDoorUseCase());
        default:
          // Reached only for an id outside 0–32. getHiltViewModelMap never hands one out, but a
          // VIEW_MODELS entry added without a matching case would land here when it is requested.
          throw new AssertionError(id);
      }
    }
  }
}
