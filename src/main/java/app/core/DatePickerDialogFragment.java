/*
 * Carries a theme resource id, a date selector and calendar constraints under three string keys.
 * newInstance puts them in the arguments, onCreate reads them from saved state or else from the
 * arguments, and onSaveInstanceState writes them back so they survive recreation.
 */
package app.core;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.datepicker.CalendarConstraints;

public final class DatePickerDialogFragment<S> extends SelectionFragment {
    public int defaultThemeResId;
    public CalendarConstraints calendarConstraints;

    /**
     * Inputs go into the arguments bundle rather than constructor parameters, because the
     * framework recreates fragments with the no-argument constructor and restores only the
     * arguments.
     */
    public static DatePickerDialogFragment newInstance(DateSelectionModel selector, int themeResId, CalendarConstraints constraints) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment<>();
        Bundle args = new Bundle();
        args.putInt("THEME_RES_ID_KEY", themeResId);
        args.putParcelable("DATE_SELECTOR_KEY", selector);
        args.putParcelable("CALENDAR_CONSTRAINTS_KEY", constraints);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null saved state means first creation, so the newInstance arguments supply the values.
        // A fragment built without newInstance has no arguments, and these reads fail.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        this.defaultThemeResId = savedInstanceState.getInt("THEME_RES_ID_KEY");
        SelectorCasts.require(savedInstanceState.getParcelable("DATE_SELECTOR_KEY"));
        this.calendarConstraints = (CalendarConstraints) savedInstanceState.getParcelable("CALENDAR_CONSTRAINTS_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.cloneInContext(new ContextThemeWrapper(this.getContext(), this.defaultThemeResId));
        new SelectionChangeListener() {};
        // This picker never builds a view; it always fails here.
        throw null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("THEME_RES_ID_KEY", this.defaultThemeResId);
        // The selector is not kept in a field after onCreate, so it is copied from the arguments
        // bundle each time.
        outState.putParcelable("DATE_SELECTOR_KEY", getArguments().getParcelable("DATE_SELECTOR_KEY"));
        outState.putParcelable("CALENDAR_CONSTRAINTS_KEY", this.calendarConstraints);
    }
}
