/*
 * Draws a numeric or dot badge over an anchor view and keeps every setting in a Parcelable
 * BadgeState. onAnchorWrapped attaches it to an anchor. When BadgeLayout.wrapsAnchorInContainer is
 * set, the anchor is first moved into a FrameLayout container, and a second onAnchorWrapped call
 * is posted. Each setter writes into the shared BadgeState. updateBadgeBounds then converts the
 * anchor's rect into container coordinates, and updatePosition derives the badge centre and half
 * extents from gravity, offsets and text width. The shape drawable receives the resulting bounds.
 * draw paints the shape and, when a number is set, the formatted text centred on the same point.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;

/**
 * Drawable containing a badged shape, also provides a variety of APIs for modifying the shape and other settings.
 */
public class BadgeDrawable extends Drawable implements TextMeasurer.Listener {

    public static final int DEFAULT_STYLE = Styles.badge;
    public static final int DEFAULT_THEME = Attrs.badgeStyle;
    /**
     * Each use handles a cleared reference by returning early, or by producing null or empty text.
     */
    public final WeakReference<Context> contextRef;
    public final ShapeBackgroundDrawable shapeDrawable;
    /**
     * Measures and paints the badge text. Its paint receives the text colour and alpha, and its
     * dirty flag forces the text to be remeasured.
     */
    public final TextMeasurer textHelper;
    /**
     * Last computed badge rectangle in container coordinates. It is also the intrinsic size, and
     * it is compared before and after each update so unchanged bounds are not pushed to the shape
     * again.
     */
    public final Rect bounds;
    /**
     * Radius of the dot drawn when no number is set.
     */
    public float badgeRadius;
    /**
     * Radius used once a number is set. It is the full radius for a single digit and the half
     * height of the pill for longer text.
     */
    public float cornerRadius;
    /**
     * Half extents of the badge around its centre, set by updatePosition.
     */
    public float halfBadgeWidth;
    public float halfBadgeHeight;
    /**
     * Corner radius given to the shape drawable. It always equals the half height, so single-digit
     * badges and dots are circles and longer badges are pills.
     */
    public float shapeCornerRadius;
    /**
     * Vertical coordinate of the badge centre. textX below is the horizontal centre and the anchor
     * point of the centre-aligned text paint.
     */
    public float textY;
    /**
     * Extra space added on each side of the measured text for multi-digit badges.
     */
    public float horizontalPadding;
    public float textX;
    public WeakReference<FrameLayout> containerRef;
    /**
     * Derived from the digit count by updateMaxCharacterCount. Larger numbers are shown as this
     * value followed by a plus sign.
     */
    public int maxCharacterCount;
    /**
     * Holds every setting. The drawable's getters read from it, and restoreState copies another
     * instance into it.
     */
    public final BadgeState state;

    /**
     * Set by onAnchorWrapped. While it is null, updateBadgeBounds does nothing.
     */
    public WeakReference<View> anchorRef;

    /**
     * ThemeChecker runs before any resource is read. The text paint is centre-aligned so
     * drawBadgeText can draw at the badge centre x. The final setTextAppearance call reaches
     * updateBadgeBounds, which returns at once because no anchor exists yet.
     */
    public BadgeDrawable(Context context) {
        this.contextRef = new WeakReference(context);
        ThemeChecker.check(context);
        Resources resources = context.getResources();
        this.bounds = new Rect();
        this.shapeDrawable = new ShapeBackgroundDrawable();
        // Dimension resources are read as whole pixels and kept as floats for the layout
        // arithmetic.
        this.badgeRadius = (float) resources.getDimensionPixelSize(Dimens.badgeRadius);
        this.horizontalPadding = (float) resources.getDimensionPixelSize(Dimens.badgeLongTextHorizontalPadding);
        this.cornerRadius = (float) resources.getDimensionPixelSize(Dimens.badgeWithTextRadius);
        this.textHelper = new TextMeasurer(this);
        this.textHelper.getPaint().setTextAlign(Paint.Align.CENTER);
        this.state = new BadgeState(context);
        this.setTextAppearance(Styles.badgeTextAppearance);
    }

    /**
     * Disables child and padding clipping on the view's parent so that the badge is not cut off by it.
     *
     * @param view the view whose parent stops clipping
     */
    public static void disableParentClipping(View view) {
        // The parent is cast to ViewGroup. Both flags are cleared so a badge that reaches past the
        // view's bounds or into its padding is still drawn.
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.setClipChildren(false);
        parent.setClipToPadding(false);
    }

