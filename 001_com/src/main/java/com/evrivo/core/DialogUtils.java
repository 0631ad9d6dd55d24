/*
 * Shared builder for a key input dialog and a key error dialog, bound to one activity at a time.
 * attach must be called before either show method, since both inflate their layouts through the
 * stored inflater. refresh dismisses the current input dialog and builds a new one, calling
 * WindowRegister.saveFields first and restoreFields while building, so field contents can carry
 * over into the new views.
 */
package com.evrivo.core;

import com.evrivo.noreg.english_turkish.deluxe.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Dialogs for key input and key errors.
 * 
 */
public class DialogUtils {

	private AlertDialog dialog;
	private LayoutInflater inflater;
	private View contentView;
	private EditText inputField;
	private View errorView;
	Activity activity;
	WindowRegister windowRegister;
	
	private static DialogUtils instance = null;

	private DialogUtils(){
	}
	
	/**
	 * Created lazily on the first call; later calls return the same object, so the activity
	 * attached last is the one every dialog uses.
	 */
	public static DialogUtils getInstance(){
		
		if (instance == null){
			instance = new DialogUtils();
		}
          return instance;
	}
	
	public final void attach(Activity act) {
		activity = act; 
		inflater = LayoutInflater.from(activity);
	}
	
	public final void showInputDialog() {
		
			WindowManager winManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		    final Display display = winManager.getDefaultDisplay();
		    
		    //проверка на поворот экрана
		    boolean isLand = display.getWidth( )  > display.getHeight( ) ? true : false;
		    
			// Landscape means width greater than height, so a square display gets the portrait
			// layout.
			if(isLand)
				contentView = inflater.inflate(R.layout.key_input_dialog, null);
			else	
				contentView = inflater.inflate(R.layout.key_input_dialog_port, null);

			/* сохраняем данные при повороте экрана 
			*
			* Последующий код используется в AlertDialog
			* и предназначен для сохранения/восстановления 
			* состояния виджетов
			*/
			if(windowRegister == null)
				windowRegister = new WindowRegister(activity);
				
			inputField = (EditText)contentView.findViewById(R.id.key_box);
			inputField.setText("");
			
			windowRegister.bindViews(contentView);
			WindowRegister.restoreFields();	
			
			dialog = new AlertDialog.Builder(activity)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle(R.string.key_input)
			.setView(contentView)
			.setPositiveButton(R.string.activate_key, new InputDialogPositiveListener(this))
			.setNegativeButton(R.string.cancel, new InputDialogNegativeListener(this))
			.setNeutralButton(R.string.get_key, new InputDialogNeutralListener(this))
			.create();
						
			// Touches outside do not cancel, so the dialog closes through its buttons or the back
			// key.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
	}
	
	public final void showErrorDialog() {
			errorView = inflater.inflate(R.layout.error_dialog, null);
			((TextView)errorView.findViewById(R.id.error_label)).setTextColor(Color.RED);
			
			AlertDialog errorDialog = new AlertDialog.Builder(activity)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.error_text)
			.setView(errorView)
			.setPositiveButton(R.string.activate_key, new ErrorDialogPositiveListener(this))
			.setNegativeButton(R.string.cancel, new ErrorDialogNegativeListener(this))
			.create();
			
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.show();
	}
	public final Context getContext() {
		return activity;
	}
	
	/**
	 * False before the first showInputDialog, since dialog stays null until then; the error dialog
	 * is not tracked here.
	 */
	public final boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}
	
	/**
	* Пересоздание диалогового окна  
	*/
	public final void refresh() {
	
		// When no input dialog exists yet, refresh just shows a new one without saving fields.
		if (dialog != null) {
	
			/* при необходимости сохраняем поля для виджетов */
			if(windowRegister != null) {
				WindowRegister.saveFields();
			}
				
			dialog.dismiss();
		}
	
		showInputDialog();
	}
}
