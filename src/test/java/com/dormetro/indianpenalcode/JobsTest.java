/*
 * Robolectric tests that drive each screen the way a user does and then check what it shows and
 * what the stores hold. Helpers build an activity through setup(), follow the intent the previous
 * screen started, fill a MenuBuilder through the activity's own onCreateOptionsMenu to pick items,
 * tap list rows and type into SearchViews. The tests read back list counts, view text and sizes,
 * and the rows of SettingsStore and SectionStore. Within one test every store and activity shares
 * the same database, so writes made by one screen or by the test are seen by the next. Every ad
 * banner is expected to be GONE.
 */
package com.dormetro.indianpenalcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Each job of the app, started the way a user starts it, on the shipped ipc.db. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * setup() runs the full create, start, resume and visible sequence, so lists are filled and
     * views laid out before any assertion; a null intent gives Robolectric's default one.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MainActivity main() {
        return start(MainActivity.class, null);
    }

    /** Builds the activity that the given one has just started. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next one; if nothing was started the null intent makes getComponent throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static void select(Activity activity, int id) {
        // A fresh MenuBuilder filled by the activity's own onCreateOptionsMenu means findItem only
        // finds items that screen really inflates, and the pick goes straight to
        // onOptionsItemSelected with no menu shown.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(id));
    }

    private static void tap(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // A null view still reaches the list's item click listener, with the adapter's own id for
        // that row, as a real tap would.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    private static int rows(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }

    private static void search(Activity activity, int searchId, String text) {
        ((SearchView) activity.findViewById(searchId)).setQuery(text, false);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ViewActivity view(long sectionId) {
        // Opens a section directly by its id in the "viewid" extra, without going through the
        // chapter and section lists.
        return start(ViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewActivity.class).putExtra("viewid", sectionId));
    }

    private static Cursor setting() {
        // Row 1 of the settings table: the tests read column 0 as the font size name, e.g.
        // "large", and column 1 as the last-read section id as text, e.g. "8".
        return new SettingsStore(RuntimeEnvironment.getApplication()).open().querySetting(1);
    }

    private static float textSize(ViewActivity activity) {
        // Dividing pixels by scaledDensity gives back the sp size the screen set: 16 by default,
        // 18 for large, 12 for the smallest choice.
        return ((TextView) activity.findViewById(R.id.view_section)).getTextSize()
                / activity.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void mainListsEveryChapterAndItsBannerHides() {
        MainActivity main = main();
        ListView list = main.findViewById(R.id.chapter_list);
        assertEquals(26, list.getAdapter().getCount());
        // getView builds row 0 through the adapter directly, so its three text views can be read
        // without scrolling the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Chapter I", ((TextView) row.findViewById(R.id.chapter_name)).getText().toString());
        assertEquals("Sections 1 to 5", ((TextView) row.findViewById(R.id.chapter_desc)).getText().toString());
        assertEquals("Introduction", ((TextView) row.findViewById(R.id.chapter_title)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.adViewMain).getVisibility());
    }

    @Test
    public void chapterSearchMatchesEachColumnAndClearingRestores() {
        MainActivity main = main();
        // Matching ignores case and takes substrings of the name, description or title: "chapter
        // xx" keeps 5 rows, "Sections 558" one description, and an empty query brings back all 26.
        search(main, R.id.search_chapter, "theft");
        assertEquals(1, rows(main, R.id.chapter_list));
        search(main, R.id.search_chapter, "defamation");
        assertEquals(1, rows(main, R.id.chapter_list));
        search(main, R.id.search_chapter, "chapter xx");
        assertEquals(5, rows(main, R.id.chapter_list));
        search(main, R.id.search_chapter, "Sections 558");
        assertEquals(1, rows(main, R.id.chapter_list));
        search(main, R.id.search_chapter, "");
        assertEquals(26, rows(main, R.id.chapter_list));
    }

    @Test
    public void chapterOpensItsSectionsAndSearchStaysInIt() {
        MainActivity main = main();
        // Position 4 is the fifth chapter, and its name becomes the section screen's title.
        tap(main, R.id.chapter_list, 4);
        SectionActivity sections = next(main, SectionActivity.class);
        assertEquals("Chapter V", sections.getTitle().toString());
        assertEquals(15, rows(sections, R.id.section_list));
        assertEquals(View.GONE, sections.findViewById(R.id.adViewSection).getVisibility());
        search(sections, R.id.search_section, "section 11");
        assertEquals(10, rows(sections, R.id.section_list));
        search(sections, R.id.search_section, "section 5");
        assertEquals(0, rows(sections, R.id.section_list));
        search(sections, R.id.search_section, "");
        assertEquals(15, rows(sections, R.id.section_list));
    }

    @Test
    public void tappedSectionIsShownStoredAsLastReadAndMenuReopensIt() {
        MainActivity main = main();
        tap(main, R.id.chapter_list, 1);
        SectionActivity sections = next(main, SectionActivity.class);
        tap(sections, R.id.section_list, 2);
        ViewActivity view = next(sections, ViewActivity.class);
        assertEquals("Chapter II", view.getTitle().toString());
        assertEquals("Section 8", text(view, R.id.view_head));
        assertEquals("Heading of section 8", text(view, R.id.view_title));
        assertTrue(text(view, R.id.view_section).startsWith("The text of section 8,"));
        // 16 sp is the size while the font setting is still at its default.
        assertEquals(16f, textSize(view), 0.01f);
        assertEquals(View.GONE, view.findViewById(R.id.adViewView).getVisibility());
        // Opening a section writes its id into the settings row, and the last-read item on main,
        // started earlier, reopens it from there.
        assertEquals("8", setting().getString(1));

        select(main, R.id.lreadmenu);
        assertEquals("Section 8", text(next(main, ViewActivity.class), R.id.view_head));
    }

    @Test
    public void previousAndNextWalkTheIdsAndStopAtTheEnds() {
        ViewActivity view = view(1);
        FloatingActionButton previous = view.findViewById(R.id.previous_section);
        FloatingActionButton next = view.findViewById(R.id.next_section);
        // Id 1 is the first section, so previous starts disabled; next moves to id 2, enables
        // previous and updates last-read as well.
        assertFalse(previous.isEnabled());
        next.performClick();
        assertEquals("Section 2", text(view, R.id.view_head));
        assertTrue(previous.isEnabled());
        assertEquals("2", setting().getString(1));
        previous.performClick();
        assertEquals("Section 1", text(view, R.id.view_head));
        assertFalse(previous.isEnabled());

        // From 557 one step reaches 558, the last id, whose chapter retitles the screen, and next
        // turns off.
        view = view(557);
        next = view.findViewById(R.id.next_section);
        next.performClick();
        assertEquals("Chapter XXIII", view.getTitle().toString());
        assertFalse(next.isEnabled());
    }

    @Test
    public void bookmarkButtonSetsThenClearsTheBookmark() {
        ViewActivity view = view(42);
        FloatingActionButton button = view.findViewById(R.id.bookmark_section);
        SectionStore store = new SectionStore(view).open();

        // Column 4 of the section row is the bookmark flag: "1" once set, "" once cleared, and
        // only flagged rows are counted by queryBookmarks.
        button.performClick();
        assertEquals("Section 42\nBookmarked", ShadowToast.getTextOfLatestToast());
        assertEquals("1", store.querySectionById(42).getString(4));
        assertTrue(shows(button, R.drawable.ic_bookmark));
        assertEquals(1, store.queryBookmarks().getCount());
        // A reopened section shows the stored state.
        assertTrue(shows((FloatingActionButton) view(42).findViewById(R.id.bookmark_section), R.drawable.ic_bookmark));

        button.performClick();
        assertEquals("Section 42\nBookmark removed", ShadowToast.getTextOfLatestToast());
        assertEquals("", store.querySectionById(42).getString(4));
        assertEquals(0, store.queryBookmarks().getCount());
        assertTrue(shows(button, R.drawable.ic_unbookmark));
    }

    /**
     * Drawables have no value equality, so both are drawn into bitmaps and compared with sameAs,
     * which checks size, config and every pixel.
     */
    private static boolean shows(FloatingActionButton button, int drawable) {
        return ViewActivity.toBitmap(button.getDrawable())
                .sameAs(ViewActivity.toBitmap(button.getResources().getDrawable(drawable)));
    }

    @Test
    public void bookmarksListSearchesOnlyBookmarksAndOpensOne() {
        SectionStore store = new SectionStore(RuntimeEnvironment.getApplication()).open();
        // Marks sections 3, 30 and 300 by rewriting each row with its first four columns unchanged
        // and "1" as the flag.
        for (long id : new long[] { 3, 30, 300 }) {
            Cursor section = store.querySectionById(id);
            store.updateSection(id, section.getString(0), section.getString(1), section.getString(2), section.getString(3), "1");
        }
        MainActivity main = main();
        select(main, R.id.mbmarkmenu);
        BookmarkActivity bookmarks = next(main, BookmarkActivity.class);
        // The menu item started exactly one screen: after next() took it, the queue is empty.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(3, rows(bookmarks, R.id.bookmark_list));
        assertEquals(View.GONE, bookmarks.findViewById(R.id.adViewBookmark).getVisibility());
        // "section 3" keeps all three bookmarks by substring (3, 30, 300), while a chapter name
        // keeps only the one in that chapter.
        search(bookmarks, R.id.search_bookmark, "section 3");
        assertEquals(3, rows(bookmarks, R.id.bookmark_list));
        search(bookmarks, R.id.search_bookmark, "chapter ii");
        assertEquals(1, rows(bookmarks, R.id.bookmark_list));
        search(bookmarks, R.id.search_bookmark, "");
        assertEquals(3, rows(bookmarks, R.id.bookmark_list));

        // Position 2 is Section 300, the third bookmark set; the bmarkmenu item then opens the
        // same list of 3.
        tap(bookmarks, R.id.bookmark_list, 2);
        assertEquals("Section 300", text(next(bookmarks, ViewActivity.class), R.id.view_head));
        select(main, R.id.bmarkmenu);
        assertEquals(3, rows(next(main, BookmarkActivity.class), R.id.bookmark_list));
    }

    @Test
    public void fontSizeFromSettingsReachesTheSectionAndKeepsLastRead() {
        ViewActivity view = view(5);
        select(view, R.id.settingsmenu);
        // Settings is started for a result, so the intent is taken from that queue rather than the
        // plain one.
        Intent intent = shadowOf(view).getNextStartedActivityForResult().intent;
        SettingsActivity settings = start(SettingsActivity.class, intent);
        RadioButton medium = settings.findViewById(R.id.dfont_radio);
        RadioButton large = settings.findViewById(R.id.bfont_radio);
        assertTrue(medium.isChecked());
        assertEquals(View.GONE, settings.findViewById(R.id.adViewSettings).getVisibility());
        // Choosing large unchecks medium, saves "large" in column 0, keeps last-read at 5 and sets
        // RESULT_OK.
        large.performClick();
        assertFalse(medium.isChecked());
        assertEquals("large", setting().getString(0));
        assertEquals("5", setting().getString(1));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // The section screen changes size only when the result is delivered back to it, here to 18
        // sp.
        shadowOf(view).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(18f, textSize(view), 0.01f);

        MainActivity main = main();
        select(main, R.id.setmenu);
        settings = next(main, SettingsActivity.class);
        // Started from main, the smallest choice is still saved, and a fresh view of section 5
        // reads it back as 12 sp.
        settings.findViewById(R.id.vsfont_radio).performClick();
        assertEquals(12f, textSize(view(5)), 0.01f);
    }

    @Test
    public void readAloudSpeaksTheSectionAndStopStops() {
        ViewActivity view = view(1);
        select(view, R.id.playmenu);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Chapter, section, heading and body are joined by commas into a single utterance; the
        // stop item then stops that same TextToSpeech instance.
        assertEquals("Chapter I,Section 1,Heading of section 1," + text(view, R.id.view_section), tts.getLastSpokenText());
        assertFalse(tts.isStopped());
        select(view, R.id.stopmenu);
        assertTrue(tts.isStopped());
    }

    @Test
    public void sectionIsSharedThroughAChooser() {
        ViewActivity view = view(2);
        select(view, R.id.sectionsharemenu);
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share section via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps an ACTION_SEND whose text holds "chapter : section", a blank line,
        // then the heading.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Chapter I : Section 2\n\nHeading of section 2"));
    }

    @Test
    public void mainMenuSharesRatesShowsAppsAndAbout() {
        MainActivity main = main();
        select(main, R.id.msharemenu);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.sharedetails_name), send.getStringExtra(Intent.EXTRA_TEXT));

        select(main, R.id.ratemenu);
        // Rate opens this package's store page and the other item a store search by publisher.
        assertEquals("market://details?id=com.dormetro.indianpenalcode", shadowOf(main).getNextStartedActivity().getDataString());
        select(main, R.id.sparklemenu);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));

        select(main, R.id.aboutmenu);
        AboutActivity about = next(main, AboutActivity.class);
        // The content view being shown confirms that the about layout was inflated and attached.
        assertTrue(about.getWindow().getDecorView().findViewById(android.R.id.content).isShown());
    }
}
