/*
 * View model base that owns two MutableLiveData holders. Only the primary one has a getter, though
 * both fields are public.
 */
package app.core;

import androidx.lifecycle.MutableLiveData;

import com.garnofen.drive.manifest.viewmodel.BaseItineraryActivityViewModel;

public abstract class ManifestLiveDataViewModel extends BaseItineraryActivityViewModel {
    public final MutableLiveData _primaryData = new MutableLiveData();
    public final MutableLiveData _secondaryData = new MutableLiveData();

    public MutableLiveData getPrimaryData() {
        return _primaryData;
    }
}
