/*
 * Abstract data-binding base for the subscription_overview layout. It holds each view under its
 * layout name and then under a second set of names that other screens use. The constructor fills
 * both sets from the same arguments, so the two names point to one view. Several aliases share a
 * view: secondaryButton is both freeUpgradeButton and upgradeButton, restoreButton is both
 * resubscribeButton and reactivateButton, and ctaButton is both manageButton and
 * primaryActionButton. A listener or visibility change through any of these names affects the same
 * widget. A generated subclass supplies setViewModel and the rebinding logic.
 */
package app.core;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnofen.drive.R;
import com.garnofen.drive.android.flow.main.appsession.subscription.ui.SubscriptionOverviewViewModel;

public abstract class SubscriptionOverviewBinding2 extends ViewDataBinding {

    /**
     * Views under their layout names, in the constructor's parameter order.
     */
    public final ImageButton backImageButton;
    public final Button primaryButton;
    public final ConstraintLayout headerLayout;
    public final ImageView headerImage;
    public final TextView headerTitle;
    public final ConstraintLayout planLayout;
    public final View planDivider;
    public final ImageView planIcon;
    public final TextView planName;
    public final ConstraintLayout priceLayout;
    public final TextView priceText;
    public final ConstraintLayout featuresLayout;
    public final ImageView featuresIcon;
    public final TextView featuresText;
    public final ImageButton closeImageButton;
    public final LinearLayout footerLayout;
    public final TextView footerTitle;
    public final TextView footerSubtitle;
    public final Button footerButton;
    public final LinearLayout contentLayout;
    public final LinearLayout actionsLayout;
    public final LinearLayout optionsLayout;
    public final ImageView badgeImage;
    public final ConstraintLayout badgeLayout;
    public final TextView badgeText;
    public final Button secondaryButton;
    public final TextView trialText;
    public final TextView renewalText;
    public final TextView cancelText;
    public final TextView legalText;
    public final TextView termsText;
    public final View separatorView;
    public final TextView discountText;
    public final TextView originalPriceText;
    public final TextView currencyText;
    public final TextView periodText;
    public final ConstraintLayout ctaLayout;
    public final Button ctaButton;
    public final ConstraintLayout restoreLayout;
    public final Button restoreButton;
    public final View footerDivider;
    public final ImageView logoImage;
    public final TextView versionText;
    public final TextView helpText;
    /**
     * The same views under the names that SubscriptionOverviewBinding (its bound views) and
     * SubscriptionOverviewFragment (its buttons and message) use.
     */
    public final ConstraintLayout betaContainer;
    public final ConstraintLayout errorStatusContainer;
    public final ImageView errorStatusIcon;
    public final TextView errorStatusText;
    public final LinearLayout billingDetailsContainer;
    public final TextView introductoryPriceText;
    public final TextView standardPriceText;
    public final ConstraintLayout freeContainer;
    public final Button freeUpgradeButton;
    public final TextView expireAtLabel;
    public final TextView expireAtText;
    public final TextView productNameLabel;
    public final TextView productNameText;
    public final TextView renewAtLabel;
    public final TextView renewAtText;
    public final TextView currentStatusText;
    public final ConstraintLayout mainContainer;
    public final Button manageButton;
    public final ConstraintLayout proContainer;
    public final Button resubscribeButton;
    public final Button upgradeButton;
    public final Button upgradeProButton;
    public final Button reactivateButton;
    public final Button primaryActionButton;
    public final ImageButton closeButton;
    public final ImageButton closeDialogButton;
    public final Button closeTextButton;
    public final TextView proVsFreeMessageView;
    /**
     * Set by the subclass's setViewModel; until then it stays null.
     */
    public SubscriptionOverviewViewModel viewModel;

