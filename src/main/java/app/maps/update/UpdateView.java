package app.maps.update;

/**
 * Интерфейс взаимодействия для обновления view
 */
public interface UpdateView {
    /**
     * The update view chooses between the update message and the no-internet message.
     */
    void showUpdate();

    void showNoInternet();
}
