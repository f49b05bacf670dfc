package app.core;

import androidx.camera.core.impl.Config;

public interface TargetConfig extends androidx.camera.core.impl.o_2 {
    /**
     * Each option key pairs a fixed string id with its value type: a String for the name, a Class
     * for the class.
     */
    public static final Config.a TARGET_NAME_OPTION = Config.a.a("camerax.core.target.name", String.class);
    public static final Config.a TARGET_CLASS_OPTION = Config.a.a("camerax.core.target.class", Class.class);

    default String getTargetName(String defaultName) {
        return (String) g(TARGET_NAME_OPTION, defaultName);
    }
}
