/*
 * Shows a scene with three buttons and wires each one to a static handler that passes this
 * activity to a shared singleton. The update button asks the update manager to start an update.
 * The exit button records an analytics event and then navigates to the start. The support button
 * opens live chat. The exit and support handlers both tag their call with the same
 * appUpdateRequired label.
 */
package com.garnofen.drive.lifecycle.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import core.AnalyticsTracker;
import core.AppUpdateManager;
import app.core.Navigator3;

import com.garnofen.drive.R;
import com.garnofen.drive.lifecycle.main.MainServiceInjector;
import com.garnofen.drive.scaffold.services.chat.LiveChatSupportManager;
import com.pelmerix.powdroid.activity.BaseMajorActivity;

public final class AppUpdateRequiredActivity extends BaseMajorActivity {

  /**
   * This lookup resolves only after onCreate has set the layout, because the container id lives in
   * that layout.
   */
  @Override public ViewGroup getContentContainer() {
    return findViewById(R.id.appUpdateRequired_mainContainer);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.app_update_required_scene);
    // The activity is handed to the injector only after its layout is set, so its views already
    // exist at that point.
    MainServiceInjector.instance.onActivityAttached(this);

    // All three ids must exist in the layout set above; a missing one yields null, and the
    // following setOnClickListener would then throw.
    View updateButton = findViewById(R.id.appUpdateRequired_updateButton);
    View exitButton = findViewById(R.id.appUpdateRequired_exitButton);
    View supportButton = findViewById(R.id.appUpdateRequired_supportButton);

    // A typed local of this activity is passed explicitly by each lambda into the static handlers
    // below.
    AppUpdateRequiredActivity activity = this;
    updateButton.setOnClickListener(view -> onUpdateClick(activity, view));
    exitButton.setOnClickListener(view -> onExitClick(activity, view));
    supportButton.setOnClickListener(view -> onSupportClick(activity, view));

  }

  public static void onUpdateClick(AppUpdateRequiredActivity activity, View view) {
    AppUpdateManager.instance.startUpdate(activity);
  }

  /**
   * The analytics event is recorded before navigation, so it is sent while this activity is still
   * the one being navigated from.
   */
  public static void onExitClick(AppUpdateRequiredActivity activity, View view) {
    AnalyticsTracker.instance.track(activity, "appUpdateRequired");
    Navigator3.instance.navigateToStart(activity);
  }

  public static void onSupportClick(AppUpdateRequiredActivity activity, View view) {
    LiveChatSupportManager.instance.launchChat(activity, "appUpdateRequired");
  }

}
