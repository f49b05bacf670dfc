/*
 * Assembles the app-session init screen. It keeps five collaborators handed in once, and each
 * createPresenter call builds a new view, a cache manager fed all five of them, and a presenter
 * joining view and manager, returning presenter and view together in a module.
 */
package app.core;

import com.garnofen.drive.mpp.entity.profile.cache.AppSessionCacheManager;
import com.garnofen.drive.mpp.flow.main.appsession.init.AppSessionInitPresenter;

import kotlin.jvm.functions.Function1;

public final class AppSessionFactory {

    public final SchedulerProvider2 sessionStore;
    public final FileSource fileSource;
    public final ProfileRepository profileRepository;
    public final Function1 onError;
    public final SessionSettings settings;

    public AppSessionFactory(SchedulerProvider2 sessionStore,
                             FileSource fileSource,
                             ProfileRepository profileRepository,
                             Function1 onError,
                             SessionSettings settings) {
        this.sessionStore = sessionStore;
        this.fileSource = fileSource;
        this.profileRepository = profileRepository;
        this.onError = onError;
        this.settings = settings;
    }

    /**
     * Each call yields fresh view, cache manager and presenter instances; only the five injected
     * collaborators are shared between calls.
     */
    public final AppSessionModule createPresenter() {
        AppSessionView view = new AppSessionView();
        AppSessionCacheManager cacheManager = new AppSessionCacheManager(
                this.sessionStore,
                this.fileSource,
                this.profileRepository,
                this.onError,
                this.settings
        );
        AppSessionInitPresenter presenter = new AppSessionInitPresenter(view, cacheManager);
        return new AppSessionModule(presenter, view);
    }
}
