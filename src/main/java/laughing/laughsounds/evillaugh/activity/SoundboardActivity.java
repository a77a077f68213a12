/*
 * Runs the main soundboard screen: a grid fed by a cursor adapter over the sound repository, five
 * bottom buttons (save as, favourites, help, sort, more apps), a search box that filters the grid
 * by name, a stop menu item, and banner plus interstitial ads. After startup, list reloads take
 * their filter from shownFilter, so favourites mode and search text combine. The interstitial is
 * requested in onCreate and asked to show at its end and on the first resume after a home press;
 * if it has not loaded yet, SoundboardAdListener shows it once it does. Players and repository
 * come from the application object, and all setup is skipped when the repository is missing.
 */
package laughing.laughsounds.evillaugh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import laughing.laughsounds.evillaugh.R;
import laughing.laughsounds.evillaugh.SoundboardApplication;
import laughing.laughsounds.evillaugh.audio.LoopPlayer;
import laughing.laughsounds.evillaugh.audio.SingleShotPlayer;
import laughing.laughsounds.evillaugh.b.AppRater;
import laughing.laughsounds.evillaugh.b.FavoriteFilter;
import laughing.laughsounds.evillaugh.b.FavoritesTable;
import laughing.laughsounds.evillaugh.b.Sound;
import laughing.laughsounds.evillaugh.util.HomeKeyWatcher;
import laughing.laughsounds.evillaugh.util.MoreAppsDialog;
import laughing.laughsounds.evillaugh.util.TouchEventTracker;

public class SoundboardActivity extends Activity implements SearchView.OnQueryTextListener {

	final SoundFileCache soundFiles = new SoundFileCache(this);
	private final PointerTracker gestureHandler = new PointerTracker(this);
	private HomeKeyWatcher homeKeyWatcher;


	/**
	 * Set once the select dialog has been shown; nothing in this class clears it again.
	 */
	boolean dialogShown;

	boolean ready;

	LayoutInflater inflater;
	private SharedPreferences prefs;



	SingleShotPlayer soundPlayer;
	LoopPlayer loopPlayer;

	GridView soundGrid;
	SoundRecordAdapter adapter;
	private View favoritesButton;

	private InterstitialAd fullScreenAd;

	/**
	 * True while the grid shows favourites only; it picks the filter used by shownFilter and the
	 * caption on the favourites button.
	 */
	boolean showingFavorites;

	Sound pendingSound;
	/**
	 * Sound the options dialog is open for; cancelling that dialog clears it through
	 * DialogCancelListener, and each change refreshes the adapter.
	 */
	Sound currentSound;

	FavoritesTable soundRepository;
	int columnWidth = -1;
	ArrayList unblockedSoundIds = new ArrayList();
	int heldLoopCount;
	ProgressDialog progressDialog;
	/**
	 * Set when a show was asked for before the interstitial loaded, so onAdLoaded in
	 * SoundboardAdListener shows it then; volatile so the latest value is seen across threads.
	 */
	volatile boolean adPending = false;




	private SearchView searchView;
	private MenuItem searchItem;
	/**
	 * Static, so the chosen order outlives a single activity instance within the process;
	 * toggleSortOrder flips it and then requeries.
	 */
	public static boolean sortAscending = true;


	/**
	 * A false result (repository null) makes onCreate finish before any layout is set, leaving
	 * inflater and the other views unset.
	 */
	private boolean initDependencies() {
		SoundboardApplication app = (SoundboardApplication) getApplication();
		soundPlayer = app.getSingleShotPlayer();
		loopPlayer = app.getLoopPlayer();
		soundRepository = app.getSoundRepository();
		if (soundRepository == null) return false;
		inflater = LayoutInflater.from(this);
		return true;
	}

