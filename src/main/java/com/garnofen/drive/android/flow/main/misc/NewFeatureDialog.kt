/*
 * Builds a "What's New" dialog: a scrollable column with a title, a nine-page horizontal pager of
 * feature descriptions with a dot indicator above it, and a button that steps through the pages.
 * Each page is a composable that puts SectionParagraph texts into PagerPageContent.
 * UpdatedMainScreenSection maps a pager page index to one of those pages through pageIndices. One
 * PagerState held by the object drives both the pager and the indicator, and the button reads it
 * to choose between advancing and closing. show creates a BaseComposeDialog whose content is
 * NewFeaturePage and whose dismiss callback closes that same dialog.
 */
package com.garnofen.drive.android.flow.main.misc

import androidx.annotation.DrawableRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.ui.dialog.BaseComposeDialog
import kotlinx.coroutines.launch

/**
 * The opt-in covers the foundation pager types, PagerState and HorizontalPager, that the members
 * below use.
 */
@OptIn(ExperimentalFoundationApi::class)
object NewFeatureDialog {
    private val largeSpacing = 32.dp
    /**
     * Gap placed between the two paragraphs of each pager page.
     */
    private val smallSpacing = 8.dp

    /**
     * The four style getters read GarnoFenAppTheme during composition, so they are composable and
     * can only be called from other composables.
     */
    @Composable
    private fun getSubHeadingTextStyle(): TextStyle {
        return GarnoFenAppTheme.typography.sectionTitle.textStyle
    }

    @Composable
    private fun getSubHeadingTextColor(): Color {
        return GarnoFenAppTheme.colors.textPrimary
    }

    @Composable
    private fun getBodyTextStyle(): TextStyle {
        return GarnoFenAppTheme.typography.normalFontSmaller.textStyle
    }

    @Composable
    private fun getBodyTextColor(): Color {
        return GarnoFenAppTheme.colors.textSecondary
    }

