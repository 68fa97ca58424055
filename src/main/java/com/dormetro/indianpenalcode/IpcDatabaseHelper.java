package com.dormetro.indianpenalcode;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * SectionStore and SettingsStore each create their own instance of this helper over ipc.db, and
 * MainActivity creates one for its ChapterStore.
 */
public final class IpcDatabaseHelper extends SQLiteAssetHelper
{
    public IpcDatabaseHelper(Context context)
    {
        super(context, "ipc.db", null, 1);

        setForcedUpgrade();
    }
}
