package app.core;

/**
 * A color in the CAM16 color appearance model under a set of {@link ViewingConditions}.
 * This class also provides utility methods for working with CAM16 colors.
 */
public class ColorAppearance {
    /**
     * Corresponds to the color attribute lightness in the CIECAM16 color appearance model.
     */
    public final float lightness;
    public final float chroma;
    public final float hue;

    public final float jPrime;
    public final float aStar;
    public final float bStar;

    public final float colorfulness;
    public final float brightness;
    public final float saturation;
    /**
     * Create an CAM16 color representation.
     *
     * @param hue corresponds to the color attribute hue in the CIECAM16 color appearance model.
     * @param chroma corresponds to the color attribute chroma in the CIECAM16 color appearance model.
     * @param lightness corresponds to the color attribute lightness in the CIECAM16 color appearance model.
     */
    public ColorAppearance(float hue, float chroma, float lightness, float brightness,
                           float colorfulness, float saturation, float jPrime, float aStar,
                           float bStar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.colorfulness = colorfulness;
        this.saturation = saturation;
        this.jPrime = jPrime;
        this.aStar = aStar;
        this.bStar = bStar;
    }

    /** Create a CAM16 color from a color in default viewing conditions. */
    public static ColorAppearance fromArgb(int color) {
        return fromArgbIn(color, ViewingConditions.DEFAULT);
    }

    /**
     * Forward CAM16 transform: XYZ, then cone responses, then chromatic adaptation, then
     * compressed responses, then opponent axes.
     */
    public static ColorAppearance fromArgbIn(int color, ViewingConditions viewingConditions) {
        float[] xyz = ColorMath.xyzFromArgb(color);
        float x = xyz[0];
        float y = xyz[1];
        float z = xyz[2];
        // Converts XYZ into CAM16 cone space before adaptation is applied.
        float[][] matrix = ColorMath.XYZ_TO_CAM16RGB;
        float rT = x * matrix[0][0] + y * matrix[0][1] + z * matrix[0][2];
        float gT = x * matrix[1][0] + y * matrix[1][1] + z * matrix[1][2];
        float bT = x * matrix[2][0] + y * matrix[2][1] + z * matrix[2][2];

        float rD = viewingConditions.getRgbD()[0] * rT;
        float gD = viewingConditions.getRgbD()[1] * gT;
        float bD = viewingConditions.getRgbD()[2] * bT;

        // The magnitude is compressed and its sign restored next, because a fractional power of a
        // negative base would give NaN.
        float rAF =
                (float)
                        Math.pow(
                                viewingConditions.getFl() * Math.abs(rD) / 100.0, 0.42);
        float gAF =
                (float)
                        Math.pow(
                                viewingConditions.getFl() * Math.abs(gD) / 100.0, 0.42);
        float bAF =
                (float)
                        Math.pow(
                                viewingConditions.getFl() * Math.abs(bD) / 100.0, 0.42);
        float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
        float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
        float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);

        float a = (float) (11.0 * rA + -12.0 * gA + bA) / 11.0f;
        float b = (float) (rA + gA - 2.0 * bA) / 9.0f;
        float u = (20.0f * rA + 20.0f * gA + 21.0f * bA) / 20.0f;
        float p2 = (40.0f * rA + 20.0f * gA + bA) / 20.0f;

        float atan2 = (float) Math.atan2(b, a);
        float atanDegrees = atan2 * 180.0f / (float) Math.PI;

        // atan2 gives -180 to 180 degrees; this maps it into 0 up to 360, e.g. -90 becomes 270.
        float hue =
                atanDegrees < 0
                        ? atanDegrees + 360.0f
                        : atanDegrees >= 360 ? atanDegrees - 360.0f : atanDegrees;
        float hueRadians = hue * (float) Math.PI / 180.0f;

        float ac = p2 * viewingConditions.getNbb();
        float j =
                100.0f
                        * (float)
                        Math.pow(
                                ac / viewingConditions.getAw(),
                                viewingConditions.getC() * viewingConditions.getZ());
        float q =
                (4.0f / viewingConditions.getC())
                        * (float) Math.sqrt(j / 100.0f)
                        * (viewingConditions.getAw() + 4.0f)
                        * viewingConditions.getFlRoot();

