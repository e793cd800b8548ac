package com.veldelia.kotoman.data.database;

import a.q.d_2;

import app.maps.db.MapsDaoBase;

public abstract class AppDatabase extends d_2 {

    /**
     * Returns the single DAO for table_maps.
     */
    public abstract MapsDaoBase getMapDao();
}
