/*
 * Builds fixed pieces of UI content for the manifest access screen as lambdas, each created once
 * when the object is first loaded by passing an integer key, false and the lambda to x80.c.
 * Function2 fields take a Composer and an unused Int, while Function3 fields also take a leading
 * cj3 or lt1 argument that only columnSpacer uses. Every piece resolves its strings and drawables
 * from R through the composer it is given. Most also read colors from GarnoFenAppTheme.getColors
 * with GarnoFenAppTheme.stable inside the lambda, so each run follows the current theme. Each
 * field has a getter that returns whatever the field holds at call time.
 */
package com.garnofen.drive.lifecycle.scene.access

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import app.core.ar2
import app.core.b60
import app.core.cj3
import app.core.i24
import app.core.ip0
import app.core.j4
import app.core.k4
import app.core.kx3
import app.core.lt1
import app.core.nf1
import app.core.vb4
import app.core.x80

/**
 * Being a Kotlin object, these fields are shared process-wide; since each is a var, reassigning
 * one changes what both the field and its getter hand out.
 */
object `ComposableSingletons$ManifestAccessPageControllerKt` {
    @JvmField
    var sideMenuIcon: Function2<*, *, *> = x80.c(
        -1032562022, false
    ) { composer: Composer, _: Int ->
        val iconModifier = SizeKt.y(Modifier, ip0.p(20))
        // Passes the literal "Side Menu" as the second argument, where trashIcon and
        // selectOnCalendarContent pass null there.
        IconKt.a(
            ar2.d(R.drawable.ic_menu_white_24dp, composer, 0),
            "Side Menu",
            iconModifier,
            0L,
            composer,
            440, 8
        )
    }

    /**
     * The cj3 argument is ignored, and 0L is passed where deleteText and cancelText pass a theme
     * color.
     */
    @JvmField
    var continueButtonText: Function3<*, *, *> = x80.c(
        -1809734239, false
    ) { _: cj3, composer: Composer, _: Int ->
        TextKt.b(
            i24.b(R.string.continue_manifest, composer, 0),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer,
            0, 0, 131070,
        )
    }

    /**
     * deleteText and cancelText differ only in their string resource, and both use accentColor, so
     * a theme change recolors them together.
     */
    @JvmField
    var deleteText: Function3<*, *, *> = x80.c(
        291910689, false
    ) { _: cj3, composer: Composer, _: Int ->
        TextKt.b(
            i24.b(R.string.delete, composer, 0),
            null,
            GarnoFenAppTheme.getColors(composer, GarnoFenAppTheme.stable)
                .accentColor(),
            0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer,
            0, 0, 131066,
        )
    }

    /**
     * getColors is called on every run rather than captured once, so the accent color tracks the
     * theme active at composition time.
     */
    @JvmField
    var cancelText: Function3<*, *, *> = x80.c(
        323737496, false
    ) { _: cj3, composer: Composer, _: Int ->
        TextKt.b(
            i24.b(R.string.cancel, composer, 0),
            null,
            GarnoFenAppTheme.getColors(composer, GarnoFenAppTheme.stable)
                .accentColor(),
            0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer,
            0, 0, 131066,
        )
    }

    /**
     * This is the only icon whose image comes from j4.a(nf1.b.a) instead of a drawable resource.
     */
    @JvmField
    var addIcon: Function2<*, *, *> = x80.c(
        -1694096447, false
    ) { composer: Composer, _: Int ->
        val iconModifier = SizeKt.y(Modifier, ip0.p(48))
        // Uses accentColor like deleteText and cancelText, and takes the largest size used here,
        // ip0.p(48), against 14, 16 and 20 for the other icons.
        IconKt.b(
            j4.a(nf1.b.a),
            null,
            iconModifier,
            GarnoFenAppTheme.getColors(
                composer, GarnoFenAppTheme.stable
            ).accentColor(),
            composer, 432, 0,
        )
    }

    /**
     * Styled the same way as selectOnCalendarContent's text: linkColor and vb4.d(16), with 3072 in
     * the slot where unstyled text passes 0.
     */
    @JvmField
    var loadNextBatchText: Function3<*, *, *> = x80.c(
        1367925180, false
    ) { _: cj3, composer: Composer, _: Int ->
        TextKt.b(
            i24.b(R.string.importFromManifest_loadNextBatch, composer, 0),
            null,
            GarnoFenAppTheme.getColors(composer, GarnoFenAppTheme.stable)
                .linkColor(),
            vb4.d(16),
            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer,
            3072, 0, 131058,
        )
    }

    /**
     * This is the only Function3 that uses its first argument: scope is handed to lt1.f with
     * SizeKt.o(Modifier, ip0.p(16)), and the result becomes the modifier for kx3.a.
     */
    @JvmField
    var columnSpacer: Function3<*, *, *> = x80.c(
        -1207168674, false
    ) { scope: lt1, composer: Composer, _: Int ->
        kx3.a(
            lt1.f(scope, SizeKt.o(Modifier, ip0.p(16)), null, 1, null),
            composer,
            0,
        )
    }

