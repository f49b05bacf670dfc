/*
 * Hosts a SupportMapFragment in a container view and publishes its GoogleMap through LiveData.
 * Call attach first: it places or reuses the fragment and requests the map. After that,
 * mapLiveData and withMap serve the map. release detaches this manager from the fragment. The
 * mapFragment field decides whether a map that arrives is still wanted.
 */
package app.core

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.SupportMapFragment

/**
 * Shows a Google map in the container view [containerId] and hands the map out once it is ready.
 */
class MapManager(private val containerId: Int, private val context: WeakContext) {
    private val map = MutableLiveData<GoogleMap?>(null)
    private var mapFragment: SupportMapFragment? = null

    /** The map once it is ready; null before that and after [release]. */
    val mapLiveData: LiveData<GoogleMap?>
        get() = map

    /**
     * Puts the map fragment into the container, reusing one that the fragment manager already
     * holds there (after a view is recreated), and asks it for the map.
     */
    fun attach(fragmentManager: FragmentManager) {
        // The Maps SDK is initialised only while the weakly held context is still alive.
        context.get()?.let { MapsInitializer.initialize(it) }
        val fragment = fragmentManager.findFragmentById(containerId) as? SupportMapFragment
            ?: SupportMapFragment.newInstance().also {
                fragmentManager.beginTransaction().replace(containerId, it).commit()
            }
        mapFragment = fragment
        // The identity check drops a map that arrives for a fragment that a later attach replaced
        // or that release cleared.
        fragment.getMapAsync { googleMap ->
            if (mapFragment === fragment) map.value = googleMap
        }
    }

    /** Runs [block] with the map, at once when it is ready, else once it arrives. */
    fun withMap(block: (GoogleMap) -> Unit) {
        val current = map.value
        // Before attach or after release there is no fragment, so the block is not run at all.
        if (current != null) block(current) else mapFragment?.getMapAsync(block)
    }

    /** Stops handing out the map; a map that arrives later is dropped. */
    fun release() {
        mapFragment = null
        // LiveData's value setter must be called on the main thread.
        map.value = null
    }
}
