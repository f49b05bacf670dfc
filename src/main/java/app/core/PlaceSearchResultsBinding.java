/*
 * The results views arrive as final fields from the concrete binding's constructor, set once and
 * never replaced, next to a PlaceLookupViewModel field. Storing a new model is left to the
 * subclass through setViewModel, while getViewModel returns whatever was last stored, which is
 * null before any. bind uses the app's default binding component to get the binding of a view
 * inflated from page_active_manifest_place_search_results, and casts it to this type.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;
import com.garnofen.drive.manifest.place.PlaceLookupViewModel;

/**
 * Binding of the page_active_manifest_place_search_results layout (the place lookup's results, included by
 * the address finder and the manifest builder); PageActiveManifestPlaceSearchResultsBinding is the
 * implementation that DataBinderMapperImpl creates.
 */
public abstract class PlaceSearchResultsBinding extends ViewDataBinding {
    public final ImageView successSymbol;
    public final TextView searchErrorText;
    public final ConstraintLayout activeManifestPlaceSearch;
    public final TextView freeModeMessage;
    public final TextView freeModeTitle;
    public final ProgressBar loadingSpinner;
    public final ConstraintLayout emptyOfficeSymbolBgCircle;
    public final ImageView emptyOfficeSymbol;
    public final TextView pageSearchResultsErrorMessage;
    public final ImageView poweredByGoogle;
    /**
     * A constraint Group is not drawn itself, and setting its visibility changes every view it
     * references together.
     */
    public final Group errorTitle;
    public final ListView placeSuggestionsList;
    public final LinearLayout resultsListContainer;
    public final ImageView errorImage;
    public final TextView errorMessage;
    /**
     * Protected, so that only the concrete binding writes it.
     */
    protected PlaceLookupViewModel viewModel;

    /**
     * localFieldCount goes straight to ViewDataBinding as the number of observables the subclass
     * will register, and the views are stored exactly as passed, in parameter order.
     */
    protected PlaceSearchResultsBinding(Object component, View root, int localFieldCount, ImageView successSymbol, TextView searchErrorText, ConstraintLayout activeManifestPlaceSearch, TextView freeModeMessage, TextView freeModeTitle, ProgressBar loadingSpinner, ConstraintLayout emptyOfficeSymbolBgCircle, ImageView emptyOfficeSymbol, TextView pageSearchResultsErrorMessage, ImageView poweredByGoogle, Group errorTitle, ListView placeSuggestionsList, LinearLayout resultsListContainer, ImageView errorImage, TextView errorMessage) {
        super(component, root, localFieldCount);
        this.successSymbol = successSymbol;
        this.searchErrorText = searchErrorText;
        this.activeManifestPlaceSearch = activeManifestPlaceSearch;
        this.freeModeMessage = freeModeMessage;
        this.freeModeTitle = freeModeTitle;
        this.loadingSpinner = loadingSpinner;
        this.emptyOfficeSymbolBgCircle = emptyOfficeSymbolBgCircle;
        this.emptyOfficeSymbol = emptyOfficeSymbol;
        this.pageSearchResultsErrorMessage = pageSearchResultsErrorMessage;
        this.poweredByGoogle = poweredByGoogle;
        this.errorTitle = errorTitle;
        this.placeSuggestionsList = placeSuggestionsList;
        this.resultsListContainer = resultsListContainer;
        this.errorImage = errorImage;
        this.errorMessage = errorMessage;
    }

    public PlaceLookupViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(PlaceLookupViewModel viewModel);

    public static PlaceSearchResultsBinding bind(View view) {
        // getDefaultComponent supplies the app-wide binding component, and the layout id selects
        // which binding class is produced for the view.
        return (PlaceSearchResultsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.page_active_manifest_place_search_results);
    }
}
