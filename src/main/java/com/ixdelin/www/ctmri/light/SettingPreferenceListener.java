/*
 * Forwards each shared-preference change, with its key, to Setting.updateSound, which decides what
 * to do with it.
 */
package com.ixdelin.www.ctmri.light;

import android.content.SharedPreferences;

final class SettingPreferenceListener implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	final Setting setting;

	SettingPreferenceListener(final Setting s) {
		super();
		setting = s;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		setting.updateSound(sharedPreferences, key);
	}
}
