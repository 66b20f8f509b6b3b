/*
 * Closes the settings screen on click and plays the in_from_bottom and out_to_bottom animations in
 * place of the default transition.
 */
package com.ixdelin.www.ctmri.light;

import android.view.View;

final class SettingCloseListener implements View.OnClickListener {
	final Setting setting;

	SettingCloseListener(final Setting s) {
		super();
		setting = s;
	}

	@Override
	public void onClick(View v) {
		setting.finish();
		setting.overridePendingTransition(R.anim.in_from_bottom,
				R.anim.out_to_bottom);
	}

}
