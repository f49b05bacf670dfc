/*
 * Binds a subscription overview screen to a SubscriptionOverviewViewModel through Android data
 * binding. The constructor takes views from the array that mapBindings fills, passes most of them
 * to the superclass, clears their tags and calls invalidateAll. The bits of dirtyFlags record what
 * must be refreshed: bits 0 to 18 for the nineteen LiveData sources, 0x80000 for the view model
 * and 0x100000 for a full refresh. setViewModel, invalidateAll and the onLiveDataChanged handlers
 * set bits under a lock on this binding, and executeBindings takes and clears them, re-registers
 * the affected LiveData, reads their values and pushes them to the views.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.garnofen.drive.android.flow.main.appsession.subscription.ui.SubscriptionOverviewViewModel;

import core.UiText;

/**
 * The view fields used below, other than rootScrollView, come from SubscriptionOverviewBinding2.
 */
public class SubscriptionOverviewBinding extends SubscriptionOverviewBinding2 {

    /**
     * Null tells mapBindings there are no included layouts to resolve.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots in the bindings array; the slots listed here run from 21 to 44,
     * and slots 0 to 20 are not listed.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each slot number here must match the index the constructor casts for that view.
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_free_backButton, 21);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_free_title, 22);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_pro_starIcon, 23);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_pro_title, 24);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_pro_sepratorTop, 25);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_info_status_label, 26);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_infoPanelBottom_guide, 27);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_free_centralImage, 28);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_free_upgradeToPro_label, 29);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_free_bullet_unlimitedStops_container, 30);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_free_bullet_unlimitedRoutes_container, 31);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_free_bullet_bestAddressSearch_container, 32);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_proVsFreeMessageBox, 33);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_free_billingDetailsUpgradeButton, 34);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_beta_backButton, 35);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_beta_topBarTitle, 36);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_beta_titleContainer, 37);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_beta_starIcon, 38);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_beta_title, 39);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_beta_sepratorTop, 40);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_beta_message_container, 41);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_beta_message_icon, 42);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_beta_message_text, 43);
        sViewsWithIds.put(com.garnofen.drive.R.id.subscriptionOverview_beta_closeButton, 44);
    }

    // views
    public final NestedScrollView rootScrollView;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll replaces the value with 0x100000.
     */
    public long dirtyFlags = -1L;

