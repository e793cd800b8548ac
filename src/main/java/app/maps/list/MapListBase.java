/*
 * Empty model type that MapListPresenter receives and keeps as a field.
 */
package app.maps.list;

public interface MapListBase {
}
