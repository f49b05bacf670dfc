package app.core;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;

/**
 * Handles showing an inapp review banner to the user when appropriate.
 */
public final class InAppReviewHelper {

    public static final InAppReviewHelper INSTANCE = new InAppReviewHelper();

    public static final void onReviewFlowRequested(ReviewClient client, Activity activity, PreferenceStore preferences, ResultData task) {
        if (task.isSuccessful()) {
            // The flag is set when the launched flow completes, whatever its result.
            client.launchReviewFlow(activity, (ReviewInfo) task.getResult()).addOnCompleteListener(result -> markReviewShown(preferences, result));
        } else {
            // Nothing is stored on failure, so the next call tries again.
            EventTracker.logError$default(EventTracker.INSTANCE, "InAppReview-error", null, 2, null);
        }
    }

    public static final void markReviewShown(PreferenceStore preferences, ResultData task) {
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
    public final void showReviewIfNeeded(Activity activity, PreferenceStore sharedPreferences) {
        Boolean bool = sharedPreferences.getBooleanOrNull("IS_PLAY_STORE_REVIEW_SCREEN_SHOWN");
        // Continues only when the flag is null or false, so a never-stored flag shows the review.
        if (!(bool != null ? !bool : true)) return;

        EventTracker.logEvent$default(EventTracker.INSTANCE, "InAppReview-show", null, 2, null);
        ReviewClient client = ReviewClientFactory.create(activity);
        client.requestReviewFlow().addOnCompleteListener(resultTask -> onReviewFlowRequested(client, activity, sharedPreferences, resultTask));
    }
}