	/**
	 * True only when an active network exists and is connected or connecting; no active network
	 * counts as none.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	static double springTension = 50.0;
	static double springFriction = 3.0;

	/**
	 * Needs the adapter created in onCreate; notifying it makes every visible row re-render with
	 * the new current sound.
	 */
	void setCurrentSound(Sound sound) {
		this.currentSound = sound;
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * @param navigationLayout
	 * @param iconId
	 * @param stringId
	 */
	private static void setIconAndCaption(View navigationLayout, int iconId, int stringId) {
		// -1 means no icon: the image is cleared and its width set to 0 so the icon takes no
		// horizontal space.
		if (iconId != -1) {
			((ImageView) navigationLayout.findViewById(R.id.icon)).setImageResource(iconId);
		} else {
			((ImageView) navigationLayout.findViewById(R.id.icon)).setImageBitmap(null);
			ViewGroup.LayoutParams layoutParams = ((ImageView) navigationLayout.findViewById(R.id.icon)).getLayoutParams();
			layoutParams.width = 0;
			((ImageView) navigationLayout.findViewById(R.id.icon)).setLayoutParams(layoutParams);
		}

		setCaption(navigationLayout, stringId);
	}

	int calculateColumnWidth(GridView view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			return view.getColumnWidth();
		}

		// Before API 16 the width is estimated from the display, e.g. a 720-pixel-wide display
		// with 3 columns gives 240.
		return getWindowManager().getDefaultDisplay().getWidth() / getColumnCount(view);
	}

	private static void setCaption(View view, int stringId) {
		((TextView) view.findViewById(R.id.caption)).setText(stringId);
	}

	/**
	 * The third choice reads remove or add depending on whether favourites are shown, so its
	 * meaning follows the list on screen.
	 */
	protected void showSoundOptions(Sound sound) {
		CharSequence[] choices = {
				getString(R.string.save_as_ringtone),
				getString(R.string.save_as_notification),
				getString(showingFavorites ? R.string.remove_from_favorites : R.string.add_to_favorites)
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(sound.name);
		builder.setOnCancelListener(new DialogCancelListener(this));
		builder.setItems(choices, new SoundOptionsListener(this, this, sound));
		Dialog dialog = builder.create();
		dialog.setOwnerActivity(this);
		dialog.show();
	}

	/**
	 * The filter of the list that is shown: favourites only, or all sounds.
	 */
	FavoriteFilter shownFilter() {
		return showingFavorites ? FavoriteFilter.FAVORITES_ONLY : FavoriteFilter.ALL;
	}

	protected void toggleFavorites() {
		showingFavorites = !showingFavorites;
		// changeCursor swaps in a cursor for the new filter and closes the previous one.
		adapter.changeCursor(soundRepository.queryByFilter(shownFilter()));
		setCaption(favoritesButton, showingFavorites ? R.string.button_caption_all_sounds : R.string.button_caption_favorites);
	}

	/**
	 * Each bottom button is a layout with a clickable child, an icon and a caption; the listener
	 * goes on the clickable child, not the layout itself.
	 */
	private void initButtons() {
		soundGrid = (GridView) findViewById(R.id.soundGrid);
		soundGrid.setOnTouchListener(new ActivityTouchListener(this));


		final View chooseAction = findViewById(R.id.choose_action);
		chooseAction.findViewById(R.id.clickable).setOnClickListener(new SaveAsClickListener(this));
		setIconAndCaption(chooseAction, R.drawable.icon_save, R.string.button_caption_save_as);

		favoritesButton = findViewById(R.id.show_favorites);
		favoritesButton.findViewById(R.id.clickable).setOnClickListener(new FavoritesClickListener(this));
		setIconAndCaption(favoritesButton, R.drawable.icon_star, R.string.button_caption_favorites);

		final View showInfoLayout = findViewById(R.id.show_info);
		showInfoLayout.findViewById(R.id.clickable).setOnClickListener(new InfoClickListener(this));
		setIconAndCaption(showInfoLayout, R.drawable.icon_question, R.string.button_caption_help);

		View sort = findViewById(R.id.sort_buttons);
		sort.findViewById(R.id.clickable).setOnClickListener(new SortClickListener(this));
		setIconAndCaption(sort, R.drawable.icon_folder, R.string.button_caption_sort);

		final View showMoreAppLayout = findViewById(R.id.show_more_app);
		showMoreAppLayout.findViewById(R.id.clickable).setOnClickListener(new MoreAppsClickListener(this));
		setIconAndCaption(showMoreAppLayout, R.drawable.icon_plus, R.string.button_caption_more);
	}

	/**
	 * Flips the shared order flag and reloads the shown list so the new order applies.
	 */
	final void toggleSortOrder() {
		sortAscending = !sortAscending;
		adapter.changeCursor(soundRepository.queryByFilter(shownFilter()));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Requests a new interstitial; called in onCreate and again from SoundboardAdListener whenever
	 * one closes, so a fresh ad is loading for the next show.
	 */
	final void loadFullScreenAd() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("37A1D76B6543A98FDABB30D68AD91787").build();
		fullScreenAd.loadAd(adRequest);
	}


	public int getColumnCount(GridView gridView) {
		// Starts at 1 so a failed lookup below still returns a usable divisor for
		// calculateColumnWidth.
		int columnCount = 1;

		// API 11 and above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			columnCount = gridView.getNumColumns();
		} else {
			// API 10 And below
			Field numColumnsField = null;
			// Any failure while reading the field is swallowed and the count stays at 1.
			try {
				numColumnsField = this.getClass().getSuperclass().getDeclaredField("mNumColumns");
				numColumnsField.setAccessible(true);
				columnCount = numColumnsField.getInt(this);
			} catch (Exception e) {
				
			}
		}

		return columnCount;
	}

