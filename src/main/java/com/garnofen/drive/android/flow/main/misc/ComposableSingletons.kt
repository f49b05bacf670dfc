/*
 * Holds the composable lambdas for a multi-page feature dialog: two button labels, a page
 * dispatcher, eleven page bodies and one lone screenshot. Each value comes from x80.c, which is
 * given an integer key, false and an anonymous Function3. That Function3's invoke either skips,
 * when the changed bits and composer.skipping allow it, or emits its content between optional
 * trace markers. The labels load string resources by id, and nextLabel picks one by comparing
 * NewFeatureDialog.baseState.u() with the last index of NewFeatureDialog.pageIndices. The
 * dispatcher sends page numbers 0 to 8 to NewFeatureDialog page methods, each inside its own
 * replaceable group, while the page bodies call SectionTitle and then ScreenshotImage and
 * SectionParagraph pairs with literal text.
 */
package com.garnofen.drive.android.flow.main.misc

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.garnofen.drive.R
import app.core.cj3
import app.core.i24
import app.core.ip0
import app.core.kx3
import app.core.n60
import app.core.x80

/**
 * Composable lambda singletons used by the new feature dialog.
 */
internal object ComposableSingletons {

    /**
     * Nested Kotlin object, so all of its vals are initialised together on the first access to any
     * one of them. Every later read returns that same lambda instance, so each value below is
     * built once, not on every composition.
     */
    object NewFeatureDialogKt {

        /** Button label: "Get started". */
        val getStartedLabel = x80.c(
            -1986659869, false, object :
                Function3<cj3, Composer, Int, Unit> {
                // Runs each time the label is composed. The key handed to x80.c above is repeated
                // as the trace key below; if this block is copied for a new label, both copies of
                // the number should be changed together.
                override fun invoke(scope: cj3, composer: Composer, changed: Int) {
                    // Skips only when both tests pass: changed masked with 0b0101_0001 must equal
                    // exactly 0b1_0000, and the composer must report skipping. For example,
                    // changed = 0b1_0000 masks to 0b1_0000 and may skip, while changed = 0b1_0001
                    // masks to 0b1_0001 and always runs the body. skipToGroupEnd keeps what this
                    // group emitted last time, so nothing in the else branch is evaluated on a
                    // skipped pass.
                    if ((changed and 0b0101_0001) == 0b1_0000 && composer.skipping) composer.skipToGroupEnd()
                    else {
                        // Trace markers are written only while a trace is being recorded. The key,
                        // dirty1 and dirty2 identify this call in the trace, and info is the label
                        // shown for it. The matching traceEventEnd at the end of the branch
                        // repeats the same check.
                        if (isTraceInProgress()) traceEventStart(
                            key = -1986659869,
                            dirty1 = changed,
                            dirty2 = -1,
                            info = "com.garnofen.drive.android.flow.main.misc.ComposableSingletons\$" +
                                    "NewFeatureDialogKt.lambda-1.<anonymous> (NewFeatureDialog.kt:133)",
                        )

                        // The resolved get_started text is the first argument and the composer is
                        // passed near the end. The other arguments are zero, false or null values,
                        // and the last value is the bit mask 0b0001_1111_1111_1111_1110.
                        TextKt.b(
                            i24.b(R.string.get_started, composer, 0),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            0,
                            0,
                            0b0001_1111_1111_1111_1110,
                        )

                        // Closes the trace section opened above. It sits inside the else branch,
                        // so a skipped pass neither opens nor closes a section.
                        if (isTraceInProgress()) traceEventEnd()
                    }
                }
            }
        )

