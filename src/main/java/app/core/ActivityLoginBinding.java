/*
 * A binding for a layout with no variables. The constructor maps the root's views into an array
 * and keeps three of them as typed fields. Every binding hook is a no-op or returns false, so the
 * binding only gives typed access to those views.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;

/**
 * The activity_login binding that DataBinderMapperImpl creates: the views that LoginActivity uses.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.chatButton, 1);
        VIEWS_WITH_IDS.put(R.id.loadingView, 2);
        VIEWS_WITH_IDS.put(R.id.versionText, 3);
    }

    public final ImageButton chatButton;
    public final FrameLayout loadingView;
    public final TextView versionText;

    public ActivityLoginBinding(DataBindingComponent component, View root) {
        // Asks mapBindings for 4 slots, the root plus the three ids above; the null means there
        // are no included layouts.
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, VIEWS_WITH_IDS));
    }

    private ActivityLoginBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Zero local fields, because the layout observes nothing.
        super(component, root, 0);
        this.chatButton = (ImageButton) bindings[1];
        this.loadingView = (FrameLayout) bindings[2];
        this.versionText = (TextView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable as unknown, since the layout declares none.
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
        // Because executeBindings is empty, the rebind this schedules does nothing.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
