/*
 * The dialog's views come in as final fields, set once by the concrete binding's constructor,
 * together with a ToggleViewModel field that only the subclass's setViewModel writes; getViewModel
 * returns it, or null before one is set. bind returns the binding of a view inflated from
 * pod_photo_display_dialog, cast to this type.
 */
package app.core;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;

/**
 * Binding of the pod_photo_display_dialog layout; PodPhotoDisplayDialogBinding is the implementation that
 * DataBinderMapperImpl creates.
 */
public abstract class PodPhotoDisplayBinding extends ViewDataBinding {
    public final FrameLayout imageContainer;
    public final LinearLayout descriptionContainer;
    public final TextView description;
    public final TextView dateText;
    public final LinearLayout navContainer;
    public final ImageButton prevButton;
    public final ImageButton nextButton;
    public final Button closeButton;
    protected ToggleViewModel viewModel;

    /**
     * The arguments follow this fixed order, which PodPhotoDisplayDialogBinding fills from its
     * mapped slots 1 to 8, and localFieldCount is passed through to ViewDataBinding.
     */
    protected PodPhotoDisplayBinding(Object component, View root, int localFieldCount, FrameLayout imageContainer, LinearLayout descriptionContainer, TextView description, TextView dateText, LinearLayout navContainer, ImageButton prevButton, ImageButton nextButton, Button closeButton) {
        super(component, root, localFieldCount);
        this.imageContainer = imageContainer;
        this.descriptionContainer = descriptionContainer;
        this.description = description;
        this.dateText = dateText;
        this.navContainer = navContainer;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.closeButton = closeButton;
    }

    public ToggleViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(ToggleViewModel viewModel);

    public static PodPhotoDisplayBinding bind(View view) {
        // getDefaultComponent supplies the app-wide binding component, and the layout id selects
        // the binding class built for the view.
        return (PodPhotoDisplayBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pod_photo_display_dialog);
    }
}