        /** Button label: "Next", or "Get started" on the last page. */
        val nextLabel = x80.c(
            317856710, false, object :
                Function3<cj3, Composer, Int, Unit> {
                // Built the same way as getStartedLabel, except that the string resource is chosen
                // each time the body runs instead of being fixed.
                override fun invoke(scope: cj3, composer: Composer, changed: Int) {
                    // Same skip test as the other label: the body runs unless the masked changed
                    // bits equal 0b1_0000 while the composer is skipping.
                    if ((changed and 0b0101_0001) == 0b1_0000 && composer.skipping) composer.skipToGroupEnd()
                    else {
                        // The trace key 317856710 matches the key passed to x80.c for this value.
                        if (isTraceInProgress()) traceEventStart(
                            key = 317856710,
                            dirty1 = changed,
                            dirty2 = -1,
                            info = "com.garnofen.drive.android.flow.main.misc.ComposableSingletons\$" +
                                    "NewFeatureDialogKt.lambda-2.<anonymous> (NewFeatureDialog.kt:182)",
                        )

                        /** The last page shows "Get started" instead of "Next". */
                        val getStartedOrNext =
                            if (NewFeatureDialog.baseState.u() >= NewFeatureDialog.pageIndices.size - 1)
                                // The test uses >= rather than ==, so any value past the last
                                // index also gives get_started. With nine entries in pageIndices
                                // the threshold is 8: a value of 7 gives next, and 8 or 9 gives
                                // get_started. If pageIndices is empty the threshold is -1, so
                                // every value of -1 or more gives get_started.
                                R.string.get_started
                            else R.string.next

                        // The last argument, 131070, is the same number as
                        // 0b0001_1111_1111_1111_1110 (2^17 − 2), the value getStartedLabel passes.
                        // The two labels therefore call TextKt.b with identical arguments apart
                        // from the string.
                        TextKt.b(
                            i24.b(getStartedOrNext, composer, 0),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            0,
                            0,
                            131070,
                        )

                        // Ends the trace for this label. The choice above is not re-run on a
                        // skipped pass, so the label emitted last time stays until the body runs
                        // again.
                        if (isTraceInProgress()) traceEventEnd()
                    }
                }
            }
        )

        /** Content of each pager page, chosen by page index. */
        val pageContent = x80.c(
            -1702895649, false, object :
                Function3<Int, Composer, Int, Unit> {
                // Unlike the other lambdas here, this one receives the page number itself as its
                // first argument rather than a scope object. Because page is a real input, a
                // change to it has to be detected before skipping.
                override fun invoke(page: Int, composer: Composer, changed: Int) {
                    // First builds a local changed value. When the low three bits of changed are
                    // all zero, it asks the composer whether page differs from last time and ORs
                    // in 0b100 if it does, or 0b10 if it does not; otherwise changed is used as
                    // given. To skip, the result masked with 0b0101_1011 must equal 0b10010.
                    // Example: changed = 0b10000 with the same page becomes 0b10010 and may skip.
                    // With a new page it becomes 0b10100, which masks to 0b10000, so the body
                    // runs.
                    if (((if ((changed and 0b1110) == 0) {
                            (if (composer.changed(page)) 0b100 else 0b10) or changed
                        } else changed) and 0b0101_1011) == 0b10010
                        && composer.skipping
                    ) composer.skipToGroupEnd()
                    else {
                        // dirty1 gets the changed parameter exactly as passed in, not the value
                        // computed for the skip test above.
                        if (isTraceInProgress()) traceEventStart(
                            key = -1702895649,
                            dirty1 = changed,
                            dirty2 = -1,
                            info = "com.garnofen.drive.android.flow.main.misc.ComposableSingletons\$" +
                                    "NewFeatureDialogKt.lambda-3.<anonymous> (NewFeatureDialog.kt:210)",
                        )
                        // Pages 0 to 8 each get one NewFeatureDialog call inside a replaceable
                        // group with its own key, so moving to another page replaces the group's
                        // content rather than reusing slots laid down by a different page. Each
                        // start must be matched by an end in the same branch, or the composer's
                        // group structure is left unbalanced.
                        when (page) {
                            0 -> {
                                // Each branch's group key must differ from every other branch's
                                // key here; a new branch needs a key not used by any of them.
                                composer.startReplaceableGroup(-1786185959)
                                // Every page method in this when is called with 0b1000 as its
                                // second argument. A new branch written the same way keeps its
                                // call consistent with the others.
                                NewFeatureDialog.UpdateOverviewPage(composer, 0b1000)
                                composer.endReplaceableGroup()
                            }

                            // nextLabel switches to get_started at index pageIndices.size - 1. If
                            // branches are added or removed here while pageIndices keeps its size,
                            // the page that shows that label changes.
                            1 -> {
                                composer.startReplaceableGroup(-1786185859)
                                NewFeatureDialog.StopsListPage(composer, 0b1000)
                                composer.endReplaceableGroup()
                            }

                            2 -> {
                                composer.startReplaceableGroup(-1786185762)
                                NewFeatureDialog.SearchStopsPage(composer,
                                    0b1000)
                                composer.endReplaceableGroup()
                            }

                            3 -> {
                                composer.startReplaceableGroup(-1786185661)
                                NewFeatureDialog.AnimatedArrowDemoPage(composer, 0b1000)
                                composer.endReplaceableGroup()
                            }

                            4 -> {
                                composer.startReplaceableGroup(-1786185559)
                                NewFeatureDialog.MapStyleDemoPage(composer,
                                    0b1000)
                                composer.endReplaceableGroup()
                            }

                            5 -> {
                                composer.startReplaceableGroup(-1786185462)
                                NewFeatureDialog.RouteTabDemoPage(composer,
                                    0b1000)
                                composer.endReplaceableGroup()
                            }

                            6 -> {
                                composer.startReplaceableGroup(-1786185360)
                                NewFeatureDialog.DetailedActionEventsDemoPage(composer,
                                    0b1000)
                                composer.endReplaceableGroup()
                            }

                            7 -> {
                                composer.startReplaceableGroup(-1786185245)
                                NewFeatureDialog.CancelStopDemoPage(composer,
                                    0b1000)
                                composer.endReplaceableGroup()
                            }

                            8 -> {
                                composer.startReplaceableGroup(-1786185146)
                                NewFeatureDialog.GiveFeedbackDemoPage(composer,
                                    0b1000)
                                composer.endReplaceableGroup()
                            }

                            else -> {
                                // Any other page number, including a negative one, opens and
                                // closes an empty group with its own key. The composer still finds
                                // a group at this position, but nothing is emitted inside it.
                                composer.startReplaceableGroup(-1786185070)
                                composer.endReplaceableGroup()
                            }
                        }
                        // Reached on every path that is not skipped, whichever branch ran.
                        if (isTraceInProgress()) traceEventEnd()
                    }
                }
            }
        )

