/*
 * Application entry point that sets up process-wide singletons before any screen runs. onCreate
 * builds the app config from BuildInfo's fixed values and draws a random session id. It loads
 * time-zone data before the time factory is set, and initialises the service locator before
 * registering it. Analytics setup is queued on SchedulerProvider's single scheduler rather than
 * run inline. The startup manager is attached and started last.
 */
package com.garnofen.drive;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.garnofen.drive.android.flow.global.GlobalAndroidFlow;
import com.garnofen.drive.lifecycle.main.MainServiceInjector;
import com.garnofen.drive.androidcore.util.time.SolsticeExtKt;
import com.garnofen.drive.mpp.util.time.Solstice;
import com.garnofen.drive.util.envoy.CrashlyticsEnvoy;
import com.garnofen.drive.util.logging.Stump;
import com.pelmerix.powdroid.scaffold.SchedulerProvider;

import java.util.UUID;

import app.core.AppConfig;
import app.core.AppContextProvider;
import com.jakewharton.threetenabp.AndroidThreeTen;
import app.core.EventTracker;
import app.core.ConfigRegistry;
import app.core.ErrorHandler;
import app.core.PreferenceStore;
import app.core.ProviderRegistry;
import app.core.RxErrorConfig;
import app.core.ServiceLocator;
import app.core.SessionModuleProvider;
import app.core.StartupManager;
import app.core.Registry;

public class GarnoFenApplication extends Application {
    /**
     * Assigned in onCreate to a new random UUID string each time the process starts. initAnalytics
     * stores it under "event_session_id", and onCreate assigns it before queuing that task.
     */
    public static String sessionId;

    private void initAnalyticsAsync(){
        initAnalytics();
    }

    /**
     * All three steps share one try block, so an exception in an early step, such as the
     * preference write, skips the later ones without reaching the scheduler.
     */
    public final void initAnalytics() {
        try {
            PreferenceStore.getInstance().putString("event_session_id", sessionId);
            RxErrorConfig.setErrorHandler(new ErrorHandler());
            EventTracker.INSTANCE.addListener(new CrashlyticsEnvoy());
        }
        catch(Exception e){
            e.getMessage();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Stump.INSTANCE.deployAsRxInterceptor();

        final ConfigRegistry configRegistry = ConfigRegistry.INSTANCE;
        configRegistry.setConfig(new AppConfig(BuildInfo.getVersionCode(),
                BuildInfo.getVersionName(),
                BuildInfo.getPackageName()));

        // Drawn before the session module provider is set and before the analytics task is queued,
        // so both steps come after the id exists.
        sessionId = UUID.randomUUID().toString();
        // Every activity reaches the app session module through the injector once it attaches.
        MainServiceInjector.instance.setSessionModuleProvider(new SessionModuleProvider(this));

        // Loads threetenbp's time-zone rules for Android. It runs before the Solstice time factory
        // is set on the following lines.
        AndroidThreeTen.init(this);
        // Solstice's formatting and dates need a time factory: the Android one, on threetenbp's zones.
        Solstice.INSTANCE.setFactory(SolsticeExtKt.getTimeFactory(Solstice.INSTANCE));
        // The shared instance is initialised on the next line and is the one registered.
        final ServiceLocator webServiceLocator = ServiceLocator.INSTANCE;
        ServiceLocator.INSTANCE.init(this);

        final Registry registry = Registry.INSTANCE;
        // Registered only after init has run on the same instance, so the registry receives an
        // initialised locator.
        registry.register(webServiceLocator);
        final ProviderRegistry provider = ProviderRegistry.INSTANCE;
        provider.setContextProvider(new AppContextProvider(getApplicationContext()));

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        final GlobalAndroidFlow global = GlobalAndroidFlow.INSTANCE;
        global.initialize(this);

        // Queued rather than run inline, so onCreate does not wait for it. The startup manager
        // below may therefore start before the analytics listener is added.
        SchedulerProvider.INSTANCE.getSingleScheduler().scheduleDirect(() -> GarnoFenApplication.this.initAnalyticsAsync());

        final StartupManager startupManager = StartupManager.INSTANCE;
        // Attached to the application before start is called. Both calls come after every registry
        // and provider above has been set.
        startupManager.attach(this);
        startupManager.start();

    }

    public static String versionName() {
        return BuildInfo.getVersionName();
    }

    public static int versionCode() {
        return BuildInfo.getVersionCode();
    }

    public static String appPackageName() {
        return BuildInfo.getPackageName();
    }

    /**
     * Fixed literals for the version name, package name and version code. They are read by
     * AppConfig in onCreate and by the static accessors above, so changing a value here changes
     * both.
     */
    public static abstract class BuildInfo {

        public static String getVersionName() {
            return "2.2.8";
        }

        public static String getPackageName() {
            return "com.garnofen.drive";
        }

        public static int getVersionCode() {
            return 1838;
        }
    }
}
