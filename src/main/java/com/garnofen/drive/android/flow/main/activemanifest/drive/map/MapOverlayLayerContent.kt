/*
 * Builds the children of a constraint layout in a fixed order: the upcoming stop card pager, then
 * boxes for the home, back, current-location and edit buttons, then the RO task bubble and last
 * the map view container. Each child's modifier comes from scope.d, given a plain Modifier, that
 * child's reference from the set scope.f() returns, and a constraint block. The back,
 * current-location and map-container blocks are built from the home, back and edit references
 * respectively. The controller and activitiesState supply the states, theme and factories each
 * child needs. scope.b() is read at the start and at the end, and onHelpersChanged runs only if
 * the two values differ.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.compose.animation.AnimatedVisibilityKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.LayoutDirection
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityPagerComposer
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItemCollection
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.StopListState

import app.core.ActivitiesState
import app.core.ActivityListState
import app.core.ActivitySelection
import app.core.Alignments
import app.core.ComposableLambdas
import app.core.ComposeApplier
import app.core.ComposeError
import app.core.DpValue
import app.core.LayoutPolicy
import app.core.MapCanvasFactory
import app.core.RoTaskViewState
import app.core.ScreenDensity
import app.core.SpacingTheme
import app.core.UpdaterScope
import app.core.ViewSettings

/**
 * (Composer, Int) -> Unit — content of the MapOverlayLayer ConstraintLayout.
 * Builds the upcoming stop card pager, the overlay button boxes, the RO task bubble
 * and the map view container.
 */
