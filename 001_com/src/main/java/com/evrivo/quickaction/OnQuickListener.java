/*
 * Callback interface with one method that receives an ActionItem.
 */
package com.evrivo.quickaction;

public interface OnQuickListener {
	
	public void onItemSelected(ActionItem item);
	
}
