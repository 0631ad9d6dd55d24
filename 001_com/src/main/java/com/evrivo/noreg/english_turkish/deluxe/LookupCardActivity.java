package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.IPlaySound;
import com.evrivo.core.Launcher;
import com.evrivo.core.Utils;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.HolderImpl;

/**
 * Shows the entries nearest to a text (extra "word") in a dialog list; the action button opens
 * the chosen entry. Closing the dialog finishes the activity.
 */
public class LookupCardActivity extends Activity implements IPlaySound {
	/**
	 * The dialog's id, also handed to the Cancel listener.
	 */
	private static final int DIALOG_LOOKUP = 1;

	private Launcher launcher;
	private Dictionary dictionary;
	private ListView listView;
	private Button actionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Unregistered copies close at once without showing the list.
		launcher = ((LaunchApplication) getApplication()).getLauncher(this);
		final String text = getIntent().getStringExtra("word");
		if (!launcher.isRegistered() || text == null) {
			finish();
			return;
		}

		// The nearest words of the current list fill the search list, which the rows read.
		dictionary = launcher.getActiveDictionary();
		dictionary.fillWordList(text, 10, 1);
		// The search list index serves as both list ids of the item.
		final int listId = dictionary.getSearchListIndex();
		listView = new ListView(this);
		// Single choice, so a tap checks one row, and the action reads that row.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new LookupCardAdapter(this, this, dictionary,
				new DictionaryActivity.FullSearchItem(dictionary.getWordTotal(), listId, listId, true, null)));
		listView.setOnItemClickListener(new LookupCardItemClickListener(this));
		// onCreateDialog builds the dialog around listView, so listView must be set before this
		// call.
		showDialog(DIALOG_LOOKUP);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// updateActionButton reads this button, so it may only run once the dialog has been built.
		actionButton = new Button(this);
		actionButton.setText(R.string.OKText);
		actionButton.setOnClickListener(new LookupCardClickListener(this));
		final LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1: the list takes whatever room the button leaves.
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(actionButton);
		// No row is checked yet, so the button starts disabled.
		updateActionButton();

		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(getIntent().getStringExtra("word"))
				.setView(layout)
				.setNegativeButton(R.string.CancelText, new LookupCardDismissDialogListener(this, id))
				.create();
		dialog.setOnDismissListener(new LookupCardDismissListener(this));
		return dialog;
	}

	/**
	 * The action is offered once an entry is chosen.
	 */
	final void updateActionButton() {
		actionButton.setEnabled(listView.getCheckedItemPosition() != ListView.INVALID_POSITION);
	}

	/**
	 * Opens the chosen entry and closes the dialog.
	 */
	final void performAction() {
		// Only reachable with a checked row, because the button is disabled otherwise.
		Utils.startTranslate(this, (WordItem) listView.getItemAtPosition(listView.getCheckedItemPosition()));
		dismissDialog(DIALOG_LOOKUP);
	}

	@Override
	public void playSound(HolderImpl holder, int position) {
		launcher.onWordClicked(position, holder);
	}
}
