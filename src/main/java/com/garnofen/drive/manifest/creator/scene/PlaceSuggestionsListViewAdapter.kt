/*
 * Adapts a list of addresses to a ListView of place suggestion rows and republishes row taps as
 * single events. submitList wraps each address with its favorite and manifest flags, then swaps
 * the adapter contents inside dispatcher.post. getView reuses holders through the view tag, and
 * each bind rewires the holder's tap callback to emitSelectedPlace. Observers subscribe through
 * observeSelectPlaceSuggestion.
 */
package com.garnofen.drive.manifest.creator.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.core.AddressInfo
import app.core.DistanceFormatOptions
import app.core.OverlayConfig
import app.core.PlaceSuggestionItem
import app.core.SingleEventLiveData
import com.garnofen.drive.R

class PlaceSuggestionsListViewAdapter(
    context: Context,
    private val dispatcher: OverlayConfig,
    private val locationProvider: () -> DistanceFormatOptions,
    private val onBeforeSubmitList: (() -> Unit)? = null,
    private val isFavorite: (AddressInfo) -> Boolean,
    private val isIncludedInManifest: (AddressInfo) -> Boolean
) : ArrayAdapter<PlaceSuggestionItem>(context, R.layout.card_place_suggestion) {

    private val itemsByKey = mutableMapOf<Any, PlaceSuggestionItem>()

    /**
     * Every row tap from every holder goes through this one event holder.
     */
    private val selectPlaceSubject = SingleEventLiveData<AddressInfo>()

    private fun bindViewHolder(holder: PlaceSuggestionViewHolder, position: Int) {
        val item = getItem(position)

        holder.bind(item, position)

        // Reassigned on every bind, so a recycled holder keeps a single callback instead of
        // stacking listeners.
        holder.onPlaceSelected = { emitSelectedPlace(it) }
    }

    fun observeSelectPlaceSuggestion(owner: LifecycleOwner, observer: Observer<AddressInfo>) {
        // An event whose content is null is dropped and the observer is not called.
        selectPlaceSubject.observeEvent(owner) { observer.onChanged(it.peekContent() ?: return@observeEvent) }
    }

    private fun emitSelectedPlace(value: AddressInfo) {
        selectPlaceSubject.postNewValue(value)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: PlaceSuggestionViewHolder

        // New rows store their holder in the tag. The reuse branch relies on this, because it
        // casts the tag back without checking it.
        if (convertView == null) {
            val liLayout = LayoutInflater.from(context).inflate(
                R.layout.card_place_suggestion,
                parent,
                false
            )

            view = liLayout
            holder = PlaceSuggestionViewHolder(view, locationProvider)
            view.setTag(holder)
        } else {
            view = convertView
            holder = convertView.tag as PlaceSuggestionViewHolder
        }

        this.bindViewHolder(holder, position)

        return view
    }

    fun submitList(list: List<AddressInfo>) {
        // The favorite and manifest flags are evaluated now, on the calling thread, so later
        // changes need another submitList to show up.
        val listItems = list.map { PlaceSuggestionItem(it, isIncludedInManifest(it), isFavorite(it)) }

        // The hook runs before clear and addAll. ArrayAdapter notifies after each of those calls
        // by default.
        dispatcher.post {
            this@PlaceSuggestionsListViewAdapter.onBeforeSubmitList?.invoke()

            this@PlaceSuggestionsListViewAdapter.clear()
            this@PlaceSuggestionsListViewAdapter.addAll(listItems)
        }
    }
}
