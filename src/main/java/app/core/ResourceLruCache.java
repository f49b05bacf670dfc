/*
 * Glide memory cache built on LruCache. Each entry's size comes from its resource, and evicted
 * resources are reported to the registered removal listener.
 */
package app.core;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.util.LruCache;

public class ResourceLruCache extends LruCache implements MemoryCache {
    public MemoryCache.ResourceRemovedListener listener;

    //ctor
    public ResourceLruCache(long maxSize){
        super(maxSize);
    }

    @Override
    public void trimMemory(int trintToSize){
        // Levels 40 and above empty the cache. Levels from 20 up, or exactly 15, trim to half the
        // maximum size, so a max of 1000 becomes 500. Other levels do nothing.
        if(trintToSize>=40) {
            clearMemory();
            return;
        }

        if(trintToSize>=20||trintToSize==15) {
            trimToSize(getMaxSize()/2L);
            return;
        }

    }

    @Override
    public Resource remove(Key cachekey){
        return (Resource)super.remove(cachekey);
    }

    @Override
    public Resource put(Key key,Resource value){
        return (Resource)super.put(key,value);
    }

    @Override
    public int getSize(Object obj){
        return this.sizeOfValue((Resource)obj);
    }

    @Override
    public void onItemEvicted(Object obj,Object obj2){
        this.notifyEvicted((Key)obj,(Resource)obj2);
    }

    public int sizeOfValue(Resource resource){
        // A null value falls back to LruCache's default size.
        return resource==null ? super.getSize((Object)null) : resource.getSize();
    }

    public void notifyEvicted(Key cacheKey,Resource resource){
        MemoryCache.ResourceRemovedListener listener=this.listener;
        // Nothing is reported when no listener is set or the resource is null.
        if(listener!=null&&resource!=null) {

            listener.onResourceRemoved(resource);
        }
    }

    @Override
    public void setResourceRemovedListener(MemoryCache.ResourceRemovedListener listener) {
        this.listener=listener;
    }
}
