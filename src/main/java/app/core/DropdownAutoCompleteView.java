/*
 * An auto-complete text field that shows suggestions in its own modal ListPopupWindow when touch
 * exploration is on, and in the inherited dropdown otherwise. The constructor builds that popup
 * with a click listener that fills in the text, forwards the click and dismisses the popup.
 * setAdapter keeps the popup's adapter matched to the field's. Inside a TextInputLayout, the hint
 * follows the layout, and under an at-most width the field widens to fit its widest item.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import com.google.android.material.textfield.TextInputLayout;

public class DropdownAutoCompleteView extends CompatAutoCompleteTextView {
    public final DropdownPopup popup;
    public final AccessibilityManager accessibilityManager;
    public final Rect paddingRect = new Rect();

    public DropdownAutoCompleteView(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.DROPDOWN_STYLE);
    }

    public DropdownAutoCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is themed before it reaches super, so getContext() below returns the wrapped
        // context used for the attributes and the popup.
        super(ThemeOverlayUtil.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);

        Context themedContext = getContext();

        TypedArray attributes = ThemeEnforcementUtil.obtainStyledAttributes(themedContext, attrs, StyleableIds.DROPDOWN_VIEW, defStyleAttr, WidgetStyleIds.DROPDOWN_DEFAULT_STYLE);

        // An inputType set explicitly to 0 removes the key listener, so the field cannot be typed
        // into; without the attribute, typing stays enabled.
        if (attributes.hasValue(StyleableIds.DROPDOWN_VIEW_INPUT_TYPE) && attributes.getInt(StyleableIds.DROPDOWN_VIEW_INPUT_TYPE, 0) == 0) {
            setKeyListener(null);
        }

        accessibilityManager = (AccessibilityManager) themedContext.getSystemService(Context.ACCESSIBILITY_SERVICE);

        popup = new DropdownPopup(themedContext);
        popup.setModal(true);
        popup.setAnchorView(this);
        popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        popup.setAdapter(getAdapter());
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int position, long id) {
                // A negative position means no specific row was passed, so the popup's current
                // selection supplies the item instead.
                Object obj = position < 0 ? popup.getSelectedItem() : getAdapter().getItem(position);
                setTextFromItem(obj);

                AdapterView.OnItemClickListener userListener = getOnItemClickListener();

                if (userListener != null) {
                    // Without a view or row, the user listener gets the selected row's view,
                    // position and id, so the three values match.
                    if (view == null || position < 0) {
                        view = popup.getSelectedView();
                        position = popup.getSelectedPosition();
                        id = popup.getSelectedId();
                    }

                    userListener.onItemClick(popup.getListView(), view, position, id);
                }

                popup.dismiss();
            }
        });

        attributes.recycle();
    }

    /**
     * Walks up the parent chain and returns the nearest TextInputLayout ancestor, or null when
     * there is none; hint handling and width measurement depend on it.
     */
    public final TextInputLayout getTextInputLayout() {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
        }
        return null;
    }

    /**
     * Returns 0 without an adapter or an enclosing TextInputLayout. Otherwise it measures at most
     * 15 items, ending up to 14 past the selection: with 40 items and selection 30, end is min(40,
     * 45) = 40 and items 25 to 39 are measured. With no selection, items 0 to 14 are measured.
     */
    public final int measureContentWidth() {
        Adapter adapter = getAdapter();

        TextInputLayout textInputLayout = getTextInputLayout();

        if (!(adapter == null || textInputLayout == null)) {
            int viewType = 0;
            View itemView = null;
            int widthSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.UNSPECIFIED);
            int heightSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), MeasureSpec.UNSPECIFIED);
            int selectedPosition = Math.max(0, this.popup.getSelectedPosition());
            int end = Math.min(adapter.getCount(), selectedPosition + 15);
            int width = 0;
            for(int index = Math.max(0, end - 15); index < end; ++index) {
                int itemViewType = adapter.getItemViewType(index);
                // A view is reused as convertView only while the view type stays the same; a new
                // type starts from null so the adapter builds a matching view.
                if (itemViewType != viewType) {
                    itemView = null;
                    viewType = itemViewType;
                }

                itemView = adapter.getView(index, itemView, textInputLayout);
                if (itemView.getLayoutParams() == null) {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                }

                itemView.measure(widthSpec, heightSpec);
                width = Math.max(width, itemView.getMeasuredWidth());
            }

            // The left and right padding of the popup background widen the result when a
            // background is set.
            Drawable background = this.popup.getBackground();
            if (background != null) {
                background.getPadding(this.paddingRect);
                width = width + this.paddingRect.left + this.paddingRect.right;
            }

            return width + textInputLayout.getEndIconView().getMeasuredWidth();
        } else {
            return 0;
        }
    }

    public final void setTextFromItem(Object item) {
        int sdkInt = Build.VERSION.SDK_INT;
        // The false argument sets the text without triggering filtering, so choosing an item does
        // not refilter the list.
        this.setText(this.convertSelectionToString(item), false);
    }

    @Override
    public CharSequence getHint() {
        TextInputLayout layout = this.getTextInputLayout();
        return layout != null && layout.isProvidingHint() ? layout.getHint() : super.getHint();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TextInputLayout layout = this.getTextInputLayout();
        // An empty hint is set only when the layout provides the hint, the field has none of its
        // own and DeviceQuirks.needsEmptyHint() is true.
        if (layout != null && layout.isProvidingHint() && super.getHint() == null && DeviceQuirks.needsEmptyHint()) {
            this.setHint("");
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST. In that mode the width becomes min(max(own
        // width, content width), limit): own 200, content 320 and limit 300 give 300. Other modes
        // keep super's result.
        if (MeasureSpec.getMode(widthMeasureSpec) == Integer.MIN_VALUE) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            super.setMeasuredDimension(Math.min(Math.max(this.getMeasuredWidth(), this.measureContentWidth()), maxWidth), this.getMeasuredHeight());
        }

    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        this.popup.setAdapter(this.getAdapter());
    }

    @Override
    public void showDropDown() {
        // With touch exploration on, the owned popup is shown instead of the inherited dropdown.
        if (this.accessibilityManager != null && this.accessibilityManager.isTouchExplorationEnabled()) {
            this.popup.show();
        } else {
            super.showDropDown();
        }
    }
}
