/*
 * Retrofit API with two GET calls relative to the factory's base URL, each emitting one parsed
 * response as an RxJava Single.
 */
package app.maps.network;

import io.reactivex.Single;

import com.veldelia.kotoman.data.model.Maps;
import com.veldelia.kotoman.data.model.UtilsRequest;

import retrofit2.http.GET;

public interface MapsService {
    @GET("more_maps.json")
    Single<Maps> getMaps();

    @GET("more_maps_utils.json")
    Single<UtilsRequest> getUtilsRequest();
}