        /** Page: design update overview. */
        val designUpdatePage = x80.c(
            2116775830, false, object :
                Function3<n60, Composer, Int, Unit> {
                // First of the page bodies that take an n60 scope. Its calls run in a fixed order,
                // title, then screenshot, then paragraph, and that order is the order in which the
                // content is emitted.
                override fun invoke(scope: n60, composer: Composer, changed: Int) {

                    // The test reads only changed and composer.skipping, so whether this page
                    // skips does not depend on the scope argument.
                    if ((changed and 0b0101_0001) == 0b1_0000 && composer.skipping) composer.skipToGroupEnd()
                    else {
                        // The trace key repeats 2116775830, the first argument to x80.c for this
                        // value.
                        if (isTraceInProgress()) traceEventStart(
                            key = 2116775830,
                            dirty1 = changed,
                            dirty2 = -1,
                            info = "com.garnofen.drive.android.flow.main.misc.ComposableSingletons\$" +
                                    "NewFeatureDialogKt.lambda-4.<anonymous> (NewFeatureDialog.kt:265)",
                        )

                        /** Intro / Design Update */
                        NewFeatureDialog.SectionTitle("Design Update", composer, 0b0100_0110)
                        // Explicit width and height are built from 280f and 500f, with changed
                        // 0b0001_0001_1011_0000 and a trailing 0. In this file, every
                        // ScreenshotImage call that passes sizes uses that pair of integers, and
                        // every call with null sizes uses 0b0001_0000_0000_0000 and 6. Turning one
                        // kind of call into the other therefore means changing both integers
                        // together.
                        NewFeatureDialog.ScreenshotImage(
                            screenshotResource = R.drawable.temp_demo_main_screen_overview,
                            desiredImgWidth = ip0.f(ip0.p(280f)),
                            desiredImgHeight = ip0.f(ip0.p(500f)),
                            composer = composer,
                            changed = 0b0001_0001_1011_0000,
                            0,
                        )
                        // The text is a literal rather than a resource id like the button labels
                        // use. Its three parts are separated inside the string by two newlines
                        // each.
                        NewFeatureDialog.SectionParagraph(
                            text = "Based on your valuable feedback, we've completely " +
                                    "reimagined the main screen of the app. After carefully " +
                                    "considering all the input we've received over the " +
                                    "years, we've worked to create a sleek and user-friendly design.\n" +
                                    "\nOur aim was to make the main screen more intuitive and easy " +
                                    "to navigate, catering to the various ways our users " +
                                    "interact with the app. We're excited to share this " +
                                    "update with you and hope it enhances your overall experience.\n" +
                                    "\nWe value your opinion and would greatly appreciate " +
                                    "your feedback. Please share your thoughts with us through " +
                                    "the \"Support\" tab in the side bar. Your input helps us " +
                                    "continue to improve and deliver the best possible app for you.",
                            composer = composer,
                            changed = 0b0100_0110,
                        )

                        // Closes the trace section for the design update page.
                        if (isTraceInProgress()) traceEventEnd()
                    }
                }
            }
        )

