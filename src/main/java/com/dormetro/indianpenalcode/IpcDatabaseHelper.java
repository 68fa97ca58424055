package com.dormetro.indianpenalcode;

import android.content.Context;

/**
 * SectionStore and SettingsStore each create their own instance of this helper over ipc.db.
 */
public final class IpcDatabaseHelper extends com.a.a.a
{
    public IpcDatabaseHelper(Context context)
    {
        super(context, "ipc.db", (byte)0);

        b_3 = a;
    }
}
