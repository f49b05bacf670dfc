/*
 * Converts colors between sRGB, CIE XYZ and perceptual lightness L*. ARGB channels are linearized
 * onto a 0 to 100 scale and multiplied by rows of the RGB_TO_XYZ matrix, either all three rows for
 * XYZ or only the middle row for luminance Y. Y maps to L* through a cube root, with a linear
 * segment for very dark values. lstarToArgb runs the conversion in reverse and builds a neutral
 * color whose XYZ is the white point scaled by one factor.
 */
package app.core;

import android.graphics.Color;

public abstract class ColorSpaceUtils {
    public static final float[][] RGB_TO_XYZ = new float[][]{{0.41233894f, 0.35762063f, 0.18051042f}, {0.2126f, 0.7152f, 0.0722f}, {0.01932141f, 0.11916382f, 0.9503448f}};
    public static final float[][] XYZ_TO_LMS = new float[][]{{0.401288f, 0.650173f, -0.051461f}, {-0.250268f, 1.204414f, 0.045854f}, {-0.002079f, 0.048952f, 0.953127f}};
    public static final float[][] LMS_TO_XYZ = new float[][]{{1.8620678f, -1.0112547f, 0.14918678f}, {0.38752654f, 0.62144744f, -0.00897398f}, {-0.0158415f, -0.03412294f, 1.0499644f}};
    public static final float[] WHITE_POINT = new float[]{95.047f, 100.0f, 108.883f};

    public static int lstarToArgb(float lstar) {
        float y;
        float kappa = 903.2963f;
        // Inputs below 1 return opaque black and inputs above 99 return opaque white, and neither
        // runs the conversion.
        if (lstar < 1.0f) {
            return -16777216;
        }
        if (lstar > 99.0f) {
            return -1;
        }
        // For lstar 50, fy is 66/116, about 0.569, so y is about 0.184, and scaling by the white
        // point's 100 gives Y 18.4.
        float fy = (lstar + 16.0f) / 116.0f;
        if ((lstar > 8.0f ? 1 : 0) != 0) {
            y = fy * fy * fy;
        } else {
            y = lstar / kappa;
        }
        float x = fy * fy * fy;
        // The epsilon test on fy cubed switches x and z to the linear form at almost the same
        // point where y switches at L* 8.
        boolean aboveEpsilon = x > 0.008856452f;
        if (!aboveEpsilon) {
            x = ((fy * 116.0f) - 16.0f) / kappa;
        }
        float z = aboveEpsilon ? fy * fy * fy : ((fy * 116.0f) - 16.0f) / kappa;
        float[] whitePoint = WHITE_POINT;
        return com.google.android.material.color.utilities.ColorUtils.argbFromXyz(whitePoint[0] * x, whitePoint[1] * y, z * whitePoint[2]);
    }

    public static float argbToLstar(int argb) {
        return yToLstar(argbToY(argb));
    }

    public static float argbToY(int argb) {
        float red = channelToLinear(Color.red(argb));
        float green = channelToLinear(Color.green(argb));
        float blue = channelToLinear(Color.blue(argb));
        float[] yRow = RGB_TO_XYZ[1];
        // The Y weights sum to 1, so pure white gives 100 and black gives 0.
        return (red * yRow[0]) + (green * yRow[1]) + (blue * yRow[2]);
    }

    public static float yToLstar(float y) {
        float ratio = y / 100.0f;
        // Y is first scaled to 0..1. For Y 18.4 the ratio is 0.184, its cube root is 0.569, and
        // 116 * 0.569 - 16 gives about 50. Ratios at or below epsilon use the linear factor
        // instead.
        return ratio <= 0.008856452f ? ratio * 903.2963f : (116.0f * ((float) Math.cbrt(ratio))) - 16.0f;
    }

    public static float lerp(float start, float stop, float amount) {
        // Amount 0 returns start and 1 returns stop. The amount is not clamped, so values outside
        // 0..1 extrapolate.
        return start + (stop - start) * amount;
    }

    public static float lstarToY(float lstar) {
        // This is the inverse of yToLstar and returns Y on the 0 to 100 scale, so lstar 50 gives
        // about 18.4.
        return (lstar > 8.0f ? (float) Math.pow((lstar + 16.0d) / 116.0d, 3.0d) : lstar / 903.2963f) * 100.0f;
    }

    public static float channelToLinear(int channel) {
        float normalized = channel / 255.0f;
        // This is the sRGB transfer curve scaled by 100. Channel 255 gives 100, channel 128 gives
        // about 21.6, and channels at or below about 10 use the linear divide by 12.92.
        return 100.0f * (normalized <= 0.04045f ? normalized / 12.92f : (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4000000953674316d));
    }

    public static float[] argbToXyz(int argb) {
        float red = channelToLinear(Color.red(argb));
        float green = channelToLinear(Color.green(argb));
        float blue = channelToLinear(Color.blue(argb));
        float[][] matrix = RGB_TO_XYZ;
        float[] xRow = matrix[0];
        float x = (xRow[0] * red) + (xRow[1] * green) + (xRow[2] * blue);
        float[] yRow = matrix[1];
        float y = (yRow[0] * red) + (yRow[1] * green) + (yRow[2] * blue);
        float[] zRow = matrix[2];
        return new float[]{x, y, (red * zRow[0]) + (green * zRow[1]) + (blue * zRow[2])};
    }
}
