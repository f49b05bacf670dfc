/*
 * Maps layout resource ids to the binding classes in app.core, so the data-binding runtime can
 * build a binding for an inflated view. A static table turns each of 25 R.layout ids into a local
 * index from 1 to 25. getDataBinder looks an id up in that table, checks the root view's tag
 * against the expected "layout/<name>_0" string and constructs the matching binding. getLayoutId
 * goes the other way, from a tag back to a resource id, by reflection on R.layout.
 * collectDependencies gives the runtime two more mappers to consult, one from the base adapters
 * library and one from the signature pad library.
 */
package com.garnofen.drive;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.core.ActivityLoginBinding;
import app.core.ActivityMainBinding;
import app.core.DialogChangePasswordBinding;
import app.core.DialogManageTimeCommitBinding;
import app.core.FragmentAppInfoBinding;
import app.core.FragmentEndLocationConfigBinding;
import app.core.FragmentStartLocationConfigBinding;
import app.core.ForgotPasswordProcessBinding;
import app.core.LoginSceneCreateProfileBinding;
import app.core.LoginSceneEnterEmailBinding;
import app.core.LoginSceneEnterPasswordBinding;
import app.core.LoginSceneSelectCountryBinding;
import app.core.LoginSceneWelcomeScreenBinding;
import app.core.PageActiveManifestPlaceSearchResultsBinding;
import app.core.ActiveManifestRouteStatusBinding;
import app.core.PageManifestBuilderImportStopsBinding;
import app.core.PodPhotoDisplayDialogBinding;
import app.core.SceneActiveManifestBuilderBinding;
import app.core.SceneAddressFinderMainBinding;
import app.core.SceneEditStopBinding;
import app.core.SignatureCaptureDialogBinding;
import app.core.SignatureDisplayDialogBinding;
import app.core.SubscriptionOverviewBinding;
import app.core.WidgetPlaceLookupResultCardBinding;
import app.core.WidgetPlaceLookupSearchbarBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local indexes run from 1 to 25 with no gaps. The value 0 is left free because
     * SparseIntArray.get returns 0 for a missing key, and every lookup below treats a result above
     * 0 as a hit.
     */
    private static final int LAYOUT_ACTIVITYLOGIN = 1;
    private static final int LAYOUT_ACTIVITYMAIN = 2;
    private static final int LAYOUT_DIALOGCHANGEPASSWORD = 3;
    private static final int LAYOUT_DIALOGMANAGETIMECOMMIT = 4;
    private static final int LAYOUT_FRAGMENTAPPINFO = 5;
    private static final int LAYOUT_FRAGMENTENDLOCATIONCONFIG = 6;
    private static final int LAYOUT_FRAGMENTFORGOTPASSWORD = 7;
    private static final int LAYOUT_FRAGMENTSTARTLOCATIONCONFIG = 8;
    private static final int LAYOUT_LOGINSCENECREATEPROFILE = 9;
    private static final int LAYOUT_LOGINSCENEENTEREMAIL = 10;
    private static final int LAYOUT_LOGINSCENEENTERPASSWORD = 11;
    private static final int LAYOUT_LOGINSCENESELECTCOUNTRY = 12;
    private static final int LAYOUT_LOGINSCENEWELCOMESCREEN = 13;
    private static final int LAYOUT_PAGEACTIVEMANIFESTPLACESEARCHRESULTS = 14;
    private static final int LAYOUT_PAGEACTIVEMANIFESTROUTESTATUS = 15;
    private static final int LAYOUT_PAGEMANIFESTBUILDERIMPORTSTOPS = 16;
    private static final int LAYOUT_PODPHOTODISPLAYDIALOG = 17;
    private static final int LAYOUT_SCENEACTIVEMANIFESTBUILDER = 18;
    private static final int LAYOUT_SCENEADDRESSFINDERMAIN = 19;
    private static final int LAYOUT_SCENEEDITSTOP = 20;
    private static final int LAYOUT_SIGNATURECAPTUREDIALOG = 21;
    private static final int LAYOUT_SIGNATUREDISPLAYDIALOG = 22;
    private static final int LAYOUT_SUBSCRIPTIONOVERVIEW = 23;
    private static final int LAYOUT_WIDGETPLACELOOKUPRESULTCARD = 24;
    private static final int LAYOUT_WIDGETPLACELOOKUPSEARCHBAR = 25;
    /**
     * Keyed by R.layout id, with the local index as the value, and sized for the 25 entries put in
     * the static block. A new layout needs a new constant, a put here and a switch case in
     * getDataBinder. Without the case, getDataBinder reaches default and returns null even though
     * getLayoutId accepts the tag.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(25);

    static {
        layoutIdMap.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        layoutIdMap.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        layoutIdMap.put(R.layout.dialog_change_password, LAYOUT_DIALOGCHANGEPASSWORD);
        layoutIdMap.put(R.layout.dialog_manage_time_commit, LAYOUT_DIALOGMANAGETIMECOMMIT);
        layoutIdMap.put(R.layout.fragment_app_info, LAYOUT_FRAGMENTAPPINFO);
        layoutIdMap.put(R.layout.fragment_end_location_config, LAYOUT_FRAGMENTENDLOCATIONCONFIG);
        // This layout is bound by ForgotPasswordProcessBinding in the switch below, so its binding
        // class name does not follow the layout name.
        layoutIdMap.put(R.layout.fragment_forgot_password, LAYOUT_FRAGMENTFORGOTPASSWORD);
        layoutIdMap.put(R.layout.fragment_start_location_config, LAYOUT_FRAGMENTSTARTLOCATIONCONFIG);
        layoutIdMap.put(R.layout.login_scene_create_profile, LAYOUT_LOGINSCENECREATEPROFILE);
        layoutIdMap.put(R.layout.login_scene_enter_email, LAYOUT_LOGINSCENEENTEREMAIL);
        layoutIdMap.put(R.layout.login_scene_enter_password, LAYOUT_LOGINSCENEENTERPASSWORD);
        layoutIdMap.put(R.layout.login_scene_select_country, LAYOUT_LOGINSCENESELECTCOUNTRY);
        layoutIdMap.put(R.layout.login_scene_welcome_screen, LAYOUT_LOGINSCENEWELCOMESCREEN);
        layoutIdMap.put(R.layout.page_active_manifest_place_search_results, LAYOUT_PAGEACTIVEMANIFESTPLACESEARCHRESULTS);
        // Bound by ActiveManifestRouteStatusBinding in the switch, a class name without the "Page"
        // prefix of the layout.
        layoutIdMap.put(R.layout.page_active_manifest_route_status, LAYOUT_PAGEACTIVEMANIFESTROUTESTATUS);
        layoutIdMap.put(R.layout.page_manifest_builder_import_stops, LAYOUT_PAGEMANIFESTBUILDERIMPORTSTOPS);
        layoutIdMap.put(R.layout.pod_photo_display_dialog, LAYOUT_PODPHOTODISPLAYDIALOG);
        layoutIdMap.put(R.layout.scene_active_manifest_builder, LAYOUT_SCENEACTIVEMANIFESTBUILDER);
        layoutIdMap.put(R.layout.scene_address_finder_main, LAYOUT_SCENEADDRESSFINDERMAIN);
        layoutIdMap.put(R.layout.scene_edit_stop, LAYOUT_SCENEEDITSTOP);
        layoutIdMap.put(R.layout.signature_capture_dialog, LAYOUT_SIGNATURECAPTUREDIALOG);
        layoutIdMap.put(R.layout.signature_display_dialog, LAYOUT_SIGNATUREDISPLAYDIALOG);
        layoutIdMap.put(R.layout.subscription_overview, LAYOUT_SUBSCRIPTIONOVERVIEW);
        layoutIdMap.put(R.layout.widget_place_lookup_result_card, LAYOUT_WIDGETPLACELOOKUPRESULTCARD);
        layoutIdMap.put(R.layout.widget_place_lookup_searchbar, LAYOUT_WIDGETPLACELOOKUPSEARCHBAR);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.scene_edit_stop maps to 20, the root must carry the tag
        // "layout/scene_edit_stop_0", and a SceneEditStopBinding is built on that view. An id that
        // is not in the map gives 0, and the method returns null without ever reading the tag.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read only after the layout is known to this mapper, so a view of an
            // unmapped layout returns null here instead of failing on a missing tag.
            Object tag = view.getTag();
            if (tag == null) {
                // A mapped layout whose root has no tag throws rather than returning null, so a
                // caller cannot confuse it with an unknown layout.
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact "_0" tag of its own layout. Any other string, such
            // as another layout's name or a different suffix, throws IllegalArgumentException with
            // the layout name and the received tag in the message.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYLOGIN /* 1 */:
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYMAIN /* 2 */:
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                case LAYOUT_DIALOGCHANGEPASSWORD /* 3 */:
                    if ("layout/dialog_change_password_0".equals(tag)) {
                        return new DialogChangePasswordBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_change_password is invalid. Received: " + tag);
                case LAYOUT_DIALOGMANAGETIMECOMMIT /* 4 */:
                    if ("layout/dialog_manage_time_commit_0".equals(tag)) {
                        return new DialogManageTimeCommitBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_manage_time_commit is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTAPPINFO /* 5 */:
                    if ("layout/fragment_app_info_0".equals(tag)) {
                        return new FragmentAppInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_app_info is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTENDLOCATIONCONFIG /* 6 */:
                    if ("layout/fragment_end_location_config_0".equals(tag)) {
                        return new FragmentEndLocationConfigBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_end_location_config is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTFORGOTPASSWORD /* 7 */:
                    if ("layout/fragment_forgot_password_0".equals(tag)) {
                        // Case 7 builds ForgotPasswordProcessBinding for fragment_forgot_password.
                        // The pairing rests on this case alone, not on matching names.
                        return new ForgotPasswordProcessBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_forgot_password is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTSTARTLOCATIONCONFIG /* 8 */:
                    if ("layout/fragment_start_location_config_0".equals(tag)) {
                        return new FragmentStartLocationConfigBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_start_location_config is invalid. Received: " + tag);
                case LAYOUT_LOGINSCENECREATEPROFILE /* 9 */:
                    if ("layout/login_scene_create_profile_0".equals(tag)) {
                        return new LoginSceneCreateProfileBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_scene_create_profile is invalid. Received: " + tag);
                case LAYOUT_LOGINSCENEENTEREMAIL /* 10 */:
                    if ("layout/login_scene_enter_email_0".equals(tag)) {
                        return new LoginSceneEnterEmailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_scene_enter_email is invalid. Received: " + tag);
                case LAYOUT_LOGINSCENEENTERPASSWORD /* 11 */:
                    if ("layout/login_scene_enter_password_0".equals(tag)) {
                        return new LoginSceneEnterPasswordBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_scene_enter_password is invalid. Received: " + tag);
                case LAYOUT_LOGINSCENESELECTCOUNTRY /* 12 */:
                    if ("layout/login_scene_select_country_0".equals(tag)) {
                        return new LoginSceneSelectCountryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_scene_select_country is invalid. Received: " + tag);
                case LAYOUT_LOGINSCENEWELCOMESCREEN /* 13 */:
                    if ("layout/login_scene_welcome_screen_0".equals(tag)) {
                        return new LoginSceneWelcomeScreenBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_scene_welcome_screen is invalid. Received: " + tag);
                case LAYOUT_PAGEACTIVEMANIFESTPLACESEARCHRESULTS /* 14 */:
                    if ("layout/page_active_manifest_place_search_results_0".equals(tag)) {
                        return new PageActiveManifestPlaceSearchResultsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for page_active_manifest_place_search_results is invalid. Received: " + tag);
                case LAYOUT_PAGEACTIVEMANIFESTROUTESTATUS /* 15 */:
                    if ("layout/page_active_manifest_route_status_0".equals(tag)) {
                        // Case 15 builds ActiveManifestRouteStatusBinding for
                        // page_active_manifest_route_status.
                        return new ActiveManifestRouteStatusBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for page_active_manifest_route_status is invalid. Received: " + tag);
                case LAYOUT_PAGEMANIFESTBUILDERIMPORTSTOPS /* 16 */:
                    if ("layout/page_manifest_builder_import_stops_0".equals(tag)) {
                        return new PageManifestBuilderImportStopsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for page_manifest_builder_import_stops is invalid. Received: " + tag);
                case LAYOUT_PODPHOTODISPLAYDIALOG /* 17 */:
                    if ("layout/pod_photo_display_dialog_0".equals(tag)) {
                        return new PodPhotoDisplayDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pod_photo_display_dialog is invalid. Received: " + tag);
                case LAYOUT_SCENEACTIVEMANIFESTBUILDER /* 18 */:
                    if ("layout/scene_active_manifest_builder_0".equals(tag)) {
                        return new SceneActiveManifestBuilderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for scene_active_manifest_builder is invalid. Received: " + tag);
                case LAYOUT_SCENEADDRESSFINDERMAIN /* 19 */:
                    if ("layout/scene_address_finder_main_0".equals(tag)) {
                        return new SceneAddressFinderMainBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for scene_address_finder_main is invalid. Received: " + tag);
                case LAYOUT_SCENEEDITSTOP /* 20 */:
                    if ("layout/scene_edit_stop_0".equals(tag)) {
                        return new SceneEditStopBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for scene_edit_stop is invalid. Received: " + tag);
                case LAYOUT_SIGNATURECAPTUREDIALOG /* 21 */:
                    if ("layout/signature_capture_dialog_0".equals(tag)) {
                        return new SignatureCaptureDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for signature_capture_dialog is invalid. Received: " + tag);
                case LAYOUT_SIGNATUREDISPLAYDIALOG /* 22 */:
                    if ("layout/signature_display_dialog_0".equals(tag)) {
                        return new SignatureDisplayDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for signature_display_dialog is invalid. Received: " + tag);
                case LAYOUT_SUBSCRIPTIONOVERVIEW /* 23 */:
                    if ("layout/subscription_overview_0".equals(tag)) {
                        return new SubscriptionOverviewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for subscription_overview is invalid. Received: " + tag);
                case LAYOUT_WIDGETPLACELOOKUPRESULTCARD /* 24 */:
                    if ("layout/widget_place_lookup_result_card_0".equals(tag)) {
                        return new WidgetPlaceLookupResultCardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for widget_place_lookup_result_card is invalid. Received: " + tag);
                case LAYOUT_WIDGETPLACELOOKUPSEARCHBAR /* 25 */:
                    if ("layout/widget_place_lookup_searchbar_0".equals(tag)) {
                        return new WidgetPlaceLookupSearchbarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for widget_place_lookup_searchbar is invalid. Received: " + tag);
                // Every index from 1 to 25 has a case above, so this branch is reached only if an
                // entry is put in layoutIdMap without a matching case.
                default:
                    break;
            }
        }
        // Null tells the runtime that this mapper has no binding for the id, which leaves the
        // mappers from collectDependencies to try it.
        return null;
    }

    /**
     * Tags read "layout/<name>_0"; a tag of no layout mapped here gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag, or one without the "layout/" prefix or the "_0" suffix, returns 0 before any
        // reflection. Together the two checks mean a passing tag is at least 9 characters long, so
        // the substring bounds below never cross.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        try {
            // substring(7, length - 2) drops the 7 characters of "layout/" and the 2 of "_0". For
            // example, "layout/scene_edit_stop_0" becomes "scene_edit_stop", and the static int
            // field of that name on R.layout is read with a null receiver. "layout/_0" yields an
            // empty name, which no field matches.
            int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
            // A field that exists on R.layout but has no entry in layoutIdMap still yields 0, so
            // only the 25 layouts listed here are reported.
            return layoutIdMap.get(layoutId) > 0 ? layoutId : 0;
        } catch (ReflectiveOperationException e) {
            // NoSuchFieldException from getField and IllegalAccessException from getInt both
            // arrive here, so an unknown name gives 0 instead of an error.
            return 0;
        }
    }

    /**
     * This module declares no binding variables in a BR class, so no id has a name here.
     */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    // No layout here has several root views; only the tag of the first one is validated.
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null is returned for a null or empty array, for a layout not mapped here, and for a
        // first view that carries any tag. Only a mapped layout whose first view has a null tag
        // reaches the throw. No binding is ever built from an array of views.
        if (views == null || views.length == 0 || layoutIdMap.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
