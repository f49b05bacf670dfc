/*
 * Connects the search bar's query field to PlaceLookupViewModel in both directions. bindViews must
 * run before bind, because viewBinding is lateinit and reading it earlier throws.
 */
package com.garnofen.drive.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.core.BaseWidget
import app.core.WidgetPlaceLookupSearchbarBinding
import com.garnofen.drive.R
import com.garnofen.drive.manifest.place.PlaceLookupViewModel

/**
 * The place search bar: back button, query field, clear and microphone buttons. Its views are
 * reached through [viewBinding]; [bind] ties the query field to a [PlaceLookupViewModel].
 */
class PlaceLookupSearchBar @JvmOverloads constructor(
	context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseWidget(context, attrs, defStyleAttr) {
	lateinit var viewBinding: WidgetPlaceLookupSearchbarBinding

	override fun getLayoutId() = R.layout.widget_place_lookup_searchbar

	override fun bindViews() {
		// Binds to child 0, so the root of the inflated layout must be the widget's first child.
		viewBinding = WidgetPlaceLookupSearchbarBinding(DataBindingUtil.getDefaultComponent(), getChildAt(0))
	}

	/**
	 * Shows the view model's suggestion query (spoken, or cleared) in the field and hands what the driver types back to it.
	 */
	fun bind(lifecycleOwner: LifecycleOwner, viewModel: PlaceLookupViewModel) {
		viewBinding.lifecycleOwner = lifecycleOwner
		val queryField = viewBinding.queryInput
		// Skipping text that already matches keeps setText from firing the listener below and
		// sending the same query back. It also leaves the cursor where the driver put it.
		viewModel.suggestionQuery.observe(lifecycleOwner) { query ->
			if (query != queryField.text?.toString()) {
				queryField.setText(query)
			}
		}
		// This also fires for setText calls made by the observer above. A null Editable is passed
		// on as null.
		queryField.doAfterTextChanged { viewModel.setQueryText(it?.toString()) }
	}
}