        /** Page: stops list. */
        val stopsListPage = x80.c(
            -1207830659, false, object :
                Function3<n60, Composer, Int, Unit> {
                override fun invoke(scope: n60, composer: Composer, changed: Int) {

                    // Same skip test as the other page bodies; the body, including the long
                    // paragraph literal, is not evaluated when it skips.
                    if ((changed and 0b0101_0001) == 0b1_0000 && composer.skipping) composer.skipToGroupEnd()
                    else {
                        // Uses this value's own key, -1207830659, so its trace events can be told
                        // apart from the other pages.
                        if (isTraceInProgress()) traceEventStart(
                            key = -1207830659,
                            dirty1 = changed,
                            dirty2 = -1,
                            info = "com.garnofen.drive.android.flow.main.misc.ComposableSingletons\$" +
                                    "NewFeatureDialogKt.lambda-5.<anonymous> (NewFeatureDialog.kt:288)",
                        )

                        // SectionTitle and SectionParagraph both get 0b0100_0110 as their changed
                        // value, as in every page body here.
                        NewFeatureDialog.SectionTitle("Stops List", composer, 0b0100_0110)
                        // Both sizes are null, so this call uses the 0b0001_0000_0000_0000 and 6
                        // pair and gives ScreenshotImage no dimensions.
                        NewFeatureDialog.ScreenshotImage(
                            screenshotResource = R.drawable.temp_demo_stops_list_tab,
                            desiredImgWidth = null,
                            desiredImgHeight = null,
                            composer = composer,
                            changed = 0b0001_0000_0000_0000,
                            6,
                        )
                        // Two blank lines inside the literal split the text into three parts; the
                        // wording is fixed here and not looked up by resource id.
                        NewFeatureDialog.SectionParagraph(
                            text = "We've redesigned the Stops List to provide " +
                                    "all the essential details about each stop at a glance. " +
                                    "Postcodes, ETAs, time windows, time and distance between stops, " +
                                    "tracking numbers and notes are all dynamically displayed or " +
                                    "hidden based on how you use the app.\n\n" +
                                    "You can now click on any stop to expand it to " +
                                    "more detailed information without leaving the list.\n\n" +
                                    "We've added search and sort buttons at the top of the list " +
                                    "to make it easier to find specific jobs.",
                            composer = composer,
                            changed = 0b0100_0110
                        )

                        // Closes the trace only on the non-skipped path, mirroring the guarded
                        // start above.
                        if (isTraceInProgress()) traceEventEnd()
                    }
                }
            }
        )

        /** Page: searching for stops. */
        val searchStopsPage = x80.c(
            -172454461, false, object :
                Function3<n60, Composer, Int, Unit> {
                override fun invoke(scope: n60, composer: Composer, changed: Int) {

                    // The body runs unless the masked changed bits equal 0b1_0000 while the
                    // composer is skipping.
                    if ((changed and 0b0101_0001) == 0b1_0000 && composer.skipping) composer.skipToGroupEnd()
                    else {
                        // The trace key -172454461 matches this value's x80.c key.
                        if (isTraceInProgress()) traceEventStart(
                            key = -172454461,
                            dirty1 = changed,
                            dirty2 = -1,
                            info = "com.garnofen.drive.android.flow.main.misc.ComposableSingletons\$" +
                                    "NewFeatureDialogKt.lambda-6.<anonymous> (NewFeatureDialog.kt:308)",
                        )

                        NewFeatureDialog.SectionTitle("Search for Stops", composer, 0b0100_0110)
                        // Null sizes with the matching 0b0001_0000_0000_0000 and 6 arguments, the
                        // same form used by the stops list page.
                        NewFeatureDialog.ScreenshotImage(
                            screenshotResource = R.drawable.temp_demo_search_query,
                            desiredImgWidth = null,
                            desiredImgHeight = null,
                            composer = composer,
                            changed = 0b0001_0000_0000_0000,
                            6,
                        )
                        // The shortest paragraph of the page bodies: a single line of text with no
                        // newlines.
                        NewFeatureDialog.SectionParagraph(
                            text = "You can now quickly search for a " +
                                    "stop in your route. The search button is at the " +
                                    "top of the Stops List.",
                            composer = composer,
                            changed = 0b0100_0110,
                        )

                        // Ends the trace opened for the search page.
                        if (isTraceInProgress()) traceEventEnd()
                    }
                }
            }
        )

