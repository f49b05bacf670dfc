/*
 * A base binding that exposes the welcome layout's Google and email buttons as fields set by its
 * constructor.
 */
package app.core;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;

/**
 * Binding of the login_scene_welcome_screen layout; LoginSceneWelcomeScreenBinding is the implementation that
 * DataBinderMapperImpl creates.
 */
public abstract class WelcomeScreenBinding extends ViewDataBinding {
    public final Button googleButton;
    public final Button emailButton;

    protected WelcomeScreenBinding(Object component, View root, int localFieldCount, Button googleButton, Button emailButton) {
        // localFieldCount goes to the base class, which tracks that many observable fields.
        super(component, root, localFieldCount);
        this.googleButton = googleButton;
        this.emailButton = emailButton;
    }

    /**
     * Looks up the binding for login_scene_welcome_screen with the default binding component and
     * casts the result to this type.
     */
    public static WelcomeScreenBinding bind(View view) {
        return (WelcomeScreenBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.login_scene_welcome_screen);
    }
}
