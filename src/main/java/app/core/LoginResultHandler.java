/*
 * Builds a CachedUserSessionManager from the scheduler provider and the two repositories, and on
 * login success hands it the new session before reporting LoginSceneRequest.LoginSuccessful to the
 * onResult function.
 */
package app.core;

import com.garnofen.drive.lifecycle.login.LoginSceneRequest;
import com.garnofen.drive.mpp.entity.profile.session.CachedUserSessionManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class LoginResultHandler {
  public final CachedUserSessionManager sessionManager;
  public final Function1<? super LoginSceneRequest, Unit> onResult;

  public LoginResultHandler(@NotNull SchedulerProvider schedulerProvider,
                     @NotNull AuthCredentialsRepository sessionStore,
                     @NotNull AppSessionRepository profileStore,
                     @NotNull Function1<? super LoginSceneRequest, Unit> onResult) {
    this.onResult = onResult;
    this.sessionManager = new CachedUserSessionManager(schedulerProvider, sessionStore, profileStore);
  }

  public final void handleLoginSuccess(@NotNull UserSession userSession) {
    // onResult is invoked only after updateCachedUserSession returns; if that call throws, no
    // result is reported.
    sessionManager.updateCachedUserSession(userSession);
    onResult.invoke(LoginSceneRequest.LoginSuccessful);
  }
}
