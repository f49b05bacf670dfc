/*
 * Binds one place suggestion into a list row and reports taps on it. The adapter calls bind for
 * each row, which fills the address lines, the distance, the manifest marker and the icon. The
 * click listener is attached once in init and reads the holder's current item only when a tap
 * happens, so a recycled holder reports whichever suggestion it shows at that moment. Taps go to
 * onPlaceSelected, which the owner sets after binding.
 */
package com.garnofen.drive.manifest.creator.scene

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.AddressInfo
import app.core.BaseViewHolder
import app.core.DistanceFormatOptions
import app.core.PlaceSuggestionItem
import androidx.core.view.isInvisible as invisible
import com.garnofen.drive.R
import com.garnofen.drive.mpp.location.model.Distance
import com.garnofen.drive.mpp.location.places.PlaceType
import com.garnofen.drive.util.rx.MixedDisposableHolder
import com.pelmerix.powdroid.ui.rx.onDebounceClick

/**
 * locationProvider is called on every bind that has a distance, so a change of unit shows up the
 * next time a row is bound.
 */
class PlaceSuggestionViewHolder(
    view: View,
    val locationProvider: () -> DistanceFormatOptions
) : BaseViewHolder<PlaceSuggestionItem>(view) {

    companion object

    private val primaryAddressView = findView(R.id.placeSuggestion_primaryAddress) as TextView
    private val secondaryAddressView = findView(R.id.placeSuggestion_secondaryAddress) as TextView
    private val placeTypeIconView = findView(R.id.placeTypeIcon) as ImageView
    private val distanceView = findView(R.id.placeSuggestion_distance) as TextView
    private val includedInManifestView = findView(R.id.placeSuggestion_isIncludedInManifest)
    private val selectableAreaView = findView(R.id.placeSuggestion_selectableArea)

    /**
     * Holds the debounced click subscription created in init.
     */
    private val disposables = MixedDisposableHolder()

    var onPlaceSelected: ((AddressInfo) -> Unit)? = null

    init {
        // The item is read at tap time rather than captured here; before the first bind it is null
        // and the tap does nothing.
        disposables += selectableAreaView.onDebounceClick {
            item?.let {
                onPlaceSelected?.invoke(it.address)
            }
        }
    }

    override fun bind(suggestion: PlaceSuggestionItem, position: Int) {
        super.bindItem(suggestion, position)
        val place = suggestion.address

        primaryAddressView.text = place.primary
        secondaryAddressView.text = place.secondary

        val distanceFromLast: Distance? = place.distance
        // With no distance the view is GONE, so the row collapses instead of leaving an empty gap.
        if (distanceFromLast != null) {
            distanceView.text = distanceFromLast.format(locationProvider().unit)
            distanceView.visibility = View.VISIBLE
        } else {
            distanceView.visibility = View.GONE
        }

        // Uses invisible rather than gone, so the marker keeps its space and rows stay aligned
        // whether or not the place is in the manifest.
        includedInManifestView.invisible = !suggestion.isIncludedInManifest

        updateIcon(suggestion)
    }

    /**
     * A favorite always gets the star, whatever its types. Otherwise the first matching branch in
     * the when wins. For example, {RESTAURANT, ESTABLISHMENT} gets the restaurant icon, and
     * {ROUTE, POLITICAL} gets the route icon. An empty type set falls through to the generic place
     * icon.
     */
    private fun updateIcon(item: PlaceSuggestionItem) {
        if (item.isFavorite) {
            placeTypeIconView.setImageResource(R.drawable.ic_star)
        } else {
            val placeTypes = item.address.type
            val drawableResId = when {

                // Travel types must be checked before PREMISE, as some might have both
                // TRANSIT_STATION and PREMISE

                PlaceType.TRANSIT_STATION in placeTypes || PlaceType.TRAIN_STATION in placeTypes -> {
                    R.drawable.ic_place_transit_black_24dp
                }

                PlaceType.HEALTH in placeTypes || PlaceType.DOCTOR in placeTypes -> {
                    R.drawable.ic_place_type_hospital
                }

                PlaceType.NIGHT_CLUB in placeTypes || PlaceType.BAR in placeTypes -> {
                    R.drawable.ic_place_bar_black_24dp
                }

                PlaceType.FOOD in placeTypes || PlaceType.RESTAURANT in placeTypes -> {
                    R.drawable.ic_place_restaurant_black_24dp
                }

                PlaceType.PREMISE in placeTypes || PlaceType.ESTABLISHMENT in placeTypes -> {
                    R.drawable.ic_business_black_24dp
                }

                PlaceType.ROUTE in placeTypes -> {
                    R.drawable.ic_place_type_route_black_24dp
                }

                PlaceType.LOCALITY in placeTypes || PlaceType.POLITICAL in placeTypes -> {
                    R.drawable.ic_place_type_locality_clear_black_24dp
                }

                // This branch comes after the LOCALITY/POLITICAL branch, so a street address also
                // tagged POLITICAL shows the locality icon.
                PlaceType.STREET_ADDRESS in placeTypes -> {
                    R.drawable.ic_place_type_house
                }

                else -> R.drawable.ic_place_black_24dp
            }

            placeTypeIconView.setImageResource(drawableResId)
        }
    }
}
