/*
 * Abstract Room database whose single DAO accessor returns the maps DAO.
 */
package com.veldelia.kotoman.data.database;

import androidx.room.RoomDatabase;

import app.maps.db.MapsDaoBase;

public abstract class AppDatabase extends RoomDatabase {

    public abstract MapsDaoBase getMapDao();
}
