/*
 * Empty presenter interface that MainPresenter implements; it declares no methods.
 */
package app.maps.main;

public interface MainPresenterBase {
}