        /** Page: following the animated route arrow. */
        val followAlongPage = x80.c(
            -339909885, false, object :
                Function3<n60, Composer, Int, Unit> {
                override fun invoke(scope: n60, composer: Composer, changed: Int) {

                    // The same skip test guards this page, so its long paragraph literal is built
                    // only when the body runs.
                    if ((changed and 0b0101_0001) == 0b1_0000 && composer.skipping) composer.skipToGroupEnd()
                    else {
                        // The trace key -339909885 must stay equal to the x80.c key for this
                        // value.
                        if (isTraceInProgress()) traceEventStart(
                            key = -339909885,
                            dirty1 = changed,
                            dirty2 = -1,
                            info = "com.garnofen.drive.android.flow.main.misc.ComposableSingletons\$" +
                                    "NewFeatureDialogKt.lambda-7.<anonymous> (NewFeatureDialog.kt:326)",
                        )

                        NewFeatureDialog.SectionTitle("Follow Along", composer, 0b0100_0110)
                        // Another sizeless screenshot call, following the null-size pattern of
                        // 0b0001_0000_0000_0000 and 6.
                        NewFeatureDialog.ScreenshotImage(
                            screenshotResource = R.drawable.temp_demo_animated_arrow,
                            desiredImgWidth = null,
                            desiredImgHeight = null,
                            composer = composer,
                            changed = 0b0001_0000_0000_0000,
                            6,
                        )
                        // Backquoted words and single quotes in the text are ordinary characters
                        // in the string and are passed on unchanged.
                        NewFeatureDialog.SectionParagraph(
                            text = "You can 'follow along' with your route by following the " +
                                    "moving arrow as it works its way around your planned path. " +
                                    "When you click on a stop, the arrow begins to move from the " +
                                    "previous stop to your currently selected stop, and then to " +
                                    "the next stop. \n\n" +
                                    "This makes it easy for you to know which direction your route " +
                                    "is taking between two stops, which can be extra helpful when " +
                                    "your route lines cross over each other.\n\n" +
                                    "You can turn this on or off in the `Map Options` menu, " +
                                    "which you can open by clicking on the gears button on the Map.",
                            composer = composer,
                            changed = 0b0100_0110,
                        )

                        // Closes the trace for the follow-along page.
                        if (isTraceInProgress()) traceEventEnd()
                    }
                }
            }
        )

        /** Page: map styles. */
        val mapStylesPage = x80.c(
            -1493003392, false, object :
                Function3<n60, Composer, Int, Unit> {
                override fun invoke(scope: n60, composer: Composer, changed: Int) {

                    // Same skip test as every other Function3 in this object.
                    if ((changed and 0b0101_0001) == 0b1_0000 && composer.skipping) composer.skipToGroupEnd()
                    else {
                        // The trace key -1493003392 matches the x80.c key above it.
                        if (isTraceInProgress()) traceEventStart(
                            key = -1493003392,
                            dirty1 = changed,
                            dirty2 = -1,
                            info = "com.garnofen.drive.android.flow.main.misc.ComposableSingletons\$" +
                                    "NewFeatureDialogKt.lambda-8.<anonymous> (NewFeatureDialog.kt:347)",
                        )

                        NewFeatureDialog.SectionTitle("Map Styles", composer, 0b0100_0110)
                        // Width comes from 270f and height from 500f, with the sized pair
                        // 0b0001_0001_1011_0000 and 0. mapStyleImage repeats exactly this call.
                        NewFeatureDialog.ScreenshotImage(
                            screenshotResource = R.drawable.temp_demo_map_style,
                            desiredImgWidth = ip0.f(ip0.p(270f)),
                            desiredImgHeight = ip0.f(ip0.p(500f)),
                            composer = composer,
                            changed = 0b0001_0001_1011_0000,
                            0,
                        )
                        // Two newlines split this literal into two parts.
                        NewFeatureDialog.SectionParagraph(
                            text = "We have added various styles of map - you can " +
                                    "switch between dark and light maps based on what you prefer " +
                                    "when driving.\n\n" +
                                    "Full support for dark and light themes across the whole app is coming very soon.",
                            composer = composer,
                            changed = 0b0100_0110,
                        )

                        // Ends the trace for the map styles page.
                        if (isTraceInProgress()) traceEventEnd()
                    }
                }
            }
        )

