/*
 * Builds the outlined add icon as a vector image once and keeps it in a static field; later calls
 * return that instance, and the theme argument is never read.
 */
package app.core;

public abstract class OutlinedIcons {

    public static VectorImage cachedAddIcon;

    public static final VectorImage getAddIcon(IconTheme.Outlined categoryStyle) {

        VectorImage buffer = cachedAddIcon;
        if (buffer != null)
            return buffer;

        // A 24 by 24 dp image whose viewport is also 24 by 24, so path coordinates map one unit to
        // one dp.
        VectorImage.Builder builder = new VectorImage.Builder(
                "Outlined.Add",
                Utils.dp(24.0f),
                Utils.dp(24.0f),
                24.0f,
                24.0f,
                0L,
                0,
                false,
                224,
                null
        );
        int indexSolidColor = VectorDefaults.fillType();
        SolidBrush stroke = new SolidBrush(ColorValue.Companion.defaultColor(), null);
        int strokeLineCap = StrokeCapType.Companion.defaultValue();
        int strokeLineJoin = StrokeJoinType.Companion.defaultValue();

        PathBuilder pathBuilder = new PathBuilder();
        // Traces the outline of a plus sign: both bars run from 5 to 19 and are 2 units thick,
        // from 11 to 13, centred on 12.
        pathBuilder.moveTo(19.0f, 13.0f);
        pathBuilder.relativeHorizontalLine(-6.0f);
        pathBuilder.relativeVerticalLine(6.0f);
        pathBuilder.relativeHorizontalLine(-2.0f);
        pathBuilder.relativeVerticalLine(-6.0f);
        pathBuilder.horizontalLineTo(5.0f);
        pathBuilder.relativeVerticalLine(-2.0f);
        pathBuilder.relativeHorizontalLine(6.0f);
        pathBuilder.verticalLineTo(5.0f);
        pathBuilder.relativeHorizontalLine(2.0f);
        pathBuilder.relativeVerticalLine(6.0f);
        pathBuilder.relativeHorizontalLine(6.0f);
        pathBuilder.relativeVerticalLine(2.0f);
        pathBuilder.close();

        // The null receiver only selects the static default-argument helper, and the builder is
        // passed as its first argument; the built image is stored in the cache before it is
        // returned.
        return cachedAddIcon = ((VectorImage.Builder) null)
                .addPath$default(
                        builder,
                        pathBuilder.getNodes(),
                        indexSolidColor,
                        "",
                        stroke,
                        1.0f,
                        null,
                        1.0f,
                        1.0f,
                        strokeLineCap,
                        strokeLineJoin,
                        1.0f,
                        0.0f,
                        0.0f,
                        0.0f,
                        14336,
                        null
                ).build();
    }

}
