/*
 * Shows one section of ipc.db, chosen by the "viewid" extra, and lets the user step to the
 * previous or next section, toggle its bookmark, hear it read aloud, share it, or open settings.
 * Every time a section is shown, the same four steps run in order: update the navigation buttons,
 * load the section text, store it as last read, and apply the stored font size. Both stores are
 * opened in onCreate and their helpers closed in onDestroy. A banner ad and an interstitial are
 * loaded alongside.
 */
package com.dormetro.indianpenalcode;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class ViewActivity extends AppCompatActivity {

	private SettingsStore settingsStore;
	private SectionStore sectionStore;
	private Cursor settingCursor;
	private Cursor sectionCursor;
	private TextView headView;
	private TextView titleView;
	private TextView sectionView;
	private FloatingActionButton previousButton;
	private FloatingActionButton nextButton;
	private FloatingActionButton bookmarkButton;
	private ScrollView scrollView;
	private TextToSpeech tts;

	private String fontSize;
	private String sectionName;
	private String sectionTitle;
	private String sectionDesc;
	private String chapterName;
	private String bookmark;
	private String shareSubject;
	private String shareText;

	/**
	 * Section id of the displayed section. The navigation code treats 1 and 558 as its ends.
	 */
	private Long viewId;
	private Long settingId;

	private AdView adView;
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;

	/**
	 * Returns the drawable's own bitmap when it already has one. Otherwise it draws the drawable
	 * onto a new ARGB_8888 bitmap of its intrinsic size. Sizes of 0 or less are raised to 1,
	 * because drawables without an intrinsic size report -1 and createBitmap rejects non-positive
	 * sizes.
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			return bitmapDrawable.getBitmap();
		}

		int width = drawable.getIntrinsicWidth();
		width = width > 0 ? width : 1;
		int height = drawable.getIntrinsicHeight();
		height = height > 0 ? height : 1;

		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	private void updateNavigationButtons() {
		// viewId is unboxed for these comparisons. At 1 only Previous is disabled; at 558 only
		// Next is disabled; any id in between enables both.
		if (viewId==1) {
			previousButton.setEnabled(false);
		}
		else {
			previousButton.setEnabled(true);
		}

		if (viewId==558) {
			nextButton.setEnabled(false);
		}
		else {
			nextButton.setEnabled(true);
		}
	}

	/**
	 * Closes a cursor that an earlier load opened, so that loading again leaves no open cursors.
	 */
	private void releaseCursor(Cursor cursor) {
		if (cursor != null) {
			stopManagingCursor(cursor);
			cursor.close();
		}
	}

	/**
	 * Closes the earlier section cursor before replacing it, then reads the row the store already
	 * moved to. The fields set here are reused by bookmarking, speech and sharing.
	 */
	private void loadSectionText() {
		releaseCursor(sectionCursor);
		sectionCursor = sectionStore.querySectionById(viewId);
		startManagingCursor(sectionCursor);

		sectionName = sectionCursor.getString(sectionCursor.getColumnIndexOrThrow(SectionStore.KEY_SECTION_NAME));
		sectionTitle = sectionCursor.getString(sectionCursor.getColumnIndexOrThrow(SectionStore.KEY_SECTION_TITLE));
		sectionDesc = sectionCursor.getString(sectionCursor.getColumnIndexOrThrow(SectionStore.KEY_SECTION_DESCRIPTION));
		chapterName = sectionCursor.getString(sectionCursor.getColumnIndexOrThrow(SectionStore.KEY_SECTION_CHAPTER_NAME));
		bookmark = sectionCursor.getString(sectionCursor.getColumnIndexOrThrow(SectionStore.KEY_SECTION_BOOKMARK));

		setTitle(chapterName);
		headView.setText(sectionName);
		titleView.setText(sectionTitle);
		sectionView.setText(sectionDesc);

		// An empty bookmark shows the unbookmarked icon and "1" shows the bookmarked icon. Any
		// other value leaves the icon as it was.
		if (bookmark.equals("")) {
			bookmarkButton.setImageResource(R.drawable.ic_unbookmark);
		}
		else if(bookmark.equals("1")){
			bookmarkButton.setImageResource(R.drawable.ic_bookmark);
		}

	}

	/**
	 * Settings row 1 holds the app settings. The font size is reread only so that updateSetting,
	 * which writes both columns, stores it back unchanged next to the new last-read id.
	 */
	private void saveLastRead() {
		settingId = 1L;
		releaseCursor(settingCursor);
		settingCursor = settingsStore.querySetting(settingId);
		startManagingCursor(settingCursor);

		fontSize = settingCursor.getString(settingCursor.getColumnIndexOrThrow(SettingsStore.KEY_FONT_SIZE));

		settingsStore.updateSetting(settingId, fontSize, String.valueOf(viewId));
	}

	/**
	 * Maps the stored size name to a text size in sp, from 12 for "verysmall" up to 20 for
	 * "verylarge". An unrecognised name keeps the current size.
	 */
	private void applyFontSize() {
		settingId = 1L;
		releaseCursor(settingCursor);
		settingCursor = settingsStore.querySetting(settingId);
		startManagingCursor(settingCursor);

		fontSize = settingCursor.getString(settingCursor.getColumnIndexOrThrow(SettingsStore.KEY_FONT_SIZE));

		if (fontSize.equals("verysmall")) {
			sectionView.setTextSize(12);
		}
		else if (fontSize.equals("small")) {
			sectionView.setTextSize(14);
		}
		else if (fontSize.equals("medium")) {
			sectionView.setTextSize(16);
		}
		else if (fontSize.equals("large")) {
			sectionView.setTextSize(18);
		}
		else if (fontSize.equals("verylarge")) {
			sectionView.setTextSize(20);
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 is the settings screen started from the options menu. Refreshing here
		// applies a font size changed there.
		if (requestCode == 0 && resultCode == RESULT_OK)
		{
			updateNavigationButtons();
			loadSectionText();
			saveLastRead();
			applyFontSize();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view);

		Bundle extras = getIntent().getExtras();

		// Without extras, viewId keeps its previous value, which on a fresh start is null.
		if (extras != null)
		{
			viewId = extras.getLong("viewid");
		}

		adView = findViewById(R.id.adViewView);

		// The banner takes up space only after an ad loads, and is removed from layout when
		// loading fails.
		adView.setAdListener(new AdListener() {
			@Override
			public final void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public final void onAdFailedToLoad(final int errorCode) {
				adView.setVisibility(View.GONE);
			}
		});

		adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		interstitialAd = new InterstitialAd(this);

		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		interstitialAd.loadAd(new AdRequest.Builder().build());

		// Loading a new interstitial once one is closed means a later settings tap can show
		// another.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public final void onAdClosed() {
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});

		headView = findViewById(R.id.view_head);
		titleView = findViewById(R.id.view_title);
		sectionView = findViewById(R.id.view_section);
		previousButton = findViewById(R.id.previous_section);
		nextButton = findViewById(R.id.next_section);
		bookmarkButton = findViewById(R.id.bookmark_section);
		scrollView = findViewById(R.id.view_scroll);

		// Both stores must be open before the refresh below, because its queries use their
		// database connections.
		sectionStore = new SectionStore(this);
		sectionStore.open();
		settingsStore = new SettingsStore(this);
		settingsStore.open();

		updateNavigationButtons();
		loadSectionText();
		saveLastRead();
		applyFontSize();

		// Initialisation finishes asynchronously. The Indian English locale is set only when the
		// status is not ERROR.
		tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status != TextToSpeech.ERROR) {
					tts.setLanguage(new Locale("en","IN"));
				}				
			}
		});

		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Previous is disabled at id 1, so this decrement is not reached from there. After
				// reloading, the view scrolls to the top and any speech of the old section is
				// stopped.
				viewId--;
				updateNavigationButtons();
				loadSectionText();
				saveLastRead();
				applyFontSize();
				scrollView.fullScroll(ScrollView.FOCUS_UP);
				tts.stop();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mirror of the Previous handler; Next is disabled at 558.
				viewId++;
				updateNavigationButtons();
				loadSectionText();
				saveLastRead();
				applyFontSize();
				scrollView.fullScroll(ScrollView.FOCUS_UP);
				tts.stop();
			}
		});

		bookmarkButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The bookmark state is read back from the button itself by comparing the pixels
				// of its current icon with each of the two icon drawables. Matching the
				// unbookmarked icon writes "1"; matching the bookmarked icon writes "". Either
				// update rewrites the other columns with the values loadSectionText read.
				if(toBitmap(bookmarkButton.getDrawable()).sameAs(toBitmap(v.getResources().getDrawable( R.drawable.ic_unbookmark ))))
				{
					bookmarkButton.setImageResource(R.drawable.ic_bookmark);
					sectionStore.updateSection(viewId,sectionName,sectionTitle,sectionDesc,chapterName,"1");
					Toast.makeText(ViewActivity.this, sectionName + "\n" + getResources().getString(R.string.favtext_name), 
							Toast.LENGTH_SHORT).show();
				}
				else if(toBitmap(bookmarkButton.getDrawable()).sameAs(toBitmap(v.getResources().getDrawable( R.drawable.ic_bookmark ))))
				{
					bookmarkButton.setImageResource(R.drawable.ic_unbookmark);
					sectionStore.updateSection(viewId,sectionName,sectionTitle,sectionDesc,chapterName,"");
					Toast.makeText(ViewActivity.this, sectionName + "\n" + getResources().getString(R.string.unfavtext_name), 
							Toast.LENGTH_SHORT).show();
				}
			}	
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.viewmenu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// Closing each store's helper releases the connection its open() created. The
		// text-to-speech engine is stopped and shut down so it does not outlive the activity.
		if (adView != null) {
			adView.destroy();
		}

		if (sectionStore != null)
		{
			sectionStore.helper.close();
		}

		if (settingsStore != null) {
			settingsStore.helper.close();
		}

		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.playmenu:
			// QUEUE_FLUSH drops anything still queued, so a second Play restarts from the chapter
			// name.
			tts.speak(chapterName + "," + sectionName + "," + sectionTitle + "," + sectionDesc,
					TextToSpeech.QUEUE_FLUSH, null);
			break;

		case R.id.stopmenu:
			tts.stop();
			break;

		case R.id.sectionsharemenu:
			tts.stop();
			// The subject carries the app name, chapter, section and title. The body adds the
			// description and a store link.
			shareSubject = getResources().getString(R.string.app_name) + "\n" + chapterName + " : " +
					sectionName + "\n" + sectionTitle;
			shareText = getResources().getString(R.string.app_name) + "\n" + chapterName + " : " +
					sectionName + "\n\n" + sectionTitle + "\n\n" + sectionDesc +
					"\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.indianpenalcode";

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			shareIntent.setDataAndType(Uri.parse(""), "text/plain");
			startActivity(Intent.createChooser(shareIntent,
					getResources().getString(R.string.rvia_name)));
			break;

		case R.id.settingsmenu:
			// The interstitial is shown only if one has finished loading. Settings is always
			// started, with request code 0, which onActivityResult checks for.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
			tts.stop();
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
			startActivityForResult(settingsIntent, 0);
			break;
		}
		// Every case falls through to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// Speech is stopped whenever the activity leaves the foreground; the banner is paused here
		// and resumed in onResume.
		if (adView != null) {
			adView.pause();
		}

		if (tts != null) {
			tts.stop();
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (adView != null) {
			adView.resume();
		}
	}

}
