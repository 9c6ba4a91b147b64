/*
 * A settings screen built on the platform preference framework: onCreate loads the preference
 * layout and attaches click listeners to three entries, and onCreateDialog builds the dialogs
 * those listeners ask for by id. The "reset_hiscores" entry opens a confirmation dialog that
 * zeroes the stored hiscore of each of the five games. The "about" entry opens a dialog that shows
 * the version name read in onCreate. The "rotate" checkbox is mirrored into the "rotate_clockwise"
 * key of the default shared preferences, which is the same store the reset dialog writes to.
 */
package com.supersonic.brickgame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

public class Settings extends PreferenceActivity {
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; any other id yields a
	 * null dialog.
	 */
	private final int RESET = 1;
	private final int ABOUT = 2;
	private SharedPreferences settings;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this runs ahead of
		// super.onCreate and addPreferencesFromResource.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		Preference resetHiscores = findPreference("reset_hiscores");
        resetHiscores.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        	
            public boolean onPreferenceClick(Preference preference) {
                showDialog(RESET);
                return false;
            }
        });
        
        Preference about = findPreference("about");
        about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        	
            public boolean onPreferenceClick(Preference preference) {
                showDialog(ABOUT);
                return false;
            }
        });
        
        // The checkbox shows the "rotate_clockwise" value rather than its own stored state, and it
        // reads as checked when that key has never been written.
        CheckBoxPreference rotate = (CheckBoxPreference) findPreference("rotate");
        rotate.setChecked(settings.getBoolean("rotate_clockwise", true));
        rotate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        	
            // The platform toggles the checkbox before it calls this listener, so isChecked()
            // gives the new state. Returning false lets the preference carry on with its default
            // click handling.
            public boolean onPreferenceClick(Preference preference) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("rotate_clockwise", ((CheckBoxPreference)findPreference("rotate")).isChecked());
                editor.commit();
                return false;
            }
        });
        
        // onCreate must set versionName before the first showDialog(ABOUT), because managed
        // dialogs are built once per id and then reused, so the text set in the ABOUT case is not
        // refreshed. If the lookup fails, versionName keeps its null initial value.
        try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
     
	}
	
	/**
	 * Called by the activity the first time showDialog is used with a given id; the dialog it
	 * returns is cached and shown again on later calls.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alertDialog = null;
		
		switch(id) {
		case RESET: //диалоговое окно с просьбой начать всё сначала
			AlertDialog.Builder builderReset = new AlertDialog.Builder(this);
			
			builderReset.setTitle(R.string.app_name)
			       .setMessage(R.string.sure)
			       .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   SharedPreferences.Editor editor = settings.edit();
			        	   // The keys are the game type names, and they are the same names that
			        	   // the games pass to startGame, such as "SNAKE". commit() writes to
			        	   // storage before the toast appears.
			        	   editor.putInt("TETRIS", 0);
			        	   editor.putInt("RACING", 0);
			        	   editor.putInt("SNAKE", 0);
			        	   editor.putInt("ARKANOID", 0);
			        	   editor.putInt("FROGGER", 0);
			        	   editor.commit();
			        	   Toast.makeText(getBaseContext(), R.string.reset_hiscores_done, 100).show();
			           }
			       })
			       .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   dialog.cancel();
				           }
			       }).setCancelable(true);;
			alertDialog = builderReset.create();
			break;
		case ABOUT:
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.about, null);
			TextView version = (TextView) layout.findViewById(R.id.textView12);
			version.setText(getString(R.string.version) + " " + versionName);
			TextView copyright = (TextView) layout.findViewById(R.id.textView1);
			copyright.setText("Sample Studio, 2012 - 2014");
			AlertDialog.Builder builderRate = new AlertDialog.Builder(this);
			
			builderRate.setTitle(R.string.app_name)
			       .setView(layout)
			       .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=com.supersonic.brickgame"));
			        	   startActivity(browseIntent);
			           }
			       })
			       .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   dialog.cancel();
				           }
			       }).setCancelable(true);;
			alertDialog = builderRate.create();
			break;
        default:
        	break;
			     
   		}
		
		return alertDialog;
		
	}
	
	/**
	 * Filled in onCreate and read only when the ABOUT dialog is built.
	 */
	String versionName = null;
}
