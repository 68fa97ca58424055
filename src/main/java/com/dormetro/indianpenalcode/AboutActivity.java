/*
 * Shows the about screen: when the activity is created it inflates the about layout as its whole
 * content, and does nothing else.
 */
package com.dormetro.indianpenalcode;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// Shows what the app is and what it holds
public class AboutActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }
}
