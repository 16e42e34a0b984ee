/*
 * Serves as the component of one activity: it fills the injected fields of six activity types from
 * the application component's providers, and hands out view-model factories and fragment-component
 * builders that carry the application and retained components down. It keeps no mutable state;
 * each factory or builder it returns is newly created, and the fragment builder also receives this
 * instance so fragment components can reach back to it.
 */
package app.di;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.LazyClassKeyMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cynefen.pass.features.meldatro.presentation.IncomingCallActivity;
import com.cynefen.pass.ui.activities.MainActivity;
import com.cynefen.pass.ui.activities.OnBoardingActivity;
import com.cynefen.pass.ui.activities.RegisterActivity;
import com.cynefen.pass.ui.activities.RoutingActivity;
import com.cynefen.pass.ui.activities.VerifyEmailActivity;

public final class HiltInjectorJ extends ApplicationComponentBase
{
    /**
     * Set once in the constructor and passed unchanged into every factory and holder created
     * below.
     */
    public final ApplicationComponent appComponent;
    public final ActivityRetainedComponentImpl activityRetainedComponent;
    /**
     * Holds this same instance; fragmentComponentBuilder passes it so each fragment component
     * delegates view-model factory requests back here.
     */
    public final HiltInjectorJ self = this;

    public HiltInjectorJ(ApplicationComponent applicationComponent, ActivityRetainedComponentImpl
            activityRetainedComponentImpl) {
        appComponent = applicationComponent;
        activityRetainedComponent = activityRetainedComponentImpl;
    }

    /**
     * Pairs the key set from getViewModelKeys() with a new factory; each call builds a new factory, none is
     * cached.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory()
    {
        // The key set is rebuilt on each call, since getViewModelKeys creates a new map every
        // time.
        Map<Class<?>, Boolean> cn = getViewModelKeys();
        ActivityRetainedComponentImpl arcImpl = activityRetainedComponent;
        ApplicationComponent app = appComponent;
        var factory = new ViewModelFactoryImpl(app, arcImpl);
        // Hilt's default factories consult these keys to decide whether a requested view-model
        // class is built through this builder or left to the delegate factory.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(cn, factory);

    }

    public void setup() {

    }

    public void setupService() {

    }

    public void setupReceiver() {

    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys()
    {
        // Builds a new map on every call: 33 class names, each mapped to true, go in as six single
        // arguments plus an array of the other 27, and LazyClassKeyMap.of presents that name-keyed
        // map as one keyed by Class. Example: a lookup for the class named
        // com.cynefen.pass.viewmodels.HomeViewModel finds true, while a class not listed has no
        // entry.
        return LazyClassKeyMap.of(keyMap(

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
                        "com.cynefen.pass.viewmodels.WarningListViewModel"}));
    }

    /** Each view model's class name, mapped to true (Hilt's key map). */
    private static Map<String, Boolean> keyMap(String first, String second, String third, String fourth,
            String fifth, String sixth, String[] rest) {
        // LinkedHashMap keeps the names in argument order; a name passed twice would leave a
        // single entry, still mapped to true.
        Map<String, Boolean> keys = new LinkedHashMap<>();
        for (String name : new String[]{first, second, third, fourth, fifth, sixth}) {
            keys.put(name, Boolean.TRUE);
        }
        // An empty rest array adds nothing, leaving only the six fixed names; a null array would
        // throw NullPointerException in this loop.
        for (String name : rest) {
            keys.put(name, Boolean.TRUE);
        }
        return keys;
    }

    @Override
    public void injectVerifyEmailActivity(VerifyEmailActivity activity) {
        // Each injection calls the provider anew; whether activities share one instance depends on
        // how that provider is scoped.
        activity.helper = appComponent.sessionPersistenceService.get();
    }

    @Override
    public void injectRegisterActivity(RegisterActivity activity) {
        activity.helper = appComponent.sessionPersistenceService.get();
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity)
    {
        // helper and serviceHelper come from two separate get() calls on the same provider, so
        // they are one object only if that provider returns a shared instance.
        mainActivity.helper = appComponent.sessionPersistenceService.get();
        mainActivity.receiverService = appComponent.radioStateService.get();
        mainActivity.serviceHelper = appComponent.sessionPersistenceService.get();
    }

    @Override
    public void injectOnBoardingActivity(OnBoardingActivity activity)
    {
        activity.helper = appComponent.sessionPersistenceService.get();
        activity.encryptedSharedPreferences = appComponent.encryptedSharedPreferences.get();
    }

    /**
     * Returns a new factory on each call, like the one built in getHiltInternalFactoryFactory().
     */
    @Override
    public ViewModelFactoryImpl getViewModelComponentBuilder() {
        return new ViewModelFactoryImpl(appComponent, activityRetainedComponent);
    }

    @Override
    public void injectRoutingActivity(RoutingActivity activity)
    {
        activity.helper = appComponent.sessionPersistenceService.get();
        activity.firebaseService = appComponent.cynefenFirebaseService.get();
        activity.appPreferences = appComponent.encryptedSharedPreferences.get();
    }

    @Override
    public void attachActivity(IncomingCallActivity activityIncomingCloud)
    {
        activityIncomingCloud.helper =
                appComponent.sessionPersistenceService.get();
        activityIncomingCloud.cynefenFirebaseAnalytics =
                appComponent.cynefenFirebaseAnalytics.get();
    }

    @Override
    public ViewModelComponentHolder fragmentComponentBuilder()
    {
        // Passing self lets every fragment component built from the holder delegate
        // getHiltInternalFactoryFactory back to this activity component, so fragments share the
        // activity's view-model keys and retained component.
        return new ViewModelComponentHolder(appComponent, activityRetainedComponent, self);
    }
}
