/*
 * A SimpleCursorAdapter that sets each row view's background from a colour list indexed by
 * position modulo its length. Binding is left to the superclass.
 */
package com.dormetro.indianpenalcode;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

public final class StripedCursorAdapter extends SimpleCursorAdapter {

    /**
     * Both entries have alpha 0x00, so every row's background is fully transparent.
     */
    private int[] colors = new int[] { 0x00FFFFFF ,0x00FFFFFF};

    public StripedCursorAdapter(Context context, int layout, Cursor c, 
            String[] from, int[] to) {

        super(context, layout, c, from, to);     
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View view = super.getView(position, convertView, parent);

        // With two colours, position 5 gives 5 % 2 = 1 and position 4 gives 0, so the index
        // alternates between rows.
        int colorPos = position % colors.length;
        view.setBackgroundColor(colors[colorPos]);
        return view;
    }
}