        /** Page: route stats on the route tab. */
        val routeStatsPage = x80.c(
            -1050772535, false, object :
                Function3<n60, Composer, Int, Unit> {
                override fun invoke(scope: n60, composer: Composer, changed: Int) {

                    // Skips under the same masked-bits rule, ignoring the n60 scope.
                    if ((changed and 0b0101_0001) == 0b1_0000 && composer.skipping) composer.skipToGroupEnd()
                    else {
                        // The trace key -1050772535 matches this value's x80.c key.
                        if (isTraceInProgress()) traceEventStart(
                            key = -1050772535,
                            dirty1 = changed,
                            dirty2 = -1,
                            info = "com.garnofen.drive.android.flow.main.misc.ComposableSingletons\$" +
                                    "NewFeatureDialogKt.lambda-9.<anonymous> (NewFeatureDialog.kt:367)",
                        )

                        NewFeatureDialog.SectionTitle("Route Stats", composer, 0b0100_0110)
                        // A null-size screenshot using the 0b0001_0000_0000_0000 and 6 arguments.
                        NewFeatureDialog.ScreenshotImage(
                            screenshotResource = R.drawable.temp_demo_route_tab,
                            desiredImgWidth = null,
                            desiredImgHeight = null,
                            composer = composer,
                            changed = 0b0001_0000_0000_0000,
                            6,
                        )
                        // A single paragraph with no line breaks, passed with the same 0b0100_0110
                        // changed value as the others.
                        NewFeatureDialog.SectionParagraph(
                            text = "'Estimated Driving Distance', 'Total " +
                                    "Time On Road', and 'Expected Finish Time' are now " +
                                    "displayed on the `Route` tab.",
                            composer = composer,
                            changed = 0b0100_0110,
                        )

                        // Closes the trace for the route stats page.
                        if (isTraceInProgress()) traceEventEnd()
                    }
                }
            }
        )

