/*
 * Exposes the views of the start location layout as typed fields and holds the view model they are
 * bound to. The generated subclass passes each view into the protected constructor, which stores
 * it once; the fields are final, so they keep the same views for the binding's life. The model
 * reaches the subclass only through setModel, and setViewModel is a second name that forwards to
 * it. bind attaches a binding to an already inflated view of that layout.
 */
package app.core;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;
import com.garnofen.drive.manifest.viewmodel.StartActivityViewModel;
import com.garnofen.drive.ui.widget.ModalTitleBar;

/**
 * Binding of the fragment_start_location_config layout: the current, custom and default (depot) start
 * locations. FragmentStartLocationConfigBinding is the implementation that DataBinderMapperImpl creates.
 */
public abstract class StartLocationConfigBinding extends ViewDataBinding {
    /**
     * Three groups follow, one per start option: current location, custom location and depot. Each
     * has its container, address text, title and buttons.
     */
    public final ConstraintLayout currentLocationContainer;
    public final TextView currentAddressText;
    public final TextView resultView;
    public final ProgressBar progressView;
    public final Button currentLocationButton;
    public final TextView currentLocationTitle;
    public final ConstraintLayout customLocationContainer;
    public final TextView customAddressText;
    public final Button customSelectButton;
    public final TextView customLocationTitle;
    public final ConstraintLayout depotContainer;
    public final TextView depotAddressText;
    public final Button editButton;
    public final Button fromEndButton;
    public final TextView depotTitle;
    public final ScrollView scrollView;
    public final ModalTitleBar header;
    /**
     * Starts null, as Java fields do, until a model is stored in it.
     */
    protected StartActivityViewModel mModel;

    /**
     * component and localFieldCount go unchanged to ViewDataBinding. The view arguments arrive in
     * the order the fields are declared, and each is stored as given, with no null check.
     */
    protected StartLocationConfigBinding(Object component, View root, int localFieldCount, ConstraintLayout currentLocationContainer, TextView currentAddressText, TextView resultView, ProgressBar progressView, Button currentLocationButton, TextView currentLocationTitle, ConstraintLayout customLocationContainer, TextView customAddressText, Button customSelectButton, TextView customLocationTitle, ConstraintLayout depotContainer, TextView depotAddressText, Button editButton, Button fromEndButton, TextView depotTitle, ScrollView scrollView, ModalTitleBar header) {
        super(component, root, localFieldCount);
        this.currentLocationContainer = currentLocationContainer;
        this.currentAddressText = currentAddressText;
        this.resultView = resultView;
        this.progressView = progressView;
        this.currentLocationButton = currentLocationButton;
        this.currentLocationTitle = currentLocationTitle;
        this.customLocationContainer = customLocationContainer;
        this.customAddressText = customAddressText;
        this.customSelectButton = customSelectButton;
        this.customLocationTitle = customLocationTitle;
        this.depotContainer = depotContainer;
        this.depotAddressText = depotAddressText;
        this.editButton = editButton;
        this.fromEndButton = fromEndButton;
        this.depotTitle = depotTitle;
        this.scrollView = scrollView;
        this.header = header;
    }

    /**
     * Abstract: storing the model and what follows from it are the subclass's work.
     */
    public abstract void setModel(StartActivityViewModel model);

    /**
     * The start location screen's data binding calls it setViewModel; the implementation holds it as
     * its model.
     */
    public void setViewModel(StartActivityViewModel viewModel) {
        setModel(viewModel);
    }

    public static StartLocationConfigBinding bind(View view) {
        // Uses the default data binding component and this layout's id. The cast fails with
        // ClassCastException if the returned binding is of another type.
        return (StartLocationConfigBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_start_location_config);
    }
}
