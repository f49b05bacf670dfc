/*
 * Appends a short label for an object: its class name, an opening brace, then its identity hash in
 * hex.
 */
package app.core;

public abstract class ObjectDumper {
    public static void appendObjectInfo(Object out, StringBuilder sb) {
        if (out == null) {
            sb.append("null");
            return;
        }
        String name = out.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the part of the full name after the last
        // dot is used instead.
        if (name.length() > 0) {
            sb.append(name);
        } else {
            name = out.getClass().getName();
            int p = name.lastIndexOf('.');
            if (p > 0) name = name.substring(p+1);
            sb.append(name);
        }
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(out)));
    }
}
