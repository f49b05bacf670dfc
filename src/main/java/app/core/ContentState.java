/*
 * Holds one TransitionData, returns it from b(), and passes null to the parent constructor.
 */
package app.core;

public final class ContentState extends androidx.compose.animation.b {
    public final TransitionData content;

    public ContentState(TransitionData content) {
        super(null);
        this.content = content;
    }

    @Override
    public TransitionData b() {
        return this.content;
    }
}
