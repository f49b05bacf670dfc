/*
 * Radio button that can tint its button drawable with colors taken from the Material theme. The
 * constructor wraps the context in a theme overlay, applies an explicit buttonTint attribute if
 * one is present, and reads the useMaterialThemeColors flag. On attach, the theme tint is applied
 * only if the flag is on and no tint list has been set. setUseMaterialThemeColors switches the
 * tint on or off at any time, and the theme tint list is built once and then cached.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;
import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class ThemedTintCompoundButton extends AppCompatRadioButton {
    /**
     * Four state sets, paired by index with the colors built in getMaterialThemeColorsTintList:
     * enabled checked, enabled unchecked, disabled checked, disabled unchecked. A negated id means
     * that state must be absent.
     */
    public static final int[][] stateColors;
    public static final int defaultStyle = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
    public ColorStateList materialTint;
    public boolean useMaterialThemeColors;

    static {
        stateColors = new int[][]{new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    }

    public ThemedTintCompoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.radioButtonStyle);
    }

    public ThemedTintCompoundButton(Context context1, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped before it reaches super, so the view inflates with the overlay
        // theme; getContext below returns the wrapped context, and styled attributes are read from
        // it.
        super(MaterialThemeOverlay.wrap(context1, attrs, defStyleAttr, defaultStyle), attrs, defStyleAttr);

        Context context = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context,
                attrs,
                R.styleable.MaterialRadioButton,
                defStyleAttr,
                defaultStyle);

        int buttonTintId = R.styleable.MaterialRadioButton_buttonTint;

        if (attributes.hasValue(buttonTintId)) {
            ColorStateList tints = ColorResources.getColorStateList(context, attributes, buttonTintId);
            CompoundButtonCompat.setButtonTintList(this, tints);
        }

        this.useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);

        // The TypedArray is recycled only after every value has been read from it; reading
        // afterwards is not allowed.
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use and then reused, so theme colors are sampled only once for this view.
        if (this.materialTint == null) {
            int[] colors = new int[stateColors.length];
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            // Each color layers a theme color over colorSurface at an alpha. Enabled checked uses
            // colorControlActivated at 1.0, enabled unchecked uses colorOnSurface at 0.54, and
            // both disabled states use colorOnSurface at 0.38.
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0f);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            this.materialTint = new ColorStateList(stateColors, colors);
        }

        return this.materialTint;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // At attach time, a tint already set from XML or code takes precedence over the theme
        // colors.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, this.getMaterialThemeColorsTintList());
        } else {
            // Passing false clears the tint list entirely, including any tint that buttonTint set.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
