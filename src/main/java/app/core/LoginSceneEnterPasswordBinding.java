/*
 * Binds the enter-password login scene to a LoginFlowViewModel. The constructor collects seven
 * views by id, and setting the view model marks the binding dirty and asks for a rebind.
 * executeBindings then observes eight of the view model's live data, one per observable slot. It
 * pushes their current values into the message, the button text, the strength meter and label, the
 * field's error and the forgot-password button's visibility. Any change of those live data marks
 * the binding dirty again, so the next rebind reads all eight afresh.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.garnofen.drive.R;
import com.garnofen.drive.lifecycle.login.scene.LoginFlowViewModel;

/**
 * The login_scene_enter_password binding that DataBinderMapperImpl creates and EnterPasswordLoginFragment
 * binds.
 */
public class LoginSceneEnterPasswordBinding extends ViewDataBinding {
    /**
     * View ids and their slots in the array that mapBindings fills. Slot 0 is the root; slots 1 to
     * 7 become the public view fields in the order listed.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.backButton, 1);
        VIEWS_WITH_IDS.put(R.id.passwordInput, 2);
        VIEWS_WITH_IDS.put(R.id.submitButton, 3);
        VIEWS_WITH_IDS.put(R.id.passwordMessage, 4);
        VIEWS_WITH_IDS.put(R.id.passwordStrengthMeter, 5);
        VIEWS_WITH_IDS.put(R.id.passwordStrengthLabel, 6);
        VIEWS_WITH_IDS.put(R.id.forgotPasswordButton, 7);
    }

    public final ImageButton backButton;
    public final EditText passwordInput;
    public final Button submitButton;
    public final TextView passwordMessage;
    public final ProgressBar passwordStrengthMeter;
    public final TextView passwordStrengthLabel;
    public final Button forgotPasswordButton;
    protected LoginFlowViewModel viewModel;

    public LoginSceneEnterPasswordBinding(DataBindingComponent component, View root) {
        // Eight slots: the root plus the seven mapped ids.
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, null, VIEWS_WITH_IDS));
    }

    private LoginSceneEnterPasswordBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Eight observable slots, matching the registrations 0 to 7 in executeBindings.
        super(component, root, 8);
        this.backButton = (ImageButton) bindings[1];
        this.passwordInput = (EditText) bindings[2];
        this.submitButton = (Button) bindings[3];
        this.passwordMessage = (TextView) bindings[4];
        this.passwordStrengthMeter = (ProgressBar) bindings[5];
        this.passwordStrengthLabel = (TextView) bindings[6];
        this.forgotPasswordButton = (Button) bindings[7];
        ((View) bindings[0]).setTag(null);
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

    public void setViewModel(LoginFlowViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    public LoginFlowViewModel getViewModel() {
        return viewModel;
    }

    /** Set by a new view model or a change of the live data it shows; cleared by executeBindings. */
    private boolean dirty;

    /**
     * The scene's texts follow the account status (sign in to an existing account, or create one
     * with the strength meter shown), a refused password shows as the field's error, and the
     * forgot-password button shows for an existing account.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before anything is read, so a change that arrives while the views are being
            // bound sets dirty again rather than being lost.
            dirty = false;
        }
        // Read once into a local, so all eight lookups use the same view model even if
        // setViewModel runs meanwhile.
        LoginFlowViewModel vm = viewModel;
        LiveData<RouteAction> message = vm != null ? vm.getEnterPasswordMessage() : null;
        LiveData<RouteAction> buttonText = vm != null ? vm.getEnterPasswordButtonText() : null;
        LiveData<Boolean> strengthVisible = vm != null ? vm.getPasswordStrengthVisible() : null;
        LiveData<Integer> strengthProgress = vm != null ? vm.getPasswordStrengthProgress() : null;
        LiveData<Integer> strengthColour = vm != null ? vm.getPasswordStrengthColour() : null;
        LiveData<RouteAction> strengthMessage = vm != null ? vm.getPasswordStrengthMessage() : null;
        OptionalLiveData<RouteAction> passwordEvent = vm != null ? vm.getPasswordEvent() : null;
        LiveData<Boolean> accountExists = vm != null ? vm.getAccountExists() : null;
        // Each slot keeps one live data observed. Passing null when there is no view model removes
        // that slot's earlier observer, and a changed value reaches onFieldChange.
        updateLiveDataRegistration(0, message);
        updateLiveDataRegistration(1, buttonText);
        updateLiveDataRegistration(2, strengthVisible);
        updateLiveDataRegistration(3, strengthProgress);
        updateLiveDataRegistration(4, strengthColour);
        updateLiveDataRegistration(5, strengthMessage);
        updateLiveDataRegistration(6, passwordEvent);
        updateLiveDataRegistration(7, accountExists);
        // A null value leaves the text the view already shows; only a present RouteAction is
        // bound.
        if (message != null && message.getValue() != null) message.getValue().bind(passwordMessage);
        if (buttonText != null && buttonText.getValue() != null) buttonText.getValue().bind(submitButton);
        // The meter and its label always share one visibility value, including null.
        Boolean visible = strengthVisible != null ? strengthVisible.getValue() : null;
        BindingAdapters.setVisible(passwordStrengthMeter, visible);
        BindingAdapters.setVisible(passwordStrengthLabel, visible);
        Integer progress = strengthProgress != null ? strengthProgress.getValue() : null;
        // Progress that is unset shows as 0, an empty meter.
        passwordStrengthMeter.setProgress(progress != null ? progress : 0);
        Integer colour = strengthColour != null ? strengthColour.getValue() : null;
        // A colour that is unset goes to both the meter and the label adapters as 0.
        BindingAdapters.bindMeterErrors(passwordStrengthMeter, colour != null ? colour : 0);
        BindingAdapters.bindLabelErrors(passwordStrengthLabel, colour != null ? colour : 0);
        BindingAdapters.bindStrength(passwordStrengthLabel, strengthMessage != null ? strengthMessage.getValue() : null);
        BindingAdapters.bindError(passwordInput, passwordEvent);
        // Passes null when there is no view model or the value has not been set yet.
        BindingAdapters.setVisible(forgotPasswordButton, accountExists != null ? accountExists.getValue() : null);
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
        // A change of any registered live data marks the binding dirty, and returning true asks
        // the base class for a rebind.
        return true;
    }

    public static LoginSceneEnterPasswordBinding bind(View view) {
        // Binds an already inflated login_scene_enter_password view through the default component.
        // The cast holds only for a view of that layout.
        return (LoginSceneEnterPasswordBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.login_scene_enter_password);
    }
}
