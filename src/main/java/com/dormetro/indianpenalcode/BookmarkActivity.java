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

/**
 * Lists bookmarked sections and narrows them as the user types. Tapping a row opens that section.
 */
public class BookmarkActivity extends AppCompatActivity {
    private AdView adView;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    // Pointer to bookmark list
    private ListView listView;
    // Pointer to search view
    private SearchView searchView;
    // Cursor of bookmarked sections
    private Cursor bookmarkCursor;
    // SQLite database
    private SectionStore sectionStore;

    /**
     * Puts an adapter over every bookmark on the list. It also restores the full list when the
     * search text is cleared.
     */
    private void loadBookmarks() {
        // Load bookmarks from database. They contain chaptername, sectionname, sectiontitle
        bookmarkCursor = sectionStore.queryBookmarks();
        // Make the activity to manage bookmarkcursor
        startManagingCursor(bookmarkCursor);
        // Column names and view ids pair up by position, so schaptername fills bmchapter_name, and
        // so on. Both arrays must keep the same length and order.
        String[] columns = new String[]{"schaptername","sectionname","sectiontitle"};
        int[] layouts = new int[]{R.id.bmchapter_name,
        R.id.bmsection_name,
        R.id.bmsection_title};
        // Create a striped cursor adapter using a custom row layout
        StripedCursorAdapter adapter = new StripedCursorAdapter(this,R.layout.bookmark_row,bookmarkCursor,columns,layouts);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set resource bookmark
        setContentView(R.layout.bookmark);
        // Set banner ad
        adView = this.findViewById(R.id.adViewBookmark);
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
        adRequest = new AdRequest.Builder()
                .build();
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
        // Initialize listView
        listView = findViewById(R.id.bookmark_list);
        // Initialize searchView
        searchView = findViewById(R.id.search_bookmark);
        // Set iconified by default
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getResources().getString(R.string.search_name));
        // Open store
        sectionStore = new SectionStore(this);
        // The store must be open, and listView found, before loadBookmarks runs, because the
        // adapter is built on both.
        sectionStore.open();
        // Create search bookmark list and fill the list view with all bookmarks
        loadBookmarks();
        // Set listener to search text
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public final boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public final boolean onQueryTextChange(String s) {
                // Empty search text shows all bookmarks again rather than querying with "%%".
                if(s.length()==0){
                    loadBookmarks();
                }else{
                    // Wraps the text for a substring match, so "theft" becomes "%theft%". A % or _
                    // typed by the user keeps its LIKE meaning.
                    String pattern = "%" + s + "%";
                    // sectionid is aliased to _id because a cursor adapter needs that column, and
                    // it is the id handed to onItemClick. The parentheses make bookmark=1 apply to
                    // every OR, so results stay within bookmarks. The four patterns fill the four
                    // ? in order.
                    bookmarkCursor = sectionStore.database.query("sections",new String[]{"sectionid as _id",
                                    "sectionname",
                                    "sectiontitle",
                                    "sectiondesc",
                                    "schaptername",
                                    "bookmark"},
                            "bookmark=1 " + "AND (" +
                            "sectionname LIKE ? OR " +
                            "sectiontitle LIKE ? OR " +
                            "sectiondesc LIKE ? OR " +
                            "schaptername LIKE ?)",
                            new String[]{pattern, pattern, pattern, pattern},
                            null,
                            null,
                            "sectionid COLLATE NOCASE ASC");
                    // Make the activity to manage bookmarkcursor
                    startManagingCursor(bookmarkCursor);
                    // Must match loadBookmarks so filtered rows look the same as the full list.
                    String[] columns = new String[]{"schaptername","sectionname","sectiontitle"};
                    int[] layouts = new int[]{R.id.bmchapter_name,
                            R.id.bmsection_name,
                            R.id.bmsection_title};
                    // Create a striped cursor adapter using a custom row layout
                    StripedCursorAdapter adapter = new StripedCursorAdapter(BookmarkActivity.this, R.layout.bookmark_row, bookmarkCursor, columns, layouts);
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
                // Open selected section to view
                Intent viewSectionIntent = new Intent(BookmarkActivity.this,ViewActivity.class);
                // Pass id to view activity to open section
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
