package app.core;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Handles showing an inapp review banner to the user when appropriate.
 */
public final class InAppReviewHelper {

    public static final InAppReviewHelper INSTANCE = new InAppReviewHelper();

    public static final void onReviewFlowRequested(ReviewManager client, Activity activity, KeyValueStorage preferences, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            // The flag is set when the launched flow completes, whatever its result.
            client.launchReviewFlow(activity, task.getResult()).addOnCompleteListener(result -> markReviewShown(preferences, result));
        } else {
            // Nothing is stored on failure, so the next call tries again.
            EventTracker.INSTANCE.logError("InAppReview-error", null);
        }
    }

    public static final void markReviewShown(KeyValueStorage preferences, Task<Void> task) {
        // The task result is ignored; completion alone records the flag.
        preferences.putBoolean("IS_PLAY_STORE_REVIEW_SCREEN_SHOWN", true);
    }

    /**
     * Display the review flow.
     *
     * @param activity the activity that contains the review screen.
     * @param sharedPreferences preference store that records whether the review screen was
     *                          already shown.
     */
    public final void showReviewIfNeeded(Activity activity, KeyValueStorage sharedPreferences) {
        Boolean bool = sharedPreferences.getBoolean("IS_PLAY_STORE_REVIEW_SCREEN_SHOWN");
        // Continues only when the flag is null or false, so a never-stored flag shows the review.
        if (!(bool != null ? !bool : true)) return;

        EventTracker.INSTANCE.logAuto("InAppReview-show", null);
        ReviewManager client = ReviewManagerFactory.create(activity);
        client.requestReviewFlow().addOnCompleteListener(resultTask -> onReviewFlowRequested(client, activity, sharedPreferences, resultTask));
    }
}
