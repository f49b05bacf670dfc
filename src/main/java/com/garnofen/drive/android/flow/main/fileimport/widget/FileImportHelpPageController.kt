/*
 * Renders an in-app help guide for the file import flow with Jetpack Compose, as two levels: a
 * list of categories and a detail screen for one category. FileImportHelpPage is the entry point:
 * it reads selectedCategory and shows either CategoryListPage (header, optional demo card,
 * category cards) or CategoryDialog, which picks one of five text-only info composables by
 * CategoryCode. Tapping a card sets selectedCategory, and the detail back arrow or system back
 * clears it. With nothing selected, back sets showCategoryDialog to false. This code only reads
 * showCategoryDialog through its own setters, so the caller that holds the controller must decide
 * what to show from that flag. The state sits in mutableStateOf fields of a plain class rather
 * than in remember, so it lasts as long as the controller instance does.
 */
package com.garnofen.drive.android.flow.main.fileimport.widget

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.core.Spacing
import com.garnofen.drive.R
import androidx.compose.material.ButtonDefaults
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.ui.theme.SrThemeColors
import app.core.findActivity

/**
 * Holds the guide's navigation state and draws every screen of the guide. showDemoFile is fixed at
 * construction and only decides whether the demo card appears on the list page.
 */
class FileImportHelpPageController(
    private val showDemoFile: Boolean,
    private val onBack: (() -> Unit)? = null
) {

    /** The demo card button's action (DemoFileCardAction): the onBack given to this controller. */
    internal val demoFileAction: (() -> Unit)? get() = onBack

    /**
     * Public snapshot state, set by openCategoryDialog and closeCategoryDialog. Any composable
     * that reads it recomposes when it changes, which is how a host can show or hide the guide.
     */
    val showCategoryDialog = mutableStateOf(false)
    /**
     * Null means the list page is shown, and a non-null value means that category's detail screen
     * is shown. It is private, so only a card tap or clearSelectedCategory can change it.
     */
    private val selectedCategory = mutableStateOf<CategoryListItem?>(null)

    /**
     * Scrollable list page: a header row with a back arrow, then the demo card if enabled, then
     * the category cards.
     */
    @Composable
    fun CategoryListPage() {
        // Remembered so the scroll offset survives recompositions while the list page stays in the
        // composition. The offset is lost once a detail screen replaces the page.
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(horizontal = Spacing.Default),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier
                    .padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // On the list page the arrow closes the whole guide rather than clearing a
                // selection, because no category is selected while this page is visible.
                IconButton(
                    onClick = { closeCategoryDialog() }
                ) {
                    Icon(painterResource(id = R.drawable.ic_arrow_back), null)
                }
                Spacer(
                    modifier = Modifier
                        .padding(start = 8.dp)
                )
                Text(
                    text = "File Import Guide",
                    style = GarnoFenAppTheme.typography.h6
                )
            }
            // The spacer is inside the condition along with the card, so the gap before the
            // categories stays a single spacing when the card is hidden.
            if (showDemoFile) {
                Spacer(
                    modifier = Modifier
                        .height(Spacing.Default * 2)
                )
                DemoFileCard()
            }
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default * 2)
            )
            CategoriesSection()
        }
    }

    /**
     * Only flips the flag. The guide content does not read it, so showing the guide depends on a
     * caller that observes showCategoryDialog.
     */
    fun openCategoryDialog() {
        showCategoryDialog.value = true
    }

    fun closeCategoryDialog() {
        showCategoryDialog.value = false
    }

    /**
     * Gradient promo card with an icon, a caption and a button.
     */
    @Composable
    fun DemoFileCard() {
        // The card is transparent and has no elevation, so only the gradient Box shows. The 24dp
        // rounded shape still clips that gradient at the corners.
        Card(
            modifier = Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            backgroundColor = Color.Transparent,
            elevation = 0.dp
        ) {
            // The horizontal gradient spreads the three listed colors evenly from left to right
            // across the card's width.
            Box(
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFF8F00FF),
                                Color(0xFF0090FF),
                                Color(0xFF1566E0),
                            )
                        ),
                    )
            ) {
                // The inner padding scales the theme spacing. For example, if Spacing.Default were
                // 16dp, this would be 19.2dp on each side.
                Column(
                    modifier = Modifier
                        .padding(Spacing.Default * 1.2F),
                    verticalArrangement = Arrangement.Top
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            painterResource(id = R.drawable.ic_file_alt),
                            null,
                            modifier = Modifier.size(48.dp),
                            tint = Color.White
                        )
                        Spacer(
                            modifier = Modifier
                                .width(Spacing.Default)
                        )
                        Column {
                            Text(
                                text = "See it in action",
                                color = Color.White,
                                style = GarnoFenAppTheme.typography.subtitle1.regular
                            )
                            Spacer(
                                modifier = Modifier
                                    .height(8.dp)
                            )
                            // The click calls the same onBack that demoFileAction exposes. When
                            // the controller was built without onBack, the button still draws but
                            // the click does nothing.
                            Button(
                                onClick = {
                                    onBack?.invoke()
                                },
                                colors = ButtonDefaults.buttonColors(backgroundColor = GarnoFenAppTheme.colors.success), content = {
                                    Text(text = "Watch demo")
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Section title followed by the clickable category cards.
     */
    @Composable
    fun CategoriesSection() {
        Column(
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "Categories",
                color = GarnoFenAppTheme.colors.onSurface,
                style = GarnoFenAppTheme.typography.subtitle1.regular
            )
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default)
            )
            CategoryList()
        }
    }

    /**
     * The opt-in is required because the Material Card overload that takes onClick is marked
     * experimental.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun CategoryList() {
        Column {
            // categories() builds a new list on each recomposition of this composable, and the
            // cards are drawn in list order.
            categories().forEachIndexed { key, category ->
                Column {
                    // The tap only stores the item. FileImportHelpPage reads selectedCategory, so
                    // it recomposes and swaps the list page for the detail screen.
                    Card(
                        onClick = {
                            selectedCategory.value = category
                        },
                        shape = GarnoFenAppTheme.shapes.medium,
                        elevation = 3.dp
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top
                        ) {
                            Text(
                                text = category.displayName
                            )
                        }
                    }
                }
                // A spacer follows every card, the last one included, which leaves a trailing gap
                // at the bottom of the scroll.
                Spacer(
                    modifier = Modifier
                        .height(Spacing.Default)
                )
            }
        }
    }

    /**
     * Returning to the list page goes through this method from both the detail back arrow and the
     * BackHandler.
     */
    private fun clearSelectedCategory() {
        selectedCategory.value = null
    }

    /**
     * The five entries fix both the display order and the CategoryCode each card opens. Each
     * entry's color is read from GarnoFenAppTheme.getColorsValue() at the moment the list is
     * built.
     */
    fun categories() = listOf(
        CategoryListItem(
            displayName = "File Selection",
            category = CategoryCode.FILE_SELECTION,
            icon = R.drawable.ic_file_alt,
            color = GarnoFenAppTheme.getColorsValue().primary
        ),
        CategoryListItem(
            displayName = "Address Mapping",
            category = CategoryCode.ADDRESS_HEADER_MAPPING,
            icon = R.drawable.ic_map_marker_alt,
            color = GarnoFenAppTheme.getColorsValue().accent
        ),
        CategoryListItem(
            "Additional Info Mapping",
            category = CategoryCode.CONSIGNMENT_DETAILS_MAPPING,
            icon = R.drawable.ic_barcode,
            color = GarnoFenAppTheme.getColorsValue().actionColor
        ),
        CategoryListItem(
            displayName = "File Errors",
            category = CategoryCode.FILE_ERRORS,
            icon = R.drawable.ic_warning_triangle,
            color = GarnoFenAppTheme.getColorsValue().error
        ),
        CategoryListItem(
            displayName = "Results",
            category = CategoryCode.RESULTS,
            icon = R.drawable.ic_time_lock,
            color = GarnoFenAppTheme.getColorsValue().success
        )
    )

    val blockTextColor: Color
        @Composable
        get() = GarnoFenAppTheme.colors.onSurface

    /**
     * Root of the guide. It owns back navigation and chooses which screen to draw from
     * selectedCategory.
     */
    @Composable
    fun FileImportHelpPage() {
        // Back first leaves an open category, then closes the guide.
        BackHandler {
            if (selectedCategory.value != null) {
                clearSelectedCategory()
            } else {
                closeCategoryDialog()
            }
        }
        // Reading the state value here subscribes this composable, so setting or clearing a
        // category recomposes it and switches screens.
        selectedCategory.value.let {
            if (it != null) {
                CategoryDialog(categoryListItem = it)
            } else {
                CategoryListPage()
            }
        }
    }

    /**
     * Full-screen detail view: a top bar with a back arrow, the category name, then that
     * category's info block.
     */
    @Composable
    fun CategoryDialog(categoryListItem: CategoryListItem) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(text = "File Import Guide")
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = { clearSelectedCategory() }
                        ) {
                            // Unlike the list page arrow, this one only clears the selection,
                            // which takes the user back to the category list rather than closing
                            // the guide.
                            Icon(painterResource(id = R.drawable.ic_arrow_back), null)
                        }
                    },
                    backgroundColor = GarnoFenAppTheme.colors.accent,
                    contentColor = GarnoFenAppTheme.colors.onPrimary,
                    elevation = 0.dp
                )
            },
            content = {
                Column {
                    Text(
                        text = categoryListItem.displayName,
                        color = GarnoFenAppTheme.colors.onSurface
                    )
                    // Each of the five codes used in categories() maps to an info composable. Any
                    // other code draws only the title above.
                    when (categoryListItem.category) {
                        CategoryCode.FILE_SELECTION -> FileSelectionInfo()
                        CategoryCode.ADDRESS_HEADER_MAPPING -> AddressMappingInfo()
                        CategoryCode.CONSIGNMENT_DETAILS_MAPPING -> ConsignmentDetailsMappingInfo()
                        CategoryCode.FILE_ERRORS -> FileErrorsInfo()
                        CategoryCode.RESULTS -> ResultsOverviewInfo()
                        else -> Unit
                    }
                }
            }
        )
    }

    /**
     * Explains how to choose a file and offers a support button.
     */
    @Composable
    fun FileSelectionInfo() {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "The File Import process begins by selecting a file that is already stored on your device." +
                        " If your stops file exists as an email attachment, please download the file to your device first.",
                color = blockTextColor
            )
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default)
            )
            Text(
                text = "Not sure if you have the right data?\n" +
                        "If you think you have access to data that you could import, but you aren't entirely sure how to get the data " +
                        "onto your device, please contact support.\n" +
                        "As a hint, if there is way to get your daily stops as a list of addresses, then there is probably a way to import that data into the app.\n" +
                        "We will do our best to help you!",
                color = blockTextColor
            )
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default)
            )
            // The support button needs the value from findActivity, and the button is only
            // composed when that value is non-null.
            val context = LocalContext.current.findActivity()
            if (context != null) {
                Button(
                    onClick = FileSelectionInfoAction(context)
                ) {
                    Text(text = "Contact support")
                }
            }
        }
    }

    /**
     * Describes the three address mapping categories and the rule that at least one must be
     * mapped.
     */
    @Composable
    fun AddressMappingInfo() {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "In this phase, you will specify which headers in your file correspond to the GarnoFen address data fields.",
                color = blockTextColor
            )
            Text(
                text = "The are three categories of data that you can map your file address headers to. To proceed to the next step of the file import process, at least one of these categories must be mapped:",
                color = blockTextColor
            )
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default)
            )
            // Each bullet is one annotated string. The label span is bold and uses onSurface, and
            // the appended description takes the Text's onBackground color.
            Text(
                text = buildAnnotatedString {
                    withStyle(style = SpanStyle(color = GarnoFenAppTheme.colors.onSurface, fontWeight = FontWeight.Bold)) {
                        append("• Full Address")
                    }
                    append(" - if your file has a header that contains the full address of the location you must visit, you can map it to this category")
                },
                color = GarnoFenAppTheme.colors.onBackground
            )
            Text(
                text = buildAnnotatedString {
                    withStyle(style = SpanStyle(color = GarnoFenAppTheme.colors.onSurface, fontWeight = FontWeight.Bold)) {
                        append("• Address Fields")
                    }
                    append(" - if the address data in your file is segmented into different fields, this category allows you to map those fields in your file with the GarnoFen address fields")
                },
                color = GarnoFenAppTheme.colors.onBackground
            )
            Text(
                text = buildAnnotatedString {
                    withStyle(style = SpanStyle(color = GarnoFenAppTheme.colors.onSurface, fontWeight = FontWeight.Bold)) {
                        append("• Latitude/Longitude")
                    }
                    append(" - if the address data in your file contains the latitude and longitude coordinates for each location, you can map those fields also")
                },
                color = GarnoFenAppTheme.colors.onBackground
            )
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default)
            )
            // Restates the at-least-one rule after the bullets, using the same onBackground color
            // as the bullet descriptions.
            Text(
                text = "To re-iterate, at least one of the address categories must be mapped before you can continue.",
                color = GarnoFenAppTheme.colors.onBackground
            )
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default)
            )
        }
    }

    /**
     * Explains that the additional-field mapping step is optional.
     */
    @Composable
    fun ConsignmentDetailsMappingInfo() {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "If you would like to map additional fields (eg. tracking number, contact phone, etc)" +
                        " about each stop in your file so that it is displayed in your stop list, this page will allow you to do so.",
                color = blockTextColor
            )
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default)
            )
            Text(
                text = "All the fields on this page are optional, you may proceed to the next step without mapping any of them to the GarnoFen stop data attributes.",
                color = blockTextColor
            )
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default)
            )
        }
    }

    /**
     * Describes the file errors step, which appears only when rows have problems, and the choice
     * to fix the file or ignore the row.
     */
    @Composable
    fun FileErrorsInfo() {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "This page will only show if we have encountered some problems with the data in your file - for example one" +
                        " of the rows in your file does not have any address data. In this case you may choose to fix your file by exiting" +
                        " the file import process, or you may choose to ignore this particular row in the file, allowing you to add the stop manually.",
                color = blockTextColor
            )
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default)
            )
        }
    }

    /**
     * Explains the two-section results list, Stops to Fix and Stops, and when the user can move on
     * to the Route Screen.
     */
    @Composable
    fun ResultsOverviewInfo() {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "After all the stops in your file have been processed, the results will be displayed on a map and a list," +
                        " similar to the existing Route Screen page.",
                color = blockTextColor
            )
            // Half spacing is used between related lines and full spacing between sections. If
            // Spacing.Default were 16dp, these would be 8dp and 16dp.
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default / 2)
            )
            Text(
                text = "The stops list is divided into 2 sections, Stops to Fix & Stops.",
                color = blockTextColor
            )
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default)
            )
            // Sub-headings use subtitle2 with onSurface, which sets them apart from the
            // blockTextColor body text.
            Text(
                text = "Stops to Fix Section",
                color = GarnoFenAppTheme.colors.onSurface,
                style = GarnoFenAppTheme.typography.subtitle2
            )
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default / 2)
            )
            Text(
                text = "The Stops to Fix section contains the stops that the geocoder failed to retrieve a " +
                        "valid latitude/longitude coordinate (most likely due to the address data not having enough information). " +
                        "You have the ability to manually edit these stops and search for an address.",
                color = blockTextColor
            )
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default)
            )
            Text(
                text = "Stops Section",
                color = GarnoFenAppTheme.colors.onSurface,
                style = GarnoFenAppTheme.typography.subtitle2
            )
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default / 2)
            )
            Text(
                text = "In the Stops section of the list, the stops that have a valid latitude/longitude coordinate are listed," +
                        " you can browse the map and see that the locations of the stops in your file are as expected.",
                color = blockTextColor
            )
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default / 2)
            )
            // States the condition for moving on: no stops left in Stops to Fix.
            Text(
                text = "Once you’re happy with the results and there are no stops in the Stops to Fix section, " +
                        "you can proceed to the Route Screen which will now include the stops imported from your file.",
                color = blockTextColor
            )
            Spacer(
                modifier = Modifier
                    .height(Spacing.Default)
            )
        }
    }
}
