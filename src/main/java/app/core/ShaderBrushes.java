/*
 * Wraps a fixed Shader as a Brush whose createShader ignores the size and returns that same shader
 * every time.
 */
package app.core;

import android.graphics.Shader;

public abstract class ShaderBrushes {
    public static final Brush shaderToBrush(final Shader shader) {

        return new Brush() {

            @Override
            public Shader createShader(long size) {
                return shader;
            }
        };
    }
}