        /** Page: adding details when finishing a stop. */
        val finishStopDetailsPage = x80.c(
            -1741882570, false, object :
                Function3<n60, Composer, Int, Unit> {
                override fun invoke(scope: n60, composer: Composer, changed: Int) {

                    // This is the longest body, so skipping saves the most work here, but the skip
                    // test is identical to the other pages.
                    if ((changed and 0b0101_0001) == 0b1_0000 && composer.skipping) composer.skipToGroupEnd()
                    else {
                        // The trace key -1741882570 must stay equal to the x80.c key when this
                        // block is edited.
                        if (isTraceInProgress()) traceEventStart(
                            key = -1741882570,
                            dirty1 = changed,
                            dirty2 = -1,
                            info = "com.garnofen.drive.android.flow.main.misc.ComposableSingletons\$" +
                                    "NewFeatureDialogKt.lambda-10.<anonymous> (NewFeatureDialog.kt:384)",
                        )

                        /** Add Details */
                        NewFeatureDialog.SectionTitle("Add Details When Finishing a Stop", composer, 0b0100_0110)
                        // The only sized call with a width larger than its height, 400f by 220f;
                        // it still uses the sized pair 0b0001_0001_1011_0000 and 0.
                        NewFeatureDialog.ScreenshotImage(
                            screenshotResource = R.drawable.temp_demo_detailed_actions_launcher,
                            desiredImgWidth = ip0.f(ip0.p(400f)),
                            desiredImgHeight = ip0.f(ip0.p(220f)),
                            composer = composer,
                            changed = 0b0001_0001_1011_0000,
                            0,
                        )
                        // Explains the first screenshot; the page then repeats a screenshot and
                        // paragraph pair two more times.
                        NewFeatureDialog.SectionParagraph(
                            text = "Click on the 'more' symbol beside " +
                                    "the 'Done' button to show the extended 'Finish Stop' menu.",
                            composer = composer,
                            changed = 0b0100_0110,
                        )

                        // kx3.a receives Modifier passed through SizeKt.o with ip0.p(32f), plus
                        // 0b0110. The same call comes before each of the later screenshot pairs on
                        // this page, and this is the only body that makes it.
                        kx3.a(SizeKt.o(Modifier, ip0.p(32f)), composer, 0b0110)

                        // The second screenshot has null sizes, unlike the first on this page, so
                        // it takes the 0b0001_0000_0000_0000 and 6 arguments.
                        NewFeatureDialog.ScreenshotImage(
                            screenshotResource = R.drawable.temp_demo_finish_stop_done,
                            desiredImgWidth = null,
                            desiredImgHeight = null,
                            composer = composer,
                            changed = 0b0001_0000_0000_0000,
                            6,
                        )
                        // One blank line splits this literal into two parts.
                        NewFeatureDialog.SectionParagraph(
                            text = "From here, you can capture Proof-of-Delivery " +
                                    "photos or signatures for the Stop, and you can switch the " +
                                    "status that will be set on the stop from 'Done' to 'Cancelled'.\n" +
                                    "\nYou can also write a note about the status of the stop.",
                            composer = composer,
                            changed = 0b0100_0110,
                        )

                        // Same arguments as the earlier kx3.a call, placed before the third
                        // screenshot pair so the gaps between pairs match.
                        kx3.a(SizeKt.o(Modifier, ip0.p(32f)), composer, 0b0110)

                        // Third screenshot of the page, also with null sizes and the matching
                        // trailing integers.
                        NewFeatureDialog.ScreenshotImage(
                            screenshotResource = R.drawable.temp_demo_stop_status_note,
                            desiredImgWidth = null,
                            desiredImgHeight = null,
                            composer = composer,
                            changed = 0b0001_0000_0000_0000,
                            6,
                        )
                        // The example notes inside the single quotes are part of the literal and
                        // shown as written.
                        NewFeatureDialog.SectionParagraph(
                            text = "If you set a note on this screen, then " +
                                    "it will appear alongside the status you set when you view " +
                                    "that Stop's history.\n\n" +
                                    "This is handy for writing a delivery note, e.g. " +
                                    "'Left with neighbour' or 'Left safe'",
                            composer = composer,
                            changed = 0b0100_0110
                        )

                        // Closes the trace after all three pairs have been emitted.
                        if (isTraceInProgress()) traceEventEnd()
                    }
                }
            }
        )

        /** Page: cancelling a stop. */
        val cancelStopPage = x80.c(
            2049999673, false, object :
                Function3<n60, Composer, Int, Unit> {
                override fun invoke(scope: n60, composer: Composer, changed: Int) {

                    // The same skip test is applied before any content of the cancel page is
                    // built.
                    if ((changed and 0b0101_0001) == 0b1_0000 && composer.skipping) composer.skipToGroupEnd()
                    else {
                        // The trace key 2049999673 matches the x80.c key for this value.
                        if (isTraceInProgress()) traceEventStart(
                            key = 2049999673,
                            dirty1 = changed,
                            dirty2 = -1,
                            info = "com.garnofen.drive.android.flow.main.misc.ComposableSingletons\$" +
                                    "NewFeatureDialogKt.lambda-11.<anonymous> (NewFeatureDialog.kt:426)",
                        )

                        NewFeatureDialog.SectionTitle("Cancel a Stop", composer, 0b0100_0110)
                        // A null-size screenshot call with 0b0001_0000_0000_0000 and 6.
                        NewFeatureDialog.ScreenshotImage(
                            screenshotResource = R.drawable.temp_demo_finish_stop_cancel,
                            desiredImgWidth = null,
                            desiredImgHeight = null,
                            composer = composer,
                            changed = 0b0001_0000_0000_0000,
                            6,
                        )
                        // Four parts are separated by blank lines built from a trailing \n and a
                        // leading \n in adjacent literals.
                        NewFeatureDialog.SectionParagraph(
                            text = "Select the 'Cancelled' status on the extended " +
                                    "'Finish Stop' screen to mark a stop as 'Cancelled' instead " +
                                    "of 'Done'.\n" +
                                    "\n'Cancelled' stops behave the same as 'Done' stops, " +
                                    "but they are displayed differently.\n" +
                                    "\nAs an example, if you cannot reach a delivery location " +
                                    "and the item may not be left safe, then you could mark the " +
                                    "stop as 'Cancelled' instead of 'Done', and you could write a " +
                                    "status note which explains why you could not complete the job.\n" +
                                    "\nYou can use the 'Import from Previous Manifest' feature to " +
                                    "import all of the Cancelled stops from a previous day " +
                                    "into today's route.",
                            composer = composer,
                            changed = 0b0100_0110
                        )

                        // Ends the trace for the cancel page.
                        if (isTraceInProgress()) traceEventEnd()
                    }
                }
            }
        )

