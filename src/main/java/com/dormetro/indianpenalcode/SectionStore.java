/*
 * Reads and writes rows of the sections table in ipc.db: one section by id, all sections of a
 * chapter, or all bookmarked sections. `open` must run first, since it creates the helper and
 * assigns `database`, which every query and update dereferences. Cursors are returned to the
 * caller, which closes them.
 */
package com.dormetro.indianpenalcode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class SectionStore {

	protected static final String KEY_SECTION_ID = "sectionid";
	protected static final String KEY_SECTION_NAME = "sectionname";
	protected static final String KEY_SECTION_TITLE = "sectiontitle";
	protected static final String KEY_SECTION_DESCRIPTION = "sectiondesc";
	protected static final String KEY_SECTION_CHAPTER_NAME = "schaptername";
	protected static final String KEY_SECTION_BOOKMARK = "bookmark";

	IpcDatabaseHelper helper;
	private Context context;
	SQLiteDatabase database;

	private final String sectionTable = "sections";

	public SectionStore(Context context) {
		this.context = context;
	}

	/**
	 * Builds the id filter by string concatenation and moves the cursor to its first row, so
	 * callers can read columns at once. When no row has that id, the cursor is empty and any
	 * column read fails.
	 */
	public final Cursor querySectionById(long sectionId) {
		Cursor mCursor =

				database.query(true, sectionTable, new String[] { KEY_SECTION_NAME, KEY_SECTION_TITLE, KEY_SECTION_DESCRIPTION, KEY_SECTION_CHAPTER_NAME, KEY_SECTION_BOOKMARK },
						KEY_SECTION_ID + "=" + String.valueOf(sectionId), null, null, null, null, null);
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}

		return mCursor;

	}



	/**
	 * The chapter name is bound as an argument to LIKE. Without % or _ in it, this matches the
	 * whole value, and SQLite's LIKE ignores ASCII case. The _id alias is there for CursorAdapter
	 * use.
	 */
	public final Cursor querySectionsByChapter(String chaptername)
	{

		return database.query(sectionTable, new String[] { "sectionid as _id", KEY_SECTION_NAME, KEY_SECTION_TITLE, KEY_SECTION_DESCRIPTION, 
				KEY_SECTION_CHAPTER_NAME, KEY_SECTION_BOOKMARK },
				KEY_SECTION_CHAPTER_NAME + " LIKE ?", new String[] { chaptername }, null, null, "sectionid COLLATE NOCASE ASC");
	}

	/**
	 * Each call creates a new helper and a new writable connection. ViewActivity calls it once in
	 * onCreate and closes `helper` in onDestroy.
	 */
	public final SectionStore open()
	{
		helper = new IpcDatabaseHelper(context);
		database = helper.getWritableDatabase();
		return this;	
	}

	/**
	 * Overwrites all five columns, so callers must pass the current values of any field they mean
	 * to keep. ViewActivity passes back the values it loaded, changing only the bookmark to "1" or
	 * "". Returns true when at least one row changed.
	 */
	public final boolean updateSection(long sectionId, String sectionNameValue,
			String sectionTitleValue, String sectionDescValue, String sectionChapterNameValue, String sectionBookmarkValue) 
	{
		ContentValues args = new ContentValues();
		args.put(KEY_SECTION_NAME, sectionNameValue);
		args.put(KEY_SECTION_TITLE, sectionTitleValue);
		args.put(KEY_SECTION_DESCRIPTION, sectionDescValue);
		args.put(KEY_SECTION_CHAPTER_NAME, sectionChapterNameValue);
		args.put(KEY_SECTION_BOOKMARK, sectionBookmarkValue);
		return database.update(sectionTable, args,
				KEY_SECTION_ID + "=" + String.valueOf(sectionId), null) > 0;
	}

	/**
	 * Selects rows whose bookmark column equals 1, sorted by section id. ViewActivity sets a
	 * bookmark by writing "1".
	 */
	public final Cursor queryBookmarks()
	{

		return database.query(sectionTable, new String[] { "sectionid as _id", KEY_SECTION_NAME, KEY_SECTION_TITLE, KEY_SECTION_DESCRIPTION, 
				KEY_SECTION_CHAPTER_NAME, KEY_SECTION_BOOKMARK },
				KEY_SECTION_BOOKMARK + "=1",null, null, null, "sectionid COLLATE NOCASE ASC");
	}

}
