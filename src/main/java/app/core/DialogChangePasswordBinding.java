/*
 * A data binding with no variables or expressions. It tags the root, requests one rebind that does
 * nothing and rejects every variable.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The dialog_change_password binding that DataBinderMapperImpl
 * creates. No code binds its views through it, so it holds only the root.
 */
public class DialogChangePasswordBinding extends ViewDataBinding {
    public DialogChangePasswordBinding(DataBindingComponent component, View root) {
        // mapBindings collects one view, the root, at index 0.
        this(component, root, ViewDataBinding.mapBindings(component, root, 1, null, null));
    }

    private DialogChangePasswordBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        ((View) bindings[0]).setTag(null);
        // setRootTag links the root to this binding so the binding can be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells callers that no variable was accepted.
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
        // Nothing is observed, so no field change ever calls for a rebind.
        return false;
    }
}
