/*
 * Left-to-right, right-to-left and unknown text direction values.
 */
package com.evrivo.translation;

public enum SldStyleInfo$ESldTextDirectionEnum{
	eTextDirection_LTR,
	eTextDirection_RTL,
	eTextDirection_Unknown;
	
	private SldStyleInfo$ESldTextDirectionEnum() {
	}
}
