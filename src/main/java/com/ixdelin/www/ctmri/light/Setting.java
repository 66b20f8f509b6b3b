/*
 * Preference screen that sizes its top bar, wires the close button, and keeps the sound
 * preference's summary and the app's sound flag in step with the stored "sound" value. updateSound
 * runs once in onCreate to sync the initial state, and SettingPreferenceListener receives later
 * changes.
 */
package com.ixdelin.www.ctmri.light;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;

public class Setting extends PreferenceActivity {
	
	private LibroApp app;
	private Preference soundPreference;
	// SharedPreferences holds its listeners weakly, so this field keeps the listener alive.
	private SettingPreferenceListener preferenceListener;

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        addPreferencesFromResource(R.xml.pref);
        app = (LibroApp)getApplication();
        int sw = app.getScreenWidth();
        // Bar height is 64/960 of the screen width, e.g. 48 pixels on a 720-pixel-wide screen.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 64 * sw / 960);
        LinearLayout ll = (LinearLayout)findViewById(R.id.linearLayout1);
        ll.setLayoutParams(lp);
        Button btn = (Button)findViewById(R.id.close);
        btn.setOnClickListener(new SettingCloseListener(this));
        soundPreference = findPreference("sound");
        preferenceListener = new SettingPreferenceListener(this);
        getPreferenceScreen().getSharedPreferences().
        registerOnSharedPreferenceChangeListener(
		preferenceListener);
        updateSound(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()), "sound");
    }
    
    /**
     * Only the "sound" key has an effect; an unset value counts as on, both for the summary text
     * and for the app's sound setting.
     */
    protected final void updateSound(SharedPreferences sharedPreferences, String key){
    	if("sound".equals(key)){
    		if(sharedPreferences.getBoolean(key, true)){
    			soundPreference.setSummary(getString(R.string.sound_on));
    		}else{
    			soundPreference.setSummary(getString(R.string.sound_off));
    		}
    		app.setSoundEnabled(sharedPreferences.getBoolean(key, true));
    	}    	
    }
}
