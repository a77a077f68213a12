/*
 * Lets the user pick a sound and an icon size for a newly placed home-screen widget. On start it
 * reads the widget id and records a canceled result first, so leaving early rejects the widget. A
 * grid shows every sound from the shared repository, and search text runs through the adapter's
 * filter. Choosing a size saves the sound for that widget, draws the widget, replaces the result
 * with RESULT_OK carrying the sound, and finishes.
 */
package laughing.laughsounds.evillaugh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.SearchView;

import laughing.laughsounds.evillaugh.R;
import laughing.laughsounds.evillaugh.SoundboardApplication;
import laughing.laughsounds.evillaugh.b.FavoriteFilter;
import laughing.laughsounds.evillaugh.b.FavoritesTable;
import laughing.laughsounds.evillaugh.b.Sound;
import laughing.laughsounds.evillaugh.widget.SoundWidgetProvider;
import laughing.laughsounds.evillaugh.widget.WidgetConfigStore;

public class ConfigureWidgetActivity extends Activity implements SearchView.OnQueryTextListener {
	private int appWidgetId;
	private FavoritesTable soundRepository;
	
	private GridView soundGrid;
	private WidgetSoundAdapter soundAdapter;
	
	private SearchView searchView;
	private MenuItem searchItem;
	
	/**
	 * A null or empty name falls back to the unfiltered list of all sounds. The cursor, which may
	 * be null, is moved to its first row before it is returned.
	 */
	Cursor querySounds(String name) {
		Cursor cursor;
		    if (name != null && name.length() != 0) {
			cursor = soundRepository.queryByFilterAndName(FavoriteFilter.ALL, name);
		} else {
			cursor = soundRepository.queryByFilter(FavoriteFilter.ALL);
		}
		
		if (cursor != null) {
		    cursor.moveToFirst();
		}
		
		return cursor;
	}
	
	/**
	 * Sets the default result; the widget host discards the widget unless a later setResult
	 * replaces it.
	 */
	private void cancelConfiguration() {
		Intent result = new Intent();
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_CANCELED, result);
	}
	
	private void setupGrid() {
		soundGrid = (GridView) findViewById(R.id.gridView);
		soundGrid.setOnItemClickListener(new SoundItemClickListener(this));
	}
	
	private void returnSoundResult(Sound sound) {
		Intent resultValue = new Intent();

		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		resultValue.putExtra("soundRecord", sound.toBundle());

		setResult(RESULT_OK, resultValue);
	}
	
	protected void showIconSizeDialog(final Sound sound) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.icon);
        builder.setTitle("Select Widget Icon Size");
        
        // Entries take positions 0 Small, 1 Normal and 2 Large in the list.
        ArrayAdapter<CharSequence> arr = new ArrayAdapter<CharSequence>(this, android.R.layout.select_dialog_singlechoice);
        arr.add("Small");
        arr.add("Normal");
        arr.add("Large");
         
        builder.setNegativeButton("cancel", new DismissClickListener(this));
         
        builder.setAdapter( arr, new SizeChoiceListener(this, arr, sound));
        builder.show();
	}
	
	/**
	 * Saves the config before drawing the widget, then sets RESULT_OK so the canceled default is
	 * overwritten before finish.
	 */
	protected void finishWithWidget(Sound sound, int widgetSize) {
		WidgetConfigStore.saveConfig(this, appWidgetId, sound);
		
		// create widget now
		SoundWidgetProvider.updateWidget(this, AppWidgetManager.getInstance(this), appWidgetId, sound, widgetSize);
		returnSoundResult(sound);
		
		finish();
	}
	
	@Override
	public void onCreate(Bundle instance) {
		super.onCreate(instance);
		
		// get ref to repository
		soundRepository = ((SoundboardApplication) getApplication()).getSoundRepository();
		
		Bundle extras = getIntent().getExtras();
		// A missing or invalid id finishes before any result is set.
		if (extras == null || extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		} else {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			cancelConfiguration();
		
			// A null repository means the database failed in the application; the canceled result
			// already set makes the host drop the widget.
			if (soundRepository == null) {
				finish();
			} else {
				setContentView(R.layout.activity_configure_widget);
				
				setupGrid();
			
				// build custom adapter
				soundAdapter = new WidgetSoundAdapter(this, this, soundRepository.queryByFilter(FavoriteFilter.ALL));
				soundGrid.setAdapter(soundAdapter);
				// The provider set here supplies the cursor for each filter string.
				soundAdapter.setFilterQueryProvider(new ConfigureWidgetQueryProvider(this));
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.search_menu, menu);
		
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchItem = menu.findItem(R.id.search);
		searchView = (SearchView) searchItem.getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setSubmitButtonEnabled(true); // search on button push
		searchView.setOnQueryTextListener(this);
			
		return true;
    }

	@Override
	public boolean onQueryTextChange(String s) {
		// Filtering runs on every keystroke through the adapter's FilterQueryProvider.
		soundAdapter.getFilter().filter(s);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		soundAdapter.getFilter().filter(s);
		// Returning false leaves the SearchView to run its default submit action as well.
		return false;
	}
}
