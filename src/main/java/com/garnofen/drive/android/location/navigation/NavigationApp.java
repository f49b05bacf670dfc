/*
 * Ties each navigation option to a stable string code and an Android package name. SYSTEM_DEFAULT
 * alone has no package, so getPackageName returns null for it, and its code NO_PREFERENCE is the
 * one code that differs from its constant name.
 */
package com.garnofen.drive.android.location.navigation;

public enum NavigationApp {
    SYSTEM_DEFAULT(
            "NO_PREFERENCE",
            null
    ),
    GOOGLE_MAPS(
            "GOOGLE_MAPS",
            "com.google.android.apps.maps"
    ),
    WAZE(
            "WAZE",
            "com.waze"
    ),
    SYGIC(
            "SYGIC",
            "com.sygic.aura"
    ),
    TOM_TOM_GO(
            "TOM_TOM_GO",
            "com.tomtom.gplay.navapp"
    ),
    HERE(
            "HERE",
            "com.here.app.maps"
    ),
    PETAL(
            "PETAL",
            "com.huawei.maps.app"
    );

    private final String code;
    private final String packageName;

    NavigationApp(String code, String packageName) {
        this.code = code;
        this.packageName = packageName;
    }

    public final String getCode() {
        return code;
    }

    public final String getPackageName() {
        return packageName;
    }
}