    public SubscriptionOverviewBinding(DataBindingComponent bindingComponent, View root) {
        // 45 is the size of the bindings array, one more than the highest slot, 44, used in
        // sViewsWithIds and the constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }

    public SubscriptionOverviewBinding(DataBindingComponent bindingComponent, View root,
                                        Object[] bindings) {
        // 19 matches the local field ids 0 to 18 used by onFieldChange and
        // updateLiveDataRegistration. The casts below fix which slot each view must occupy, so
        // moving a view in sViewsWithIds means changing its index here too.
        super(bindingComponent, root, 19
                , (ImageButton) bindings[35]
                , (Button) bindings[44]
                , (ConstraintLayout) bindings[41]
                , (ImageView) bindings[42]
                , (TextView) bindings[43]
                , (ConstraintLayout) bindings[20]
                , (View) bindings[40]
                , (ImageView) bindings[38]
                , (TextView) bindings[39]
                , (ConstraintLayout) bindings[37]
                , (TextView) bindings[36]
                , (ConstraintLayout) bindings[10]
                , (ImageView) bindings[11]
                , (TextView) bindings[12]
                , (ImageButton) bindings[21]
                , (LinearLayout) bindings[14]
                , (TextView) bindings[15]
                , (TextView) bindings[16]
                , (Button) bindings[34]
                , (LinearLayout) bindings[32]
                , (LinearLayout) bindings[31]
                , (LinearLayout) bindings[30]
                , (ImageView) bindings[28]
                , (ConstraintLayout) bindings[13]
                , (TextView) bindings[22]
                , (Button) bindings[17]
                , (TextView) bindings[29]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (View) bindings[27]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[26]
                , (TextView) bindings[5]
                , (ConstraintLayout) bindings[1]
                , (Button) bindings[19]
                , (ConstraintLayout) bindings[2]
                , (Button) bindings[18]
                , (View) bindings[25]
                , (ImageView) bindings[23]
                , (TextView) bindings[24]
                , (TextView) bindings[33]
        );
        // Slot 0 is the root scroll view, which is kept here and not passed to the superclass.
        this.rootScrollView = (NestedScrollView) bindings[0];
        // Tags are cleared on the root and on every view the bindings write to, so no binding-time
        // tag stays on them.
        this.rootScrollView.setTag(null);
        this.betaContainer.setTag(null);
        this.errorStatusContainer.setTag(null);
        this.errorStatusIcon.setTag(null);
        this.errorStatusText.setTag(null);
        this.billingDetailsContainer.setTag(null);
        this.introductoryPriceText.setTag(null);
        this.standardPriceText.setTag(null);
        this.freeContainer.setTag(null);
        this.freeUpgradeButton.setTag(null);
        this.expireAtLabel.setTag(null);
        this.expireAtText.setTag(null);
        this.productNameLabel.setTag(null);
        this.productNameText.setTag(null);
        this.renewAtLabel.setTag(null);
        this.renewAtText.setTag(null);
    this.currentStatusText.setTag(null);
    this.mainContainer.setTag(null);
        this.manageButton.setTag(null);
        this.proContainer.setTag(null);
        this.resubscribeButton.setTag(null);
        // Ties this binding to the root view before the first bind is requested.
        setRootTag(root);
        // Schedules the first full bind; every LiveData block in executeBindings includes the
        // 0x100000 bit, so all of them run.
        invalidateAll();
    }

    @Override
    public void setViewModel(SubscriptionOverviewViewModel viewModel) {
        // The model is stored before the bit is set and the rebind requested, so the next
        // executeBindings reads the new model.
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x80000 appears in every LiveData mask in executeBindings (0x180000 plus one source
            // bit), so a new model makes all nineteen sources re-read and re-registered.
            dirtyFlags |= 0x80000L;
        }
        // 1 is the same variable id that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing, so earlier bits are dropped; nothing is lost because
            // 0x100000 alone already selects every block.
            dirtyFlags = 0x100000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags, and again once any
            // handler, setViewModel or invalidateAll sets a bit.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration, so case i always pairs
        // with the LiveData registered as i in executeBindings and with bit 1 << i. Ids outside 0
        // to 18 report no change.
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged0((LiveData<StopTimeWindow>) object, fieldId);
            case 1 :
                return onLiveDataChanged1((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onLiveDataChanged2((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onLiveDataChanged3((LiveData<UiText>) object, fieldId);
            case 4 :
                return onLiveDataChanged4((LiveData<UiText>) object, fieldId);
            case 5 :
                return onLiveDataChanged5((LiveData<UiText>) object, fieldId);
            case 6 :
                return onLiveDataChanged6((LiveData<Boolean>) object, fieldId);
            case 7 :
                return onLiveDataChanged7((LiveData<UiText>) object, fieldId);
            case 8 :
                return onLiveDataChanged8((LiveData<String>) object, fieldId);
            case 9 :
                return onLiveDataChanged9((LiveData<Boolean>) object, fieldId);
            case 10 :
                return onLiveDataChanged10((LiveData<Boolean>) object, fieldId);
            case 11 :
                return onLiveDataChanged11((LiveData<Boolean>) object, fieldId);
            case 12 :
                return onLiveDataChanged12((LiveData<Boolean>) object, fieldId);
            case 13 :
                return onLiveDataChanged13((LiveData<Boolean>) object, fieldId);
            case 14 :
                return onLiveDataChanged14((LiveData<UiText>) object, fieldId);
            case 15 :
                return onLiveDataChanged15((LiveData<Boolean>) object, fieldId);
            case 16 :
                return onLiveDataChanged16((LiveData<Boolean>) object, fieldId);
            case 17 :
                return onLiveDataChanged17((LiveData<String>) object, fieldId);
            case 18 :
                return onLiveDataChanged18((LiveData<StopTimeWindow>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts as a change: it sets bit 0x1, which selects the status badge colour
     * block in executeBindings. Any other fieldId returns false and leaves the flags alone; the
     * handlers below follow the same pattern with their own bit.
     */
    public final boolean onLiveDataChanged0(LiveData<StopTimeWindow> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x2 re-reads isMainModeVisible, which shows or hides mainContainer.
     */
    public final boolean onLiveDataChanged1(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onLiveDataChanged2(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x8 re-reads the product name shown in productNameText.
     */
    public final boolean onLiveDataChanged3(LiveData<UiText> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onLiveDataChanged4(LiveData<UiText> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets 0x20; only the masks 0x180020 test this bit in executeBindings, so only the text of
     * currentStatusText is re-read and re-applied.
     */
    public final boolean onLiveDataChanged5(LiveData<UiText> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onLiveDataChanged6(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onLiveDataChanged7(LiveData<UiText> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x100 re-reads the standard price string for standardPriceText.
     */
    public final boolean onLiveDataChanged8(LiveData<String> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onLiveDataChanged9(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x400 refreshes the visibility of the expire-at label and text together.
     */
    public final boolean onLiveDataChanged10(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x800 belongs to isSubscribedAndExpectedToRenew, whose value controls the visibility of
     * manageButton.
     */
    public final boolean onLiveDataChanged11(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onLiveDataChanged12(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x2000 refreshes the visibility of the renew-at label and text together.
     */
    public final boolean onLiveDataChanged13(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onLiveDataChanged14(LiveData<UiText> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x4000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x8000 refreshes the billing-details flag, which controls both the details container's
     * visibility and whether freeUpgradeButton is enabled.
     */
    public final boolean onLiveDataChanged15(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x8000L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onLiveDataChanged16(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x10000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x20000 re-reads the introductory price string for introductoryPriceText.
     */
    public final boolean onLiveDataChanged17(LiveData<String> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x20000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets 0x40000, the highest LiveData bit; its mask 0x1c0000 then refreshes both the error icon
     * tint and the status text colour.
     */
    public final boolean onLiveDataChanged18(LiveData<StopTimeWindow> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x40000L;
                }
                return true;
            }
        }
        return false;
    }



    @Override
    public void executeBindings() {
        // Flags are copied and cleared in one locked step, so a change arriving while the views
        // are being updated sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Every value starts as null and stays null when the model or its LiveData is null, so the
        // adapters below then receive null.
        StopTimeWindow viewModelCurrentStatusBadgeColor = null;
        Boolean viewModelMainModeVisible = null;
        Boolean viewModelBetaModeVisible = null;
        UiText viewModelProductName = null;
        UiText viewModelErrorStatusMessage = null;
        UiText viewModelCurrentStatusText = null;
        Boolean viewModelResubscribeVisible = null;
        UiText viewModelExpireAtText = null;
        String viewModelStandardPrice = null;
        Boolean viewModelProModeVisible = null;
        Boolean viewModelExpireAtVisible = null;
        Boolean viewModelManageButtonVisible = null;
        Boolean viewModelFreeModeVisible = null;
        Boolean viewModelRenewAtVisible = null;
        UiText viewModelRenewAtText = null;
        Boolean viewModelBillingDetailsAvailable = null;
        Boolean viewModelErrorStatusMessageVisible = null;
        String viewModelIntroductoryPrice = null;
        StopTimeWindow viewModelCurrentStatusTextColor = null;
        // The model is read once, so the whole pass uses the same instance even if setViewModel
        // runs meanwhile.
        SubscriptionOverviewViewModel viewModel = this.viewModel;
        // 0x1fffff covers all 21 bits: the nineteen sources, the model bit and the full-refresh
        // bit.
        if ((dirtyFlags & 0x1fffffL) != 0) {
            // each block registers the LiveData it reads and takes its current value
            if ((dirtyFlags & 0x180001L) != 0) {
                LiveData data = viewModel != null ? viewModel.getCurrentStatusBadgeColor() : null;
                // Registering under id 0 routes later changes of this LiveData to onFieldChange
                // case 0; with a null model, null is registered for that id.
                updateLiveDataRegistration(0, data);
                if (data != null) {
                    viewModelCurrentStatusBadgeColor = (StopTimeWindow) data.getValue();
                }
            }
            if ((dirtyFlags & 0x180002L) != 0) {
                LiveData data = viewModel != null ? viewModel.isMainModeVisible() : null;
                updateLiveDataRegistration(1, data);
                if (data != null) {
                    viewModelMainModeVisible = (Boolean) data.getValue();
                }
            }
            if ((dirtyFlags & 0x180004L) != 0) {
                LiveData data = viewModel != null ? viewModel.isBetaModeVisible() : null;
                updateLiveDataRegistration(2, data);
                if (data != null) {
                    viewModelBetaModeVisible = (Boolean) data.getValue();
                }
            }
            if ((dirtyFlags & 0x180008L) != 0) {
                LiveData data = viewModel != null ? viewModel.getProductName() : null;
                updateLiveDataRegistration(3, data);
                if (data != null) {
                    viewModelProductName = (UiText) data.getValue();
                }
            }
            if ((dirtyFlags & 0x180010L) != 0) {
                LiveData data = viewModel != null ? viewModel.getErrorStatusMessage() : null;
                updateLiveDataRegistration(4, data);
                if (data != null) {
                    viewModelErrorStatusMessage = (UiText) data.getValue();
                }
            }
            if ((dirtyFlags & 0x180020L) != 0) {
                LiveData data = viewModel != null ? viewModel.getCurrentStatusText() : null;
                updateLiveDataRegistration(5, data);
                if (data != null) {
                    viewModelCurrentStatusText = (UiText) data.getValue();
                }
            }
            if ((dirtyFlags & 0x180040L) != 0) {
                LiveData data = viewModel != null ? viewModel.isResubscribeVisible() : null;
                updateLiveDataRegistration(6, data);
                if (data != null) {
                    viewModelResubscribeVisible = (Boolean) data.getValue();
                }
            }
            if ((dirtyFlags & 0x180080L) != 0) {
                LiveData data = viewModel != null ? viewModel.getExpireAtText() : null;
                updateLiveDataRegistration(7, data);
                if (data != null) {
                    viewModelExpireAtText = (UiText) data.getValue();
                }
            }
            if ((dirtyFlags & 0x180100L) != 0) {
                LiveData data = viewModel != null ? viewModel.getStandardPrice() : null;
                updateLiveDataRegistration(8, data);
                if (data != null) {
                    viewModelStandardPrice = (String) data.getValue();
                }
            }
            if ((dirtyFlags & 0x180200L) != 0) {
                LiveData data = viewModel != null ? viewModel.isProModeVisible() : null;
                updateLiveDataRegistration(9, data);
                if (data != null) {
                    viewModelProModeVisible = (Boolean) data.getValue();
                }
            }
            if ((dirtyFlags & 0x180400L) != 0) {
                LiveData data = viewModel != null ? viewModel.isExpireAtVisible() : null;
                updateLiveDataRegistration(10, data);
                if (data != null) {
                    viewModelExpireAtVisible = (Boolean) data.getValue();
                }
            }
            if ((dirtyFlags & 0x180800L) != 0) {
                // Slot 11 reads isSubscribedAndExpectedToRenew; its value is what decides
                // manageButton visibility further down.
                LiveData data = viewModel != null ? viewModel.isSubscribedAndExpectedToRenew() : null;
                updateLiveDataRegistration(11, data);
                if (data != null) {
                    viewModelManageButtonVisible = (Boolean) data.getValue();
                }
            }
            if ((dirtyFlags & 0x181000L) != 0) {
                LiveData data = viewModel != null ? viewModel.isFreeModeVisible() : null;
                updateLiveDataRegistration(12, data);
                if (data != null) {
                    viewModelFreeModeVisible = (Boolean) data.getValue();
                }
            }
            if ((dirtyFlags & 0x182000L) != 0) {
                LiveData data = viewModel != null ? viewModel.isRenewAtVisible() : null;
                updateLiveDataRegistration(13, data);
                if (data != null) {
                    viewModelRenewAtVisible = (Boolean) data.getValue();
                }
            }
            if ((dirtyFlags & 0x184000L) != 0) {
                // The renewal text comes from getRenewalAtText under id 14.
                LiveData data = viewModel != null ? viewModel.getRenewalAtText() : null;
                updateLiveDataRegistration(14, data);
                if (data != null) {
                    viewModelRenewAtText = (UiText) data.getValue();
                }
            }
            if ((dirtyFlags & 0x188000L) != 0) {
                LiveData data = viewModel != null ? viewModel.isBillingDetailsAvailable() : null;
                updateLiveDataRegistration(15, data);
                if (data != null) {
                    viewModelBillingDetailsAvailable = (Boolean) data.getValue();
                }
            }
            if ((dirtyFlags & 0x190000L) != 0) {
                LiveData data = viewModel != null ? viewModel.isErrorStatusMessageVisible() : null;
                updateLiveDataRegistration(16, data);
                if (data != null) {
                    viewModelErrorStatusMessageVisible = (Boolean) data.getValue();
                }
            }
            if ((dirtyFlags & 0x1a0000L) != 0) {
                LiveData data = viewModel != null ? viewModel.getIntroductoryPrice() : null;
                updateLiveDataRegistration(17, data);
                if (data != null) {
                    viewModelIntroductoryPrice = (String) data.getValue();
                }
            }
            if ((dirtyFlags & 0x1c0000L) != 0) {
                // Id 18 is the status text colour, typed like the badge colour read under id 0.
                LiveData data = viewModel != null ? viewModel.getCurrentStatusTextColor() : null;
                updateLiveDataRegistration(18, data);
                if (data != null) {
                    viewModelCurrentStatusTextColor = (StopTimeWindow) data.getValue();
                }
            }
        }
        // From here each view update tests the same mask as the block that read its value, so a
        // view changes only when its source was re-read in this pass.
        if ((dirtyFlags & 0x180004L) != 0) {
            BindingAdaptersMultipleKt.setVisible(this.betaContainer, viewModelBetaModeVisible);
        }
        // The error container's visibility and the error text below come from separate sources,
        // bits 16 and 4.
        if ((dirtyFlags & 0x190000L) != 0) {
            BindingAdaptersMultipleKt.setVisible(this.errorStatusContainer, viewModelErrorStatusMessageVisible);
        }
        // One colour drives two views: the tint of errorStatusIcon and the text colour of
        // currentStatusText.
        if ((dirtyFlags & 0x1c0000L) != 0) {
            BindingAdaptersMultipleKt.setImageTint(this.errorStatusIcon, viewModelCurrentStatusTextColor);
            BindingAdaptersMultipleKt.setTextColor(this.currentStatusText, viewModelCurrentStatusTextColor);
        }
        if ((dirtyFlags & 0x180010L) != 0) {
            BindingAdaptersMultipleKt.setTextResource(this.errorStatusText, viewModelErrorStatusMessage);
        }
        // Billing-details availability both shows the details container and enables
        // freeUpgradeButton.
        if ((dirtyFlags & 0x188000L) != 0) {
            BindingAdaptersMultipleKt.setVisible(this.billingDetailsContainer, viewModelBillingDetailsAvailable);
            BindingAdaptersMultipleKt.setEnabled(this.freeUpgradeButton, viewModelBillingDetailsAvailable);
        }
        if ((dirtyFlags & 0x1a0000L) != 0) {
            // Prices are plain strings, so they go through the standard TextViewBindingAdapter
            // rather than the UiText adapter used for the other texts.
            TextViewBindingAdapter.setText(this.introductoryPriceText, viewModelIntroductoryPrice);
        }
        if ((dirtyFlags & 0x180100L) != 0) {
            TextViewBindingAdapter.setText(this.standardPriceText, viewModelStandardPrice);
        }
        // Free mode controls the free container and also the product name label and text.
        if ((dirtyFlags & 0x181000L) != 0) {
            BindingAdaptersMultipleKt.setVisible(this.freeContainer, viewModelFreeModeVisible);
            BindingAdaptersMultipleKt.setVisible(this.productNameLabel, viewModelFreeModeVisible);
            BindingAdaptersMultipleKt.setVisible(this.productNameText, viewModelFreeModeVisible);
        }
        // Visibility of expireAtText comes from bit 10 and its text from bit 7, so either can
        // change without the other.
        if ((dirtyFlags & 0x180400L) != 0) {
            BindingAdaptersMultipleKt.setVisible(this.expireAtLabel, viewModelExpireAtVisible);
            BindingAdaptersMultipleKt.setVisible(this.expireAtText, viewModelExpireAtVisible);
        }
        if ((dirtyFlags & 0x180080L) != 0) {
            BindingAdaptersMultipleKt.setTextResource(this.expireAtText, viewModelExpireAtText);
        }
        if ((dirtyFlags & 0x180008L) != 0) {
            BindingAdaptersMultipleKt.setTextResource(this.productNameText, viewModelProductName);
        }
        // Renew-at follows the same split: visibility from bit 13, text from bit 14.
        if ((dirtyFlags & 0x182000L) != 0) {
            BindingAdaptersMultipleKt.setVisible(this.renewAtLabel, viewModelRenewAtVisible);
            BindingAdaptersMultipleKt.setVisible(this.renewAtText, viewModelRenewAtVisible);
        }
        if ((dirtyFlags & 0x184000L) != 0) {
            BindingAdaptersMultipleKt.setTextResource(this.renewAtText, viewModelRenewAtText);
        }
        // currentStatusText is written by three independent sources: background from bit 0 here,
        // text from bit 5 below and text colour from bit 18 above.
        if ((dirtyFlags & 0x180001L) != 0) {
            BindingAdaptersMultipleKt.setBackgroundColor(this.currentStatusText, viewModelCurrentStatusBadgeColor);
        }
        if ((dirtyFlags & 0x180020L) != 0) {
            BindingAdaptersMultipleKt.setTextResource(this.currentStatusText, viewModelCurrentStatusText);
        }
        // The remaining container and button visibilities each follow a single Boolean source.
        if ((dirtyFlags & 0x180002L) != 0) {
            BindingAdaptersMultipleKt.setVisible(this.mainContainer, viewModelMainModeVisible);
        }
        if ((dirtyFlags & 0x180800L) != 0) {
            BindingAdaptersMultipleKt.setVisible(this.manageButton, viewModelManageButtonVisible);
        }
        if ((dirtyFlags & 0x180200L) != 0) {
            BindingAdaptersMultipleKt.setVisible(this.proContainer, viewModelProModeVisible);
        }
        if ((dirtyFlags & 0x180040L) != 0) {
            BindingAdaptersMultipleKt.setVisible(this.resubscribeButton, viewModelResubscribeVisible);
        }
    }

    /**
     * 1 is the view model's variable id, as in setViewModel's notifyPropertyChanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false and leaves the binding unchanged.
        if (variableId != 1) {
            return false;
        }
        // Routed through setViewModel so the model bit is set and a rebind requested.
        setViewModel((SubscriptionOverviewViewModel) variable);
        return true;
    }

    /**
     * Uses the default binding component and the subscription_overview layout; the cast requires
     * the view to come from that layout.
     */
    public static SubscriptionOverviewBinding bind(View view) {
        return (SubscriptionOverviewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, com.garnofen.drive.R.layout.subscription_overview);
    }
}
