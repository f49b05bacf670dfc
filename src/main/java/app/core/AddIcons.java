/*
 * Builds a 24 by 24 filled plus-sign vector icon on the first request and keeps it in a static
 * field, so later calls return that same instance.
 */
package app.core;

public abstract class AddIcons {
    public static ImageVector cachedAddIcon = null;

    public static final ImageVector getAddIcon(IconTheme.Filled theme) {
        // Once the icon has been built it is reused, and the path below is only assembled while
        // the cached field is still null.
        if (cachedAddIcon != null) {
            return cachedAddIcon;
        }

        // The icon is 24dp by 24dp with a 24 by 24 viewport, so the path coordinates below map one
        // unit to one dp.
        ImageVector.Builder builder = new ImageVector.Builder(
                "Filled.Add",
                Dp.p(24.0f),
                Dp.p(24.0f),
                24.0f,
                24.0f,
                0L,
                0,
                false,
                224,
                null
        );

        int fillType = VectorDefaults.defaultFillType();
        SolidFill fill = new SolidFill(Color.b.a(), null);
        int defaultLineCap = LineCapKind.Companion.getDefault();
        int defaultLineJoin = LineJoinKind.Companion.getDefault();

        PathDataBuilder pathData = new PathDataBuilder();
        // Traced from (19,13): left to (13,13), down to (13,19), left to (11,19), up to (11,13),
        // left to (5,13), up to (5,11), right to (11,11), up to (11,5), right to (13,5), down to
        // (13,11), right to (19,11) and down back to (19,13), which outlines a plus with bars 2
        // units thick spanning 5 to 19.
        pathData.moveTo(19.0f, 13.0f);
        pathData.horizontalLineRelative(-6.0f);
        pathData.verticalLineRelative(6.0f);
        pathData.horizontalLineRelative(-2.0f);
        pathData.verticalLineRelative(-6.0f);
        pathData.horizontalLineTo(5.0f);
        pathData.verticalLineRelative(-2.0f);
        pathData.horizontalLineRelative(6.0f);
        pathData.verticalLineTo(5.0f);
        pathData.horizontalLineRelative(2.0f);
        pathData.verticalLineRelative(6.0f);
        pathData.horizontalLineRelative(6.0f);
        pathData.verticalLineRelative(2.0f);
        pathData.close();

        // The single path is passed with the default fill type, the solid fill, alpha values of 1
        // and the default cap and join, and the resulting ImageVector becomes the cached value.
        cachedAddIcon = ImageVector.Builder.d(
                builder,
                pathData.nodes(),
                fillType,
                "",
                fill,
                1.0f,
                null,
                1.0f,
                1.0f,
                defaultLineCap,
                defaultLineJoin,
                1.0f,
                0.0f,
                0.0f,
                0.0f,
                14336,
                null
        ).f();

        return cachedAddIcon;
    }
}
