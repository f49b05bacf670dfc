/*
 * Checks the running Android release by SDK level, and compares codenames on SDK 32 preview
 * builds.
 */
package app.core;

import android.os.Build;

import java.util.Locale;

public abstract class AndroidVersions {
    public static boolean isCodenameAtLeast(String str, String str2) {
        // REL marks a final release, which never counts as a preview codename.
        if ("REL".equals(str2)) {
            return false;
        }
        Locale locale = Locale.ROOT;
        // The comparison ignores case: codename TIRAMISU against Tiramisu gives 0, so it returns
        // true.
        return str2.toUpperCase(locale).compareTo(str.toUpperCase(locale)) >= 0;
    }

    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= 30;
    }

    public static boolean isAndroidTiramisuOrLater() {
        if (Build.VERSION.SDK_INT < 33) {
            return Build.VERSION.SDK_INT >= 32 && isCodenameAtLeast("Tiramisu", Build.VERSION.CODENAME);
        }
        return true;
    }
}
