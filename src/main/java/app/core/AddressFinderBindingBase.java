/*
 * The subclass generated for the layout fills these fields from the inflated view tree through
 * this constructor and implements setViewModel. The views are public and final, fixed for the
 * binding's lifetime. The view model is the only state here that changes, and getViewModel reads
 * it back.
 */
package app.core;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;
import com.garnofen.drive.android.flow.main.addressfinder.AddressFinderViewModel;
import com.garnofen.drive.ui.widget.PlaceLookupSearchBar;

/**
 * Binding of the scene_address_finder_main layout; SceneAddressFinderMainBinding binds the view
 * model's state to these views.
 */
public abstract class AddressFinderBindingBase extends ViewDataBinding {
    public final Guideline mapOverlayGuide;
    public final ImageButton zoomToManifestButton;
    public final ConstraintLayout zoomLayout;
    public final FrameLayout searchResultsContainer;
    /**
     * This is the binding of the included search results layout, not a view; that layout's own
     * views are reached through it.
     */
    public final PlaceSearchResultsBinding searchResultsBinding;
    public final ConstraintLayout placeLookupLayout;
    public final PlaceLookupSearchBar searchBar;
    public final ConstraintLayout selectedAddressLoadingLayout;
    public final FrameLayout selectedAddressContainer;
    public final TextView loadingLabel;
    public final ConstraintLayout selectionLayout;
    public final ProgressBar selectedAddressLoadingProgress;
    public final TextView selectedAddressLoadingText;
    public final Button selectButton;
    public final ImageView titleIcon;
    public final TextView titleLabel;
    public final FrameLayout mapFrameContainer;
    /**
     * Protected, so only subclasses and this package can assign it; it is null until one does.
     */
    protected AddressFinderViewModel viewModel;

    protected AddressFinderBindingBase(Object component, View root, int localFieldCount, Guideline mapOverlayGuide,
            ImageButton zoomToManifestButton, ConstraintLayout zoomLayout, FrameLayout searchResultsContainer,
            PlaceSearchResultsBinding searchResultsBinding, ConstraintLayout placeLookupLayout, PlaceLookupSearchBar searchBar,
            ConstraintLayout selectedAddressLoadingLayout, FrameLayout selectedAddressContainer, TextView loadingLabel,
            ConstraintLayout selectionLayout, ProgressBar selectedAddressLoadingProgress, TextView selectedAddressLoadingText,
            Button selectButton, ImageView titleIcon, TextView titleLabel, FrameLayout mapFrameContainer) {
        // localFieldCount tells the base binding how many observable fields the subclass tracks.
        super(component, root, localFieldCount);
        this.mapOverlayGuide = mapOverlayGuide;
        this.zoomToManifestButton = zoomToManifestButton;
        this.zoomLayout = zoomLayout;
        this.searchResultsContainer = searchResultsContainer;
        this.searchResultsBinding = searchResultsBinding;
        this.placeLookupLayout = placeLookupLayout;
        this.searchBar = searchBar;
        this.selectedAddressLoadingLayout = selectedAddressLoadingLayout;
        this.selectedAddressContainer = selectedAddressContainer;
        this.loadingLabel = loadingLabel;
        this.selectionLayout = selectionLayout;
        this.selectedAddressLoadingProgress = selectedAddressLoadingProgress;
        this.selectedAddressLoadingText = selectedAddressLoadingText;
        this.selectButton = selectButton;
        this.titleIcon = titleIcon;
        this.titleLabel = titleLabel;
        this.mapFrameContainer = mapFrameContainer;
    }

    /**
     * Returns null until a view model has been assigned.
     */
    public AddressFinderViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(AddressFinderViewModel viewModel);

    /**
     * Uses the default binding component, which is null unless one was registered with
     * DataBindingUtil.setDefaultComponent. The cast holds only when the view was inflated from
     * scene_address_finder_main.
     */
    public static AddressFinderBindingBase bind(View view) {
        return (AddressFinderBindingBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.scene_address_finder_main);
    }
}
