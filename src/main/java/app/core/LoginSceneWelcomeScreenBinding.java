/*
 * Binds the welcome screen layout's googleButton and emailButton, found by id, into the
 * WelcomeScreenBinding fields. It takes no variables and observes no data, so setVariable refuses
 * every id and executeBindings does nothing.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;

/**
 * The login_scene_welcome_screen binding that DataBinderMapperImpl creates.
 */
public class LoginSceneWelcomeScreenBinding extends WelcomeScreenBinding {
    /**
     * Slot 0 is the root. Slots 1 and 2 are the two buttons, passed to the superclass in that
     * order.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.googleButton, 1);
        VIEWS_WITH_IDS.put(R.id.emailButton, 2);
    }

    public LoginSceneWelcomeScreenBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, VIEWS_WITH_IDS));
    }

    private LoginSceneWelcomeScreenBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Zero observable slots: no live data is ever registered.
        super(component, root, 0, (Button) bindings[1], (Button) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
