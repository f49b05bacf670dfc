/*
 * Gives typed access to the end location setup page's header and its reset, discard, cancel and
 * finish buttons. The generated subclass hands these views to the constructor, which keeps them as
 * final fields. bind looks up the binding of a view inflated from fragment_end_location_config and
 * casts it to this type; the class adds no variables or methods of its own beyond these views.
 */
package app.core;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;
import com.garnofen.drive.ui.widget.ModalTitleBar;

/**
 * Binding of the fragment_end_location_config layout; FragmentEndLocationConfigBinding is the implementation
 * that DataBinderMapperImpl creates.
 */
public abstract class EndLocationConfigBinding extends ViewDataBinding {
    public final ModalTitleBar header;
    public final Button resetButton;
    public final Button discardButton;
    public final Button cancelButton;
    public final Button finishButton;

    protected EndLocationConfigBinding(Object component, View root, int localFieldCount, ModalTitleBar header, Button resetButton, Button discardButton, Button cancelButton, Button finishButton) {
        super(component, root, localFieldCount);
        this.header = header;
        this.resetButton = resetButton;
        this.discardButton = discardButton;
        this.cancelButton = cancelButton;
        this.finishButton = finishButton;
    }

    public static EndLocationConfigBinding bind(View view) {
        return (EndLocationConfigBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_end_location_config);
    }
}
