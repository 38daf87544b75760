/*
 * Room database holding one table of Program rows at schema version 1; daoAccessProgram gives its
 * access object.
 */
package com.raldeto.tnt.managers;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.raldeto.tnt.mvp.models.Program;

/**
 * The favourite programmes. TntFranceApp.getDatabase builds it.
 */
@Database(entities = {Program.class}, version = 1, exportSchema = false)
public abstract class TntDatabase extends RoomDatabase {
    public abstract DaoAccessProgram daoAccessProgram();
}
