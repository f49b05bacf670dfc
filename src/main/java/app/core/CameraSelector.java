/*
 * Picks cameras by running a chain of camera filters over their camera infos. filter maps each
 * camera to its info and hands the infos to applyFilters. It then keeps the cameras whose info
 * survived, in the order of the input set, and select takes the first of those. Selectors are made
 * with the nested Builder. getLensFacing reports the single lens-facing value that the filters
 * require.
 */
package app.core;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.impl.CameraInternal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK;
    public static final CameraSelector DEFAULT_FRONT;
    /**
     * An ordered set, so filters run in the order they were added, and an equal filter added twice
     * is kept once.
     */
    public LinkedHashSet cameraFilters;

     static {
        // The two defaults differ only in the lens-facing value, 0 or 1, given to a single
        // LensFacingFilter.
        DEFAULT_FRONT=new Builder().setLensFacing(0).build();
        DEFAULT_BACK=new Builder().setLensFacing(1).build();
    }

    //ctor
    public CameraSelector(LinkedHashSet linkedhashset){
        this.cameraFilters=linkedhashset;
    }

    public LinkedHashSet filter(LinkedHashSet linkedhashset){
        List camerainfoarraylist=new ArrayList();
        Iterator cameraiterator=linkedhashset.iterator();
        while(cameraiterator.hasNext()){
            camerainfoarraylist.add(((CameraInternal)cameraiterator.next()).getCameraInfoInternal());
        }
        List filteredcamerainfolist=applyFilters(camerainfoarraylist);

        LinkedHashSet filteredCameraset=new LinkedHashSet();

        Iterator camerasetiterator=linkedhashset.iterator();
        while(camerasetiterator.hasNext()){
            CameraInternal camera=(CameraInternal)camerasetiterator.next();
            // Membership uses the info's equals, and the loop walks the original set, so survivors
            // keep their input order even if a filter reorders its list.
            if(filteredcamerainfolist.contains(camera.getCameraInfoInternal())){
                filteredCameraset.add(camera);
            }
        }
        return filteredCameraset;
    }

    public List applyFilters(List inputList){
        List filteredCamerainfoarrayList=new ArrayList(inputList);
        Iterator cameraSetiterator=this.cameraFilters.iterator();
        while(cameraSetiterator.hasNext()){
            CameraFilter cameraFilter=(CameraFilter)cameraSetiterator.next();
            // Each filter sees only the previous filter's output, as a read-only view, so a camera
            // dropped early cannot come back later.
            filteredCamerainfoarrayList=cameraFilter.filter(Collections.unmodifiableList(filteredCamerainfoarrayList));
        }
        // Keeps only infos that were in the input, so a filter that adds infos cannot add cameras.
        filteredCamerainfoarrayList.retainAll(inputList);
        return filteredCamerainfoarrayList;
    }

    public LinkedHashSet getCameraFilters(){
        return this.cameraFilters;
    }

    public Integer getLensFacing(){
        Integer lensFacingInt=null;
        Iterator cameraSetiterator=this.cameraFilters.iterator();
        while(cameraSetiterator.hasNext()){
            CameraFilter cameraFilter=(CameraFilter)cameraSetiterator.next();
            if(cameraFilter instanceof LensFacingFilter){
                Integer newLensfacingInt=((LensFacingFilter) cameraFilter).getLensFacing();
                // The first LensFacingFilter sets the value and any later one must agree: lenses 1
                // and 1 return 1, while 1 and 0 throw. With no lens filter the result is null.
                if(lensFacingInt==null){
                    lensFacingInt=newLensfacingInt;
                }
                else if(!lensFacingInt.equals(newLensfacingInt)){
                    throw new IllegalStateException("Multiple conflicting lens facing requirements exist.");
                }
            }
        }
        return lensFacingInt;
    }

    public CameraInternal select(LinkedHashSet linkedhashset){
        Iterator camerasetiterator=filter(linkedhashset).iterator();
        // Returns the first survivor in input order; an empty result throws
        // IllegalArgumentException.
        if(camerasetiterator.hasNext()){
            return (CameraInternal)camerasetiterator.next();
        }
        throw new IllegalArgumentException("No available camera can be found");
    }

    public static final class Builder{
        public final LinkedHashSet cameraFilters;

        public Builder(){
            this.cameraFilters = new LinkedHashSet();
        }

        public static Builder from(CameraSelector cameraSelector){
            // Copies the selector's filters into a new set, so adding to this builder leaves that
            // selector unchanged.
            return new Builder(cameraSelector.getCameraFilters());
        }

        public Builder addCameraFilter(CameraFilter cameraFilter){
            this.cameraFilters.add(cameraFilter);
            return this;
        }

        public CameraSelector build(){
            // Passes the builder's own set without copying, so filters added to this builder
            // afterwards also show up in the built selector.
            return new CameraSelector(this.cameraFilters);
        }

        public Builder(LinkedHashSet linkedhashset){
            this.cameraFilters = new LinkedHashSet(linkedhashset);
        }

        public Builder setLensFacing(int lensFacing){
            // Appends a filter; calling it twice with different values makes getLensFacing throw.
            this.cameraFilters.add(new LensFacingFilter(lensFacing));
            return this;
        }
    }

}
