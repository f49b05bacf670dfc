/*
 * Runs a drop-pin screen where the user pans a Google map under a pin image fixed at the centre of
 * the screen and confirms to report the map point under the pin. The page composable copies its
 * arguments into controller state on each composition, captures a coroutine scope, and builds the
 * map, the pin overlay and an address card. The map container waits in that scope for the map,
 * stores it, centres the camera once per map view and draws a marker for any existing location.
 * Confirming reads the camera target from the stored map, and clear drops that map so later
 * confirms report nothing.
 */
package com.garnofen.drive.android.flow.main.map.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.garnofen.drive.R
import com.garnofen.drive.android.location.map.rememberMapViewWithLifecycle
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.location.model.GeoPoint
import app.core.Cancellable
import com.garnofen.drive.mpp.location.model.GeoPoint as Coordinates
import app.core.DropPinListener as PinListener
import app.core.WeakContext
import app.core.Spacing.medium as mediumSpacing
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the state shared by the composables below and the map callbacks; the page composable must
 * run first because it assigns the scope the map container launches in.
 */
class DropPinOnMapPageController(
    private val listener: PinListener,
) : Cancellable {

    /**
     * Stays null until getMapAsync delivers a map, and becomes null again after clear;
     * notifySelectedLocation reports nothing while it is null.
     */
    private val mapState = mutableStateOf<GoogleMap?>(null)
    /**
     * Starts at (0, 0) but is overwritten with the initial pin location on each composition before
     * the map can use it; it is read only for the first camera move.
     */
    private val pinPositionState = mutableStateOf(LatLng(0.0, 0.0))
    private val fullAddressState = mutableStateOf("")
    /**
     * The marker drawn by addMarker, kept so the next call can remove it and leave at most one
     * such marker tracked.
     */
    private var pinMarker: Marker? = null

    /**
     * Assigned during DropPinOnMapPage, so the map container's update block fails with an
     * uninitialised-property error if it runs before that assignment.
     */
    private lateinit var scope: CoroutineScope
    /**
     * Converted copy of the existing-location argument; when it is null no marker is drawn.
     */
    private var existingLocation: LatLng? = null
    // The map view whose camera was last set to the initial pin position.
    private var centredMapView: MapView? = null

    /**
     * Writes its arguments into the states above on each composition; mutableStateOf compares
     * values structurally by default, so writing an equal value again does not trigger
     * recomposition.
     */
    @Composable
    fun DropPinOnMapPage(
        initialPinLocation: Coordinates,
        fullAddress: String,
        existingLocation: Coordinates?,
    ) {
        // System back closes the page the same way the back button does.
        BackHandler {
            listener.hideDropPinMap()
        }

        // The scope is tied to this composition, so map waits launched in it are cancelled when
        // the page leaves composition.
        val scope = rememberCoroutineScope()
        this.scope = scope

        // Later changes to the initial location do not move the camera, because the camera is
        // centred only on the first map delivered to a view.
        pinPositionState.value = LatLng(
            initialPinLocation.latitude, initialPinLocation.longitude,
        )
        fullAddressState.value = fullAddress
        this@DropPinOnMapPageController
            .existingLocation = existingLocation?.let {
            LatLng(it.latitude, it.longitude)
        }

        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            text = stringResource(R.string.drop_pin_page_title),
                            fontWeight = FontWeight.W700,
                            fontSize = 22.sp,
                        )
                    },
                )
            },
            content = {
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                ) {
                    // Drawn first so the pin image and the address card render above the map.
                    BaseMapLayer()

                    Column(
                        modifier = Modifier
                            .align(Alignment.Center),
                    ) {
                        // The pin is 56dp tall and shifted up by 28dp, half its height, so its
                        // bottom edge sits at the centre of the box, which is the map's centre and
                        // the camera target reported on confirm.
                        Image(
                            painter = painterResource(R.drawable.marker_drop_pin_on_map),
                            contentDescription = null,
                            modifier = Modifier
                                .size(56.dp)
                                .offset(y = (-28).dp),
                        )
                    }

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                    ) {
                        // Reads the state rather than the parameter, so it shows whatever the last
                        // composition wrote.
                        AddressSelectionCard(
                            fullAddress = fullAddressState.value,
                        )

                        Spacer(
                            modifier = Modifier
                                .height(mediumSpacing * 2),
                        )
                    }
                }
            },
        )
    }

    /**
     * Circular 48dp button with zero padding, so the icon is centred; it closes the page without
     * reporting a point.
     */
    @Composable
    fun BackButton() {
        Button(
            modifier = Modifier
                .size(48.dp),
            shape = CircleShape,
            contentPadding = PaddingValues(0.dp),
            elevation = ButtonDefaults.elevation(
                defaultElevation = 4.dp,
            ),
            onClick = {
                listener.hideDropPinMap()
            },
        ) {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = stringResource(R.string.back),
            )
        }
    }

    @Composable
    private fun BaseMapLayer() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
        ) {
            // The MapView is remembered across recompositions, so update runs after the first one
            // see the same view instance.
            val mapView = rememberMapViewWithLifecycle()
            MapViewContainer(mapView = mapView)
            MapOverlayButtonsLayer()
        }
    }

    @Composable
    private fun MapViewContainer(mapView: MapView) {
        WeakContext(LocalContext.current)

        // This update block can run more than once, and each run starts a new coroutine that waits
        // for the map; only the first one for a new map view moves the camera to the initial pin position.
        AndroidView(factory = { mapView }) { androidMapView ->
            scope.launch {
                // Suspends until the map view hands out its map.
                val map = suspendCoroutine<GoogleMap> { cont ->
                    androidMapView.getMapAsync { googleMap ->
                        cont.resume(googleMap)
                    }
                }

                // Reference check against the last centred view. The first delivery for a view
                // gives true and moves the camera; a later update run with the same view gives
                // false, so the user's panning is kept.
                val firstMap = centredMapView !== androidMapView
                centredMapView = androidMapView
                // Stored before the camera move so a confirm tap in that moment already has a map
                // to read.
                mapState.value = map

                if (firstMap) {
                    map.moveCamera(
                        CameraUpdateFactory
                            .newLatLngZoom(pinPositionState.value, 16f),
                    )
                }

                // Runs on every update pass, not only the first; addMarker removes the marker it
                // tracked before, so repeated passes do not pile up tracked markers.
                this@DropPinOnMapPageController
                    .existingLocation?.let { location ->
                        addMarker(map, location)
                    }
            }
        }
    }

    @Composable
    private fun BoxScope.MapOverlayButtonsLayer() {
        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .padding(mediumSpacing),
        ) {
            BackButton()
        }
    }

    @Composable
    fun AddressSelectionCard(
        fullAddress: String,
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = mediumSpacing),
            shape =
                GarnoFenAppTheme.shapes.medium,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        mediumSpacing * 1.2f,
                    ),
                verticalAlignment =
                    Alignment.CenterVertically,
            ) {
                // Weight 1 lets the address take the remaining width and keeps the confirm button
                // at the row's end.
                Text(
                    modifier = Modifier.weight(1f),
                    text = fullAddress,
                    color = GarnoFenAppTheme
                        .colors.textPrimary,
                    style = GarnoFenAppTheme
                        .typography.body
                        .regular,
                )

                // Confirming reports the current camera target, not the initial location or the
                // address shown in the card.
                IconButton(
                    modifier = Modifier
                        .size(48.dp)
                        .border(
                            width = 1.dp,
                            color =
                                GarnoFenAppTheme
                                    .colors.outline,
                            shape = CircleShape,
                        ),
                    onClick = {
                        notifySelectedLocation()
                    },
                    content = {
                        Icon(
                            imageVector =
                                Icons.Default.Check,
                            contentDescription =
                                stringResource(
                                    R.string.drop_pin_page_confirm,
                                ),
                        )
                    },
                )
            }
        }
    }

    /**
     * Adds the new marker before removing the old one, so a marker for the location stays on the
     * map throughout.
     */
    private fun addMarker(map: GoogleMap, location: LatLng) {
        val newMarker = map.addMarker(
            MarkerOptions()
                .position(location)
                .icon(
                    BitmapDescriptorFactory.fromResource(
                        R.drawable.marker_original_location,
                    ),
                )
                .title(
                    "Currently Selected Location",
                ),
        )

        pinMarker?.remove()
        pinMarker = newMarker
    }

    /**
     * The camera target is the map point at the centre of the view, which is under the pin image;
     * nothing is reported before the map arrives or after clear.
     */
    private fun notifySelectedLocation() {
        mapState.value?.let { map ->
            val target = map.cameraPosition
                .target
            listener.onPointSelected(
                GeoPoint.fromLatLng(
                    target.latitude,
                    target.longitude,
                ),
            )
        }
    }

    /**
     * Cancelling only clears the stored map; it does not hide the page or cancel the scope.
     */
    override fun cancel() = clear()

    /**
     * Any exception thrown by the state write is caught and ignored.
     */
    fun clear() {
        try {
            mapState.value = null
        } catch (e: Exception) {
        }
    }
}
