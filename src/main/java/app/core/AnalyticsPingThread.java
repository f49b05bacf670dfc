/*
 * On its own thread, turns a map of keys and values into query parameters on a fixed ping endpoint
 * and hands the finished URL string to AnalyticsSender.sendPing.
 */
package app.core;

import android.net.Uri;

import java.util.Map;
import java.util.Set;

public final class AnalyticsPingThread extends Thread {
    public final Map values;

    public AnalyticsPingThread(AnalyticsReporter outer, Map map) {
        this.values = map;
    }


    @Override
    public final void run() {
        Map map = this.values;
        String uriString = "https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps";
        Uri.Builder builder = Uri.parse(uriString).buildUpon();

        // Each map entry becomes one query parameter, and each value is cast to String.
        for (String key : (Set<String>) map.keySet()) {
            builder.appendQueryParameter(
                key,
                (String) map.get(key)
            );
        }
        String url = builder.build().toString();
        AnalyticsSender.sendPing(url);
    }
}
