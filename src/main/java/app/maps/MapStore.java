/*
 * Builds the Room database named maps_database from the given context and exposes its map DAO
 * through Rx types that run each query only on subscription.
 */
package app.maps;

import android.content.Context;

import androidx.room.Room;

import app.maps.db.MapsDaoBase;

import com.veldelia.kotoman.data.database.AppDatabase;
import com.veldelia.kotoman.data.model.Map;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * Data Layer.
 */
public class MapStore {
   public final MapsDaoBase mapDao;

   public MapStore(Context applicationContext) {
      mapDao = Room.databaseBuilder(applicationContext, AppDatabase.class, "maps_database")
            .build()
            .getMapDao();
   }

   public Completable saveMaps(List<Map> maps) {
      // Nothing is inserted until the Completable is subscribed.
      return Completable.fromAction(() -> mapDao.insert(maps));
   }

   public Single<List<Map>> loadMaps(int limit, int pageNumber) {
      // limit and pageNumber go straight to the DAO, which decides how they select rows.
      return Single.fromCallable(() -> mapDao.loadMaps(limit, pageNumber));
   }
}