    /**
     * Builds a fresh drawable, then copies each setting from the given state into its own state
     * through the public setters.
     */
    public static BadgeDrawable create(Context context, final BadgeState badgeState) {
        BadgeDrawable badgeDrawable = new BadgeDrawable(context);
        badgeDrawable.restoreState(badgeState);
        return badgeDrawable;
    }

    /**
     * Sets the vertical offset used when the badge shows a number. Like the other offset and inset
     * setters, it stores the value and then recomputes bounds, which does nothing until an anchor
     * is attached.
     */
    public void setLargeVerticalOffset(int largeVerticalOffset) {
        BadgeState.setLargeVerticalOffset(state, largeVerticalOffset);
        updateBadgeBounds();
    }

    /**
     * Sets the vertical offset used when the badge shows no number.
     */
    public void setSmallVerticalOffset(int smallVerticalOffset) {
        BadgeState.setSmallVerticalOffset(state, smallVerticalOffset);
        updateBadgeBounds();
    }

    public void setBadgeVisible(boolean badgeVisible) {
        // The false argument tells Drawable.setVisible not to restart any animation.
        this.setVisible(badgeVisible, false);
        BadgeState.setVisible(this.state, badgeVisible);
        // Only hiding a badge that lives in a wrapped container needs more work. In that case the
        // container's parent is invalidated so the area the badge covered is redrawn.
        if (!BadgeLayout.wrapsAnchorInContainer || this.getContainer() == null || badgeVisible) {
            return;
        }
        ((ViewGroup) this.getContainer().getParent()).invalidate();
    }