        // Hues below 20.14 are shifted by a full turn so the eccentricity term stays continuous
        // across zero.
        float huePrime = hue < 20.14 ? hue + 360 : hue;
        float eHue = 0.25f * (float) (Math.cos(2.0 + huePrime * Math.PI / 180.0) + 3.8);
        float p1 = eHue * (50000.0f / 13.0f) * viewingConditions.getNc() * viewingConditions.getNcb();
        float t = p1 * (float) Math.sqrt(a * a + b * b) / (u + 0.305f);
        float alpha =
                (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.getN()), 0.73) *
                        (float) Math.pow(t, 0.9);
        float c = alpha * (float) Math.sqrt(j / 100.0);
        float m = c * viewingConditions.getFlRoot();
        float s =
                50.0f
                        * (float)
                        Math.sqrt((alpha * viewingConditions.getC()) / (viewingConditions.getAw() + 4.0f));
        // UCS coordinates, used only by distanceTo.
        float jstar = ((1.7f * j) / (1.0f + 0.007f * j));
        float mstar = (float) Math.log(0.0228f * m + 1.0f) * 43.85965f;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new ColorAppearance(hue, c, j, q, m, s, jstar, astar, bstar);
    }

    public static ColorAppearance fromJch(float j, float c, float h) {
        return fromJchIn(j, c, h, ViewingConditions.DEFAULT);
    }

    /**
     * Inverse path from lightness, chroma and hue; saturation divides by sqrt(j/100), so j of 0
     * gives an infinite or NaN value.
     */
    public static ColorAppearance fromJchIn(float j, float c, float h, ViewingConditions viewingConditions) {
        float q =
                (4.0f / viewingConditions.getC())
                        * (float) Math.sqrt(j / 100.0)
                        * (viewingConditions.getAw() + 4.0f)
                        * viewingConditions.getFlRoot();
        float m = c * viewingConditions.getFlRoot();
        float s =
                50.0f
                        * (float)
                        Math.sqrt((c / (float) Math.sqrt(j / 100.0)) *
                                viewingConditions.getC() / (viewingConditions.getAw() + 4.0f));
        float hueRadians = h * (float) Math.PI / 180.0f;
        float jstar = 1.7f * j / (1.0f + 0.007f * j);
        float mstar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965f;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new ColorAppearance(h, c, j, q, m, s, jstar, astar, bstar);
    }

    /**
     * Distance between this color and another one in the CAM16-UCS space.
     */
    public float distanceTo(ColorAppearance other) {
        float dJ = getJPrime() - other.getJPrime();
        float dA = getAStar() - other.getAStar();
        float dB = getBStar() - other.getBStar();
        double dEPrime = Math.sqrt(dJ * dJ + dA * dA + dB * dB);
        double dE = 1.41 * Math.pow(dEPrime, 0.63);
        return (float) dE;
    }

    /**
     * Given a hue & chroma in CAM16, searches for a color with the given lightness.
     *
     * @param hueDegrees The degree to match.
     * @param chroma The chroma to match.
     * @param lightness The lightness to solve for.
     * @return The matching color, if found. Null otherwise.
     */
    public static ColorAppearance solveLightness(float hueDegrees, float chroma, float lightness) {
        ColorAppearance bestColor = null;
        float bestColorLoss = 1000.0f;
        float bestError = 1000.0f;
        float lower = 0.0f;
        float upper = 100.0f;
        while (Math.abs(lower - upper) > 0.01f) {
            float mid = lower + (upper - lower) / 2.0f;

            int argb = fromJch(mid, chroma, hueDegrees).toInt();
            float y = ColorMath.lstarFromArgb(argb);
            float error = Math.abs(lightness - y);
            // A candidate counts only if rendering and re-reading it keeps the hue, meaning its
            // UCS distance to the requested-hue color is at most 1. Otherwise the chroma was
            // clipped out of gamut.
            if (error < 0.2f) {
                ColorAppearance candidate = fromArgb(argb);
                ColorAppearance cm = fromJch(candidate.getLightness(), candidate.getChroma(), hueDegrees);
                float colorLoss = candidate.distanceTo(cm);
                if (colorLoss <= 1.0f) {
                    bestColor = candidate;
                    bestError = error;
                    bestColorLoss = colorLoss;
                }
            }

            // Both values start at 1000, so an early exit needs an exact hit.
            if (bestError == 0.0f && bestColorLoss == 0.0f) {
                break;
            }
            // Update the range for the next iteration.
            if (y < lightness) {
                // Rendered L* grows with J, so a too-dark result raises the lower bound.
                lower = mid;
            } else {
                upper = mid;
            }
        }
        return bestColor;
    }

    /** Create an ARGB color with the given hue and lightness, lowering the chroma until a match
     * is found. Falls back to a color derived from the lightness alone.
     */
    public static int solveToInt(float hueDegrees, float chroma, float lightness) {
        return solveToIntIn(hueDegrees, chroma, lightness, ViewingConditions.DEFAULT);
    }

    /** Create an ARGB color with the given hue and lightness, lowering the chroma until a match
     * is found. Falls back to a color derived from the lightness alone.
     */
    public static int solveToIntIn(
            float hueDegrees, float chroma, float lightness, ViewingConditions viewingConditions) {
        if (chroma < 1.0 || Math.round(lightness) <= 0.0 || Math.round(lightness) >= 100.0) {
            return ColorMath.argbFromLstar(lightness);
        }
        // Hue is clamped into 0 to 360, not wrapped, so 370 becomes 360.
        hueDegrees = hueDegrees < 0 ? 0 : Math.min(360, hueDegrees);

        float high = chroma;
        float mid = chroma;
        float low = 0.0f;
        boolean isFirstLoop = true;

        ColorAppearance answer = null;
        // The full chroma is tried first. After that, a binary search between 0 and it keeps the
        // highest chroma that still solves, stopping within 0.4.
        while (Math.abs(low - high) >= 0.4f) {
            ColorAppearance possibleAnswer = solveLightness(hueDegrees, mid, lightness);
            if (isFirstLoop) {
                if (possibleAnswer != null) {
                    return possibleAnswer.toIntIn(viewingConditions);
                } else {
                    isFirstLoop = false;
                    mid = low + (high - low) / 2.0f;
                    continue;
                }
            }
            if (possibleAnswer == null) {
                high = mid;
            } else {
                answer = possibleAnswer;
                low = mid;
            }
            mid = low + (high - low) / 2.0f;
        }
        // When no chroma in the range solves, the result falls back to the gray of that L*.
        return answer == null ? ColorMath.argbFromLstar(lightness) : answer.toIntIn(viewingConditions);
    }

    /**
     * Hue in CAM16
     */
    public float getHue() {
        return hue;
    }

    /**
     * Chroma in CAM16
     */
    public float getChroma() {
        return chroma;
    }

    /**
     * Lightness in CAM16.
     */
    public float getLightness() {
        return lightness;
    }

    /**
     * [J-star] in the CAM16 UCS
     */
    public float getJPrime() {
        return jPrime;
    }

    /**
     * [a-star] in the CAM16 UCS
     */
    public float getAStar() {
        return aStar;
    }

    /**
     * [b-star] in the CAM16 UCS
     */
    public float getBStar() {
        return bStar;
    }

    /**
     * @param viewingConditions information about the environment where the color was observed.
     * @return ARGB representation of color in the given viewing conditions.
     */
    public int toIntIn(ViewingConditions viewingConditions) {
        // Zero chroma or lightness gives alpha 0, which avoids dividing by sqrt(0).
        float alpha = (getChroma() == 0.0 || getLightness() == 0.0) ? 0.0f :
                getChroma() / (float) Math.sqrt(getLightness() / 100.0);

        float t = (float) Math.pow(
                alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.getN()), 0.73),
                1.0 / 0.9);
        float hRad = getHue() * (float) Math.PI / 180.0f;

        float eHue = 0.25f * (float) (Math.cos(2.0 + hRad) + 3.8);
        float ac = viewingConditions.getAw() *
                (float) Math.pow(getLightness() / 100.0,
                        1.0 / viewingConditions.getC() / viewingConditions.getZ());
        float p1 = eHue * (50000.0f / 13.0f) * viewingConditions.getNc() * viewingConditions.getNcb();
        float p2 = ac / viewingConditions.getNbb();

        float sh = (float) Math.sin(hRad);
        float ch = (float) Math.cos(hRad);

        float gamma = (23.0f * (p2 + 0.305f) * t) /
                (23.0f * p1 + 11.0f * t * ch + 108.0f * t * sh);
        float a = gamma * ch;
        float b = gamma * sh;
        float rA = (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f;
        float gA = (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f;

        // The inverse compression is clamped at 0, since responses of 400 or more have no inverse
        // here.
        float rCBase = (float) Math.max(0, (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA)));
        float rC = Math.signum(rA) * (100.0f / viewingConditions.getFl()) *
                (float) Math.pow(rCBase, 1.0 / 0.42);

        float gCBase = (float) Math.max(0, (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * (100.0f / viewingConditions.getFl()) *
                (float) Math.pow(gCBase, 1.0 / 0.42);

        float bCBase = (float) Math.max(0, (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * (100.0f / viewingConditions.getFl()) *
                (float) Math.pow(bCBase, 1.0 / 0.42);

        // Undoes the per-channel adaptation gains that were applied in the forward transform.
        float rF = rC / viewingConditions.getRgbD()[0];
        float gF = gC / viewingConditions.getRgbD()[1];
        float bF = bC / viewingConditions.getRgbD()[2];

        float[][] matrix = ColorMath.CAM16RGB_TO_XYZ;
        float x = matrix[0][0] * rF + matrix[0][1] * gF + matrix[0][2] * bF;
        float y = matrix[1][0] * rF + matrix[1][1] * gF + matrix[1][2] * bF;
        float z = rF * matrix[2][0] + gF * matrix[2][1] + bF * matrix[2][2];

        return ColorConversions.argbFromXyz(x, y, z);
    }

    /**
     * @return ARGB representation of color, assuming the color was viewed in default viewing
     *     conditions.
     */
    public int toInt() {
        return toIntIn(ViewingConditions.DEFAULT);
    }

}
