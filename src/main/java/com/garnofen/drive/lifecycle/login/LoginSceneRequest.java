package com.garnofen.drive.lifecycle.login;

/**
 * Scenes the login flow can be asked to show.
 */
public enum LoginSceneRequest {

    LandingPage,

    EnterEmailAddress,

    SocialAuthDeniedUsernamePasswordRequired,

    LoginSubmitPassword,

    NewAccountPassword,
    NewAccountProfile,
    SocialAuthNewProfileSelectCountry,

    ForgotPasswordStart,
    ForgotPasswordFinish,

    /**
     * Final state, reached once the login flow has succeeded.
     */
    LoginSuccessful
}