    /**
     * Wraps the anchor view in a {@link FrameLayout} container, unless it is already wrapped, and disables
     * {@link View#setClipChildren(boolean)} and {@link View#setClipToPadding(boolean)} on its parent.
     *
     * @param anchorView the target anchor for the badge that should be wrapped in container
     */
    public final void wrapAnchor(final View anchorView) {
        final ViewGroup parent = (ViewGroup) anchorView.getParent();
        // Wrapping is skipped when the anchor already sits in a frame with the anchor container
        // id, or in the container this badge holds. This keeps repeated calls from nesting frames.
        if (parent != null && parent.getId() == ColorTags.anchorContainer || this.containerRef != null && this.containerRef.get() == parent) {
            return;
        }
        // The anchor's current parent, which will hold the new frame, stops clipping so the
        // overhanging badge stays visible.
        disableParentClipping(anchorView);
        FrameLayout frameLayout = new FrameLayout(anchorView.getContext());
        frameLayout.setId(ColorTags.anchorContainer);
        frameLayout.setClipChildren(false);
        frameLayout.setClipToPadding(false);
        // The frame takes over the anchor's layout params and uses the anchor's current size as
        // its minimum, so the parent lays it out where the anchor was.
        frameLayout.setLayoutParams(anchorView.getLayoutParams());
        frameLayout.setMinimumWidth(anchorView.getWidth());
        frameLayout.setMinimumHeight(anchorView.getHeight());
        // The frame is removed and re-added at the same index to keep the anchor's place among its
        // siblings. The anchor then fills the frame with MATCH_PARENT (-1).
        int indexOfChild = parent.indexOfChild(anchorView);
        parent.removeViewAt(indexOfChild);
        anchorView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        frameLayout.addView(anchorView);
        parent.addView(frameLayout, indexOfChild);
        // Stored before the post, so a caller that continues right after this method already sees
        // the new container.
        this.containerRef = new WeakReference(frameLayout);
        // onAnchorWrapped is posted and later receives a non-null container, so it records the
        // frame instead of wrapping again.
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                onAnchorWrapped(anchorView, frameLayout);
            }
        });
    }

    /**
     * Attaches the badge to the anchor view, wrapping the anchor in a container when needed.
     */
    public void onAnchorWrapped(View anchorView, FrameLayout container) {
        this.anchorRef = new WeakReference(anchorView);
        boolean shouldWrapAnchor = BadgeLayout.wrapsAnchorInContainer;
        // In wrap mode without a container, wrapAnchor builds the frame, stores it and posts a
        // second call, so the bounds computed below already use the new frame. Otherwise the given
        // container, possibly null, is remembered.
        if (shouldWrapAnchor && container == null) {
            wrapAnchor(anchorView);
        } else {
            this.containerRef = new WeakReference(container);
        }
        // Without wrapping, only the anchor's parent has its clipping relaxed.
        if (!shouldWrapAnchor) {
            disableParentClipping(anchorView);
        }
        updateBadgeBounds();
        // Redraws with the position just computed.
        invalidateSelf();
    }

    public final void updateBadgeBounds() {
        Context context = this.contextRef.get();
        WeakReference<View> weakReference = this.anchorRef;
        View anchorView = weakReference != null ? weakReference.get() : null;
        // There is nothing to position while the context or anchor is missing.
        if (context == null || anchorView == null) {
            return;
        }
        // Snapshot of the previous bounds, compared at the end.
        Rect rect = new Rect();
        rect.set(this.bounds);
        Rect anchorRect = new Rect();
        // getDrawingRect gives the anchor's rect in its own coordinates, scroll included.
        anchorView.getDrawingRect(anchorRect);
        ViewGroup container = this.containerRef != null ? this.containerRef.get() : null;
        // The rect is translated into the container's coordinates. In wrap mode with no container
        // held, it falls back to the anchor's parent. Without a container and outside wrap mode,
        // the anchor-local rect is used as is.
        if (container != null || BadgeLayout.wrapsAnchorInContainer) {
            if (container == null) {
                container = (ViewGroup) anchorView.getParent();
            }
            container.offsetDescendantRectToMyCoords(anchorView, anchorRect);
        }
        updatePosition(context, anchorRect, anchorView);
        // Bounds are rebuilt from the centre and half extents that updatePosition just set, so
        // these two calls must stay in this order.
        BadgeLayout.setBoundsAround(this.bounds, this.textX, this.textY, this.halfBadgeWidth, this.halfBadgeHeight);
        this.shapeDrawable.setCornerRadius(this.shapeCornerRadius);
        // setBounds on the shape is skipped when nothing moved. The corner radius above is still
        // applied every time.
        if (rect.equals(this.bounds)) {
            return;
        }
        this.shapeDrawable.setBounds(this.bounds);
    }

    /**
     * Recomputes the largest number that is shown in full from the digit count.
     */
    public final void updateMaxCharacterCount() {
        // Example: 3 digits give 10^2 - 1 = 99, so 99 is shown as a number and 100 uses the suffix
        // string. 1 digit gives 0.
        this.maxCharacterCount = (int) Math.pow(10.0, getDigits() - 1.0) - 1;
    }

    @Override
    public void onFontChanged() {
        // A font change alters text metrics, so the badge is redrawn.
        invalidateSelf();
    }

    /**
     * Updates the position of the badge, given a rect and the view which the badge should be drawn on.
     */
    public final void updatePosition(Context context, Rect anchorRect, View anchorView) {
        int vOffset = getTotalVerticalOffset();
        int gravity = BadgeState.getGravity(this.state);
        float f;
        // bottom-start or bottom-end gravity
        if (gravity == 8388691 || gravity == 8388693) {
            // Bottom gravities put the centre above the anchor's bottom edge by the vertical
            // offset. Every other gravity puts it below the top edge by the same amount.
            this.textY = (float) (anchorRect.bottom - vOffset);
        } else {
            this.textY = (float) (anchorRect.top + vOffset);
        }
        // A missing number counts as 0 here, so dots and single digits both take this branch and
        // are circles: badgeRadius for a dot, cornerRadius for a digit.
        if (getNumber() <= 9) {
            float f2 = !hasNumber() ? this.badgeRadius : this.cornerRadius;
            this.shapeCornerRadius = f2;
            this.halfBadgeWidth = f2;
            this.halfBadgeHeight = f2;
        } else {
            this.halfBadgeHeight = this.shapeCornerRadius = this.cornerRadius;
            // Multi-digit text makes a pill whose half width is half the measured text plus
            // padding. For example, text 30 px wide with 4 px padding gives a half width of 19.
            this.halfBadgeWidth = (this.textHelper.measureWidth(getBadgeText()) / 2.0f) + this.horizontalPadding;
        }
        // Separate edge-offset resources are used with and without a number. Together with the
        // total horizontal offset, this pulls the centre inward from the anchor edge.
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(hasNumber() ? Dimens.badgeTextHorizontalEdgeOffset : Dimens.badgeHorizontalEdgeOffset);
        int horizontalOffset = getTotalHorizontalOffset();
        final int gravity2 = BadgeState.getGravity(this.state);
        // top-start or bottom-start gravity
        if (gravity2 == 8388659 || gravity2 == 8388691) {
            // For start gravities in layout direction 0, the centre starts half a badge left of
            // the anchor's left edge and moves right by both offsets. In the other direction it
            // mirrors from the right edge. Example: left 100, half width 8, edge offset 4 and
            // horizontal offset 2 give 98.
            f = Views.getLayoutDirection(anchorView) == 0 ? (anchorRect.left - this.halfBadgeWidth) + dimensionPixelSize + horizontalOffset : (anchorRect.right + this.halfBadgeWidth) - dimensionPixelSize - horizontalOffset;
        } else if (Views.getLayoutDirection(anchorView) == 0) {
            f = (anchorRect.right + this.halfBadgeWidth) - dimensionPixelSize - horizontalOffset;
        } else {
            f = (anchorRect.left - this.halfBadgeWidth) + dimensionPixelSize + horizontalOffset;
        }
        this.textX = f;
    }

    public final void drawBadgeText(Canvas canvas) {
        Rect textBounds = new Rect();
        String badgeText = getBadgeText();
        this.textHelper.getPaint().getTextBounds(badgeText, 0, badgeText.length(), textBounds);
        // Because the paint is centre-aligned, textX is the text's centre. Adding half the
        // measured text height (integer division) to textY places the baseline so the glyphs sit
        // about centred on the badge.
        canvas.drawText(badgeText, this.textX, this.textY + textBounds.height() / 2, this.textHelper.getPaint());
    }

    @Override
    public void draw(Canvas canvas) {
        // This test uses the bounds a host set on this drawable, while the shape draws at the
        // bounds updateBadgeBounds gave it.
        if (!getBounds().isEmpty() && getAlpha() != 0 && isVisible()) {
            this.shapeDrawable.draw(canvas);
            // Dot badges draw only the shape.
            if (hasNumber()) {
                drawBadgeText(canvas);
            }
        }
    }

    public final String getBadgeText() {
        // Numbers up to the max are formatted for the default locale, so 1234 may read 1,234.
        // Larger numbers use a string resource filled with the max and a plus sign. If the context
        // is gone, the text is empty.
        if (getNumber() <= this.maxCharacterCount) {
            return NumberFormat.getInstance().format(getNumber());
        }
        Context context = this.contextRef.get();
        return context == null ? "" : context.getString(Strings.exceedMaxBadgeNumberSuffix, this.maxCharacterCount, "+");
    }

    /**
     * Gets the content description for this BadgeDrawable. For a numeric badge the value depends on whether the
     * number exceeds the maximum shown in full; otherwise the badge's text is returned.
     */
    public CharSequence getContentDescription() {
        if (!isVisible()) {
            return null;
        }
        if (!hasNumber()) {
            return BadgeState.getText(this.state);
        }
        // A numeric badge needs a positive plural resource id. Without one there is no
        // description.
        if (!(BadgeState.getPluralResId(this.state) > 0)) {
            return null;
        }
        Context context = this.contextRef.get();
        if (context == null) {
            return null;
        }
        // Within the max, the plural string gets the number as both quantity and argument. Above
        // it, the text resource gets the max; for example, with 3 digits and number 150 it
        // receives 99.
        if (getNumber() <= this.maxCharacterCount) {
            return context.getResources().getQuantityString(BadgeState.getPluralResId(this.state), getNumber(), Integer.valueOf(getNumber()));
        }
        return context.getString(BadgeState.getTextResId(this.state), Integer.valueOf(this.maxCharacterCount));
    }

    /**
     * Null before wrapping, or once the frame has been collected.
     */
    public FrameLayout getContainer() {
        WeakReference<FrameLayout> weakReference = this.containerRef;
        return weakReference != null ? weakReference.get() : null;
    }

    /**
     * Gets the alpha for this BadgeDrawable.
     */
    @Override
    public int getAlpha() {
        return BadgeState.getAlpha(this.state);
    }

    @Override
    public int getIntrinsicHeight() {
        // The intrinsic size is the last computed badge rect, so it is 0 by 0 until an anchor is
        // attached.
        return this.bounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.bounds.width();
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, because the rounded shape does not cover its bounds
        // opaquely.
        return -3;
    }

    public int getSmallHorizontalOffset() {
        return BadgeState.getSmallHorizontalOffset(this.state);
    }

    /**
     * Gets the number of digits (maximum) this badge can display.
     */
    public int getDigits() {
        return BadgeState.getDigits(this.state);
    }

    @Override
    public boolean isStateful() {
        return false;
    }

    /**
     * Returns the number for this badge drawable.
     */
    public int getNumber() {
        // Returns 0 rather than the -1 marker when no number is set, so size checks treat a dot
        // like a small number.
        if (hasNumber()) {
            return BadgeState.getNumber(this.state);
        }
        return 0;
    }

    public BadgeState getBadgeState() {
        return this.state;
    }

    public final int getTotalHorizontalOffset() {
        // Number badges use the large offset and dots use the small one. The inset is added in
        // both cases.
        return (hasNumber() ? BadgeState.getLargeHorizontalOffset(this.state) : BadgeState.getSmallHorizontalOffset(this.state)) + BadgeState.getHorizontalInset(this.state);
    }

    public final int getTotalVerticalOffset() {
        return (hasNumber() ? BadgeState.getLargeVerticalOffset(this.state) : BadgeState.getSmallVerticalOffset(this.state)) + BadgeState.getVerticalInset(this.state);
    }

    public boolean hasNumber() {
        // A value of -1 in the state marks a badge without a number.
        return BadgeState.getNumber(this.state) != -1;
    }

    public final void restoreState(BadgeState state) {
        // Digits are restored first so the max shown in full is already in place when setNumber
        // recomputes bounds and badge text.
        setNumberDigits(BadgeState.getDigits(state));
        int number = BadgeState.getNumber(state);
        // -1 is skipped because setNumber clamps negatives to 0, which would turn a numberless
        // badge into one showing 0.
        if (number != -1) {
            setNumber(number);
        }
        setBadgeBackgroundColor(BadgeState.getBadgeColor(state));
        setBackgroundColor(BadgeState.getBackgroundColor(state));
        setGravity(BadgeState.getGravity(state));
        setSmallHorizontalOffset(BadgeState.getSmallHorizontalOffset(state));
        setSmallVerticalOffset(BadgeState.getSmallVerticalOffset(state));
        setLargeHorizontalOffset(BadgeState.getLargeHorizontalOffset(state));
        setLargeVerticalOffset(BadgeState.getLargeVerticalOffset(state));
        setHorizontalInset(BadgeState.getHorizontalInset(state));
        setVerticalInset(BadgeState.getVerticalInset(state));
        setBadgeVisible(BadgeState.isVisible(state));
    }

    @Override
    public boolean onStateChange(int[] iArr) {
        return super.onStateChange(iArr);
    }

    public void setHorizontalInset(int horizontalInset) {
        BadgeState.setHorizontalInset(this.state, horizontalInset);
        updateBadgeBounds();
    }

    public void setVerticalInset(int verticalInset) {
        BadgeState.setVerticalInset(this.state, verticalInset);
        updateBadgeBounds();
    }

    public void setBadgeBackgroundColor(int i) {
        BadgeState.setBadgeColor(this.state, i);
        ColorStateList valueOf = ColorStateList.valueOf(i);
        if (this.shapeDrawable.getFillColor() != valueOf) {
            this.shapeDrawable.setFillColor(valueOf);
            invalidateSelf();
        }
    }

    /**
     * Sets the gravity for this BadgeDrawable.
     * */
    public void setGravity(int gravity) {
        // A new gravity re-runs onAnchorWrapped with the current anchor and container to recompute
        // the position. Setting the same gravity does nothing.
        if (BadgeState.getGravity(this.state) != gravity) {
            BadgeState.setGravity(this.state, gravity);
            WeakReference<View> weakReference = this.anchorRef;
            if (weakReference != null && weakReference.get() != null) {
                View view = this.anchorRef.get();
                WeakReference<FrameLayout> weakReference2 = this.containerRef;
                onAnchorWrapped(view, weakReference2 != null ? weakReference2.get() : null);
            }
        }
    }

    @Override
    public void setAlpha(int i) {
        // getAlpha reads this value back from the state, and draw skips painting entirely when it
        // is 0.
        BadgeState.setAlpha(this.state, i);
        this.textHelper.getPaint().setAlpha(i);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public void setBackgroundColor(int color) {
        // This value colours the badge text: it is stored in the state and set on the text paint.
        BadgeState.setBackgroundColor(this.state, color);
        if (this.textHelper.getPaint().getColor() != color) {
            this.textHelper.getPaint().setColor(color);
            invalidateSelf();
        }
    }

    /**
     * Sets the horizontal offset used when the badge shows a number.
     */
    public void setLargeHorizontalOffset(int largeHorizontalOffset) {
        BadgeState.setLargeHorizontalOffset(this.state, largeHorizontalOffset);
        updateBadgeBounds();
    }

    /**
     * Sets the horizontal offset used when the badge shows no number.
     */
    public void setSmallHorizontalOffset(int smallHorizontalOffset) {
        BadgeState.setSmallHorizontalOffset(this.state, smallHorizontalOffset);
        updateBadgeBounds();
    }

    public void setNumberDigits(int i) {
        // A new digit count changes the max and possibly the text, so the cached text width is
        // marked stale before bounds are recomputed.
        if (BadgeState.getDigits(this.state) != i) {
            BadgeState.setDigits(this.state, i);
            updateMaxCharacterCount();
            this.textHelper.setDirty(true);
            updateBadgeBounds();
            invalidateSelf();
        }
    }

    /**
     * Set the number of this BadgeDrawable.
     */
    public void setNumber(int number) {
        // Negative numbers clamp to 0, so this setter cannot bring back the -1 numberless marker.
        int max = Math.max(0, number);
        if (BadgeState.getNumber(this.state) != max) {
            BadgeState.setNumber(this.state, max);
            // The text width must be marked for remeasuring before updateBadgeBounds reads it.
            this.textHelper.setDirty(true);
            updateBadgeBounds();
            invalidateSelf();
        }
    }

    public final void applyTextAppearance(Font font) {
        Context context;
        // Skips the update when the same font object is already set or the context is gone.
        // Otherwise the new font changes the text width, so bounds are recomputed.
        if (this.textHelper.getFont() == font || (context = this.contextRef.get()) == null) {
            return;
        }
        this.textHelper.setFont(font, context);
        updateBadgeBounds();
    }

    public final void setTextAppearance(int id) {
        Context context = this.contextRef.get();
        if (context == null) {
            return;
        }
        applyTextAppearance(new Font(context, id));
    }

    /**
     * Holds each badge setting in plain fields. The static accessors read and write them, and each
     * setter returns the value it wrote. It is Parcelable so settings can be written out and later
     * passed to create.
     */
    public static final class BadgeState implements Parcelable {
        public static final Creator<BadgeState> CREATOR = new Creator<BadgeState>() {
            @Override
            public BadgeState createFromParcel(Parcel parcel) {
                return new BadgeState(parcel);
            }

            @Override
            public BadgeState[] newArray(int size) {
                return new BadgeState[size];
            }
        };
        /**
         * Defaults are full opacity and number -1, which means no number.
         */
        public int alpha = 255;
        public int number = -1;
        public int badgeColor;
        public int backgroundColor;
        public CharSequence text;
        public int pluralResId;
        public int textResId;
        public int digits;
        public int gravity;
        public int smallHorizontalOffset;
        public int smallVerticalOffset;
        public int largeHorizontalOffset;
        public int largeVerticalOffset;
        public int horizontalInset;
        public int verticalInset;
        public boolean visible;

        /**
         * The text colour defaults to the default colour of the badge text appearance. The
         * descriptions default to the numberless text and to the plural and over-max resources.
         * Digits, gravity, offsets and insets start at 0.
         */
        public BadgeState(Context context) {
            this.backgroundColor = new Font(context, Styles.badgeTextAppearance).getTextColor().getDefaultColor();
            this.text = context.getString(Strings.badgeNumberlessContentDescription);
            this.pluralResId = Plurals.badgeContentDescription;
            this.textResId = Strings.exceedMaxBadgeNumberContentDescription;
            this.visible = true;
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them. Changing one side
         * without the other misaligns every later field.
         */
        public BadgeState(Parcel parcel) {
            this.badgeColor = parcel.readInt();
            this.backgroundColor = parcel.readInt();
            this.alpha = parcel.readInt();
            this.number = parcel.readInt();
            this.digits = parcel.readInt();
            this.text = parcel.readString();
            this.pluralResId = parcel.readInt();
            this.gravity = parcel.readInt();
            this.smallHorizontalOffset = parcel.readInt();
            this.smallVerticalOffset = parcel.readInt();
            this.largeHorizontalOffset = parcel.readInt();
            this.largeVerticalOffset = parcel.readInt();
            this.horizontalInset = parcel.readInt();
            this.verticalInset = parcel.readInt();
            this.visible = parcel.readInt() != 0;
        }

        public static int setSmallVerticalOffset(BadgeState state, int smallVerticalOffset) {
            state.smallVerticalOffset = smallVerticalOffset;
            return smallVerticalOffset;
        }

        public static int getLargeHorizontalOffset(BadgeState state) {
            return state.largeHorizontalOffset;
        }

        public static int setLargeHorizontalOffset(BadgeState state, int largeHorizontalOffset) {
            state.largeHorizontalOffset = largeHorizontalOffset;
            return largeHorizontalOffset;
        }

        public static int getLargeVerticalOffset(BadgeState state) {
            return state.largeVerticalOffset;
        }

        public static int setLargeVerticalOffset(BadgeState state, int largeVerticalOffset) {
            state.largeVerticalOffset = largeVerticalOffset;
            return largeVerticalOffset;
        }

        public static boolean isVisible(BadgeState state) {
            return state.visible;
        }

        public static boolean setVisible(BadgeState state, boolean visible) {
            state.visible = visible;
            return visible;
        }

        public static int getDigits(BadgeState state) {
            return state.digits;
        }

        public static int getHorizontalInset(BadgeState state) {
            return state.horizontalInset;
        }

        public static int setHorizontalInset(BadgeState state, int horizontalInset) {
            state.horizontalInset = horizontalInset;
            return horizontalInset;
        }

        public static int setDigits(BadgeState state, int digits) {
            state.digits = digits;
            return digits;
        }

        public static int getVerticalInset(BadgeState state) {
            return state.verticalInset;
        }

        public static int setVerticalInset(BadgeState state, int verticalInset) {
            state.verticalInset = verticalInset;
            return verticalInset;
        }

        public static int getAlpha(BadgeState state) {
            return state.alpha;
        }

        public static int setAlpha(BadgeState state, int alpha) {
            state.alpha = alpha;
            return alpha;
        }

        public static CharSequence getText(BadgeState state) {
            return state.text;
        }

        public static int getPluralResId(BadgeState state) {
            return state.pluralResId;
        }

        public static int getTextResId(BadgeState state) {
            return state.textResId;
        }

        public static int getNumber(BadgeState state) {
            return state.number;
        }

        public static int setNumber(BadgeState state, int number) {
            state.number = number;
            return number;
        }

        public static int getBadgeColor(BadgeState state) {
            return state.badgeColor;
        }

        public static int setBadgeColor(BadgeState state, int badgeColor) {
            state.badgeColor = badgeColor;
            return badgeColor;
        }

        public static int getBackgroundColor(BadgeState state) {
            return state.backgroundColor;
        }

        public static int setBackgroundColor(BadgeState state, int backgroundColor) {
            state.backgroundColor = backgroundColor;
            return backgroundColor;
        }

        public static int getGravity(BadgeState state) {
            return state.gravity;
        }

        public static int setGravity(BadgeState state, int gravity) {
            state.gravity = gravity;
            return gravity;
        }

        public static int getSmallHorizontalOffset(BadgeState state) {
            return state.smallHorizontalOffset;
        }

        public static int setSmallHorizontalOffset(BadgeState state, int smallHorizontalOffset) {
            state.smallHorizontalOffset = smallHorizontalOffset;
            return smallHorizontalOffset;
        }

        public static int getSmallVerticalOffset(BadgeState state) {
            return state.smallVerticalOffset;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.badgeColor);
            parcel.writeInt(this.backgroundColor);
            parcel.writeInt(this.alpha);
            parcel.writeInt(this.number);
            parcel.writeInt(this.digits);
            // text must be non-null here. toString flattens a CharSequence to a plain String, so
            // any spans are dropped.
            parcel.writeString(this.text.toString());
            parcel.writeInt(this.pluralResId);
            parcel.writeInt(this.gravity);
            parcel.writeInt(this.smallHorizontalOffset);
            parcel.writeInt(this.smallVerticalOffset);
            parcel.writeInt(this.largeHorizontalOffset);
            parcel.writeInt(this.largeVerticalOffset);
            parcel.writeInt(this.horizontalInset);
            parcel.writeInt(this.verticalInset);
            // The boolean is stored as 1 or 0 and read back as non-zero.
            parcel.writeInt(this.visible ? 1 : 0);
        }
    }
}
