/*
 * Dialog button handler whose click does nothing, for buttons that need no action of their own.
 */
package com.ixdelin.www.ctmri.light;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override public final void onClick(DialogInterface dialog, int which) {
        // Action nothing
    }
}