    /**
     * Full-width centered heading followed by a fixed 32 dp gap, so whatever comes next starts
     * below that gap without adding its own spacing.
     */
    @Composable
    internal fun SectionTitle(text: String) {
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            style = getSubHeadingTextStyle(),
            color = getSubHeadingTextColor(),
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(32.dp))
    }

    /**
     * Full-width centered body text with no trailing space; callers add their own Spacer between
     * paragraphs, as the pages below do with smallSpacing.
     */
    @Composable
    internal fun SectionParagraph(text: String) {
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            style = getBodyTextStyle(),
            color = getBodyTextColor(),
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Centers a drawable in a full-width row with an accent border, then adds 32 dp below it. Only
     * the sizes that are given constrain the image: for example, width = 120.dp with height null
     * applies only Modifier.width(120.dp), and the image's measured size decides the height.
     */
    @Composable
    fun ScreenshotImage(
        @DrawableRes image: Int,
        width: Dp? = null,
        height: Dp? = null,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val widthModifier = if (width != null) {
                Modifier.width(width)
            } else {
                Modifier
            }
            // Modifiers are chained width first, then height, so passing both sizes gives
            // Modifier.width(w).height(h).
            val sizeModifier = if (height != null) {
                widthModifier.height(height)
            } else {
                widthModifier
            }
            // Crop scales the image to fill the sized box and clips any overflow, and the border
            // is drawn on that same box with the theme's medium shape.
            Image(
                painter = painterResource(id = image),
                modifier = sizeModifier
                    .border(
                        width = 2.dp,
                        color = GarnoFenAppTheme.colors.accent,
                        shape = GarnoFenAppTheme.shapes.medium,
                    ),
                contentDescription = null,
                contentScale = ContentScale.Crop,
            )
        }
        Spacer(modifier = Modifier.height(32.dp))
    }

    /**
     * Held by the object rather than remembered in composition, so the pager, the indicator and
     * the button all read this one state. The page-count lambda reads pageIndices only when it is
     * invoked, so declaring it before pageIndices does not see an uninitialized list.
     */
    private val pagerState = PagerState { pageIndices.size }
    /**
     * Sets the order in which pages are shown; each value selects a branch in
     * UpdatedMainScreenSection. Nine entries give page indices 0 to 8, and the button logic treats
     * index 8 as the last page.
     */
    internal val pageIndices = listOf(0, 1, 2, 3, 4, 5, 6, 7, 8)

    @Composable
    private fun UpdatedMainScreenSection() {
        Spacer(modifier = Modifier.height(8.dp))
        // pageCount comes from the same list as the pager's own count, so the dots stay in step
        // with the pages.
        HorizontalPagerIndicator(
            pagerState = pagerState,
            pageCount = pageIndices.size,
            activeColor = GarnoFenAppTheme.colors.primary,
            inactiveColor = GarnoFenAppTheme.colors.divider,
        )
        Spacer(modifier = Modifier.height(24.dp))
        HorizontalPager(
            state = pagerState,
        ) {
            // The pager index goes through pageIndices before the content is chosen, so reordering
            // that list reorders the pages. The when has no else branch, so a value outside 0 to 8
            // renders an empty page, and a new page needs both a list entry and a branch.
            when (pageIndices[it]) {
                0 -> SearchStopsPage()
                1 -> StopsListPage()
                2 -> RouteTabDemoPage()
                3 -> MapStyleDemoPage()
                4 -> AnimatedArrowDemoPage()
                5 -> DetailedActionEventsDemoPage()
                6 -> CancelStopDemoPage()
                7 -> GiveFeedbackDemoPage()
                8 -> UpdateOverviewPage()
            }
        }
    }

    /**
     * Wraps a page's content in a full-width column, so the paragraphs stack vertically and
     * ColumnScope is available to them.
     */
    @Composable
    private fun PagerPageContent(content: @Composable ColumnScope.() -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            content()
        }
    }

    /**
     * Shown last, because 8 is the final entry in pageIndices.
     */
    @Composable
    internal fun UpdateOverviewPage() {
        PagerPageContent {
            // Every page follows the same layout: two SectionParagraph texts separated by a
            // smallSpacing Spacer.
            SectionParagraph(
                text = "GarnoFen has been updated for the new design, and it's better than ever!"
            )

            Spacer(modifier = Modifier.size(smallSpacing))

            SectionParagraph(
                text = "Enjoy the sleek design, streamlined interface, and other enhanced components!"
            )
        }
    }

    @Composable
    internal fun StopsListPage() {
        PagerPageContent {
            SectionParagraph(
                text = "Search for bus stations and add them to the stops list. Remember, GarnoFen works best when you add multiple stops to take advantage of the optimization algorithms."
            )

            Spacer(modifier = Modifier.size(smallSpacing))

            SectionParagraph(
                text = "Then, manage the stops by swiping to the left or right. You can also edit the stops, which will open the Edit Stop dialog."
            )
        }
    }

    /**
     * Shown first, because 0 is the first entry in pageIndices.
     */
    @Composable
    internal fun SearchStopsPage() {
        PagerPageContent {
            SectionParagraph(
                text = "You can search for a bus station as you type, without manually pressing a button."
            )

            Spacer(modifier = Modifier.size(smallSpacing))

            SectionParagraph(
                text = "The keys feature is simpler than Waze, CityMapper, etc."
            )
        }
    }

    @Composable
    internal fun MapStyleDemoPage() {
        PagerPageContent {
            SectionParagraph(
                text = "GarnoFen has improved the map styling and icon design for an ultimate modern look."
            )

            Spacer(modifier = Modifier.size(smallSpacing))

            SectionParagraph(
                text = "Long tap on your stop to launch the Quick Search."
            )
        }
    }

    @Composable
    internal fun AnimatedArrowDemoPage() {
        PagerPageContent {
            SectionParagraph(
                text = "You can now long tap on the navigation arrow to follow along the route on the map."
            )

            Spacer(modifier = Modifier.size(smallSpacing))

            SectionParagraph(
                text = "In the example, a more precise routing examine the optimized route, en route modifications, and then followed."
            )
        }
    }

    @Composable
    internal fun RouteTabDemoPage() {
        PagerPageContent {
            SectionParagraph(
                text = "GarnoFen keeps your mind on the go."
            )

            Spacer(modifier = Modifier.size(smallSpacing))

            SectionParagraph(
                text = "You've seen a Ride, but who hasn't? But the eternal GarnoFen is more than that. If you've encountered a snag, GarnoFen will alert you with new routing alternatives and modifications."
            )
        }
    }

    @Composable
    internal fun DetailedActionEventsDemoPage() {
        PagerPageContent {
            SectionParagraph(
                text = "Add more details to your stops when entering and departing."
            )

            Spacer(modifier = Modifier.size(smallSpacing))

            SectionParagraph(
                text = "An ultimate solution for situations like big flights, complicated parking spaces, special dietary requirements, etc."
            )
        }
    }

    @Composable
    internal fun CancelStopDemoPage() {
        PagerPageContent {
            SectionParagraph(
                text = "Sometimes, your plans change and you need to cancel a stop"
            )

            Spacer(modifier = Modifier.size(smallSpacing))

            SectionParagraph(
                text = "Sit back and let GarnoFen handle the rest. You can do a real quick search and select a route to the next stop, or you can consult with the Big Map API and choose a route through the map."
            )
        }
    }

    @Composable
    internal fun GiveFeedbackDemoPage() {
        PagerPageContent {
            SectionParagraph(
                text = "Sometimes you want to say something... wait, you hate me?"
            )

            Spacer(modifier = Modifier.size(smallSpacing))

            SectionParagraph(
                text = "You can give feedback, review the suggestions, and even give me a review on Google Play."
            )
        }
    }

    /**
     * Dialog body. rememberScrollState and rememberCoroutineScope keep the scroll position and a
     * composition-bound scope across recompositions, and the scope is cancelled when this content
     * leaves the composition.
     */
    @Composable
    fun NewFeaturePage(onDismiss: () -> Unit) {
        val scrollState = rememberScrollState()
        val uiCoroutineScope = androidx.compose.runtime.rememberCoroutineScope()

        // The whole column scrolls vertically, so a long page can still be read on a short screen;
        // the button resets this scroll after each page change.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Title
            Text(
                text = "What's New?",
                style = GarnoFenAppTheme.typography.sectionTitle.textStyle,
                color = GarnoFenAppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
            )

            // A padding modifier on an empty Spacer gives it a height of 16 dp.
            Spacer(modifier = Modifier.padding(top = 16.dp))

            UpdatedMainScreenSection()

            Spacer(modifier = Modifier.padding(top = 16.dp))

            Button(
                onClick = {
                    // Close on the last page, otherwise move on to the next one
                    if (pagerState.currentPage >= pageIndices.size - 1) {
                        onDismiss()
                    } else {
                        // Both animations run in order inside one coroutine, so the column scrolls
                        // back to the top only after the pager has settled on the next page.
                        uiCoroutineScope.launch {
                            pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            scrollState.animateScrollTo(0)
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                // The label uses the opposite test to the click handler, so the button reads
                // "Done" exactly when a click would dismiss.
                Text(
                    text = if (pagerState.currentPage < pageIndices.size - 1) {
                        "Next"
                    } else {
                        "Done"
                    }
                )
            }
        }
    }

    /**
     * The dismiss lambda captures the dialog variable and reads it only when called, which is
     * after create has returned and the variable has been assigned. A call made before that would
     * do nothing because of the safe call.
     */
    private fun createNewFeatureDialog(): BaseComposeDialog {
        var dialog: BaseComposeDialog? = null
        val onDismiss: () -> Unit = {
            dialog?.dismiss()
        }

        dialog = BaseComposeDialog.create {
            NewFeaturePage(onDismiss)
        }

        return dialog
    }

    /**
     * Shows the dialog under the tag "NewFeatureDialog" in the activity's supportFragmentManager.
     * An exception from creating or showing it is caught, and the method returns without showing
     * the dialog.
     */
    fun show(activity: MainActivity) {
        try {
            createNewFeatureDialog()
                .show(activity.supportFragmentManager, "NewFeatureDialog")
        } catch (e: Exception) {
            return
        }
    }
}
