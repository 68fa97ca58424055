/*
 * Reads the chapters table of ipc.db as a cursor ordered by chapter id. The `database` field must
 * already hold an open database before `queryChapters` is called, because the constructor only
 * stores the context.
 */
package com.dormetro.indianpenalcode;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ChapterStore {

	protected static final String KEY_CHAPTER_NUMBER = "chaptername";
    protected static final String KEY_CHAPTER_TITLE = "chaptertitle";
    protected static final String KEY_CHAPTER_DESCRIPTION = "chapterdesc";
	protected static final String KEY_CHAPTER_EXTRA = "extra";

    IpcDatabaseHelper helper;
    Context context;
    SQLiteDatabase database;

    private final String chapterTable = "chapters";

    public ChapterStore(Context context)
    {
        this.context = context;
    }

    public final Cursor queryChapters()
    {

        // Renaming chapterid to _id is what lets the cursor feed a CursorAdapter, which requires
        // an _id column; the other four columns are the KEY_ names above.
        return database.query(chapterTable, new String[] { "chapterid as _id", KEY_CHAPTER_NUMBER, KEY_CHAPTER_TITLE, KEY_CHAPTER_DESCRIPTION, KEY_CHAPTER_EXTRA },
                        null, null, null, null, "chapterid COLLATE NOCASE ASC");
    }

}
