/*
 * Empty model type, which MainPresenter casts to AppComponent.
 */
package app.maps.main;

public interface MainModel {
}
