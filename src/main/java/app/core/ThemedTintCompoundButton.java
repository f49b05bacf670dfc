package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class ThemedTintCompoundButton extends CompoundButtonBase {
    /**
     * Row order must match the colors array in getMaterialThemeColorsTintList: enabled+checked,
     * enabled, disabled+checked, disabled.
     */
    public static final int[][] stateColors;
    public static final int defaultStyle = StyleIds.materialCompoundButton;
    public ColorStateList materialTint;
    public boolean useMaterialThemeColors;

    static {
        stateColors = new int[][]{new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    }

    public ThemedTintCompoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.defaultStyleAttr);
    }

    public ThemedTintCompoundButton(Context context1, AttributeSet attrs, int defStyleAttr) {
        // The context is themed before super, so the attributes below are read from the wrapped
        // context.
        super(ThemeWrappers.wrap(context1, attrs, defStyleAttr, defaultStyle), attrs, defStyleAttr);

        Context context = getContext();
        TypedArray attributes = StyledAttributeReader.obtainStyledAttributes(context,
                attrs,
                ResourceIds.compoundButtonStyleable,
                defStyleAttr,
                defaultStyle);

        int buttonTintId = ResourceIds.buttonTint;

        // An explicit buttonTint from XML is applied right away.
        if (attributes.hasValue(buttonTintId)) {
            ColorStateList tints = ColorResources.getColorStateList(context, attributes, buttonTintId);
            CompatTint.setTint(this, tints);
        }

        this.useMaterialThemeColors = attributes.getBoolean(ResourceIds.useMaterialThemeColors, false);

        // The typed array is recycled only after every value has been read.
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached; theme colors resolved later are not picked up.
        if (this.materialTint == null) {
            int[] colors = new int[stateColors.length];
            int colorControlActivated = ThemeColors.resolveColor(this, AttrIds.colorControlActivated);
            int colorSurface = ThemeColors.resolveColor(this, AttrIds.colorSurface);
            int colorOnSurface = ThemeColors.resolveColor(this, AttrIds.colorOnSurface);
            // Checked and enabled uses the full activated color; unchecked enabled uses on-surface
            // at 54% over surface; both disabled rows use 38%.
            colors[0] = ThemeColors.compositeColor(colorSurface, colorControlActivated, 1.0f);
            colors[1] = ThemeColors.compositeColor(colorSurface, colorOnSurface, 0.54f);
            colors[2] = ThemeColors.compositeColor(colorSurface, colorOnSurface, 0.38f);
            colors[3] = ThemeColors.compositeColor(colorSurface, colorOnSurface, 0.38f);
            this.materialTint = new ColorStateList(stateColors, colors);
        }

        return this.materialTint;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Material colors are applied on attach only if no tint is set yet, so an XML buttonTint
        // takes precedence.
        if (this.useMaterialThemeColors && CompatTint.getTint(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompatTint.setTint(this, this.getMaterialThemeColorsTintList());
        } else {
            // Turning them off clears any tint, including one that came from XML.
            CompatTint.setTint(this, null);
        }
    }
}
