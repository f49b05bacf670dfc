/*
 * Binds the fifteen LiveData values of a RouteStatusPageViewModel to the views of the route status
 * page. When an observed LiveData changes, onFieldChange passes it to a handler that ORs one bit
 * into dirtyFlags and returns true, so a rebind is requested. setViewModel and invalidateAll set
 * higher bits that make every value be fetched again. executeBindings takes and clears the flags
 * under the object lock, then re-registers and reads each LiveData whose bit is set. It writes
 * those values into the views as text, visibility, icon, tint and enabled state.
 */
package app.core;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.garnofen.drive.R;
import com.garnofen.drive.android.flow.main.activemanifest.build.RouteStatusPageViewModel;

public class ActiveManifestRouteStatusBinding extends RouteStatusBindingBase {

    /**
     * With no included layouts, mapBindings resolves only this layout's own views.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots in the bindings array; the views listed here are found by id and land
     * in slots 13 to 25.
     */
    public static final SparseIntArray sViewIds;

    // Each low bit marks one observed LiveData, 0x8000 the view model, 0x10000 a full rebind.
    public long dirtyFlags = -1L;

    public final ScrollView scrollView;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewIds = sparseIntArray;
        // Slot 13 ends up as the last base constructor argument, cast to LinearLayout.
        sparseIntArray.put(R.id.activeManifest_routeStatus_pageContainer, 13);
        sparseIntArray.put(R.id.activeManifest_routeStatus_apiError_container, 14);
        sparseIntArray.put(R.id.activeManifest_routeStatus_apiError_message, 15);
        sparseIntArray.put(R.id.activeManifest_routeStatus_freeMode_title, 16);
        sparseIntArray.put(R.id.activeManifest_routeStatus_freeMode_message, 17);
        sparseIntArray.put(R.id.activeManifest_routeStatus_freeMode_upgradeButton, 18);
        sparseIntArray.put(R.id.activeManifest_routeStatus_freeMode_dismiss, 19);
        sparseIntArray.put(R.id.activeManifest_routePage_latestStop_addressIcon, 20);
        sparseIntArray.put(R.id.activeManifest_routePage_latestStop_setTimeWindow_button, 21);
        sparseIntArray.put(R.id.activeManifest_routePage_latestStop_editStop_button, 22);
        sparseIntArray.put(R.id.activeManifest_routePage_routeStatus_title, 23);
        sparseIntArray.put(R.id.activeManfiest_routePage_routeStatus_stopCount_label, 24);
        sparseIntArray.put(R.id.activeManifest_routePage_routeStatus_duration_label, 25);
    }

    public ActiveManifestRouteStatusBinding(DataBindingComponent dataBindingComponent,
                                            View root) {
        // 26 is the size of the bindings array, one slot for each index 0 to 25 used below;
        // mapBindings walks the view tree from root and fills those slots.
        this(
                dataBindingComponent,
                root,
                ViewDataBinding.mapBindings(dataBindingComponent, root, 26, sIncludes, sViewIds)
        );
    }

    /**
     * Each cast picks its view by slot index, not by position in the argument list; a slot whose
     * view has another type fails the cast.
     */
    public ActiveManifestRouteStatusBinding(
            DataBindingComponent dataBindingComponent,
            View root,
            Object[] bindings
    ) {
        // 15 is the number of observed LiveData fields, matching local field ids 0 to 14 in onFieldChange.
        super(
                dataBindingComponent,
                root,
                15,
                (TextView) bindings[24],
                (TextView) bindings[9],
                (ImageView) bindings[5],
                (ImageView) bindings[20],
                (android.widget.Button) bindings[22],
                (TextView) bindings[4],
                (Group) bindings[3],
                (android.widget.Button) bindings[21],
                (TextView) bindings[6],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[7],
                (TextView) bindings[25],
                (TextView) bindings[10],
                (MaterialButton) bindings[8],
                (TextView) bindings[11],
                (android.widget.Button) bindings[12],
                (TextView) bindings[23],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[14],
                (TextView) bindings[15],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
                (ImageButton) bindings[19],
                (TextView) bindings[17],
                (TextView) bindings[16],
                (android.widget.Button) bindings[18],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[2],
                (LinearLayout) bindings[13]
        );
        // Tags are reset only on the views this binding writes to and on the root scroll view;
        // views reached only through sViewIds are left untouched.
        latestStopAddress.setTag(null);
        latestStopIcon.setTag(null);
        latestStopDetails.setTag(null);
        latestStopGroup.setTag(null);
        latestStopAction.setTag(null);
        routeStatusContainer.setTag(null);
        durationValue.setTag(null);
        routeActionButton.setTag(null);
        routeStatusMessage.setTag(null);
        routeStatusButton.setTag(null);
        freeModeContainer.setTag(null);
        loadingContainer.setTag(null);
        ScrollView scrollView = (ScrollView) bindings[0];
        // Slot 0 is the layout root, kept by this subclass rather than passed to the base
        // constructor.
        this.scrollView = scrollView;
        scrollView.setTag(null);
        // setRootTag and invalidateAll must run after every field is assigned, because invalidateAll
        // schedules the first full bind.
        setRootTag(root);
        // This also replaces the -1L starting value of dirtyFlags with exactly 0x10000.
        invalidateAll();
    }

    /**
     * Marking bit 0x8000 makes every block in executeBindings fetch again from the new view model, since each of
     * its masks includes 0x8000.
     */
    @Override
    public void setViewModel(RouteStatusPageViewModel viewModel) {
        // The field is written before the flag, so a pass that sees 0x8000 reads the new view
        // model.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x8000L;
        }
        // Both notifyPropertyChanged(1) and requestRebind run after the flag is set, so the scheduled
        // rebind sees the change.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Routes a LiveData change to its handler by local field id; the id matches the
     * updateLiveDataRegistration(id, ...) call in executeBindings that registered the observer.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 to 14 each map to one handler; any other id returns false and no rebind is
        // requested.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((LiveData) object, fieldId);
            case 1:
                return onVisibilityChanged((MutableLiveData) object, fieldId);
            case 2:
                return onFreeModeChanged((LiveData) object, fieldId);
            case 3:
                return onDismissChanged((LiveData) object, fieldId);
            case 4:
                return onSubtitleChanged((LiveData) object, fieldId);
            case 5:
                return onEnabledChanged((LiveData) object, fieldId);
            case 6:
                return onAddressChanged((LiveData) object, fieldId);
            case 7:
                return onStopChanged((LiveData) object, fieldId);
            case 8:
                return onRouteChanged((LiveData) object, fieldId);
            case 9:
                return onLatestStopChanged((LiveData) object, fieldId);
            case 10:
                return onPromoChanged((LiveData) object, fieldId);
            case 11:
                return onErrorMessageChanged((LiveData) object, fieldId);
            case 12:
                return onWarningChanged((LiveData) object, fieldId);
            case 13:
                return onStatusChanged((LiveData) object, fieldId);
            case 14:
                return onAlertChanged((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Every handler below has this shape and sets bit 1 << id for its local id: id 0 sets 0x1, id
     * 11 sets 0x800, id 14 sets 0x4000.
     */
    public final boolean onTitleChanged(LiveData param, int fieldId) {
        // A LiveData change is reported with field id 0; any other field id is ignored and returns
        // false.
        if (fieldId != 0) {
            return false;
        }
        // This is the same lock executeBindings takes, so a bit set during a pass is not lost by
        // that pass's reset to 0.
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Returning true tells the base binding that a rebind is needed.
        return true;
    }

    public final boolean onVisibilityChanged(MutableLiveData param, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        return true;
    }

    public final boolean onFreeModeChanged(LiveData param, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        return true;
    }

    public final boolean onDismissChanged(LiveData param, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        return true;
    }

    public final boolean onSubtitleChanged(LiveData param, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        return true;
    }

    public final boolean onEnabledChanged(LiveData param, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        return true;
    }

    public final boolean onAddressChanged(LiveData param, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x40L;
        }
        return true;
    }

    public final boolean onStopChanged(LiveData param, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x80L;
        }
        return true;
    }

    public final boolean onRouteChanged(LiveData param, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x100L;
        }
        return true;
    }

    public final boolean onLatestStopChanged(LiveData param, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x200L;
        }
        return true;
    }

    public final boolean onPromoChanged(LiveData param, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x400L;
        }
        return true;
    }

    public final boolean onErrorMessageChanged(LiveData param, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x800L;
        }
        return true;
    }

    public final boolean onWarningChanged(LiveData param, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1000L;
        }
        return true;
    }

    public final boolean onStatusChanged(LiveData param, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2000L;
        }
        return true;
    }

    public final boolean onAlertChanged(LiveData param, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x4000L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirty;
        // Flags are copied and cleared in one locked step; a change arriving after this sets new
        // bits and leads to a later pass.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once, so every block in this pass uses the same view model even if setViewModel
        // runs meanwhile.
        RouteStatusPageViewModel viewModel = this.viewModel;
        // Each value stays null unless its block below runs. The writes after the fetch use the
        // same masks, so a null reaches a view only when the view model, the LiveData or its value
        // is null.
        String title = null;
        Integer stopCount = null;
        Boolean freeMode = null;
        Boolean isFreeMode = null;
        String subtitle = null;
        Boolean enabled = null;
        RouteNotice address = null;
        RouteAction stop = null;
        RouteAction route = null;
        StopTimeWindow latestStop = null;
        Boolean promo = null;
        String message = null;
        Boolean status = null;
        Boolean warning = null;
        Boolean showAlert = null;

        // 0x1FFFF covers all seventeen flag bits, so this is false only for an empty pass.
        if ((0x1FFFFL & dirty) != 0L) {
            // Each mask is the block's own bit plus 0x8000 and 0x10000. Example: dirty 0x800 (id
            // 11) matches only 0x18800, so only getLatestStopDetails is read, while dirty 0x10000
            // matches all fifteen blocks.
            if ((dirty & 0x18001L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getLatestStopAddress() : null;
                // With a null view model this passes null and drops the observer for id 0.
                // Otherwise the observer moves to this LiveData, and its changes come back through
                // onFieldChange with local id 0.
                updateLiveDataRegistration(0, data);
                if (data != null) {
                    title = (String) data.getValue();
                }
            }
            if ((dirty & 0x18002L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getLatestStopIcon() : null;
                updateLiveDataRegistration(1, data);
                if (data != null) {
                    // The Integer is later used as a drawable resource id for latestStopIcon.
                    stopCount = (Integer) data.getValue();
                }
            }
            if ((dirty & 0x18004L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getRouteStatusMessageVisible() : null;
                updateLiveDataRegistration(2, data);
                if (data != null) {
                    freeMode = (Boolean) data.getValue();
                }
            }
            if ((dirty & 0x18008L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getLatestStopIconVisible() : null;
                updateLiveDataRegistration(3, data);
                if (data != null) {
                    isFreeMode = (Boolean) data.getValue();
                }
            }
            if ((dirty & 0x18010L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getDuration() : null;
                updateLiveDataRegistration(4, data);
                if (data != null) {
                    subtitle = (String) data.getValue();
                }
            }
            if ((dirty & 0x18020L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getLoading() : null;
                updateLiveDataRegistration(5, data);
                if (data != null) {
                    enabled = (Boolean) data.getValue();
                }
            }
            if ((dirty & 0x18040L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getRouteNotice() : null;
                updateLiveDataRegistration(6, data);
                if (data != null) {
                    address = (RouteNotice) data.getValue();
                }
            }
            if ((dirty & 0x18080L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getRouteAction() : null;
                updateLiveDataRegistration(7, data);
                if (data != null) {
                    stop = (RouteAction) data.getValue();
                }
            }
            if ((dirty & 0x18100L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getLatestStopAction() : null;
                updateLiveDataRegistration(8, data);
                if (data != null) {
                    route = (RouteAction) data.getValue();
                }
            }
            if ((dirty & 0x18200L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getRouteTimeWindow() : null;
                updateLiveDataRegistration(9, data);
                if (data != null) {
                    // StopTimeWindow.getValue is used further down as a color resource id for the
                    // action button tint.
                    latestStop = (StopTimeWindow) data.getValue();
                }
            }
            if ((dirty & 0x18400L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getLatestStopVisible() : null;
                updateLiveDataRegistration(10, data);
                if (data != null) {
                    promo = (Boolean) data.getValue();
                }
            }
            if ((dirty & 0x18800L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getLatestStopDetails() : null;
                updateLiveDataRegistration(11, data);
                if (data != null) {
                    message = (String) data.getValue();
                }
            }
            // 0x19000 is bit 0x1000 (id 12) plus the two rebind bits; 0x1A000 and 0x1C000 below
            // follow the same rule for ids 13 and 14.
            if ((dirty & 0x19000L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getRouteStatusVisible() : null;
                updateLiveDataRegistration(12, data);
                if (data != null) {
                    status = (Boolean) data.getValue();
                }
            }
            if ((dirty & 0x1A000L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getFreeModeVisible() : null;
                updateLiveDataRegistration(13, data);
                if (data != null) {
                    warning = (Boolean) data.getValue();
                }
            }
            if ((dirty & 0x1C000L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getRouteActionEnabled() : null;
                updateLiveDataRegistration(14, data);
                if (data != null) {
                    showAlert = (Boolean) data.getValue();
                }
            }
        }

        // The write phase repeats the fetch masks, so only views whose source was fetched again
        // are touched.
        if ((dirty & 0x18001L) != 0L) {
            TextViewBindingAdapter.setText(latestStopAddress, title);
        }
        if ((dirty & 0x18008L) != 0L) {
            BindingAdapters.setVisible(latestStopIcon, isFreeMode);
        }
        if ((dirty & 0x18002L) != 0L) {
            // A null resource id skips the call, leaving the previous image in place.
            if (stopCount != null) latestStopIcon.setImageResource(stopCount);
        }
        if ((dirty & 0x18800L) != 0L) {
            TextViewBindingAdapter.setText(latestStopDetails, message);
        }
        if ((dirty & 0x18400L) != 0L) {
            BindingAdapters.setVisible(latestStopGroup, promo);
        }
        if ((dirty & 0x18100L) != 0L) {
            // route.bind configures latestStopAction; a null value leaves the button as it was.
            if (route != null) route.bind(latestStopAction);
        }
        if ((dirty & 0x19000L) != 0L) {
            BindingAdapters.setVisible(routeStatusContainer, status);
        }
        if ((dirty & 0x18010L) != 0L) {
            durationValue.setText(subtitle);
        }
        if ((dirty & 0x18080L) != 0L) {
            if (stop != null) stop.bind(routeActionButton);
        }
        if ((dirty & 0x18200L) != 0L) {
            // Resolves the color resource through the button's own context and applies it as a
            // tint for every state; skipped when the value is null.
            if (latestStop != null) routeActionButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(routeActionButton.getContext(), latestStop.getValue())));
        }
        if ((dirty & 0x1C000L) != 0L) {
            BindingAdapters.setEnabled(routeActionButton, showAlert);
        }
        if ((dirty & 0x18040L) != 0L) {
            // The icon comes from the notice's drawable resource; a null notice leaves the current
            // icon.
            if (address != null) routeActionButton.setIconResource(address.getDrawableRes());
        }
        if ((dirty & 0x18004L) != 0L) {
            // One Boolean drives both routeStatusMessage and routeStatusButton, so the two always
            // share visibility.
            BindingAdapters.setVisible(routeStatusMessage, freeMode);
            BindingAdapters.setVisible(routeStatusButton, freeMode);
        }
        if ((dirty & 0x1A000L) != 0L) {
            BindingAdapters.setVisible(freeModeContainer, warning);
        }
        if ((dirty & 0x18020L) != 0L) {
            BindingAdapters.setVisible(loadingContainer, enabled);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the 0x10000 from invalidateAll, counts as pending.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assignment rather than OR resets the flags to exactly the full-rebind bit, which every mask
     * in executeBindings includes.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    /**
     * 1 is the view model's variable id, as in setViewModel's notifyPropertyChanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is not handled here and returns false without touching the view
        // model.
        if (variableId != 1) {
            return false;
        }
        setViewModel((RouteStatusPageViewModel) variable);
        return true;
    }
}
