/*
 * A data-binding base for the signature capture dialog. It exposes the layout's views as final
 * fields set once in the constructor. setViewModel is left to the concrete subclass, which stores
 * the view model in the protected field that getViewModel reads.
 */
package app.core;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;
import com.garnofen.drive.ui.widget.SignaturePadView;

/**
 * Binding of the signature_capture_dialog layout; SignatureCaptureDialogBinding binds the view
 * model's loading state to its buttons.
 */
public abstract class SignatureCaptureBinding extends ViewDataBinding {
    public final Button cancelButton;
    public final Button clearButton;
    public final TextView instructionTitle;
    public final Button submitButton;
    public final SignaturePadView signaturePad;
    public final EditText nameInput;
    protected LoadingViewModel viewModel;

    /**
     * localFieldCount goes to ViewDataBinding, which sizes its table of observed fields by it. The
     * views arrive already found by the subclass.
     */
    protected SignatureCaptureBinding(Object component, View root, int localFieldCount, Button cancelButton,
            Button clearButton, TextView instructionTitle, Button submitButton, SignaturePadView signaturePad,
            EditText nameInput) {
        super(component, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.clearButton = clearButton;
        this.instructionTitle = instructionTitle;
        this.submitButton = submitButton;
        this.signaturePad = signaturePad;
        this.nameInput = nameInput;
    }

    public LoadingViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(LoadingViewModel viewModel);

    public static SignatureCaptureBinding bind(View view) {
        // The view must be the root of an inflated signature_capture_dialog layout. The cast fails
        // if that layout's binding is not a SignatureCaptureBinding.
        return (SignatureCaptureBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.signature_capture_dialog);
    }
}
