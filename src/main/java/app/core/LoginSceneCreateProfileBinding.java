/*
 * Binds the create-profile layout to a LoginFlowViewModel. Construction maps the layout's tagged
 * views into fields, and setting the view model marks the binding dirty and requests a rebind.
 * executeBindings observes the view model's message event and shows it as the name field's error,
 * and a change of that live data marks the binding dirty for the next rebind.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.garnofen.drive.R;
import com.garnofen.drive.lifecycle.login.scene.LoginFlowViewModel;
import com.hbb20.CountryCodePicker;

/**
 * The login_scene_create_profile binding that DataBinderMapperImpl creates and CreateProfileLoginFragment
 * binds.
 */
public class LoginSceneCreateProfileBinding extends ViewDataBinding {
    /**
     * Gives each view id its slot in the array that mapBindings fills, and slots 1 to 3 become the
     * three view fields.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.nameInput, 1);
        VIEWS_WITH_IDS.put(R.id.countryPicker, 2);
        VIEWS_WITH_IDS.put(R.id.continueButton, 3);
    }

    public final EditText nameInput;
    public final CountryCodePicker countryPicker;
    public final Button continueButton;
    protected LoginFlowViewModel viewModel;

    public LoginSceneCreateProfileBinding(DataBindingComponent component, View root) {
        // Four slots cover the indices 0 to 3 that the private constructor reads.
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, VIEWS_WITH_IDS));
    }

    private LoginSceneCreateProfileBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 1 is the number of observed fields, matching the single live data registration at
        // index 0 in executeBindings.
        super(component, root, 1);
        this.nameInput = (EditText) bindings[1];
        this.countryPicker = (CountryCodePicker) bindings[2];
        this.continueButton = (Button) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is the view model's variable id, as for the other bindings.
        if (variableId != 1) {
            return false;
        }
        // An object that is not a LoginFlowViewModel makes the cast throw ClassCastException.
        setViewModel((LoginFlowViewModel) variable);
        return true;
    }

    public void setViewModel(LoginFlowViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    public LoginFlowViewModel getViewModel() {
        return viewModel;
    }

    /** Set by a new view model or a change of the live data it shows; cleared by executeBindings. */
    private boolean dirty;

    /** A refused name (the view model's message event) shows as the name field's error. */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the view model is read, so a change that arrives during
            // the bind marks the binding dirty again.
            dirty = false;
        }
        // With no view model, null is passed on, which also drops any live data observed before.
        OptionalLiveData<RouteAction> messageEvent = viewModel != null ? viewModel.getMessageEvent() : null;
        updateLiveDataRegistration(0, messageEvent);
        BindingAdapters.bindError(nameInput, messageEvent);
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
        // Returning true tells the base class that the change matters, so it schedules a rebind.
        return true;
    }

    public static LoginSceneCreateProfileBinding bind(View view) {
        // Uses the default binding component, and the layout must map to this class or the cast
        // fails.
        return (LoginSceneCreateProfileBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.login_scene_create_profile);
    }
}
