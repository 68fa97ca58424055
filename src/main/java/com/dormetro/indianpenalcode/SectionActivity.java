package com.dormetro.indianpenalcode;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

// Load all section list of a chaper
public class SectionActivity extends AppCompatActivity{
    private AdView adView;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    // Pointer to sectionlist
    private ListView listView;
    // Pointer to list cursor
    private Cursor sectionCursor;
    // Pointer to searchView
    private SearchView searchView;
    // SQLite database
    private SectionStore sectionStore;
    // Chapter name
    private String chapterName;

    /**
     * Lists only the sections of chapterName. It runs at start and again when the search text is
     * cleared.
     */
    private void loadSections(){
        // Queries to return all sections of the chapter
        sectionCursor = sectionStore.querySectionsByChapter(chapterName);
        // Make the activity to manage sectioncursor
        startManagingCursor(sectionCursor);
        String[] columns = new String[]{"sectionname","sectiontitle"};
        int[] layouts = new int[]{R.id.section_name,R.id.section_title};
        // Create a striped cursor adapter using a custom row layout
        StripedCursorAdapter adapter = new StripedCursorAdapter(this,R.layout.section_row,sectionCursor,columns,layouts);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get data from intent and set title as chapter name
        setContentView(R.layout.section);
        // chapterName comes from "schname", set by the chapter list. Without extras it stays null.
        Bundle extras = getIntent().getExtras();
        // Get chapter name from extra as chaptername
        if (extras != null) {
            chapterName = extras.getString("schname");
        }
        setTitle(chapterName);
        // Set banner ad
        adView = this.findViewById(R.id.adViewSection);
        // Set listener to adview
        adView.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
        // Request for Ads
        adRequest = new AdRequest.Builder().build();
        // Load adView with the ad request
        adView.loadAd(adRequest);
        // Set and request for interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Set listener to interstitialad
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public final void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        listView = findViewById(R.id.section_list);
        searchView = findViewById(R.id.search_section);
        // Set iconified to false so search icon will be near search box
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getResources().getString(R.string.search_name));
        // Create SQLite object
        sectionStore = new SectionStore(this);
        // The store must be open, and listView found, before loadSections runs.
        sectionStore.open();
        // Create list and fill the list view with all sections
        loadSections();
        // Set listener to search text
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public final boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public final boolean onQueryTextChange(String s) {
                // Empty search text restores all sections of the chapter.
                if(s.length()==0){
                    loadSections();
                }else{
                    // Wraps the text for a substring match, so "theft" becomes "%theft%".
                    String pattern = "%" + s + "%";
                    // The first ? gets the chapter name with no wildcards, so it matches only the
                    // whole name, with ASCII letters compared case-insensitively by SQLite's LIKE.
                    // The parentheses keep that chapter filter on every OR. A null chapterName
                    // becomes the text "null" through String.valueOf. The three patterns fill the
                    // remaining ?.
                    sectionCursor = sectionStore.database.query("sections",new String[]{"sectionid as _id",
                                    "sectionname",
                                    "sectiontitle",
                                    "sectiondesc",
                                    "schaptername",
                                    "bookmark"},
                            "schaptername LIKE ? AND (" +
                                    "sectionname LIKE ? OR " +
                                    "sectiontitle LIKE ? OR " +
                                    "sectiondesc LIKE ?)",
                            new String[]{String.valueOf(chapterName), pattern, pattern, pattern},
                            null,
                            null,
                            "sectionid COLLATE NOCASE ASC");
                    // Make the activity to manage sectioncursor
                    startManagingCursor(sectionCursor);
                    // Must match loadSections so filtered rows look the same as the full list.
                    String[] columns = new String[]{"sectionname","sectiontitle"};
                    int[] layouts = new int[]{R.id.section_name,R.id.section_title};
                    // Create a striped cursor adapter using a custom row layout
                    StripedCursorAdapter adapter = new StripedCursorAdapter(SectionActivity.this,R.layout.section_row,sectionCursor,columns,layouts);
                    listView.setAdapter(adapter);
                }
                return false;
            }
        });
        // Set listener to listview items
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Display interstitial banner
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                // Open ViewActivity activity
                Intent viewSectionIntent = new Intent(SectionActivity.this,ViewActivity.class);
                // Pass id to ViewActivity to display selected section
                viewSectionIntent.putExtra("viewid",id);
                // "viewid" carries the row's _id, which is the section id.
                startActivity(viewSectionIntent);
            }
        });
    }
    // Destroy activity
    @Override
    public void onDestroy() {
        if(adView!=null) adView.destroy();
        // The null check covers an onCreate that stopped before the store was created.
        if(sectionStore!=null) sectionStore.helper.close();
        super.onDestroy();
    }
    // Pause activity
    @Override
    public void onPause() {
        if(adView!=null) adView.pause();
        super.onPause();
    }
    // Resume activity
    @Override
    public void onResume() {
        super.onResume();
        if(adView!=null) adView.resume();
    }
}
