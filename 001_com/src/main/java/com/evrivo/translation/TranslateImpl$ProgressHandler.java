/*
 * Handler that owns one progress dialog, created in its constructor. The dialog is indeterminate
 * and can't be cancelled, and other code shows and hides it by sending message codes, reaching the
 * handler through TranslateImpl.getProgressHandler.
 */
package com.evrivo.translation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.evrivo.noreg.english_turkish.deluxe.R;

public class TranslateImpl$ProgressHandler extends Handler 
    {
	ProgressDialog dialog;
	Activity activity;
    /**
     * The no-argument Handler constructor binds to the calling thread's looper, so an instance
     * must be created on a thread that has one, normally the UI thread, which is also where the
     * dialog is built.
     */
    public TranslateImpl$ProgressHandler(Activity activity) 
    	{
		super();
		this.activity = activity;
		dialog = new ProgressDialog(activity);
		dialog.setMessage(this.activity.getString(R.string.pleasewait));
		dialog.setIndeterminate(true);
	    dialog.setCancelable(false);
    	}
    
    public final boolean isDialogShowing()
        {
        return dialog.isShowing();
        }
    @Override 
    public void handleMessage(Message msg) 
        {
        switch (msg.what)
            {
            // Message 0 shows the dialog after 500 ms as message 13. Message 14 drops the 13 still
            // pending from a message 0 and dismisses it. Both do nothing while the activity is
            // finishing.
            case 0: 
                sendMessageDelayed(obtainMessage(13, this), 500);
            break;
                
            case 13:
                if ((dialog==null || !dialog.isShowing()) && !activity.isFinishing()) 
                	{
                	dialog.show();
                	}
            break;
                
            case 14:
                // removeMessages matches on both the code and the obj, and case 0 sets obj to this
                // handler, so only the delayed shows it queued are cancelled.
                removeMessages(13, this);
                if (dialog!=null && dialog.isShowing() && !activity.isFinishing()) 
                	dialog.dismiss();
             break;
            // Any other code falls through to the default Handler behaviour.
            default:
            	super.handleMessage(msg);
            }
           }
    }
