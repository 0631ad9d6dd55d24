/*
 * Turns the guard server's reply into the result of a caller-supplied Message, running on the
 * looper passed in. A reply whose what is not 1 forwards that message unchanged. Otherwise the
 * reply text is read as an integer. Answers 0 and 3 wipe the stored activation and report what 0,
 * while 1, 2 and 4 stamp the current time and report what 1. Parse failures and other exceptions
 * also end in the message being sent, so the caller gets an answer on every path.
 */
package com.evrivo.guard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evrivo.core.ClientState;
import com.evrivo.core.StartThread;

import java.io.File;

/**
 * Receives response from the guard server.
 * Analyses the content and pass the result to message.
 */
final class GuardResponseHandler extends Handler {

    final Context context;
    final Message message;

    GuardResponseHandler(Looper looper, Context context, Message message) {
        super(looper);

        this.context = context;
        this.message = message;
    }

    /* UI thread */
    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);

        try {

            // A what other than 1 sends the result message with whatever what it was obtained
            // with.
            if (msg.what != 1) {
                message.sendToTarget();
                return;
            }

            // obj is cast to String and trimmed, so " 1\n" parses to 1. A null or non-numeric obj
            // throws and falls to the catch, which sends the message unchanged.
            final int answer = Integer.parseInt(((String) msg.obj).trim());
            Log.i("EvriVo", "Guard answer:" + answer);

            switch (answer) {
                case 0:
                case 3:
                    final Context ctx = this.context;

                    Helper.saveSerial(ctx, null);
                    Helper.setLastActivation(ctx, 0L);

                    // The key path is the base directory, plus a slash only if it is missing, plus
                    // the string resource and ".key". For example, "/data/x" becomes
                    // "/data/x/<name>.key".
                    final String dirFile = StartThread.getBasePath(ctx, 2);
                    final StringBuffer b = new StringBuffer(dirFile);
                    if (!dirFile.endsWith("/")) {
                        b.append("/");
                    }
                    b.append(ctx.getString(2131361798)).append(".key");
                    File file = new File(b.toString());
                    String s = "file keys is deleted:" + file.delete();
                    // The in-memory startup flag is cleared first and then persisted, so the saved
                    // value matches it.
                    ClientState.setStartupDone(false);
                    ClientState.saveStartupFlag(ctx);
                    message.what = 0;
                    break;
                case 1:
                case 2:
                case 4:
                    Helper.setLastActivation(this.context, System
                            .currentTimeMillis());
                    message.what = 1;
                    break;
                // Unlisted answers leave message.what as obtained.
                default:
                    break;
            }

            message.sendToTarget();
        } catch (final Exception e) {
            message.sendToTarget();
        }
    }
}
