/*
 * Data-binding holder for the email-entry login layout. It keeps references to the layout's
 * button, email field, title and subtitle views and container, plus the LoginFlowViewModel the
 * layout binds to. bind turns an existing root view into this type through ViewDataBinding.bind
 * with the login_scene_enter_email layout id. inflate delegates to bind with a null binding
 * component.
 */
package app.core;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;
import com.garnofen.drive.lifecycle.login.scene.LoginFlowViewModel;

public abstract class LoginEnterEmailBinding extends ViewDataBinding {

    public final Button button;
    public final EditText emailInput;
    public final TextView titleView;
    public final TextView subtitleView;
    public final LinearLayout container;

    public LoginFlowViewModel viewModel;

    public LoginEnterEmailBinding(
            Object bindingComponent,
            View root,
            int index,
            Button button,
            EditText emailInput,
            TextView titleView,
            TextView subtitleView,
            LinearLayout container) {

        super(bindingComponent, root, index);

        this.button = button;
        this.emailInput = emailInput;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.container = container;
    }

    public abstract void setViewModel(LoginFlowViewModel viewModel);

    public static LoginEnterEmailBinding inflate(View root) {
        // The default component is fetched but not used; binding proceeds with a null component.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return bind(root, null);
    }

    public static LoginEnterEmailBinding bind(View root, Object bindingComponent) {
        // The cast relies on the binding produced for login_scene_enter_email being a subclass of
        // this type.
        return (LoginEnterEmailBinding) ViewDataBinding.bind(
                bindingComponent,
                root,
                R.layout.login_scene_enter_email);
    }
}
