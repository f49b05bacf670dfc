package com.garnofen.drive.android.flow.main.fileimport.page

import com.garnofen.drive.mpp.flow.main.csvimport.header.HeaderFieldItem as HeaderItem

/**
 * Lambda function that takes an [HeaderItem] and returns `null`.
 */
object NullContentType : (HeaderItem) -> Nothing? {
    /**
     * Every header gets the same null content type, so all rows share one type.
     */
    override fun invoke(item: HeaderItem) = null
}