        /** Page: giving feedback. */
        val feedbackPage = x80.c(
            -1014019489, false, object :
                Function3<n60, Composer, Int, Unit> {
                override fun invoke(scope: n60, composer: Composer, changed: Int) {

                    // Skips only when the masked changed bits equal 0b1_0000 and the composer is
                    // skipping.
                    if ((changed and 0b0101_0001) == 0b1_0000 && composer.skipping) composer.skipToGroupEnd()
                    else {
                        // The trace key -1014019489 pairs with this value's x80.c key.
                        if (isTraceInProgress()) traceEventStart(
                            key = -1014019489,
                            dirty1 = changed,
                            dirty2 = -1,
                            info = "com.garnofen.drive.android.flow.main.misc.ComposableSingletons\$" +
                                    "NewFeatureDialogKt.lambda-12.<anonymous> (NewFeatureDialog.kt:448)",
                        )

                        /** Have A Say */
                        NewFeatureDialog.SectionTitle("Have a Say", composer, 0b0100_0110)
                        // Uses a drawable whose name does not start with temp_demo like the
                        // others, with the usual null-size arguments.
                        NewFeatureDialog.ScreenshotImage(
                            screenshotResource = R.drawable.temp_undraw_feedback_sr_crop,
                            desiredImgWidth = null,
                            desiredImgHeight = null,
                            composer = composer,
                            changed = 0b0001_0000_0000_0000,
                            6,
                        )
                        // The last page body's paragraph, again a literal with one blank line
                        // inside it.
                        NewFeatureDialog.SectionParagraph(
                            text = "Have any comments or suggestions? " +
                                    "We would love to hear from you!\n" +
                                    "\nLeave us feedback about the new design " +
                                    "(or anything else) using the 'Support' tab in the sidebar",
                            composer = composer,
                            changed = 0b0100_0110
                        )

                        // Closes the trace for the feedback page.
                        if (isTraceInProgress()) traceEventEnd()
                    }
                }
            }
        )

        /** Map style screenshot on its own. */
        val mapStyleImage = x80.c(
            -1917857396, false, object :
                Function3<n60, Composer, Int, Unit> {
                override fun invoke(scope: n60, composer: Composer, changed: Int) {

                    // Same skip test, even though this body emits only a single call.
                    if ((changed and 0b0101_0001) == 0b1_0000 && composer.skipping) composer.skipToGroupEnd()
                    else {
                        // The trace key -1917857396 matches the x80.c key of mapStyleImage.
                        if (isTraceInProgress()) traceEventStart(
                            key = -1917857396,
                            dirty1 = changed,
                            dirty2 = -1,
                            info = "com.garnofen.drive.android.flow.main.misc.ComposableSingletons\$" +
                                    "NewFeatureDialogKt.lambda-13.<anonymous> (NewFeatureDialog.kt:637)",
                        )

                        // Same drawable, sizes and trailing integers as in mapStylesPage, so both
                        // emit the same ScreenshotImage call. This lambda emits no title or
                        // paragraph around it.
                        NewFeatureDialog.ScreenshotImage(
                            screenshotResource = R.drawable.temp_demo_map_style,
                            desiredImgWidth = ip0.f(ip0.p(270f)),
                            desiredImgHeight = ip0.f(ip0.p(500f)),
                            composer = composer,
                            changed = 0b0001_0001_1011_0000,
                            0,
                        )

                        // Closes the trace for the lone screenshot. The guard check is repeated
                        // rather than remembered, as in every lambda here.
                        if (isTraceInProgress()) traceEventEnd()
                    }
                }
            }
        )
    }
}
