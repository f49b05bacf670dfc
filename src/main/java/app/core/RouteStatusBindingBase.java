/*
 * Stores typed references to every view of the route status page, plus its view model, for a
 * subclass that does the actual binding. All views come through the one constructor and then stay
 * fixed; animateButton and refreshButton are second names, not extra views. The view model is read
 * here but set only by the subclass, and bind is the way in for a view inflated elsewhere.
 */
package app.core;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;
import com.garnofen.drive.android.flow.main.activemanifest.build.RouteStatusPageViewModel;
import com.google.android.material.button.MaterialButton;

/**
 * Binding of the page_active_manifest_route_status layout; ActiveManifestRouteStatusBinding is the
 * implementation that DataBinderMapperImpl creates. RouteStatusPageFragment starts the route with the route
 * action button (animateButton) and refreshes with the route status button (refreshButton).
 */
public abstract class RouteStatusBindingBase extends ViewDataBinding {
    /**
     * Every view field is final and is set once in the constructor, from views the subclass found
     * in the inflated layout.
     */
    public final TextView stopCountLabel;
    public final TextView latestStopAction;
    public final ImageView latestStopIcon;
    public final ImageView latestStopAddressIcon;
    public final Button editButton;
    public final TextView latestStopAddress;
    /**
     * A constraint Group, so its visibility applies to the views it references rather than to a
     * container.
     */
    public final Group latestStopGroup;
    public final Button openEditorButton;
    public final TextView latestStopDetails;
    public final ConstraintLayout routeStatusContainer;
    public final TextView durationLabel;
    public final TextView routeStatusMessage;
    public final MaterialButton routeActionButton;
    public final TextView durationValue;
    public final Button routeStatusButton;
    public final TextView routeStatusTitle;
    public final ConstraintLayout uploadErrorView;
    public final TextView uploadErrorText;
    public final ConstraintLayout freeModeContainer;
    public final ImageButton secondaryButton;
    public final TextView freeModeMessage;
    public final TextView freeModeTitle;
    public final Button primaryButton;
    public final ConstraintLayout loadingContainer;
    public final LinearLayout transitionRoot;
    /**
     * Assigned from routeActionButton, so a listener or state set through either name lands on the
     * same button.
     */
    public final MaterialButton animateButton;
    /**
     * Likewise assigned from routeStatusButton.
     */
    public final Button refreshButton;
    /**
     * Null until the subclass's setViewModel stores one; getViewModel returns the field as it is.
     */
    protected RouteStatusPageViewModel viewModel;

    /**
     * localFieldCount tells the base binding how many observable fields the subclass tracks. No
     * view argument is checked for null.
     */
    protected RouteStatusBindingBase(Object component, View root, int localFieldCount, TextView stopCountLabel, TextView latestStopAction, ImageView latestStopIcon, ImageView latestStopAddressIcon, Button editButton, TextView latestStopAddress, Group latestStopGroup, Button openEditorButton, TextView latestStopDetails, ConstraintLayout routeStatusContainer, TextView durationLabel, TextView routeStatusMessage, MaterialButton routeActionButton, TextView durationValue, Button routeStatusButton, TextView routeStatusTitle, ConstraintLayout uploadErrorView, TextView uploadErrorText, ConstraintLayout freeModeContainer, ImageButton secondaryButton, TextView freeModeMessage, TextView freeModeTitle, Button primaryButton, ConstraintLayout loadingContainer, LinearLayout transitionRoot) {
        super(component, root, localFieldCount);
        this.stopCountLabel = stopCountLabel;
        this.latestStopAction = latestStopAction;
        this.latestStopIcon = latestStopIcon;
        this.latestStopAddressIcon = latestStopAddressIcon;
        this.editButton = editButton;
        this.latestStopAddress = latestStopAddress;
        this.latestStopGroup = latestStopGroup;
        this.openEditorButton = openEditorButton;
        this.latestStopDetails = latestStopDetails;
        this.routeStatusContainer = routeStatusContainer;
        this.durationLabel = durationLabel;
        this.routeStatusMessage = routeStatusMessage;
        this.routeActionButton = routeActionButton;
        this.durationValue = durationValue;
        this.routeStatusButton = routeStatusButton;
        this.routeStatusTitle = routeStatusTitle;
        this.uploadErrorView = uploadErrorView;
        this.uploadErrorText = uploadErrorText;
        this.freeModeContainer = freeModeContainer;
        this.secondaryButton = secondaryButton;
        this.freeModeMessage = freeModeMessage;
        this.freeModeTitle = freeModeTitle;
        this.primaryButton = primaryButton;
        this.loadingContainer = loadingContainer;
        this.transitionRoot = transitionRoot;
        this.animateButton = routeActionButton;
        this.refreshButton = routeStatusButton;
    }

    public RouteStatusPageViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Abstract: the implementation decides how a new model is stored and bound, while getViewModel
     * only reads the field.
     */
    public abstract void setViewModel(RouteStatusPageViewModel viewModel);

    /**
     * Attaches to a view already inflated from the route status layout, using the default binding
     * component set on DataBindingUtil.
     */
    public static RouteStatusBindingBase bind(View view) {
        // The cast succeeds only when the binding found for the layout is this class or a subclass
        // of it.
        return (RouteStatusBindingBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.page_active_manifest_route_status);
    }
}
