/*
 * Room access to the stored Program rows, which ProgramSection's like button uses to add or remove
 * one favourite.
 */
package com.raldeto.tnt.managers;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.raldeto.tnt.mvp.models.Program;

import java.util.List;

/**
 * Favourite programmes. Room rejects these calls on the main thread.
 */
@Dao
public interface DaoAccessProgram {
    @Query("SELECT * FROM Program")
    List<Program> fetchAllData();

    @Query("DELETE FROM Program")
    void deleteAllRecord();

    /**
     * REPLACE overwrites any stored row that has the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertProgram(Program program);

    @Delete
    void deleteProgram(Program program);
}
