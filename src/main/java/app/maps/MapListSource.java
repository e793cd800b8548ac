/*
 * Wraps the DAO's map count in a raw Callable so that the query runs only when call is invoked.
 */
package app.maps;

import app.maps.db.MapsDaoBase;

import java.util.concurrent.Callable;

public final class MapListSource implements Callable {

   private final MapsDaoBase source;

   public MapListSource(MapsDaoBase source) {
      this.source = source;
   }

   @Override public final Object call() {
      return source.countMaps();
   }
}
