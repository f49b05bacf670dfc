package app.core;

public class ResourceLruCache extends BaseLruCache implements CacheListenerHost {
    public Listener listener;

    //ctor
    public ResourceLruCache(long maxSize){
        super(maxSize);
    }

    @Override
    public void trimToSize(int trintToSize){
        // A level of 40 or more empties the cache. Levels 20 to 39, or exactly 15, evict down to
        // half the max size (max 100 gives 50). Any other level keeps everything.
        if(trintToSize>=40) {
            clearMemory();
            return;
        }

        if(trintToSize>=20||trintToSize==15) {
            evictToSize(getMaxSize()/2L);
            return;
        }

    }

    @Override
    public Resource get(CacheKey cachekey){
        return (Resource)super.getItem(cachekey);
    }

    @Override
    public Resource put(CacheKey key,Resource value){
        return (Resource)super.putItem(key,value);
    }

    @Override
    public int sizeOf(Object obj){
        return this.sizeOfValue((Resource)obj);
    }

    @Override
    public void entryRemoved(Object obj,Object obj2){
        this.notifyEvicted((CacheKey)obj,(Resource)obj2);
    }

    public int sizeOfValue(Resource resource){
        // A null resource falls back to the base class sizeOf.
        return resource==null ? super.sizeOf((Object)null) : resource.getSize();
    }

    public void notifyEvicted(CacheKey cacheKey,Resource resource){
        Listener listener=this.listener;
        // Removal is reported only when a listener is set and the evicted value is not null.
        if(listener!=null&&resource!=null) {

            listener.onResourceRemoved(resource);
        }
    }

    @Override
    public void setListener(Listener listener) {
        this.listener=listener;
    }
}
