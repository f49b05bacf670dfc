/*
 * Only touch handling is overridden: with paging off, intercept and touch both return false, so no
 * drag starts and child views keep their events, while setCurrentPage still changes pages.
 */
package app.core

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The manifest builder's page holder: a ViewPager whose swiping can be turned off, so that pages
 * change only when the screen selects them.
 */
class PagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    interface PageListener : OnPageChangeListener

    private var pagingEnabled = true

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    fun addPageListener(listener: PageListener) {
        addOnPageChangeListener(listener)
    }

    /** Shows the page at [position], scrolling to it when [smoothScroll]. */
    fun setCurrentPage(position: Int, smoothScroll: Boolean) {
        setCurrentItem(position, smoothScroll)
    }

    /**
     * The && short-circuits, so with paging off ViewPager never sees the event and its drag
     * tracking is not updated.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onInterceptTouchEvent(ev)
}