    /**
     * Takes a cj3 argument it never reads, so it fits where a three-parameter content lambda is
     * expected.
     */
    @JvmField
    var trashIcon: Function3<*, *, *> = x80.c(
        -265841736, false
    ) { _: cj3, composer: Composer, _: Int ->
        val iconModifier = SizeKt.y(Modifier, ip0.p(16))
        // The color argument is b60.b.g() rather than a theme color, so this icon does not follow
        // GarnoFenAppTheme.
        IconKt.a(
            ar2.d(R.drawable.ic_trash_alt, composer, 0),
            null,
            iconModifier,
            b60.b.g(),
            composer,
            3512, 0
        )
    }

    /**
     * Like continueButtonText and both dialog texts, this passes 0L where the colored texts pass a
     * theme color.
     */
    @JvmField
    var titleText: Function2<*, *, *> = x80.c(
        1528727032, false
    ) { composer: Composer, _: Int ->
        TextKt.b(
            i24.b(R.string.manifestAccess_title, composer, 0),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer,
            0, 0, 131070,
        )
    }

    /**
     * Emits three children in call order: an icon, a kx3.a call, then the text.
     */
    @JvmField
    var startNewRouteContent: Function3<*, *, *> = x80.c(
        1371455010, false
    ) { _: cj3, composer: Composer, _: Int ->
        val startIcon = k4.a(nf1.a_4.a())
        // The icon and the text both use buttonContentColor, so they stay the same color as each
        // other under any theme.
        IconKt.b(
            startIcon,
            null,
            null,
            GarnoFenAppTheme.getColors(
                composer, GarnoFenAppTheme.stable
            ).buttonContentColor(),
            composer, 48, 4,
        )
        // Sits between the icon and the text; its modifier gives ip0.p(8) as the first PaddingKt.m
        // value and 0.0f for the next three, and moving the call changes which pieces it
        // separates.
        kx3.a(
            PaddingKt.m(Modifier, ip0.p(8), 0.0f, 0.0f, 0.0f, 14, null),
            composer,
            6,
        )
        TextKt.b(
            i24.b(R.string.manifestAccess_startNewRoute, composer, 0),
            null,
            GarnoFenAppTheme.getColors(
                composer, GarnoFenAppTheme.stable,
            ).buttonContentColor(),
            0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer,
            0, 0, 131066,
        )
    }

    /**
     * Follows the same icon, kx3.a, text order as startNewRouteContent, but its icon is a drawable
     * resource sized with ip0.p(14).
     */
    @JvmField
    var selectOnCalendarContent: Function3<*, *, *> = x80.c(
        -5391835, false
    ) { _: cj3, composer: Composer, _: Int ->
        val iconModifier = SizeKt.y(Modifier, ip0.p(14))
        IconKt.a(
            ar2.d(R.drawable.ic_calendar, composer, 0),
            null,
            iconModifier,
            0L,
            composer,
            440, 8
        )
        // Unlike the padding modifier in startNewRouteContent, this middle call is given
        // SizeKt.C(Modifier, ip0.p(8)).
        kx3.a(
            SizeKt.C(Modifier, ip0.p(8)),
            composer,
            6,
        )
        TextKt.b(
            i24.b(R.string.importFromManifest_selectOnCalendar, composer, 0),
            null,
            GarnoFenAppTheme.getColors(composer, GarnoFenAppTheme.stable)
                .linkColor(),
            vb4.d(16),
            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer,
            3072, 0, 131058,
        )
    }

    /**
     * deleteDialogTitle and deleteDialogMessage are Function2 lambdas with no leading scope
     * argument, unlike deleteText and cancelText.
     */
    @JvmField
    var deleteDialogTitle: Function2<*, *, *> = x80.c(
        -250551235, false
    ) { composer: Composer, _: Int ->
        TextKt.b(
            /* text = */i24.b(R.string.deleteManifestDialog_title, composer, 0),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            /* composer = */composer,
            0, 0, 131070,
        )
    }

    @JvmField
    var deleteDialogMessage: Function2<*, *, *> = x80.c(
        549023294, false
    ) { composer: Composer, _: Int ->
        TextKt.b(
            i24.b(R.string.deleteManifestDialog_message, composer, 0),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer,
            0, 0, 131070,
        )
    }

    /**
     * Each getter reads the field anew on every call, so a field reassigned after startup is what
     * callers receive.
     */
    fun getTitleText(): Function2<*, *, *> = titleText

    fun getDeleteText(): Function3<*, *, *> = deleteText

    fun getCancelText(): Function3<*, *, *> = cancelText

    fun getDeleteDialogTitle(): Function2<*, *, *> = deleteDialogTitle

    fun getDeleteDialogMessage(): Function2<*, *, *> = deleteDialogMessage

    fun getSideMenuIcon(): Function2<*, *, *> = sideMenuIcon

    fun getAddIcon(): Function2<*, *, *> = addIcon

    fun getColumnSpacer(): Function3<*, *, *> = columnSpacer

    fun getTrashIcon(): Function3<*, *, *> = trashIcon

    fun getContinueButtonText(): Function3<*, *, *> = continueButtonText

    fun getStartNewRouteContent(): Function3<*, *, *> = startNewRouteContent

    fun getLoadNextBatchText(): Function3<*, *, *> = loadNextBatchText

    /**
     * All getters return star-projected Function types, so callers have to cast to a concrete
     * signature before they can invoke the lambda.
     */
    fun getSelectOnCalendarContent(): Function3<*, *, *> = selectOnCalendarContent
}
