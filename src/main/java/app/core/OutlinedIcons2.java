/*
 * Builds a 24 by 24 vector icon on the first call and caches it in a static field for later calls.
 */
package app.core;

public abstract class OutlinedIcons2 {
	public static ImageVector cachedCheckIcon;

	public static final ImageVector getCheckIcon(IconTheme.Outlined outlined) {
		// Later calls return the cached instance without rebuilding it.
		ImageVector cached = OutlinedIcons2.cachedCheckIcon;
		if (cached != null) {
			return cached;
		}
		ImageVector.Builder builder = new ImageVector.Builder("Outlined.Check", Dp.of(24.0F), Dp.of(24.0F), 24.0F, 24.0F, 0L, 0, false, 224, null);
		int fillType = VectorKt.getDefaultFillType();
		SolidColor fill = new SolidColor(Color.Companion.getBlack(), null);
		int strokeCap = StrokeCap.Companion.getButt();
		int strokeJoin = StrokeJoin.Companion.getBevel();
		PathBuilder path = new PathBuilder();
		// Closed outline in 24-unit viewport coordinates; the two relative steps of about 1.41
		// units give the shape its thickness.
		path.moveTo(9.0F, 16.17F);
		path.lineTo(4.83F, 12.0F);
		path.lineToRelative(-1.42F, 1.41F);
		path.lineTo(9.0F, 19.0F);
		path.lineTo(21.0F, 7.0F);
		path.lineToRelative(-1.41F, -1.41F);
		path.lineTo(9.0F, 16.17F);
		path.close();
		// Filled with solid black, then stored in cachedCheckIcon before being returned.
		return cachedCheckIcon = ImageVector.Builder.addPath$default(builder, path.getNodes(), fillType, "", fill, 1.0F, null, 1.0F, 1.0F, strokeCap, strokeJoin, 1.0F, 0.0F, 0.0F, 0.0F, 14336, null).build();
	}
}
