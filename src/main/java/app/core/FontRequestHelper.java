/*
 * Static entry points for font loading. fetchFamily runs a FontQuery and returns a status with
 * font descriptions, and fetchTypeface builds a Typeface from such descriptions. requestFont loads
 * synchronously or asynchronously and reports through the callback, which is wrapped together with
 * the Handler. The nested classes carry the result status, the per-font data and the callback
 * contract.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;

public abstract class FontRequestHelper {
    /**
     * Holds the status code and the font array exactly as given, with no copy or check.
     */
    public static class FontFamilyResult {
        public final FontInfo[] fonts;
        public final int statusCode;

        public FontFamilyResult(int i, FontInfo[] fontInfoArr) {
            this.statusCode = i;
            this.fonts = fontInfoArr;
        }

        public static FontFamilyResult create(int status, FontInfo[] fonts) {
            return new FontFamilyResult(status, fonts);
        }

        public FontInfo[] getFonts() {
            return this.fonts;
        }

        public int getResultCode() {
            return this.statusCode;
        }
    }

    public static class FontInfo {
        public final int codePoints;
        public final boolean italic;
        public final int ttcIndex;
        public final Uri uri;
        public final int weight;

        public FontInfo(Uri uri, int i, int i2, boolean z, int ttcIndex) {
            // Only uri is passed through Requirements.requireNonNull; weight, code points, italic
            // flag and TTC index are stored as given.
            this.uri = (Uri) Requirements.requireNonNull(uri);
            this.weight = i;
            this.codePoints = i2;
            this.italic = z;
            this.ttcIndex = ttcIndex;
        }

        public static FontInfo create(Uri uri, int i, int i2, boolean z, int ttcIndex) {
            return new FontInfo(uri, i, i2, z, ttcIndex);
        }

        public int getTtcIndex() {
            return this.ttcIndex;
        }

        public int getWeight() {
            return this.weight;
        }

        public Uri getUri() {
            return this.uri;
        }

        public int getCodePoints() {
            return this.codePoints;
        }

        public boolean isItalic() {
            return this.italic;
        }
    }

    public static abstract class FontRequestCallback {
        public abstract void onFailed(int i);

        public abstract void onTypefaceRetrieved(Typeface typeface);
    }

    public static Typeface fetchTypeface(Context context, CancellationSignal cancellationSignal, FontInfo[] fonts) {
        return TypefaceBuilder.createFromFonts(context, cancellationSignal, fonts, 0);
    }

    public static FontFamilyResult fetchFamily(Context context, CancellationSignal cancellationSignal, FontQuery requestData) throws PackageManager.NameNotFoundException {
        return FontFetcher.fetchFonts(context, requestData, cancellationSignal);
    }

    public static Typeface requestFont(Context context, FontQuery request, int i, boolean z, int i2, Handler handler, FontRequestCallback callback) {
        // Both paths report to the caller through this one dispatcher, which pairs the callback
        // with the handler.
        CallbackDispatcher dispatcher = new CallbackDispatcher(callback, handler);
        // z picks loadSync, which receives both i and i2; the async path passes only i plus a null
        // argument, so i2 has no effect there.
        if (z) {
            return FontLoader.loadSync(context, request, dispatcher, i, i2);
        }
        return FontLoader.loadAsync(context, request, i, null, dispatcher);
    }
}
