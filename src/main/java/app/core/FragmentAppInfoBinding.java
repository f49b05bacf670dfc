/*
 * Data binding for the app-info fragment layout, which holds five text views and declares no
 * variables. It maps those view ids into binding slots and tracks pending work with a single
 * dirty-flag field. executeBindings has nothing to bind, so it just clears that field.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;

public class FragmentAppInfoBinding extends FragmentAppInfoBinder {
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Slot 0 of the mapped array is the root layout and slots 1 to 5 hold the views listed here;
     * the base constructor reads the array by these indexes.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public final ConstraintLayout rootLayout;
    /**
     * Starts at -1, meaning every bit is dirty. invalidateAll sets it to 1 and executeBindings
     * clears it to 0, so a pending bind is any nonzero value.
     */
    public long dirtyFlags = -1;

    static {
        VIEW_IDS.put(R.id.appInfo_version, 1);
        VIEW_IDS.put(R.id.appInfo_whatsNew, 2);
        VIEW_IDS.put(R.id.appInfo_faq, 3);
        VIEW_IDS.put(R.id.appInfo_privacyPolicy, 4);
        VIEW_IDS.put(R.id.appInfo_openSource, 5);
    }

    public FragmentAppInfoBinding(DataBindingComponent bindings, View root) {
        // The count of 6 is the root plus the five mapped views.
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 6, INCLUDES, VIEW_IDS));
    }

    public FragmentAppInfoBinding(DataBindingComponent bindings, View root, Object[] objArr) {
        // The argument order must match FragmentAppInfoBinder's constructor: slot 3 (faq), 5
        // (openSource), 4 (privacyPolicy), 1 (version), then 2 (whatsNew).
        super(bindings, root, 0, (TextView) objArr[3], (TextView) objArr[5], (TextView) objArr[4], (TextView) objArr[1], (TextView) objArr[2]);
        this.rootLayout = (ConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never triggers a rebind.
        return false;
    }

    /**
     * The layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
