package app.core;

import android.content.Intent;
import android.content.IntentSender;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Launches an [android.content.Intent].
 */
public interface IntentLauncher {
    /**
     * Launches the [Intent] to retrieve a result.
     */
    public abstract void launchIntent(Intent intent, Function2<Integer, Intent, Unit> callback);

    /**
     * Launches the [IntentSender] to retrieve a result.
     */
    public abstract void launchIntentSender(IntentSender intentSender, Function2<Integer, Intent, Unit> callback);
}
