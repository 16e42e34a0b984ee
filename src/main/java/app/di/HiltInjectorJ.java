package app.di;

import com.cynefen.pass.features.meldatro.presentation.IncomingCallActivity;
import com.cynefen.pass.ui.activities.MainActivity;
import com.cynefen.pass.ui.activities.OnBoardingActivity;
import com.cynefen.pass.ui.activities.RegisterActivity;
import com.cynefen.pass.ui.activities.RoutingActivity;
import com.cynefen.pass.ui.activities.VerifyEmailActivity;

/**
 * Activity-scoped component that injects activities and hands out view model factories bound to
 * one retained component.
 */
public final class HiltInjectorJ extends ApplicationComponentBase
{
    public final ApplicationComponent appComponent;
    public final ActivityRetainedComponentImpl activityRetainedComponent;
    /**
     * Kept as a field so holders built later receive this exact instance.
     */
    public final HiltInjectorJ self = this;

    public HiltInjectorJ(ApplicationComponent applicationComponent, ActivityRetainedComponentImpl
            activityRetainedComponentImpl) {
        appComponent = applicationComponent;
        activityRetainedComponent = activityRetainedComponentImpl;
    }

    /**
     * Pairs the key set from f() with a new factory; each call builds a new factory, none is
     * cached.
     */
    @Override
    public dh.a_2.c_2 a()
    {
        ze.p_2 cn = f();
        ActivityRetainedComponentImpl arcImpl = activityRetainedComponent;
        ApplicationComponent app = appComponent;
        var factory = new ViewModelFactoryImpl(app, arcImpl);
        return new dh.a_2.c_2(cn, factory);

    }

    @Override
    public void setup() {

    }

    @Override
    public void setupService() {

    }

    @Override
    public void setupReceiver() {

    }

    /**
     * Keys are fully qualified view model class names; the first six go as separate arguments and
     * the rest in the trailing array, so a new name can go into the array.
     */
    @Override
    public ze.p_2 f()
    {
        return ze.p_2
                .s(
                        "com.cynefen.pass.viewmodels.AddGuestViewModel",
                        "com.cynefen.pass.viewmodels.AllDevicesViewModel",
                        "com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel",
                        "com.cynefen.pass.viewmodels.CreateAccountViewModel",
                        "com.cynefen.pass.ui.fragments.errorsscreen.ErrorsScreenViewModel",
                        "com.cynefen.pass.viewmodels.GuestManagementViewModel",
                        new String[]{
                        "com.cynefen.pass.viewmodels.HelpAndDisclosuresViewModel",
                        "com.cynefen.pass.viewmodels.HomeViewModel",
                        "com.cynefen.pass.features.meldatro.presentation.IncomingCallViewModel",
                        "com.cynefen.pass.viewmodels.MainViewModel",
                        "com.cynefen.pass.viewmodels.ManageFavoritesViewModel",
                        "com.cynefen.pass.viewmodels.ManualPassInviteViewModel",
                        "com.cynefen.pass.viewmodels.MyGuestsViewModel",
                        "com.cynefen.pass.viewmodels.NFCViewModel",
                        "com.cynefen.pass.viewmodels.NavigationMenuViewModel",
                        "com.cynefen.pass.viewmodels.OnboardingViewModel",
                        "com.cynefen.pass.viewmodels.PrivacyPolicyBannerViewModel",
                        "com.cynefen.pass.viewmodels.RecentlyUsedViewModel",
                        "com.cynefen.pass.viewmodels.RedeemPassViewModel",
                        "com.cynefen.pass.viewmodels.RegisterViewModel",
                        "com.cynefen.pass.viewmodels.RoutingViewModel",
                        "com.cynefen.pass.widgetcompose.ui.selvafen.SelvaFenForWidgetViewModel",
                        "com.cynefen.pass.viewmodels.SettingsViewModel",
                        "com.cynefen.pass.viewmodels.ShareFeedbackViewModel",
                        "com.cynefen.pass.viewmodels.SiteAccessPointsViewModel",
                        "com.cynefen.pass.viewmodels.SmartHomeEventHistoryViewModel",
                        "com.cynefen.pass.viewmodels.SmartHomeForgotPasswordViewModel",
                        "com.cynefen.pass.viewmodels.SmartHomeLoginViewModel",
                        "com.cynefen.pass.viewmodels.SmartHomeSettingsViewModel",
                        "com.cynefen.pass.viewmodels.CalteLorViewModel",
                        "com.cynefen.pass.features.meldatro.presentation.MeldaTroViewModel",
                        "com.cynefen.pass.viewmodels.VerifyEmailViewModel",
                        "com.cynefen.pass.viewmodels.WarningListViewModel"});
    }

    /**
     * Each injector reads its providers at call time, so an activity receives whatever instance
     * the provider supplies at that moment.
     */
    @Override
    public void injectVerifyEmailActivity(VerifyEmailActivity activity) {
        activity.sessionPersistenceService = appComponent.sessionPersistenceService.get();
    }

    @Override
    public void injectRegisterActivity(RegisterActivity activity) {
        activity.sessionPersistenceService = appComponent.sessionPersistenceService.get();
    }

    /**
     * Two fields take the same session persistence provider, so both hold what that provider
     * returns.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity)
    {
        mainActivity.sessionPersistenceService = appComponent.sessionPersistenceService.get();
        mainActivity.receiverService = appComponent.firebaseDataSource.get();
        mainActivity.serviceHelper = appComponent.sessionPersistenceService.get();
    }

    @Override
    public void injectOnBoardingActivity(OnBoardingActivity activity)
    {
        activity.sessionPersistenceService = appComponent.sessionPersistenceService.get();
        activity.encryptedSharedPreferences = appComponent.encryptedSharedPreferences.get();
    }

    /**
     * Returns a new factory on each call, like the one built in a().
     */
    @Override
    public ViewModelFactoryImpl l() {
        return new ViewModelFactoryImpl(appComponent, activityRetainedComponent);
    }

    @Override
    public void injectRoutingActivity(RoutingActivity activity)
    {
        activity.sessionPersistenceService = appComponent.sessionPersistenceService.get();
        activity.firebaseService = appComponent.firebaseService.get();
        activity.encryptedSharedPreferences = appComponent.encryptedSharedPreferences.get();
    }

    @Override
    public void attachActivity(IncomingCallActivity activityIncomingCloud)
    {
        activityIncomingCloud.sessionPersistenceService =
                appComponent.sessionPersistenceService.get();
        activityIncomingCloud.firebaseAnalytics =
                appComponent.firebaseAnalytics.get();
    }

    /**
     * The retained component is passed but not kept by the holder.
     */
    @Override
    public ViewModelComponentHolder m()
    {
        return new ViewModelComponentHolder(appComponent, activityRetainedComponent, self);
    }
}
