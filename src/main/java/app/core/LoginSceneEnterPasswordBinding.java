package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;
import com.garnofen.drive.lifecycle.login.scene.LoginFlowViewModel;

/**
 * The login_scene_enter_password binding that DataBinderMapperImpl creates and EnterPasswordLoginFragment
 * binds.
 */
public class LoginSceneEnterPasswordBinding extends ViewDataBinding {
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.backButton, 1);
        VIEWS_WITH_IDS.put(R.id.passwordInput, 2);
        VIEWS_WITH_IDS.put(R.id.submitButton, 3);
    }

    public final ImageButton backButton;
    public final EditText passwordInput;
    public final Button submitButton;
    protected LoginFlowViewModel viewModel;

    public LoginSceneEnterPasswordBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, VIEWS_WITH_IDS));
    }

    private LoginSceneEnterPasswordBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.backButton = (ImageButton) bindings[1];
        this.passwordInput = (EditText) bindings[2];
        this.submitButton = (Button) bindings[3];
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
        setViewModel((LoginFlowViewModel) variable);
        return true;
    }

    public void setViewModel(LoginFlowViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public LoginFlowViewModel getViewModel() {
        return viewModel;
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

    public static LoginSceneEnterPasswordBinding bind(View view) {
        return (LoginSceneEnterPasswordBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.login_scene_enter_password);
    }
}
