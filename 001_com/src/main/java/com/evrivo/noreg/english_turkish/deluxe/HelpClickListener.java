/*
 * Click handler that saves the dialog's typed text and then opens HelpActivity for the action
 * item's type.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evrivo.quickaction.ActionItem;

final class HelpClickListener implements View.OnClickListener
{
    final private DictionaryActivity activity;
    final private EditText input;
    final private ActionItem item;
    final private Context context;

    HelpClickListener(DictionaryActivity activity, EditText input, Context context, ActionItem item)
    {
        this.activity = activity;
        this.input = input;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        DictionaryActivity.saveInput(activity, input);
        // The type is sent as its enum constant name under the "type" extra, and the held context,
        // rather than the activity field, starts the screen.
        context.startActivity(new Intent(context, HelpActivity.class).putExtra("type", item.getType().name()));
    }
}