class MapOverlayLayerContent(
    private val scope: ConstraintLayoutScope,
    private val parentChanged: Int,
    private val onHelpersChanged: () -> Unit,
    private val controller: ActiveManifestMapController,
    private val activitiesState: ActivitiesState,
    private val orderedActivities: ActiveManifestActivityItemCollection,
    private val roTaskViewState: RoTaskViewState
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Nothing is laid out, and only composer.B() runs, when changed masked with 11 equals 2
        // and composer.t() returns true. For example, changed 6 masks to 2 and qualifies, while 3
        // masks to 3 and always builds every child.
        if ((changed and 11) == 2 && composer.t()) {
            composer.B()
            return
        }
        // This value is read before scope.c() and before any child is built. It is compared with a
        // second scope.b() read taken after the map view container, the last child, has been
        // placed.
        val startChangeCount = this.scope.b()
        this.scope.c()
        // The seven references a() through g() are taken once per call and each is used for
        // exactly one child. The order is: stop card, map view container, home, edit, back,
        // current location and RO task bubble.
        val constrainedIds = this.scope.f()
        val upcomingStopCardRef = constrainedIds.a()
        val mapViewContainerRef = constrainedIds.b()
        val homeButtonRef = constrainedIds.c()
        val editButtonRef = constrainedIds.d()
        val backButtonRef = constrainedIds.e()
        val currentLocationRef = constrainedIds.f()
        val roTaskBubbleRef = constrainedIds.g()
        // The theme's bottom margin is read through .value, cast to DpValue and reduced to its raw
        // value. A value of any other type makes the cast throw.
        val upcomingStopCardMargin = (this.controller.spacingTheme.upcomingStopCardBottomMargin(composer, 0).value as DpValue).value()
        // The margin, the scope and the card's reference are captured together, so the pager's
        // placement is fixed by this one modifier function.
        val applyUpcomingStopCardConstraint: Function1<Modifier, Modifier> = ApplyUpcomingStopCardConstraint(this.scope, upcomingStopCardRef, upcomingStopCardMargin)
        val orderedActivityItems = this.orderedActivities
        val companion = Modifier
        val upcomingStopCardPager: UpcomingActivityPagerComposer = this.controller.activityPager
        val pagerModifier = applyUpcomingStopCardConstraint.invoke(companion)
        val activityListState: ActivityListState = this.activitiesState.activityListState()
        val mapCanvasFactory: MapCanvasFactory = this.controller.mapCanvasFactory
        val spacingTheme: SpacingTheme = this.controller.spacingTheme
        val stopListState: StopListState = this.activitiesState.stopListState()
        val activitySelection: ActivitySelection = this.activitiesState.activitySelection()
        // Every argument the pager needs is gathered from this instance: the three activitiesState
        // parts, the ordered activities, the constrained modifier, and the controller's map canvas
        // factory and spacing theme.
        upcomingStopCardPager.upcomingStopCardPager(activityListState, orderedActivityItems, pagerModifier, mapCanvasFactory, spacingTheme, stopListState, activitySelection, composer, 19140680, 0)
        // HomeButtonConstraints is a stateless object, so it is passed directly. Unlike the back,
        // current-location and map-container blocks, it needs no P/f/I check against a reference.
        val homeButtonModifier = this.scope.d(companion, homeButtonRef, HomeButtonConstraints)
        // This opens the first of four box sequences (home, back, current location, edit), and
        // each later box repeats these steps exactly. The steps are: group 733328855, a measure
        // policy from BoxKt.h with top-start alignment and false, group -1323940314, then density,
        // layout direction and view configuration read through composer.F and cast.
        composer.e(733328855)
        val measurePolicy: LayoutPolicy = BoxKt.h(Alignments.Companion.topStart(), false, composer, 0)
        composer.e(-1323940314)
        val density = composer.F(CompositionLocalsKt.e()) as ScreenDensity
        val layoutDirection = composer.F(CompositionLocalsKt.j()) as LayoutDirection
        val viewConfiguration = composer.F(CompositionLocalsKt.n()) as ViewSettings
        val companion2 = ComposeUiNode.d
        val constructor = companion2.a()
        val boxContent = LayoutKt.b(homeButtonModifier)
        // ComposeError.invalidApplier() is called whenever composer.v() is not a ComposeApplier,
        // before any node work for this box starts.
        if (composer.v() !is ComposeApplier) {
            ComposeError.invalidApplier()
        }
        composer.s()
        // Only the m() branch receives the node constructor from ComposeUiNode.d.a(); the other
        // branch calls G(), and both continue with u().
        if (composer.m()) {
            composer.y(constructor)
        } else {
            composer.G()
        }
        composer.u()
        // The same four values are handed to Updater.c in a fixed order, each paired with a
        // different accessor of ComposeUiNode.d: measure policy with d(), density with b(), layout
        // direction with c(), view configuration with f().
        val updater = Updater.a(composer)
        Updater.c(updater, measurePolicy, companion2.d())
        Updater.c(updater, density, companion2.b())
        Updater.c(updater, layoutDirection, companion2.c())
        Updater.c(updater, viewConfiguration, companion2.f())
        composer.h()
        // The box content built from the constrained modifier is invoked after composer.h() and
        // before the group 2058660585 that holds the button itself.
        boxContent.invoke(UpdaterScope.box(UpdaterScope.of(composer)), composer, 0)
        composer.e(2058660585)
        val boxScopeInstance = BoxScopeInstance.a
        // Visibility is passed as the negation of isFollowingDriver, so that value must hold a
        // Boolean. The lambda key 1707684172 matches the one HomeButtonVisibilityBlock reports.
        AnimatedVisibilityKt.e(!(this.controller.isFollowingDriver.value as Boolean), null, null, null, null, ComposableLambdas.composableLambda(composer, 1707684172, true, HomeButtonVisibilityBlock(this.controller)), composer, 196608, 30)
        // Each box ends with M, N, M, M after three e() calls. Any edit to one box should keep
        // that same count and order.
        composer.M()
        composer.N()
        composer.M()
        composer.M()
        composer.e(1157296644)
        val homeRefChanged = composer.P(homeButtonRef)
        var backButtonConstraints = composer.f()
        // A new BackButtonConstraints is built and stored with composer.I only when P reports a
        // change for homeButtonRef or f() returns Composer.a(). Otherwise the object returned by
        // f() is reused.
        if (homeRefChanged || backButtonConstraints == Composer.a()) {
            backButtonConstraints = BackButtonConstraints(homeButtonRef)
            composer.I(backButtonConstraints)
        }
        composer.M()
        val backButtonModifier = this.scope.d(companion, backButtonRef, backButtonConstraints as Function1<ConstrainScope, Unit>)
        composer.e(733328855)
        val measurePolicy2: LayoutPolicy = BoxKt.h(Alignments.Companion.topStart(), false, composer, 0)
        composer.e(-1323940314)
        val density2 = composer.F(CompositionLocalsKt.e()) as ScreenDensity
        val layoutDirection2 = composer.F(CompositionLocalsKt.j()) as LayoutDirection
        val viewConfiguration2 = composer.F(CompositionLocalsKt.n()) as ViewSettings
        val constructor2 = companion2.a()
        val boxContent2 = LayoutKt.b(backButtonModifier)
        if (composer.v() !is ComposeApplier) {
            ComposeError.invalidApplier()
        }
        composer.s()
        if (composer.m()) {
            composer.y(constructor2)
        } else {
            composer.G()
        }
        composer.u()
        val updater2 = Updater.a(composer)
        Updater.c(updater2, measurePolicy2, companion2.d())
        Updater.c(updater2, density2, companion2.b())
        Updater.c(updater2, layoutDirection2, companion2.c())
        Updater.c(updater2, viewConfiguration2, companion2.f())
        composer.h()
        boxContent2.invoke(UpdaterScope.box(UpdaterScope.of(composer)), composer, 0)
        composer.e(2058660585)
        // This uses the same visibility condition as the home box, so the home and back boxes
        // always get the same flag within one call.
        AnimatedVisibilityKt.e(!(this.controller.isFollowingDriver.value as Boolean), null, null, null, null, ComposableLambdas.composableLambda(composer, 1943777205, true, BackButtonContent(this.controller)), composer, 196608, 30)
        composer.M()
        composer.N()
        composer.M()
        composer.M()
        composer.e(1157296644)
        val backRefChanged = composer.P(backButtonRef)
        var currentLocationConstraints = composer.f()
        // The same reuse check as for the back button applies here, keyed on backButtonRef, so the
        // current-location block follows the back button's reference.
        if (backRefChanged || currentLocationConstraints == Composer.a()) {
            currentLocationConstraints = CurrentLocationConstraints(backButtonRef)
            composer.I(currentLocationConstraints)
        }
        composer.M()
        val currentLocationModifier = this.scope.d(companion, currentLocationRef, currentLocationConstraints as Function1<ConstrainScope, Unit>)
        composer.e(733328855)
        val measurePolicy3: LayoutPolicy = BoxKt.h(Alignments.Companion.topStart(), false, composer, 0)
        composer.e(-1323940314)
        val density3 = composer.F(CompositionLocalsKt.e()) as ScreenDensity
        val layoutDirection3 = composer.F(CompositionLocalsKt.j()) as LayoutDirection
        val viewConfiguration3 = composer.F(CompositionLocalsKt.n()) as ViewSettings
        val constructor3 = companion2.a()
        val boxContent3 = LayoutKt.b(currentLocationModifier)
        if (composer.v() !is ComposeApplier) {
            ComposeError.invalidApplier()
        }
        composer.s()
        if (composer.m()) {
            composer.y(constructor3)
        } else {
            composer.G()
        }
        composer.u()
        val updater3 = Updater.a(composer)
        Updater.c(updater3, measurePolicy3, companion2.d())
        Updater.c(updater3, density3, companion2.b())
        Updater.c(updater3, layoutDirection3, companion2.c())
        Updater.c(updater3, viewConfiguration3, companion2.f())
        composer.h()
        boxContent3.invoke(UpdaterScope.box(UpdaterScope.of(composer)), composer, 0)
        composer.e(2058660585)
        // This button is called directly, without AnimatedVisibilityKt.e, so its content does not
        // take isFollowingDriver into account.
        this.controller.showCurrentLocationButton(composer, 8)
        composer.M()
        composer.N()
        composer.M()
        composer.M()
        // The RO task bubble is placed without a wrapping box. Its modifier pairs roTaskBubbleRef
        // with the stateless ZoomToAllLabelConstraints, and it is drawn from roTaskViewState.
        RoTaskBubble(this.scope.d(companion, roTaskBubbleRef, ZoomToAllLabelConstraints), null, this.roTaskViewState, composer, 512, 2)
        // The edit box pairs editButtonRef with the stateless ActivityCounterConstraints object,
        // so this modifier also needs no reuse check.
        val editButtonModifier = this.scope.d(companion, editButtonRef, ActivityCounterConstraints)
        composer.e(733328855)
        val measurePolicy4: LayoutPolicy = BoxKt.h(Alignments.Companion.topStart(), false, composer, 0)
        composer.e(-1323940314)
        val density4 = composer.F(CompositionLocalsKt.e()) as ScreenDensity
        val layoutDirection4 = composer.F(CompositionLocalsKt.j()) as LayoutDirection
        val viewConfiguration4 = composer.F(CompositionLocalsKt.n()) as ViewSettings
        val constructor4 = companion2.a()
        val boxContent4 = LayoutKt.b(editButtonModifier)
        if (composer.v() !is ComposeApplier) {
            ComposeError.invalidApplier()
        }
        composer.s()
        if (composer.m()) {
            composer.y(constructor4)
        } else {
            composer.G()
        }
        composer.u()
        val updater4 = Updater.a(composer)
        Updater.c(updater4, measurePolicy4, companion2.d())
        Updater.c(updater4, density4, companion2.b())
        Updater.c(updater4, layoutDirection4, companion2.c())
        Updater.c(updater4, viewConfiguration4, companion2.f())
        composer.h()
        boxContent4.invoke(UpdaterScope.box(UpdaterScope.of(composer)), composer, 0)
        composer.e(2058660585)
        // ActivityCardContent receives both the controller and activitiesState, under the same
        // isFollowingDriver condition as the home and back boxes.
        AnimatedVisibilityKt.e(!(this.controller.isFollowingDriver.value as Boolean), null, null, null, null, ComposableLambdas.composableLambda(composer, -337827597, true, ActivityCardContent(this.controller, this.activitiesState)), composer, 196608, 30)
        composer.M()
        composer.N()
        composer.M()
        composer.M()
        val activeManifestMapController = this.controller
        composer.e(1157296644)
        val editRefChanged = composer.P(editButtonRef)
        var editButtonConstraints = composer.f()
        // The block is reused unless editButtonRef changes; EditButtonConstraints puts the
        // container's top 16 dp below the edit button and its end 8 dp from the parent's end.
        if (editRefChanged || editButtonConstraints == Composer.a()) {
            editButtonConstraints = EditButtonConstraints(editButtonRef)
            composer.I(editButtonConstraints)
        }
        composer.M()
        // The map view container is the last child, placed only after every other child has been
        // built.
        activeManifestMapController.showMapViewContainer(this.scope.d(companion, mapViewContainerRef, editButtonConstraints as Function1<ConstrainScope, Unit>), composer, 64)
        // If the value from scope.b() changed while the children were built, onHelpersChanged
        // runs. For example, a start of 3 and an end of 4 calls it, while 3 and 3 does not.
        if (this.scope.b() != startChangeCount) {
            this.onHelpersChanged.invoke()
        }
    }
}
