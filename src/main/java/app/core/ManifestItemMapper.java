/*
 * Builds a manifest list from a snapshot, keeping only stops whose status is enabled, and tags it
 * with a new local id, the snapshot's id and the current defaults. Each item keeps its stop's
 * 1-based position in the full list, so skipped stops leave gaps: stops A enabled, B disabled and
 * C enabled give items at 1 and 3.
 */
package app.core;

import com.garnofen.drive.mpp.entity.manifest.model.EntityId;
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ManifestItemMapper {
  public final ManifestItem createItem(Stop stop, int index) {
    return new ManifestItem(stop, index + 1, index + 1);
  }

  public final ManifestList buildItems(ManifestSnapshot snapshot) {
    Iterable stops = snapshot.getStops();
    Collection items = (Collection)(new ArrayList());
    int index = 0;
    Iterator iterator = stops.iterator();

    while(iterator.hasNext()) {
      Object next = iterator.next();
      int nextIndex = index + 1;
      if (index < 0) {
        Lists.throwIndexOverflow();
      }

      Stop stop = (Stop)next;
      ManifestItem item;
      if (stop.getStatus().isEnabled()) {
        item = this.createItem(stop, index);
      } else {
        item = null;
      }

      if (item != null) {
        items.add(item);
      }

      index = nextIndex;
    }

    return new ManifestList(EntityId.Companion.generateLocalId(), snapshot.getIdValue(), (List)items, ManifestDefaults.INSTANCE.current());
  }
}
