package app.maps.db;

/**
 * Marker interface for the maps data access object; it declares no methods.
 */
public interface MapsDaoBase {
}
