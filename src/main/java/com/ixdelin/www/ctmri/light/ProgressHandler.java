/*
 * Applies download progress messages to CTopen's static progress dialog. A "finish" string ends
 * the download; otherwise the "process" integer is shown as progress.
 */
package com.ixdelin.www.ctmri.light;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final CTopen owner;

    ProgressHandler(CTopen owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message msg) {
    	String finish = msg.getData().getString("finish");
    	if(finish != null){
    		CTopen.resetDownloadState();
    		CTopen.clearProgressDialog();
    		owner.removeDialog(1);
    		// "1" means success and shows dialog 3; any other value is stored as "err." plus the
    		// value, e.g. "5" gives "err.5", and dialog 4 is shown.
    		if("1".equals(finish)){
    	    	owner.showDialog(3);
    		}else{
    			CTopen.errorMessage = "err." + finish;
    			owner.showDialog(4);
    		}
    	}else{
    		int p = msg.getData().getInt("process");
    		// Progress that arrives before the dialog exists or after it closes is dropped.
    		if (CTopen.progressDialog != null && CTopen.progressDialog.isShowing()) {
				CTopen.progressDialog.setProgress(p);
			}
    	}
    }
}
