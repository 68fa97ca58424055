/*
 * Reads and updates rows of the settings table in ipc.db, which holds a font size name and a
 * last-read section id per row. `open` must be called before `querySetting` or `updateSetting`,
 * since both use the connection it creates.
 */
package com.dormetro.indianpenalcode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class SettingsStore {

	protected static final String KEY_FONT_SIZE = "fsize";
	protected static final String KEY_LAST_READ = "lread";

	IpcDatabaseHelper helper;
	private Context context;
	private SQLiteDatabase database;

	private final String settingsTable = "settings";

	public SettingsStore(Context context)
	{
		this.context = context;
	}

	/**
	 * Both columns always go into the values, so an update replaces font size and last read
	 * together.
	 */
	private static ContentValues createValues(String fontSize, String lastRead) {
		ContentValues values = new ContentValues();
		values.put(KEY_FONT_SIZE, fontSize);
		values.put(KEY_LAST_READ, lastRead);
		return values;
	}


	/**
	 * The cursor comes back positioned on its first row. For an id with no row it is empty, and
	 * reading a column from it throws.
	 */
	public final Cursor querySetting(long settingId)
	{
		Cursor mCursor =
				database.query(true, settingsTable, new String[] { KEY_FONT_SIZE, KEY_LAST_READ },
						"settingid" + "=" + String.valueOf(settingId), null, null, null, null, null);
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}

		return mCursor;

	}

	public final SettingsStore open() {
		helper = new IpcDatabaseHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}

	/**
	 * Because both columns are written, a caller changing only one must pass the stored value of
	 * the other. ViewActivity.saveLastRead rereads the font size for this reason.
	 */
	public final boolean updateSetting(long settingId, String fontSize, String lastRead) 
	{
		ContentValues args = createValues(fontSize, lastRead);
		return database.update(settingsTable, args,
				"settingid" + "=" + String.valueOf(settingId), null) > 0;
	}


}