    /**
     * The generated subclass must pass the views in exactly this order, because each parameter is
     * stored by position and the aliases below reuse those parameters.
     */
    public SubscriptionOverviewBinding2(Object bindingComponent, View root, int localFieldCount,
            ImageButton backImageButton, Button primaryButton,
            ConstraintLayout headerLayout, ImageView headerImage, TextView headerTitle,
            ConstraintLayout planLayout, View planDivider, ImageView planIcon, TextView planName,
            ConstraintLayout priceLayout, TextView priceText,
            ConstraintLayout featuresLayout, ImageView featuresIcon, TextView featuresText,
            ImageButton closeImageButton, LinearLayout footerLayout, TextView footerTitle, TextView footerSubtitle, Button footerButton,
            LinearLayout contentLayout, LinearLayout actionsLayout, LinearLayout optionsLayout,
            ImageView badgeImage, ConstraintLayout badgeLayout, TextView badgeText, Button secondaryButton,
            TextView trialText, TextView renewalText, TextView cancelText, TextView legalText, TextView termsText,
            View separatorView, TextView discountText, TextView originalPriceText, TextView currencyText, TextView periodText,
            ConstraintLayout ctaLayout, Button ctaButton, ConstraintLayout restoreLayout, Button restoreButton,
            View footerDivider, ImageView logoImage, TextView versionText, TextView helpText) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass will
        // track.
        super(bindingComponent, root, localFieldCount);
        this.backImageButton = backImageButton;
        this.primaryButton = primaryButton;
        this.headerLayout = headerLayout;
        this.headerImage = headerImage;
        this.headerTitle = headerTitle;
        this.planLayout = planLayout;
        this.planDivider = planDivider;
        this.planIcon = planIcon;
        this.planName = planName;
        this.priceLayout = priceLayout;
        this.priceText = priceText;
        this.featuresLayout = featuresLayout;
        this.featuresIcon = featuresIcon;
        this.featuresText = featuresText;
        this.closeImageButton = closeImageButton;
        this.footerLayout = footerLayout;
        this.footerTitle = footerTitle;
        this.footerSubtitle = footerSubtitle;
        this.footerButton = footerButton;
        this.contentLayout = contentLayout;
        this.actionsLayout = actionsLayout;
        this.optionsLayout = optionsLayout;
        this.badgeImage = badgeImage;
        this.badgeLayout = badgeLayout;
        this.badgeText = badgeText;
        this.secondaryButton = secondaryButton;
        this.trialText = trialText;
        this.renewalText = renewalText;
        this.cancelText = cancelText;
        this.legalText = legalText;
        this.termsText = termsText;
        this.separatorView = separatorView;
        this.discountText = discountText;
        this.originalPriceText = originalPriceText;
        this.currencyText = currencyText;
        this.periodText = periodText;
        this.ctaLayout = ctaLayout;
        this.ctaButton = ctaButton;
        this.restoreLayout = restoreLayout;
        this.restoreButton = restoreButton;
        this.footerDivider = footerDivider;
        this.logoImage = logoImage;
        this.versionText = versionText;
        this.helpText = helpText;
        // Beta container, error status views and billing details all reuse the plan, features and
        // footer views, so showing one state reuses those views.
        this.betaContainer = planLayout;
        this.errorStatusContainer = featuresLayout;
        this.errorStatusIcon = featuresIcon;
        this.errorStatusText = featuresText;
        this.billingDetailsContainer = footerLayout;
        this.introductoryPriceText = footerTitle;
        this.standardPriceText = footerSubtitle;
        // The free container and its upgrade button are the badge layout and the secondary button.
        this.freeContainer = badgeLayout;
        this.freeUpgradeButton = secondaryButton;
        // The expiry, product-name and renew-at label/text pairs reuse the renewal, cancel, legal,
        // terms, discount and original-price texts.
        this.expireAtLabel = renewalText;
        this.expireAtText = cancelText;
        this.productNameLabel = legalText;
        this.productNameText = termsText;
        this.renewAtLabel = discountText;
        this.renewAtText = originalPriceText;
        // The current status reads from the period text view, the main container is the CTA layout
        // and the pro container is the restore layout.
        this.currentStatusText = periodText;
        this.mainContainer = ctaLayout;
        this.manageButton = ctaButton;
        this.proContainer = restoreLayout;
        this.resubscribeButton = restoreButton;
        // This is the same button as freeUpgradeButton above.
        this.upgradeButton = secondaryButton;
        this.upgradeProButton = footerButton;
        // This is the same button as resubscribeButton above.
        this.reactivateButton = restoreButton;
        // This is the same button as manageButton above.
        this.primaryActionButton = ctaButton;
        this.closeButton = closeImageButton;
        // Both close buttons are image buttons from the layout, and closeTextButton is the primary
        // button.
        this.closeDialogButton = backImageButton;
        this.closeTextButton = primaryButton;
        this.proVsFreeMessageView = helpText;
    }

    public abstract void setViewModel(SubscriptionOverviewViewModel viewModel);

    /**
     * Despite the name, this inflates nothing: it binds a view that already exists, with a null
     * component. The view passed in must be the root of subscription_overview.
     */
    public static SubscriptionOverviewBinding2 inflate(View view) {
        // The default component is fetched but not used; bind receives null instead.
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    public static SubscriptionOverviewBinding2 bind(View view, Object component) {
        // The cast throws ClassCastException if the layout id maps to a binding class that does
        // not extend this one.
        return (SubscriptionOverviewBinding2) ViewDataBinding.bind(component, view, R.layout.subscription_overview);
    }
}
