/*
 * Lets the user pick one of five font sizes with radio buttons and shows a banner ad. onCreate
 * opens the settings store, reads row 1, and checks the button whose name matches the stored
 * "fsize" value. Each button's click handler unchecks the other four, works out the chosen size,
 * and saves it back to row 1 along with the "lread" value read at start-up. The store stays open
 * for the life of the activity and its helper is closed in onDestroy.
 */
package com.dormetro.indianpenalcode;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

// Font size settings; the last read section id is stored along with it
public class SettingsActivity extends AppCompatActivity{
    /**
     * Banner ad; its listener shows it once an ad loads and hides it if loading fails.
     */
    private AdView adView;
    private AdRequest adRequest;
    /**
     * Opened in onCreate and used by every click handler, so it must stay open until onDestroy
     * closes its helper.
     */
    private SettingsStore settingsStore;
    // Pointer to font button and last read section id
    private RadioButton verySmallRadio;
    private RadioButton smallRadio;
    private RadioButton mediumRadio;
    private RadioButton largeRadio;
    private RadioButton veryLargeRadio;
    /**
     * One of "verysmall", "small", "medium", "large" or "verylarge" once a button is clicked; at
     * start it holds whatever the settings row contains.
     */
    private String fontSize;
    /**
     * Read once in onCreate and passed back unchanged on every save, so changing the font keeps
     * the last read section id.
     */
    private String lastRead;
    private Cursor settingsCursor;
    /**
     * Always 1, because this screen reads and writes only the first settings row.
     */
    private Long rowId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // Set banner ad
        adView = this.findViewById(R.id.adViewSettings);
        // Set listener to adview
        adView.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                // GONE rather than INVISIBLE, so the empty ad slot takes up no layout space.
                adView.setVisibility(View.GONE);
            }
        });
        // Request for Ads
        adRequest = new AdRequest.Builder()
                .build();
        // Load adView with the ad request
        adView.loadAd(adRequest);
        // Retrieve all fonts button
        verySmallRadio = findViewById(R.id.vsfont_radio);
        // Each id maps to one size string in the checks and handlers below.
        smallRadio = findViewById(R.id.sfont_radio);
        mediumRadio = findViewById(R.id.dfont_radio);
        largeRadio = findViewById(R.id.bfont_radio);
        veryLargeRadio = findViewById(R.id.vbfont_radio);
        // Open SettingsStore
        settingsStore = new SettingsStore(this);
        settingsStore.open();
        // Get active settings from last edition
        rowId = 1l;
        // The "fsize" and "lread" columns of this row set the starting button and the value saved
        // with each change.
        settingsCursor = settingsStore.querySetting(rowId);
        // Make the activity to manage settings cursor
        startManagingCursor(settingsCursor);
        fontSize = settingsCursor.getString(settingsCursor.getColumnIndexOrThrow("fsize"));
        lastRead = settingsCursor.getString(settingsCursor.getColumnIndexOrThrow("lread"));
        // Load all set values
        if(fontSize.equals("verysmall")) verySmallRadio.setChecked(true);
        else if(fontSize.equals("small")) smallRadio.setChecked(true);
        else if(fontSize.equals("medium")) mediumRadio.setChecked(true);
        else if(fontSize.equals("large")) largeRadio.setChecked(true);
        else if(fontSize.equals("verylarge")) veryLargeRadio.setChecked(true);
        // Listen for button changes
        verySmallRadio.setOnClickListener(new View.OnClickListener(){
            // The other four buttons are unchecked by hand so that only the clicked one stays
            // checked. The if-chain below then matches that button. For example, clicking very
            // small after medium clears medium, and the first test gives "verysmall".
            public void onClick(View v){
                smallRadio.setChecked(false);
                mediumRadio.setChecked(false);
                largeRadio.setChecked(false);
                veryLargeRadio.setChecked(false);
                // Tests run in size order, but only one button is still checked at this point, so
                // the order does not change the result.
                if(verySmallRadio.isChecked()){fontSize="verysmall";}
                else if(smallRadio.isChecked()){fontSize="small";}
                else if(mediumRadio.isChecked()){fontSize="medium";}
                else if(largeRadio.isChecked()){fontSize="large";}
                else if(veryLargeRadio.isChecked()){fontSize="verylarge";}
                // Write to database
                rowId = 1l;
                // Saves to row 1 right away, so there is no separate save step. Leaving the screen
                // keeps the choice.
                settingsStore.updateSetting(rowId, fontSize, lastRead);
                // Tells a caller that started this screen for a result that a setting was chosen.
                setResult(RESULT_OK);
            }
        });
        smallRadio.setOnClickListener(new View.OnClickListener(){
            // Same steps as the very small handler, with small as the button left checked.
            public void onClick(View v){
                verySmallRadio.setChecked(false);
                mediumRadio.setChecked(false);
                largeRadio.setChecked(false);
                veryLargeRadio.setChecked(false);
                if(verySmallRadio.isChecked()){fontSize="verysmall";}
                else if(smallRadio.isChecked()){fontSize="small";}
                else if(mediumRadio.isChecked()){fontSize="medium";}
                else if(largeRadio.isChecked()){fontSize="large";}
                else if(veryLargeRadio.isChecked()){fontSize="verylarge";}
                // Write to database
                rowId = 1l;
                settingsStore.updateSetting(rowId, fontSize, lastRead);
                setResult(RESULT_OK);
            }
        });
        mediumRadio.setOnClickListener(new View.OnClickListener(){
            // Same steps, with medium as the button left checked; the chain gives "medium".
            public void onClick(View v){
                verySmallRadio.setChecked(false);
                smallRadio.setChecked(false);
                largeRadio.setChecked(false);
                veryLargeRadio.setChecked(false);
                if(verySmallRadio.isChecked()){fontSize="verysmall";}
                else if(smallRadio.isChecked()){fontSize="small";}
                else if(mediumRadio.isChecked()){fontSize="medium";}
                else if(largeRadio.isChecked()){fontSize="large";}
                else if(veryLargeRadio.isChecked()){fontSize="verylarge";}
                // Write to database
                rowId = 1l;
                settingsStore.updateSetting(rowId, fontSize, lastRead);
                setResult(RESULT_OK);
            }
        });
        largeRadio.setOnClickListener(new View.OnClickListener(){
            // Same steps, with large as the button left checked; the chain gives "large".
            public void onClick(View v){
                verySmallRadio.setChecked(false);
                smallRadio.setChecked(false);
                mediumRadio.setChecked(false);
                veryLargeRadio.setChecked(false);
                if(verySmallRadio.isChecked()){fontSize="verysmall";}
                else if(smallRadio.isChecked()){fontSize="small";}
                else if(mediumRadio.isChecked()){fontSize="medium";}
                else if(largeRadio.isChecked()){fontSize="large";}
                else if(veryLargeRadio.isChecked()){fontSize="verylarge";}
                // Write to database
                rowId = 1l;
                settingsStore.updateSetting(rowId, fontSize, lastRead);
                setResult(RESULT_OK);
            }
        });
        veryLargeRadio.setOnClickListener(new View.OnClickListener(){
            // Same steps, with very large as the button left checked; the chain gives "verylarge".
            public void onClick(View v){
                verySmallRadio.setChecked(false);
                smallRadio.setChecked(false);
                mediumRadio.setChecked(false);
                largeRadio.setChecked(false);
                if(verySmallRadio.isChecked()){fontSize="verysmall";}
                else if(smallRadio.isChecked()){fontSize="small";}
                else if(mediumRadio.isChecked()){fontSize="medium";}
                else if(largeRadio.isChecked()){fontSize="large";}
                else if(veryLargeRadio.isChecked()){fontSize="verylarge";}
                // Write to database
                rowId = 1l;
                settingsStore.updateSetting(rowId, fontSize, lastRead);
                setResult(RESULT_OK);
            }
        });
    }

    // Destroy activity
    @Override
    public void onDestroy() {
        // The ad is destroyed and the store's helper closed before super.onDestroy, while the
        // activity still exists.
        if(adView!=null) adView.destroy();
        // Null check covers a run where onCreate ended before the store was created.
        if(settingsStore!=null) settingsStore.helper.close();
        super.onDestroy();
    }

    // Pause activity
    @Override
    public void onPause() {
        // Pausing the banner first stops its work while the screen is hidden.
        if(adView!=null) adView.pause();
        super.onPause();
    }

    // Resume activity
    @Override
    public void onResume() {
        super.onResume();
        // The banner resumes only after super.onResume has brought the activity back.
        if(adView!=null) adView.resume();
    }
}
