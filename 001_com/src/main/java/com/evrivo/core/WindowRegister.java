/*
 * Manages the four-part serial entry form. bindViews wires four EditTexts into the static
 * serialFields array, saveFields and restoreFields copy their text to and from static strings, and
 * submitSerial joins the parts into one serial, checks it against the active dictionary and starts
 * SerialCheckActivity. Because the fields and saved parts are static, all instances share them and
 * they outlive a single form. bindViews must run before clearFields, restoreFields or the keyboard
 * hiding in submitSerial, which use the array elements without null checks.
 */
package com.evrivo.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evrivo.guard.ui.SerialCheckActivity;
import com.evrivo.noreg.english_turkish.deluxe.LaunchApplication;
import com.evrivo.noreg.english_turkish.deluxe.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WindowRegister {
	
	/**
	 * Last saved text of each field; null until saveFields runs, and restoreFields skips a null
	 * part.
	 */
	private static String serialPart1;
	private static String serialPart2;
	private static String serialPart3;
	private static String serialPart4;
	
	/**
	 * Filled by bindViews; the elements stay null until then.
	 */
	static EditText[] serialFields = new EditText[4]; 

	/**
	 * Context given at construction, used to reach the launcher, the keyboard service and
	 * KeyboardManager.
	 */
	private Context context;
	
	public WindowRegister(Context context) {
		this.context = context;
	}

	
	public static void clearFields() {
		// Throws NullPointerException if bindViews has not filled the array.
		for (EditText et : serialFields) {
			et.setText("");
		}
	}
	
	private static void hideKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager)
				  context.getSystemService(Context.INPUT_METHOD_SERVICE);
		for (int i = 0; i < serialFields.length; i++) {
			// Hides the soft keyboard from each field's window in turn, since any of the four may
			// hold focus.
			imm.hideSoftInputFromWindow(serialFields[i].getWindowToken(), 0);
		}
	}
	
	public static void restoreFields() {
		if (serialPart1 != null) {
			// Only the first part is upper-cased on restore; the other three are restored as
			// saved.
			serialFields[0].setText(serialPart1.toUpperCase());
	    }
		if (serialPart2 != null) {
			serialFields[1].setText(serialPart2);
	    }
		if (serialPart3 != null) {
			serialFields[2].setText(serialPart3);
	    }
		if (serialPart4 != null) {
			serialFields[3].setText(serialPart4);
	    }
	}
	
	public static void saveFields() {
		// The null checks let this run before bindViews; the parts then keep their earlier values.
		if (serialFields[0] != null) {
			serialPart1 = serialFields[0].getText().toString();
	    }
		if (serialFields[1] != null) {
			serialPart2 = serialFields[1].getText().toString();
	    }
		if (serialFields[2] != null) {
			serialPart3 = serialFields[2].getText().toString();
	    }
		if (serialFields[3] != null) {
			serialPart4 = serialFields[3].getText().toString();
	    }
	}
	
	
	
	public final void bindViews(View vrootview) {
		//Serial fields section
		serialFields[0] = (EditText)vrootview.findViewById(R.id.serial_field_1);	
		// Focus moves down from field 1 to field 4 in order; field 4 has no next field.
		serialFields[0].setNextFocusDownId(R.id.serial_field_2);
		serialFields[1] = (EditText)vrootview.findViewById(R.id.serial_field_2);
		serialFields[1].setNextFocusDownId(R.id.serial_field_3);
		serialFields[2] = (EditText)vrootview.findViewById(R.id.serial_field_3);		
		serialFields[2].setNextFocusDownId(R.id.serial_field_4);
		serialFields[3] = (EditText)vrootview.findViewById(R.id.serial_field_4);
		//text watchers
		serialFields[0].addTextChangedListener(new FirstSerialWatcher(this));
		// Only the first three fields get text watchers; the fourth has none.
		serialFields[1].addTextChangedListener(new SecondSerialWatcher(this));
		serialFields[2].addTextChangedListener(new ThirdSerialWatcher(this));
		 
		new KeyboardManager(context);
		
		// set keyboard attributes for fields 2, 3, 4
		for (int i = 1; i < serialFields.length; i++) {
		 	EditText et = serialFields[i]; 
		    try {
                // Fields 2 and 3 get the IME Next action and field 4 gets Done; all three get the
                // numeric input class, while field 1 keeps its layout settings.
                boolean isLast = (i==3);
                // The EditorInfo constants and the setters are looked up by reflection; any
                // exception is swallowed and leaves that field as laid out.
                Class<?> classIsmeEditorInfo = Class.forName("android.view.inputmethod.EditorInfo");
                Field f = isLast 
                		?classIsmeEditorInfo.getField("IME_ACTION_DONE") 
                		:classIsmeEditorInfo.getField("IME_ACTION_NEXT"); 
                Field ftp = classIsmeEditorInfo.getField("TYPE_CLASS_NUMBER");
                int iNext = f.getInt(null);
                int iTypeNumber = ftp.getInt(null);
                
                Method mImeOptions = et.getClass().getMethod("setImeOptions", new Class[] { int.class });
                Method mInputType = et.getClass().getMethod("setInputType", new Class[] { int.class });
                
                mImeOptions.invoke(et, iNext);                
                mInputType.invoke(et, iTypeNumber);
            } 
            catch (Exception e) 
            { 
            }			
		}
	}
	
	public final void submitSerial(DialogUtils dialog) {
		Activity context = (Activity)dialog.getContext();
		Launcher launcher = ((LaunchApplication) this.context.getApplicationContext()).getLauncher();
		
		saveFields();
		// The parts are joined with hyphens, as in "AAAA-BBBB-CCCC-DDDD".
		StringBuilder sBuilder = new StringBuilder(serialPart1);
		sBuilder.append("-").append(serialPart2).append("-");
		sBuilder.append(serialPart3).append("-").append(serialPart4);
		
		String sn = sBuilder.toString();
		
		Dictionary d = launcher.getActiveDictionary();
		// The serial passes if the active dictionary accepts its prefix; registerSerial is tried
		// only when the prefix check fails. A rejected serial shows the error dialog and no check
		// screen is started.
		if (!d.hasPrefix(sn) && !Dictionary.registerSerial(sn)) {
			dialog.showErrorDialog();
		} else {
			hideKeyboard(this.context);
			Intent intent = new Intent(context, SerialCheckActivity.class);
			intent.putExtra("sn", sn);
			// The check screen gets the serial in the "sn" extra, and its result returns to the
			// dialog's activity under AC_SERIAL.
			context.startActivityForResult(intent, AC_SERIAL);
		}
	}
	

	/** Each part of a serial "AAAA-BBBB-CCCC-DDDD" has four characters. */
	static final int PART_LENGTH = 4;

	/** activity ids for onActivityResult() */
	private static final int AC_SERIAL = 100;

}
