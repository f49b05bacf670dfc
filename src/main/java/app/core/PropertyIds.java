/*
 * Holds 24 Compose Key values, each built once at class load from the Android native key code
 * written in its field name, so PROPERTY_19 holds Key(19). Every getter on the INSTANCE singleton
 * returns its matching static field unchanged. This gives Kotlin-style property access to the same
 * values without building a new Key on each call.
 */
package app.core;

public final class PropertyIds {
    /**
     * Each field is a Compose Key value in long form. Compare it with other Key values, such as
     * the key of a Compose key event, rather than assuming it equals the number passed in.
     */
    public static final long PROPERTY_112 = androidx.compose.ui.input.key.Key_androidKt.Key(112);
    public static final long PROPERTY_122 = androidx.compose.ui.input.key.Key_androidKt.Key(122);
    public static final long PROPERTY_123 = androidx.compose.ui.input.key.Key_androidKt.Key(123);
    public static final long PROPERTY_124 = androidx.compose.ui.input.key.Key_androidKt.Key(124);
    public static final long PROPERTY_19 = androidx.compose.ui.input.key.Key_androidKt.Key(19);
    public static final long PROPERTY_20 = androidx.compose.ui.input.key.Key_androidKt.Key(20);
    public static final long PROPERTY_21 = androidx.compose.ui.input.key.Key_androidKt.Key(21);
    public static final long PROPERTY_22 = androidx.compose.ui.input.key.Key_androidKt.Key(22);
    /**
     * Declaration order is not numeric, e.g. 279 comes before 277 and 278. Each field is computed
     * on its own, so reordering them changes nothing.
     */
    public static final long PROPERTY_279 = androidx.compose.ui.input.key.Key_androidKt.Key(279);
    public static final long PROPERTY_277 = androidx.compose.ui.input.key.Key_androidKt.Key(277);
    public static final long PROPERTY_278 = androidx.compose.ui.input.key.Key_androidKt.Key(278);
    public static final long PROPERTY_29 = androidx.compose.ui.input.key.Key_androidKt.Key(29);
    public static final long PROPERTY_31 = androidx.compose.ui.input.key.Key_androidKt.Key(31);
    public static final long PROPERTY_36 = androidx.compose.ui.input.key.Key_androidKt.Key(36);
    public static final long PROPERTY_50 = androidx.compose.ui.input.key.Key_androidKt.Key(50);
    public static final long PROPERTY_52 = androidx.compose.ui.input.key.Key_androidKt.Key(52);
    public static final long PROPERTY_53 = androidx.compose.ui.input.key.Key_androidKt.Key(53);
    public static final long PROPERTY_54 = androidx.compose.ui.input.key.Key_androidKt.Key(54);
    public static final long PROPERTY_61 = androidx.compose.ui.input.key.Key_androidKt.Key(61);
    public static final long PROPERTY_66 = androidx.compose.ui.input.key.Key_androidKt.Key(66);
    public static final long PROPERTY_67 = androidx.compose.ui.input.key.Key_androidKt.Key(67);
    public static final long PROPERTY_73 = androidx.compose.ui.input.key.Key_androidKt.Key(73);
    public static final long PROPERTY_92 = androidx.compose.ui.input.key.Key_androidKt.Key(92);
    public static final long PROPERTY_93 = androidx.compose.ui.input.key.Key_androidKt.Key(93);
    /**
     * INSTANCE is created after all the key fields, and the getters read static fields, so they
     * return the same values however the singleton is reached.
     */
    public static final PropertyIds INSTANCE = new PropertyIds();

    /**
     * Each getter returns the field whose name carries the same number, e.g. getProperty112
     * returns PROPERTY_112. Adding a key means adding both the field and its getter.
     */
    public final long getProperty112() {
        return PROPERTY_112;
    }

    public final long getProperty122() {
        return PROPERTY_122;
    }

    public final long getProperty123() {
        return PROPERTY_123;
    }

    public final long getProperty124() {
        return PROPERTY_124;
    }

    public final long getProperty19() {
        return PROPERTY_19;
    }

    public final long getProperty20() {
        return PROPERTY_20;
    }

    public final long getProperty21() {
        return PROPERTY_21;
    }

    public final long getProperty22() {
        return PROPERTY_22;
    }

    public final long getProperty279() {
        return PROPERTY_279;
    }

    public final long getProperty277() {
        return PROPERTY_277;
    }

    public final long getProperty278() {
        return PROPERTY_278;
    }

    public final long getProperty29() {
        return PROPERTY_29;
    }

    public final long getProperty31() {
        return PROPERTY_31;
    }

    public final long getProperty36() {
        return PROPERTY_36;
    }

    public final long getProperty50() {
        return PROPERTY_50;
    }

    public final long getProperty52() {
        return PROPERTY_52;
    }

    public final long getProperty53() {
        return PROPERTY_53;
    }

    public final long getProperty54() {
        return PROPERTY_54;
    }

    public final long getProperty61() {
        return PROPERTY_61;
    }

    public final long getProperty66() {
        return PROPERTY_66;
    }

    public final long getProperty67() {
        return PROPERTY_67;
    }

    public final long getProperty73() {
        return PROPERTY_73;
    }

    public final long getProperty92() {
        return PROPERTY_92;
    }

    public final long getProperty93() {
        return PROPERTY_93;
    }
}
