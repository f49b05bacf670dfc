/*
 * CameraX config interface declaring target name and class options under string keys;
 * getTargetName reads the name option through retrieveOption, returning defaultName when the
 * option is not set.
 */
package app.core;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ReadableConfig;

public interface TargetConfig extends ReadableConfig {
    public static final Config.Option TARGET_NAME_OPTION = Config.Option.create("camerax.core.target.name", String.class);
    public static final Config.Option TARGET_CLASS_OPTION = Config.Option.create("camerax.core.target.class", Class.class);

    default String getTargetName(String defaultName) {
        return (String) retrieveOption(TARGET_NAME_OPTION, defaultName);
    }
}
