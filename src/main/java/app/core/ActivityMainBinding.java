/*
 * Binds the main activity's layout, which has no variables or expressions. The constructor pulls
 * the coordinator, the status alert bar and the navigation view out of the inflated tree into
 * public fields, then tags the root with this binding. A requested rebind therefore finds nothing
 * to write.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;
import com.garnofen.drive.ui.widget.StatusAlertBar;
import com.google.android.material.navigation.NavigationView;

/**
 * The activity_main binding that DataBinderMapperImpl creates: the views that MainActivity looks up.
 */
public class ActivityMainBinding extends ViewDataBinding {
    /**
     * Slots in the array that mapBindings fills: the root takes slot 0 and these three views take
     * slots 1 to 3.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.mainActivity_coordinator, 1);
        VIEWS_WITH_IDS.put(R.id.mainActivity_statusAlertBar, 2);
        VIEWS_WITH_IDS.put(R.id.mainActivity_navigationView, 3);
    }

    public final CoordinatorLayout coordinator;
    public final StatusAlertBar statusAlertBar;
    public final NavigationView navigationView;

    public ActivityMainBinding(DataBindingComponent component, View root) {
        // Four slots cover the root and the three views; null means the layout has no included
        // layouts.
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, VIEWS_WITH_IDS));
    }

    private ActivityMainBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.coordinator = (CoordinatorLayout) bindings[1];
        this.statusAlertBar = (StatusAlertBar) bindings[2];
        this.navigationView = (NavigationView) bindings[3];
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding, so the binding can be fetched again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no layout variables, so every id is reported as not taken.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
