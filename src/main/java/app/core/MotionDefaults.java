package app.core;

public final class MotionDefaults {
    public static final MotionDefaults INSTANCE;
    public static final float DEFAULT_THRESHOLD;
    public static final SpringParams DEFAULT_SPRING;

    public final float getThreshold(){
        return DEFAULT_THRESHOLD;
    }

    static {
        MotionDefaults instance = new MotionDefaults();
        INSTANCE = instance;
        // Computed once at class load and returned by every getThreshold call.
        DEFAULT_THRESHOLD = Dimensions.dp(4);
        DEFAULT_SPRING = new SpringParams(1.0F, 50.0F, Float.valueOf(0.001F));
    }
}
