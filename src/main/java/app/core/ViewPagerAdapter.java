/*
 * Abstract page adapter. Subclasses supply the page count, create and destroy page objects, match
 * views to them, set the primary item, and save or restore state. By default every page is full
 * width (1.0) and item positions are -1.
 */
package app.core;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter {
    public final DataSetObservable observable = new DataSetObservable();
    /**
     * A single observer slot, replaced under the adapter's lock and kept apart from the
     * observable's registrations.
     */
    public DataSetObserver observer;

    public abstract int getCount();

    public int getItemPosition(Object object) {
        return -1;
    }

    /**
     * Page width as a fraction of the container; 1.0 is one full page.
     */
    public float getPageWidth(int position) {
        return 1.0F;
    }

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract boolean isViewFromObject(View view, Object obj);

    public abstract void restoreState(Parcelable state, ClassLoader loader);

    public abstract Parcelable saveState();

    public abstract void setPrimaryItem(ViewGroup container, int position, Object object);

    public abstract void startUpdate(ViewGroup container);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract void finishUpdate(ViewGroup container);

    public void setDataSetObserver(DataSetObserver value) {
        synchronized (this) {
            this.observer = value;
        }
    }
}
