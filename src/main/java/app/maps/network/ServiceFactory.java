/*
 * Builds one Retrofit MapsService per factory instance, parsing JSON with Gson and returning
 * RxJava2 types.
 */
package app.maps.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {
    /**
     * The base URL comes from the maps.content.url system property or falls back to a default, and
     * Retrofit requires it to end in a slash.
     */
    public MapsService service = new Retrofit.Builder()
            .baseUrl(System.getProperty("maps.content.url", "https://content.example/files/maps/scp/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(MapsService.class);
}
