/*
 * Builds a modal title bar from a layout, with a title text and a back button. The title comes
 * from the ModalTitleBar XML attribute, and taps on the back button are delivered through a
 * debounced click subscription. bindViews must run before setTitleText or backClicks, since
 * reading an unset lateinit property throws.
 */
package com.garnofen.drive.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.core.BaseWidget
import com.garnofen.drive.R
import com.pelmerix.powdroid.ui.rx.onDebounceClick
import io.reactivex.disposables.Disposable

class ModalTitleBar @JvmOverloads constructor(
	context: Context?, set: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseWidget(context, set, defStyleAttr) {
	lateinit var titleView: TextView
	lateinit var backButton: View

	//--------------//
	//  Attributes  //
	//--------------//
	private fun setTitleText(title: String?) {
		titleView.text = title
	}

	//---------//
	//  View   //
	//---------//
	override fun getLayoutId() = R.layout.widget_title_bar_modal

	override fun shouldInitialize() = false

	//------------------//
	//  Initialization  //
	//------------------//
	override fun applyAttributes(set: AttributeSet?) {
		super.applyAttributes(set)
		var attrsArray: TypedArray? = null
		try {
			attrsArray = context.obtainStyledAttributes(set, R.styleable.ModalTitleBar)
			// Index 0 is the first attribute in the ModalTitleBar styleable. If it is unset, the
			// result is null and the layout's own text stays.
			val title = attrsArray.getString(0)
			if (title != null) setTitleText(title)
		} finally {
			// The null-safe call handles the case where obtainStyledAttributes throws before
			// attrsArray is assigned.
			attrsArray?.recycle()
		}
	}

	override fun bindViews() {
		titleView = findViewById(R.id.topBar_titleTx)
		backButton = findViewById(R.id.topBar_backButton)
	}

	//------------------//
	//  Interactions    //
	//------------------//
	fun backClicks(onClick: () -> Unit): Disposable =
		backButton.onDebounceClick { onClick() }
}
