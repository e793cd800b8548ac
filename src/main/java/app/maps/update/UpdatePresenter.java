package app.maps.update;

import android.content.SharedPreferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import app.billing.ActivityDisposable;
import app.maps.AppComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.veldelia.kotoman.data.model.UtilsRequest;

public class UpdatePresenter {
    /**
     * Базовый интерфейс для отображения event
     */
    public UpdateView view;

    public UpdateBase model;

    public ActivityDisposable repository;

    public CompositeDisposable disposables;

    /**
     * Базовый конструктор
     *
     * @param view       отображение
     * @param model      модель
     * @param repository репозиторий
     */
    public UpdatePresenter(UpdateView view, UpdateBase model, ActivityDisposable repository) {
        this.view = view;
        this.model = model;
        this.repository = repository;

        disposables = new CompositeDisposable();
    }

    /**
     * Shows the update message when connected and the no-internet message otherwise.
     */
    public void checkStorage() {
        if (repository.getPremiumOwned())
            view.showUpdate();
        else
            view.showNoInternet();
    }

    /**
     * Сохраняет ссылку на гиф и предзагружает её, а при смене версии
     * загружает карты с сервера в локальную базу.
     *
     * @param request запрос
     * @throws Exception ошибка
     */
    public void handleUtils(UtilsRequest request) throws Exception {
        // В первую очередь загружаем ссылку на гиф и сохраняем
        String text = request.getGif();
        // The gif url is saved before the version check, so it is stored even when the maps are
        // already current.
        SharedPreferences.Editor editor = ((AppComponent) model).preferences.edit();
        editor.putString("repository_gif_url", text);
        editor.apply();
        RequestBuilder<GifDrawable> gifRequest = Glide.with(((AppComponent) model).context).asGif();

        // Предзагружаем гиф
        gifRequest.load(text);
        gifRequest.preload();
        // "0.9" is the default local version before any saved update.
        final String localVersion = ((AppComponent) model).preferences.getString("repository_version_local", "0.9");
        final String version = request.getVersion();

        // Проверяем версию
        if (!localVersion.equals(version)) {
            // Получаем все карты с сервера
            Disposable task = ((AppComponent) model).api.service.getMaps()
                    .map(responseMaps -> responseMaps.getMapList())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

                    // сохраняем карты в локальную базу
                    .subscribe(
                            maps -> {

                                // The insert is chained inside the fetch success, so it only runs
                                // once the maps have arrived.
                                Disposable injection = ((AppComponent) model).mapStore.saveMaps(maps)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())

                                        // Если загрузка данных прошла успешно,
                                        // сохраняем версию
                                        .subscribe(
                                                () -> {
                                                    // Изменяем версию и переподключаем обновление
                                                    SharedPreferences.Editor editor2 = ((AppComponent) model).preferences.edit();
                                                    // The version is saved only after a successful
                                                    // insert, so a failed insert is retried next time.
                                                    editor2.putString("repository_version_local", version);
                                                    editor2.apply();

                                                    checkStorage();
                                                }, new UpdateErrorHandler(this));
                                disposables.add(injection);
                            }
                            // Если при загрузке данных произошла ошибка
                            // Обрабатываем ее
                            , new UpdateErrorHandler(this)
                    );
            // Added to disposables so both requests can be cancelled together.
            disposables.add(task);
        } else {
            // Говорим, нужно ли обновить данные
            checkStorage();
        }
    }
}
