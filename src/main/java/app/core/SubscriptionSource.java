package app.core;

public interface SubscriptionSource {
    SubscriptionAccountState getViewport();
    Observable2 getProjection();
}
