/*
 * Base of the signature display dialog's binding. The generated subclass hands each view of the
 * layout to the constructor, which stores them in public final fields, and implements
 * setViewModel. Callers get an instance through bind and then set the view model; getViewModel
 * reads back the stored model.
 */
package core;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;

/**
 * Binding of the signature_display_dialog layout; app.core.SignatureDisplayDialogBinding is the
 * implementation that DataBinderMapperImpl creates.
 */
public abstract class SignatureDisplayBinding extends ViewDataBinding {
    public final FrameLayout imageContainer;
    public final TextView dateText;
    public final TextView noteLabel;
    public final TextView noteText;
    public final Button closeButton;
    /**
     * Protected so the generated subclass can store the model when setViewModel is called; it
     * stays null until then.
     */
    protected SignatureDisplayViewModel viewModel;

    protected SignatureDisplayBinding(Object component, View root, int localFieldCount, Button closeButton,
            TextView dateText, FrameLayout imageContainer, TextView noteLabel, TextView noteText) {
        // localFieldCount is the number of observable fields the subclass tracks, which
        // ViewDataBinding is given before the views are assigned.
        super(component, root, localFieldCount);
        this.closeButton = closeButton;
        this.dateText = dateText;
        this.imageContainer = imageContainer;
        this.noteLabel = noteLabel;
        this.noteText = noteText;
    }

    public SignatureDisplayViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(SignatureDisplayViewModel viewModel);

    public static SignatureDisplayBinding bind(View view) {
        // The view must come from the signature_display_dialog layout; the generic binding
        // returned for it is cast to this type.
        return (SignatureDisplayBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.signature_display_dialog);
    }
}
