package com.ixdelin.www.ctmri.light;

import android.view.View;

/**
 * Releases the background image of a screen's root view when the screen is destroyed.
 */
final class BackgroundReleaser {

	BackgroundReleaser(View view) {
		view.setBackgroundDrawable(null);
	}
}
