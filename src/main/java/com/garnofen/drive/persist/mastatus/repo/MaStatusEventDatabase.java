/*
 * Room database declaration with one accessor for the status event DAO.
 */
package com.garnofen.drive.persist.mastatus.repo;

import androidx.room.RoomDatabase;

import app.core.StatusEventDao;

public abstract class MaStatusEventDatabase extends RoomDatabase {
    public abstract StatusEventDao getMaStatusEventDao();
}
