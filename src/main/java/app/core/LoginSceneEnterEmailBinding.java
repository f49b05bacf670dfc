/*
 * Binds the enter-email login layout to a LoginFlowViewModel. The constructor collects the
 * layout's views by id. Setting the view model marks the binding dirty and asks for a rebind. On
 * rebind, executeBindings observes the view model's login event and hands it to the email field's
 * error adapter. Any later change of that live data marks the binding dirty again, so the field
 * follows each new value.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.garnofen.drive.R;
import com.garnofen.drive.lifecycle.login.scene.LoginFlowViewModel;

/**
 * The login_scene_enter_email binding that DataBinderMapperImpl creates. Its button is the layout's
 * nextButton, which EnterEmailLoginFragment reads under that name.
 */
public class LoginSceneEnterEmailBinding extends LoginEnterEmailBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, which
     * the constructor passes on as the container.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.nextButton, 1);
        VIEWS_WITH_IDS.put(R.id.emailInput, 2);
        VIEWS_WITH_IDS.put(R.id.titleView, 3);
        VIEWS_WITH_IDS.put(R.id.subtitleView, 4);
    }

    public final Button nextButton;

    public LoginSceneEnterEmailBinding(DataBindingComponent component, View root) {
        // Five slots: the root plus the four ids in VIEWS_WITH_IDS.
        this(component, root, ViewDataBinding.mapBindings(component, root, 5, null, VIEWS_WITH_IDS));
    }

    private LoginSceneEnterEmailBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 1 is the number of observable slots: the login event, registered at slot 0 in
        // executeBindings.
        super(component, root, 1, (Button) bindings[1], (EditText) bindings[2], (TextView) bindings[3],
                (TextView) bindings[4], (LinearLayout) bindings[0]);
        this.nextButton = button;
        container.setTag(null);
        setRootTag(root);
        // Starts dirty, so hasPendingBindings is true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is the view model's variable id, as for the other bindings.
        if (variableId != 1) {
            return false;
        }
        setViewModel((LoginFlowViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(LoginFlowViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    /** Set by a new view model or a change of the live data it shows; cleared by executeBindings. */
    private boolean dirty;

    /** An invalid address (the view model's login event) shows as the email field's error. */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the views are bound, so a change that arrives during binding sets
            // dirty again rather than being lost.
            dirty = false;
        }
        OptionalLiveData<RouteAction> loginEvent = viewModel != null ? viewModel.getLoginEvent() : null;
        // With no view model the event is null, and registering null at slot 0 drops the observer
        // of any earlier view model's event.
        updateLiveDataRegistration(0, loginEvent);
        BindingAdapters.bindError(emailInput, loginEvent);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        // Returning true tells the base class that the change needs a rebind. Every change of the
        // one registered live data is treated this way.
        return true;
    }

    public static LoginSceneEnterEmailBinding bind(View view) {
        // Binds an already inflated login_scene_enter_email view through the default component.
        // The cast holds only for a view of that layout.
        return (LoginSceneEnterEmailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.login_scene_enter_email);
    }
}
