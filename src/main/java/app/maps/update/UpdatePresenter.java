package app.maps.update;

import android.content.SharedPreferences;

import b.b.a.b_2;
import b.b.a.j;
import b.b.a.k;

import app.maps.model.AppComponent;
import app.maps.util.ActivityDisposable;

import c.a.y.a_2;

import com.veldelia.kotoman.data.model.UtilsRequest;

public class UpdatePresenter {
    /**
     * Базовый интерфейс для отображения event
     */
    public UpdateView view;

    public UpdateBase model;

    public ActivityDisposable repository;

    public a_2 disposables;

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

        disposables = new a_2();
    }

    /**
     * Shows the update message when connected and the no-internet message otherwise.
     */
    public void checkStorage() {
        if (repository.isConnected())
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
        j gifRequest = b_2.b(((AppComponent) model).context).f();

        // Предзагружаем гиф
        gifRequest.G = text;
        gifRequest.M = true;
        k requestManager = gifRequest.C;
        gifRequest.a(new b.b.a.s.j.g(requestManager, Integer.MIN_VALUE, Integer.MIN_VALUE));
        // "0.9" is the default local version before any saved update.
        final String localVersion = ((AppComponent) model).preferences.getString("repository_version_local", "0.9");
        final String version = request.getVersion();

        // Проверяем версию
        if (!localVersion.equals(version)) {
            // Получаем все карты с сервера
            c.a.y.b_2 task = ((AppComponent) model).serviceFactory.service.getMaps()
                    .a(responseMaps -> responseMaps.getMapList())
                    .b(c.a.f0.b_2.b())
                    .a(c.a.x.a.a_2.a())

                    // сохраняем карты в локальную базу
                    .a(
                            maps -> {

                                // The insert is chained inside the fetch success, so it only runs
                                // once the maps have arrived.
                                c.a.y.b_2 injection = ((AppComponent) model).mapRepository.insertMaps(maps)
                                        .b(c.a.f0.b_2.b())
                                        .a(c.a.x.a.a_2.a())

                                        // Если загрузка данных прошла успешно,
                                        // сохраняем версию
                                        .a(
                                                () -> {
                                                    // Изменяем версию и переподключаем обновление
                                                    SharedPreferences.Editor editor2 = ((AppComponent) model).preferences.edit();
                                                    // The version is saved only after a successful
                                                    // insert, so a failed insert is retried next time.
                                                    editor2.putString("repository_version_local", version);
                                                    editor2.apply();

                                                    checkStorage();
                                                }, new UpdateErrorHandler(this));
                                disposables.c(injection);
                            }
                            // Если при загрузке данных произошла ошибка
                            // Обрабатываем ее
                            , new UpdateErrorHandler(this)
                    );
            // Added to disposables so both requests can be cancelled together.
            disposables.c(task);
        } else {
            // Говорим, нужно ли обновить данные
            checkStorage();
        }
    }
}
