/*
 * Holds one static, mutable SharedList slot, which is null until assigned.
 */
package app.core;

import com.badoo.reaktive.utils.SharedList;

public abstract class SharedListHolder {
    public static SharedList list;


}