	/**
	 * The flag is raised before the dialog is shown.
	 */
	protected void showSelectDialog() {
		this.dialogShown = true;
		AlertDialog selectDialog = MoreAppsHelper.createSelectDialog(this);
		selectDialog.show();
	}

	/**
	 * Each touch goes to the shared tracker first, then to the gesture handler.
	 */
	protected void handleTouch(MotionEvent event) {
		TouchEventTracker.track(event);
		gestureHandler.onTouchEvent(event);
	}

	public void showListDialog(List appList) {
		MoreAppsDialog showListDialog = new MoreAppsDialog(this, appList);

		showListDialog.show();
	}

	/**
	 * With a network, the JSON address from resources is passed in a bundle under "url" to a
	 * background load task; without one only a short toast appears.
	 */
	protected void fetchMoreAppsJson() {

		if (isNetworkAvailable()) {
			Bundle bundle = new Bundle();
			bundle.putString("url", getString(R.string.more_button_json_url));
			new MoreAppsLoadTask(this).execute(bundle);
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.more_button_internet_required), Toast.LENGTH_SHORT).show();
		}

	}

	protected void showInfoDialog() {
		AlertDialog infoDialog = MoreAppsHelper.createInfoDialog(this);
		infoDialog.show();
	}

	/**
	 * A loaded ad is shown and the pending flag cleared; otherwise the flag is raised so
	 * onAdLoaded shows it later.
	 */
	public void showFullScreenAd() {
		if (fullScreenAd.isLoaded()) {
			fullScreenAd.show();
			this.adPending = false;
		} else {
			this.adPending = true;
		}
	}

	/**
	 * Raised by HomeKeyListener on a home press and lowered by onResume after it asks for the ad;
	 * volatile for visibility across threads.
	 */
	static volatile boolean showAdOnResume = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no repository the activity finishes at once and none of the setup below runs, so
		// homeKeyWatcher stays null for onDestroy.
		if (!initDependencies()) {
			finish();
		} else {


			setContentView(R.layout.activity_soundboard);
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#151515")));
			prefs = getSharedPreferences("SoundboardPrefs", Activity.MODE_PRIVATE);

			initButtons();

			// The grid starts on all sounds, matching showingFavorites being false at this point.
			adapter = new SoundRecordAdapter(this, this, soundRepository.queryByFilter(FavoriteFilter.ALL));

			soundGrid.setAdapter(adapter);
			// Routes the adapter's filter text through SoundboardQueryProvider to querySounds.
			adapter.setFilterQueryProvider(new SoundboardQueryProvider(this));

			MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));

			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice("C06591CE9689D14DA9099514E4749328").build();
			adView.loadAd(adRequest);

			fullScreenAd = new InterstitialAd(this);
			fullScreenAd.setAdUnitId(getResources().getString(R.string.full_screen_ad_unit_id));

			// Set before the first load so that, when showFullScreenAd at the end of onCreate
			// finds the ad not yet loaded, onAdLoaded can still show it.
			fullScreenAd.setAdListener(new SoundboardAdListener(this));
			loadFullScreenAd();





			// startWatching here is balanced by stopWatching in onDestroy.
			homeKeyWatcher = new HomeKeyWatcher(this);
			homeKeyWatcher.setListener(new HomeKeyListener(this));
			homeKeyWatcher.startWatching();
			

			// Volume keys adjust media volume while this screen is in front.
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

			SharedPreferences.Editor edit = prefs.edit();
			// If disableInfo was never stored, disableInfo and isNotSecondStart are set to "true"
			// and the isNativeBanner timestamp is removed; otherwise isNotSecondStart is set and
			// any stored timestamp is checked for age.
			if (prefs.contains("disableInfo")) {
				if (prefs.contains("isNativeBanner")) {
					long dateLong = prefs.getLong("isNativeBanner", 0);

					long currentTime = System.currentTimeMillis();
					// 72 hours is 259,200,000 ms; e.g. a timestamp 10 hours old only sets
					// isNotSecondStart, while one 80 hours old also resets disableInfo and removes
					// the timestamp.
					long dif = currentTime - dateLong;
					// stored timestamp older than 72 hours resets the flags
					if (dif <= (72l * 60l * 60l * 1000l)) {
						edit.putString("isNotSecondStart", "true");
					} else {
						edit.putString("disableInfo", "true");
						edit.putString("isNotSecondStart", "true");
						edit.remove("isNativeBanner");

					}
				} else {
					edit.putString("isNotSecondStart", "true");
				}

			} else {
				edit.putString("disableInfo", "true");
				edit.putString("isNotSecondStart", "true");
				edit.remove("isNativeBanner");
			}
			// commit writes the preferences synchronously before setup continues.
			edit.commit();

			SharedPreferences firstTimePrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
			// The flag defaults to true, so the first launch writes false and later launches skip
			// this block.
			if (firstTimePrefs.getBoolean("first_time", true)) {

				firstTimePrefs.edit().putBoolean("first_time", false).commit();
			}
			// If the interstitial has not finished loading yet, this only marks it pending and
			// onAdLoaded shows it later.
			showFullScreenAd();



		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Hooks the search action view to the system searchable configuration, adds a submit
		// button and sends its text events to this activity.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.search_menu, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchItem = menu.findItem(R.id.search);
		searchView = (SearchView) searchItem.getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setSubmitButtonEnabled(true);
		searchView.setOnQueryTextListener(this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		switch (itemId) {
		// The stop item halts both the single-shot and the looping player; other items get the
		// default handling.
		case R.id.stop:
			stopSounds();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void stopSounds() {
		soundPlayer.stopAll();
		loopPlayer.stopAll();
	}

	@Override
	public void onPause() {
		gestureHandler.releaseAll();
		super.onPause();
	}

	/**
	 * Null or empty text returns the shown list (all sounds or favourites), otherwise its sounds
	 * matching the name. Called from the filter's worker thread.
	 */
	Cursor querySounds(String query) {
		Cursor result;
		FavoriteFilter filter = shownFilter();
		if (query == null || query.length() == 0) {
			result = soundRepository.queryByFilter(filter);
		} else {
			result = soundRepository.queryByFilterAndName(filter, query);
		}
		if (result != null) {
			// A non-null cursor is moved to its first row before the adapter gets it; a null
			// result is returned as is.
			result.moveToFirst();
		}

		return result;
	}

	@Override
	public boolean onQueryTextChange(String text) {

		// Each text change reruns the adapter's filter, which calls querySounds through
		// SoundboardQueryProvider and swaps in the resulting cursor; true marks the change as
		// handled.
		adapter.getFilter().filter(text);

		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String text) {
		adapter.getFilter().filter(text);
		// Returning false lets the search view go on with its default submit handling after the
		// filter has run.
		return false;
	}

	/**
	 * The watcher is null when onCreate finished early.
	 */
	@Override
	protected void onDestroy() {
		if (homeKeyWatcher != null) {
			homeKeyWatcher.stopWatching();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The ad is shown only after a home press was seen; lowering the flag makes a later resume
		// without a home press skip it.
		if (showAdOnResume) {
			Log.e("admob", "showing admob full screen ad - soft close.");
			showFullScreenAd();
			showAdOnResume = false;
		}
	}



	@Override
	protected void onStart() {
		super.onStart();
		AppRater.countLaunch(this);
	}

	
}
