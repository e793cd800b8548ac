/*
 * Acts as a repository behind the update, map-list, download and main model interfaces, holding
 * the context, a ServiceFactory, a MapStore and a private preferences file. It checks
 * connectivity, reads raw resources into strings and manages a MinecraftMaps folder under the
 * public Downloads directory. downloadMap streams a URL into a file, emitting whole-number
 * percentage progress through an Observable, and deletes the partial file on failure.
 */
package app.maps;

import com.veldelia.kotoman.utils.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import app.maps.network.ServiceFactory;
import app.maps.download.DownloadBase;
import app.maps.host.DownloadCallback;
import app.maps.list.MapListBase;
import app.maps.main.MainModel;
import app.maps.update.UpdateBase;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;

public class AppComponent implements UpdateBase, MapListBase, DownloadBase, MainModel,
      DownloadCallback {

   public Context context;
   public ServiceFactory api;
   public MapStore mapStore;
   public SharedPreferences preferences;

   public AppComponent(Context context, ServiceFactory ApiService, MapStore mapStore) {
      this.context = context;
      this.api = ApiService;
      this.mapStore = mapStore;
      preferences = context.getSharedPreferences("repository_shared_preference",
            Context.MODE_PRIVATE);
   }

   public boolean isOffline() {
      ConnectivityManager cm =
            Objects.requireNonNull(
                  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

      NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
      // The device counts as offline when there is no active network or that network is not
      // connected.
      return ! (activeNetwork != null &&
            activeNetwork.isConnected());
   }

   public Completable deleteDownloadDirectoryAsync() {
      // Nothing is deleted until the Completable is subscribed, and getDownloadDirectory first
      // creates the folder if it is missing.
      return Completable.fromAction(() -> Utils.deleteRecursively(getDownloadDirectory()));
   }

   public String readRawResource(int resourceId) {
      InputStream json = context.getResources().openRawResource(resourceId);
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();

      // Copies in 1 KB chunks; on an IOException the bytes read so far are still returned, decoded
      // with the platform default charset.
      byte[] data = new byte[1024];
      int bytesRead;

      try {
         while ((bytesRead = json.read(data)) != -1) {
            buffer.write(data, 0, bytesRead);
         }
         buffer.close();
         json.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
      return buffer.toString();
   }

   public Observable<Integer> downloadMap(String indexFile, File directory) {
      return Observable.create(emitter -> {
         InputStream input = null;
         OutputStream output = null;
         try {
            URL url = new URL(indexFile);
            URLConnection connection = url.openConnection();
            connection.connect();
            // getContentLength returns -1 when the server sends no length, and no progress is
            // emitted in that case.
            int lengthOfFile = connection.getContentLength();

            // url.openStream opens its own connection, so the connection above only supplies the
            // length.
            input = new BufferedInputStream(url.openStream(), 8192);
            // directory is used as the target file path, and FileOutputStream overwrites any
            // existing file there.
            output = new FileOutputStream(directory);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
               total += count;
               // Multiplying as a long before dividing avoids int overflow; for example, 512 of
               // 2048 bytes gives 25. The same percentage repeats for every chunk within one
               // percent.
               if (lengthOfFile > 0) emitter.onNext((int) (total * 100 / lengthOfFile));
               output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
            emitter.onComplete();
         } catch (IOException e) {
            e.printStackTrace();
            if (output != null) output.close();
            if (input != null) input.close();
            // Removes the partial file so that a failed download leaves no truncated map behind.
            Utils.deleteRecursively(directory);
            emitter.onError(e);
         }
      });
   }

   public File getDownloadDirectory() {
      File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
      File storageDir = new File(downloadDir + File.separator + "MinecraftMaps");
      // Returns null only when the folder is missing and mkdirs fails.
      if(!storageDir.exists()) if (!storageDir.mkdirs()) return null;
      return storageDir;
   }
}
