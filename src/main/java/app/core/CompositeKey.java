/*
 * Combines a source key and a signature into one Glide cache key, feeding both into the disk-cache
 * digest and basing equality and hashing on the pair.
 */
package app.core;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class CompositeKey implements Key {
    public final Key sourceKey;
    public final Key signature;

    public CompositeKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Order matters: source then signature; swapping them would change the digest and so miss
        // existing cache entries.
        this.sourceKey.updateDiskCacheKey(messageDigest);
        this.signature.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CompositeKey)) {
            return false;
        }
        CompositeKey otherKey = (CompositeKey) other;
        return this.sourceKey.equals(otherKey.sourceKey) && this.signature.equals(otherKey.signature);
    }

    @Override
    public int hashCode() {
        // Both keys must be non-null; pairs that are equal under equals give equal hashes, as the
        // contract requires.
        return this.signature.hashCode() + (this.sourceKey.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "DataCacheKey{sourceKey=" + this.sourceKey + ", signature=" + this.signature + '}';
    }
}
