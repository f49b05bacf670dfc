/*
 * Text layout helpers: one wraps AndroidParagraphIntrinsics construction, one tests a style's
 * locale hyphens value against the default, and one maps a TextDirection and an optional paragraph
 * style to an integer direction code.
 */
package app.core;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.platform.AndroidParagraphIntrinsics;

import java.util.List;
import java.util.Locale;

public abstract class TextLayoutUtil {
    public static final ParagraphIntrinsics createParagraphIntrinsics(String str, TextStyle style, List list, List list2, Density density, FontFamily.Resolver fontFamilyResolver) {
        AndroidParagraphIntrinsics intrinsics = new AndroidParagraphIntrinsics(str, style, list, list2, fontFamilyResolver, density);
        return intrinsics;
    }

    public static final boolean isRtl(TextStyle textStyle) {
        return isRtlParagraph(textStyle);
    }

    public static final boolean isRtlParagraph(TextStyle textStyle) {
        Hyphenation hyphenation;
        TextConfig config = textStyle.getTextConfig();

        Locale2 locale;
        // A missing config or locale leaves hyphenation null, and the result is then true.
        if (config == null || (locale = config.getLocale()) == null) {
            hyphenation = null;
        } else {
            hyphenation = Hyphenation.box(locale.getHyphens());
        }

        int defaultHyphens = Hyphenation.Companion.getDefault();

        // False only when the locale's hyphens value equals the default.
        return !(hyphenation == null ? false : Hyphenation.equalsValue(hyphenation.unbox(), defaultHyphens));
    }

    public static final int resolveTextDirection(TextDirection textDirection, ParagraphStyle paragraphStyle) {
        // A null direction is treated as Content.
        int direction = textDirection != null ? textDirection.getValue() : TextDirection.Companion.getContent();
        TextDirection.Companion companion = TextDirection.Companion;
        // Codes: Ltr gives 0, Rtl gives 1, ContentOrLtr gives 2 and ContentOrRtl gives 3. Content
        // gives 3 when the locale's layout direction is 1 and 2 otherwise.
        int intDirection = 2;
        if (!TextDirection.equalsValue(direction, companion.getContentOrLtr())) {
            if (!TextDirection.equalsValue(direction, companion.getContentOrRtl())) {
                if (TextDirection.equalsValue(direction, companion.getLtr())) {
                    return 0;
                }
                if (TextDirection.equalsValue(direction, companion.getRtl())) {
                    return 1;
                }
                if (!TextDirection.equalsValue(direction, companion.getContent())) {
                    throw new IllegalStateException("Invalid TextDirection.".toString());
                }
                // Content direction falls back to the locale's layout direction.
                Locale locale;
                // Only the first entry of the paragraph style supplies the locale; a null style or
                // locale falls back to Locale.getDefault().
                if (paragraphStyle == null || (locale = ((LocaleHolder) paragraphStyle.get(0).getPlatformLocale()).getLocale()) == null) {
                    locale = Locale.getDefault();
                }
                int layoutDirection = LocaleUtil.getLayoutDirection(locale);
                // This condition is true for any layout direction other than 1.
                if (layoutDirection == 0 || layoutDirection != 1) {
                    return intDirection;
                }
            }
            intDirection = 3;
        }
        return intDirection;
    }
}
