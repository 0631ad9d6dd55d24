/*
 * Starts HelpActivity when the popup's action button is tapped. It passes the container's all-type
 * name as "type", and the selected type's name as "selected_type", or a null extra when no type is
 * selected.
 */
package com.evrivo.quickaction;

import android.content.Intent;
import android.view.View;

import com.evrivo.noreg.english_turkish.deluxe.HelpActivity;

final class HelpClickListener implements View.OnClickListener {
	private final ShowQuickActionListener parent;

	HelpClickListener(ShowQuickActionListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		parent.owner.activity.startActivity(
				new Intent(parent.owner.activity, HelpActivity.class)
						.putExtra("type", parent.owner.container.getAllType().name())
						.putExtra(
								"selected_type",
								(parent.owner.selectedType == null) ? null : parent.owner.selectedType
										.name()));
	}
}
