/*
 * Two search modes, default and full-text; SwitchMaps numbers their ordinals.
 */
package com.evrivo.noreg.english_turkish.deluxe;

enum SearchMode {
	
	DEFAULT, FULL_TEXT;

}
