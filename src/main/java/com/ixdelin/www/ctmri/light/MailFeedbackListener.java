/*
 * Dialog button handler that opens a mail composer addressed to the support mailbox, filling in
 * the subject and body given at construction.
 */
package com.ixdelin.www.ctmri.light;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MailFeedbackListener implements DialogInterface.OnClickListener {
    private final String subject;
    private final Activity activity;
    /**
     * Read only on click, so text appended to this builder after construction still goes into the
     * mail.
     */
    private final StringBuilder text;

    MailFeedbackListener(Activity act, String subj, StringBuilder txt) {
        activity = act;
        subject = subj;
        text = txt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@app.example"))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text.toString()));
    }
}
