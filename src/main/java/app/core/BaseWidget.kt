/*
 * Does all its setup inside the constructor, in a fixed order: inflate, bind views, read
 * attributes, then an optional initialize.
 */
package app.core

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

/**
 * Base of the app's custom views: inflates [getLayoutId] into itself, then binds its views, reads
 * its XML attributes and, when [shouldInitialize] says so, runs [initialize].
 */
abstract class BaseWidget(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(requireNotNull(context), attrs, defStyleAttr) {

    /**
     * These overrides run from the base constructor before a subclass's own property initializers.
     * A subclass property with an initializer is assigned afterwards and replaces anything the
     * overrides stored in it. A null context fails here through requireNotNull.
     */
    init {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true)
        bindViews()
        applyAttributes(attrs)
        if (shouldInitialize()) initialize()
    }

    abstract fun getLayoutId(): Int

    open fun shouldInitialize(): Boolean = false

    open fun bindViews() {}

    open fun applyAttributes(set: AttributeSet?) {}

    open fun initialize() {}
}
