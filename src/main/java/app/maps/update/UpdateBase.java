/*
 * Empty update model type, which UpdatePresenter casts to AppComponent.
 */
package app.maps.update;

public interface UpdateBase {
}
