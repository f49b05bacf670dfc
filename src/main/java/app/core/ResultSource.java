package app.core;

import java.util.concurrent.Executor;

/**
 * Keyed, prioritised result whose capture updates go to registered listeners.
 */
public interface ResultSource extends SourceInfo {
    String getKey();

    Integer getPriority();

    FeatureCollection getFlow();

    void addListener(Executor config2, CaptureListener config1);
    void setCallback(CaptureListener config);
}
