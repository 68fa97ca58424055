package com.dormetro.indianpenalcode;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

// This activity loads all chapters of IPC and the help links from 'More' menu
public class MainActivity extends AppCompatActivity {
    private AdView adView;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    // Pointer to store database class
    private ChapterStore chapterStore;
    // Pointer to list view
    private ListView listView;
    // Pointer to chapter cursor
    private Cursor chapterCursor;
    // Pointer to chapter name to be searched in section list activity
    private Cursor selectedChapterCursor;
    // Pointer to search view
    private SearchView searchView;
    // Pointer to last read section
    private Cursor settingsCursor;
    private SettingsStore settingsStore;
    private Long rowId;
    private Long lastReadId;
    // Function to load chapters from database
    private void loadChapters(){
        // Queries to return all chapters in the table
        chapterCursor = chapterStore.queryChapters();
        // Make the activity to manage chaptercursor
        startManagingCursor(chapterCursor);
        String[] columns = new String[]{"chaptername","chapterdesc","chaptertitle"};
        int[] layouts = new int[]{R.id.chapter_name,R.id.chapter_desc,R.id.chapter_title};
        // Create a striped cursor adapter using a custom row layout
        StripedCursorAdapter adapter = new StripedCursorAdapter(this,R.layout.main_row,chapterCursor,columns,layouts);
        listView.setAdapter(adapter);
    }
    // Showinterstitial ad
    private void showInterstitialAd(){
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied below, before setContentView, so the inflated layout picks it up.
        super.onCreate(savedInstanceState);
        // Set theme of the activity
        setTheme(R.style.AppTheme);
        // Set resource activity_main
        setContentView(R.layout.activity_main);
        // Set banner ad
        adView = this.findViewById(R.id.adViewMain);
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
        // Find list view using its id
        listView = findViewById(R.id.chapter_list);
        // Find the search view using its id
        searchView = findViewById(R.id.search_chapter);
        // Set iconified to false so search icon will be near search box
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getResources().getString(R.string.search_name));
        // Create ChapterStore object and open its database
        chapterStore = new ChapterStore(this);
        // The helper is assigned first because the writable database is taken from it. Both
        // loadChapters and the search query read chapterStore.database.
        chapterStore.helper = new IpcDatabaseHelper(chapterStore.context);
        chapterStore.database = chapterStore.helper.getWritableDatabase();
        // Create SettingsStore object
        settingsStore = new SettingsStore(this);
        // The settings store must be open before the menu can read the last read section.
        settingsStore.open();
        // Fill the list view with all chapters
        loadChapters();
        // Set listener to search text
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public final boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public final boolean onQueryTextChange(String s) {
                // Empty search text restores the full chapter list.
                if(s.length()==0){
                    loadChapters();
                }
                else {
                    // Wraps the text for a substring match, so "punishment" becomes
                    // "%punishment%". A % or _ typed by the user keeps its LIKE meaning.
                    String pattern = "%" + s + "%";
                    // chapterid is aliased to _id for the adapter and for the id given to
                    // onItemClick. A chapter is kept if any of the four columns matches. The four
                    // patterns fill the four ? in order.
                    chapterCursor = chapterStore.database.query("chapters",new String[]{
                                    "chapterid as _id",
                                    "chaptername",
                                    "chaptertitle",
                                    "chapterdesc",
                                    "extra"
                            },
                            "chaptername LIKE ? OR " +
                                    "chaptertitle LIKE ? OR " +
                                    "chapterdesc LIKE ? OR " +
                                    "extra LIKE ?",
                            new String[]{pattern, pattern, pattern, pattern},
                            null,
                            null,
                            "chapterid COLLATE NOCASE ASC");
                    // Make the activity to manage chaptercursor
                    startManagingCursor(chapterCursor);
                    String[] columns = new String[]{"chaptername", "chapterdesc", "chaptertitle"};
                    int[] layouts = new int[]{R.id.chapter_name, R.id.chapter_desc, R.id.chapter_title};
                    // Create a striped cursor adapter using a custom row layout
                    StripedCursorAdapter adapter = new StripedCursorAdapter(MainActivity.this, R.layout.main_row, chapterCursor, columns, layouts);
                    listView.setAdapter(adapter);
                }
                return false;
            }
        });
        // Set listener to listview items
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Looks up the tapped chapter by its _id so that its name, not its id, is passed on as
            // "schname". The row must exist, or reading the name from the cursor throws.
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Get chapterIdCursor position
                selectedChapterCursor = chapterStore.database.query(true,"chapters",
                                                                  new String[]{
                                                                  "chaptername",
                                                                  "chaptertitle",
                                                                  "chapterdesc",
                                                                  "extra"},"chapterid="+id,
                                                                  null,null,null,null,null);
                // A new cursor sits before its first row, so it has to be moved before getString.
                if(selectedChapterCursor !=null) selectedChapterCursor.moveToFirst();
                // Make the activity to manage chaptercursor
                startManagingCursor(selectedChapterCursor);
                // Open ChapterSection activity
                Intent chapterSectionIntent = new Intent(MainActivity.this,SectionActivity.class);
                // Pass chapter name to ChapterSection activity
                chapterSectionIntent.putExtra("schname",selectedChapterCursor.getString
                                             (selectedChapterCursor.getColumnIndexOrThrow("chaptername")));
                startActivity(chapterSectionIntent);
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu to display menu resources in action bar if available
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.mainmenu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
    // Destroy activity
    @Override
    public void onDestroy() {
        if(adView!=null) adView.destroy();
        // Both stores are closed through their helpers. The null checks cover an onCreate that
        // stopped before they were created.
        if(chapterStore!=null) chapterStore.helper.close();
        if(settingsStore!=null) settingsStore.helper.close();
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The first three checks are separate ifs. From aboutmenu on they form one else-if chain.
        // Each id matches at most one branch, so intent is set at most once.
        int id = item.getItemId();
        Intent intent = null;
        // Open bookmark activity
        if(id == R.id.bmarkmenu||id == R.id.mbmarkmenu) {
            // The interstitial is shown only when ready. The next screen starts either way.
            showInterstitialAd();
            intent = new Intent(MainActivity.this,BookmarkActivity.class);
        }
        // Open last read section
        if(id == R.id.lreadmenu){
            // Settings live in a single row with id 1. The cursor is read without being moved, so
            // querySetting must return it already on that row.
            showInterstitialAd();
            // Get last read section id from settings
            rowId = 1l;
            settingsCursor = settingsStore.querySetting(rowId);
            // Make the activity to manage settings cursor
            startManagingCursor(settingsCursor);
            // lread is read as a long and sent as "viewid", the same extra and type used when a
            // section is tapped.
            lastReadId = settingsCursor.getLong(settingsCursor.getColumnIndexOrThrow("lread"));
            intent = new Intent(MainActivity.this,ViewActivity.class);
            // Send section id to ViewActivity to display content
            intent.putExtra("viewid",lastReadId);
        }
        // Open settings activity
        if(id == R.id.setmenu){
            showInterstitialAd();
            intent = new Intent(this,SettingsActivity.class);
        }
        // Open about activity
        if(id == R.id.aboutmenu){
            intent = new Intent(this,AboutActivity.class);
        }
        else if(id == R.id.ratemenu){
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dormetro.indianpenalcode"));
        }
        // Visit the publisher's other apps
        else if(id == R.id.sparklemenu){
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Apps\""));
        }
        // Share App
        else if(id==R.id.sharemenu||id==R.id.msharemenu){
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.sharedetails_name));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.dshare_name));
            shareIntent.setDataAndType(Uri.parse(""),"text/plain");
            // The send intent is wrapped so the user picks the target app, with via_name as the
            // chooser title.
            shareIntent = Intent.createChooser(shareIntent, getResources().getString(R.string.via_name));
            intent = shareIntent;
        }
        // Start the selected screen, if any
        if(intent != null) startActivity(intent);
        // The super call runs even when the item was handled here.
        return super.onOptionsItemSelected(item);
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
