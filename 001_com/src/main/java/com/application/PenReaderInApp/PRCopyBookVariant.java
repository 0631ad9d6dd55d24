/*
 * Shows a scrollable grid of the stored handwriting variants for one symbol in one language, and
 * sends each variant's usage value back to the native recognizer when the screen is left. onCreate
 * reads the language id and symbol from the intent extras, starts the native core, sizes square
 * cells from the screen width and orientation, and then calls buildGrid, which fetches the
 * trajectories and lays them out in row-major order. saveUsage walks the same rows in the same
 * order and passes the collected usage bytes to SetVariantsUsage. It runs on the Back or Home key
 * and before instance state is saved. Touch events go to a GestureDetector whose callbacks all
 * return false or do nothing.
 */
package com.application.PenReaderInApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilor.PenNative.IParentApplication;
import com.cyrilor.PenNative.NativeFunctionsHolder;
import com.cyrilor.PenNative.VariantTrajectoriesContainer;
import com.cyrilor.PenNative.VariantTrajectory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PRCopyBookVariant extends Activity implements GestureDetector.OnGestureListener {
    Timer timer;
	/**
	 * Left and right padding of the table; the top and bottom padding is fixed at 5.
	 */
	private int horizontalPadding = 10;
	private float density;
	private int rowCount = 0;
	/**
	 * Set by onCreate to 4 when the screen is taller than or as tall as it is wide, and to 6
	 * otherwise, before the first buildGrid call.
	 */
	private int columnCount = 4;
	private int minRowHeight = 120;
	private int minCellWidth = 40;
	int scrollHeight = 40;
	Context context = null;
	private View gridView = null;	
	private LinearLayout rootLayout = null;
	private GestureDetector gestureDetector;
	private int languageId = 4;
	/**
	 * Stays -1 until onCreate copies languageId into it; buildGrid and SetVariantsUsage both use
	 * this value.
	 */
	private int currentLanguageId = -1;
	private char symbolId = 0;
	int selectedRow = -1;
	int selectedColumn = -1;
	Paint trajectoryPaint;
	/**
	 * One View[] of length columnCount per table row, with invisible filler cells included, so
	 * saveUsage can visit the cells in the same order buildGrid created them.
	 */
	private List cellRows;
	private VariantTrajectoriesContainer trajectories = null;
	
	public Handler handler; 
	Object lock = new Object();
	AlertDialog confirmDialog = null;
	TrajectoryView selectedCell = null;
	
	
	/**
	 * The activity is its own context, so context is usable as soon as the object exists, before
	 * onCreate runs.
	 */
	public PRCopyBookVariant() {
		super();
		trajectories = new VariantTrajectoriesContainer();
		context = this;
		handler = new CopyBookHandler(this);
	}
	
	/**
	 * Fetches the variant trajectories for the symbol and language into a fresh container, then
	 * builds a ScrollView around a TableLayout with rowCount rows of columnCount weighted cells.
	 * Each call replaces trajectories and cellRows, so saveUsage always reads the grid that is on
	 * screen.
	 */
	private View buildGrid(int langId, char symbId) {
		// The blue round-capped stroke paint is created once and reused on every rebuild.
		if (trajectoryPaint == null) {
			trajectoryPaint = new Paint();
			trajectoryPaint.setAntiAlias(true);
			trajectoryPaint.setDither(true);
			trajectoryPaint.setColor(0xFF0000FF);
			trajectoryPaint.setStyle(Paint.Style.STROKE); 
			trajectoryPaint.setStrokeJoin(Paint.Join.ROUND);
			trajectoryPaint.setStrokeCap(Paint.Cap.ROUND);
			trajectoryPaint.setStrokeWidth(6);
		}
		trajectories = new VariantTrajectoriesContainer();
		NativeFunctionsHolder.GetVariantsTrajectories(trajectories, symbId, langId);
		int totalCellsNum = trajectories.vtrs.length;
		ScrollView scroller = new ScrollView(context);		
		TableLayout tl = new TableLayout(context);
		tl.setPadding(horizontalPadding, 5, horizontalPadding, 5);
		// Ceiling division. For example, 10 variants in 4 columns gives 10 / 4 = 2, and 2 * 4 = 8
		// < 10 raises it to 3 rows, so the last row holds 2 real cells and 2 fillers. With 0
		// variants the result is 0 rows and an empty table.
		rowCount = totalCellsNum / columnCount;
		if (rowCount * columnCount < totalCellsNum) {
			rowCount++;
		}		
		cellRows = new ArrayList(rowCount);
		for (int i = 0; i < rowCount; i++) {
			TableRow tr = new TableRow(context);
			TableLayout.LayoutParams trLp = new TableLayout.LayoutParams();
			trLp.weight = 1.0f;			
			tr.setLayoutParams(trLp);				
			tr.setMinimumHeight(minRowHeight);
			View[] currentCellRow = new View[columnCount];
			cellRows.add(currentCellRow);
			for (int j = 0; j < columnCount; j++) {
				TableRow.LayoutParams trcellLprms = new TableRow.LayoutParams();				
				TrajectoryView cell;
				if ((columnCount * i + j) < totalCellsNum) {
					// Row-major index: cell (i, j) shows variant columnCount * i + j. With 4
					// columns, cell (2, 1) shows variant 9.
					VariantTrajectory trajectory = trajectories.vtrs[columnCount * i + j];
					cell = new TrajectoryView(this, context, trajectory, i, j, true);
				} else {
					// filler cell that keeps the last row aligned
					cell = new TrajectoryView(this, context, null, i, j, true);
					cell.setVisibility(View.INVISIBLE);
				}
				currentCellRow[j] = cell;
				trcellLprms.weight = 1.0f;
				trcellLprms.width = TableRow.LayoutParams.MATCH_PARENT;
				trcellLprms.height = TableRow.LayoutParams.MATCH_PARENT;
				cell.setLayoutParams(trcellLprms);
				cell.setMinimumWidth(minCellWidth);
				tr.addView(cell);
			}
			tl.addView(tr);
		}
		tl.setId(android.R.id.widget_frame);	
		scroller.addView(tl);
		return scroller;
	}
	
	/**
	 * Cancels any running timer and closes its confirm dialog, clears the selection, and then
	 * sends one usage byte per cell whose symbol is nonzero, in row-major grid order.
	 */
	private void saveUsage() {
		if (timer != null) {
			timer.cancel();
			// The dialog is only closed when a timer exists; a dialog shown without a timer stays
			// open.
			if (confirmDialog != null && confirmDialog.isShowing()) {
				confirmDialog.dismiss();
				confirmDialog = null; 
			}
		}
		selectedColumn = -1;
		selectedRow = -1;
					
		if (cellRows != null) {
			// First pass counts the cells that will be reported, so the array has exactly that
			// length.
			int cellsNum = 0;
			for (int i = 0; i < rowCount; i++) {				
				for (int j = 0; j < columnCount; j++) {					
					TrajectoryView t = (TrajectoryView)((View[])cellRows.get(i))[j];
					if (t.symbol != 0) cellsNum++;
				}
			}
			byte[] usage = new byte[cellsNum];
			int index = 0;
			// Second pass fills the array in the same order; the index bound stops it once every
			// slot is filled.
			for (int i = 0; i < rowCount && index < cellsNum; i++) {			
				for (int j = 0; j < columnCount && index < cellsNum; j++) {
					TrajectoryView t = (TrajectoryView)((View[])cellRows.get(i))[j];
					if (t.symbol != 0) {
						// The cast keeps only the low 8 bits, so usage values above 127 arrive as
						// negative bytes.
						usage[index] = (byte) t.usage;
						index++;
					}
				}
			}		
			NativeFunctionsHolder.SetVariantsUsage(usage, symbolId, currentLanguageId);		
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {    	
    	super.onCreate(savedInstanceState);
    	// The title bar must be removed and the theme set before any content view is attached.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	int currentThemeID = ((IParentApplication)getApplication()).getResource (IParentApplication.RESOURCE_THEME);
    	setTheme(currentThemeID);
    	int layoutId = ((IParentApplication)getApplication()).getResource(IParentApplication.RESOURCE_BASE_LAYOUT);
    	int headerId = ((IParentApplication)getApplication()).getResource (IParentApplication.RESOURCE_PR_STR_COPY_BOOK_NAME);
    	LinearLayout layout = (LinearLayout) View.inflate(this, layoutId, null);    	
    	TextView title = (TextView) layout.findViewById(android.R.id.title);
    	title.setText(headerId);   
    	final float scale = getResources().getDisplayMetrics().density;	
		// Screen densities outside 0.75 to 1.5 fall back to 1. For example, a scale of 2.0 stores
		// density 1.
		if (scale >= 0.75 && scale <= 1.5) {
			density = scale;
		} else {
			density = 1;
		}
		boolean useAssetDataFile = ((IParentApplication)getApplication()).PenReaderDatFileInAssets();
		// The native core has to be started before buildGrid asks it for trajectories.
		PenReaderView.initPenCore(this, getFilesDir().getAbsolutePath(), useAssetDataFile, getPackageResourcePath());	
    	gestureDetector = new GestureDetector(this);    	
    	Bundle bExtras = getIntent().getExtras();
	    // The intent must carry extras, otherwise bExtras is null and this throws.
	    languageId = bExtras.getInt("SAVE_LANGUAGE_ID");	    
	    currentLanguageId = languageId;
	    symbolId = bExtras.getChar("SAVE_SYMB_ID");	 
	    
	    DisplayMetrics displayMetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	    if (displayMetrics.widthPixels <= displayMetrics.heightPixels) {
	    	columnCount = 4;
	    	// Screen width minus 5 px on each side and 2 px for each of the columnCount + 1 gaps,
	    	// split evenly. For example, 480 px wide in portrait gives (480 - 10 - 10) / 4 = 115
	    	// px cells.
	    	minCellWidth = (displayMetrics.widthPixels - 5 - 5 - (( columnCount + 1) << 1)) / columnCount;
	    	minRowHeight = minCellWidth;
	    	scrollHeight = displayMetrics.widthPixels * 2 / 3;
	    } else {
	    	columnCount = 6;
	    	// For example, 800 px wide in landscape gives (800 - 10 - 14) / 6 = 129 px cells, with
	    	// row height equal to cell width.
	    	minCellWidth = (displayMetrics.widthPixels - 5 - 5 - (( columnCount + 1) << 1)) / columnCount;
	    	minRowHeight = minCellWidth;	    	
	    	scrollHeight = displayMetrics.heightPixels * 2 / 3;
	    }
		rootLayout = new LinearLayout(this);		
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		int[] attrs = new int[] {
		        android.R.attr.windowBackground
        };
		TypedArray a = getTheme().obtainStyledAttributes(currentThemeID, attrs);
		// The theme's window background is read as a color, with black used if it cannot be
		// resolved.
		int colorFromTheme = a.getColor(0, Color.BLACK);
		rootLayout.setBackgroundColor(colorFromTheme);
		a.recycle();
		TextView descriptionView = new TextView(this);
		descriptionView.setTextSize(18);
		descriptionView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		descriptionView.setText(((IParentApplication)getApplication()).getResource(IParentApplication.RESOURCE_PR_STR_COPY_BOOK_VARIANT_DESC));
		rootLayout.addView(descriptionView);	    
		gridView = buildGrid(currentLanguageId, symbolId);
		rootLayout.addView(gridView);
		LinearLayout c = (LinearLayout)layout.findViewById (android.R.id.content);
		c.addView (rootLayout);
	    setContentView (layout);
		Toast.makeText(this, ((IParentApplication)getApplication()).getResource(IParentApplication.RESOURCE_PR_STR_LANGUAGES_NOTIFY_TOAST), Toast.LENGTH_SHORT).show();
    }

	@Override
	public boolean onDown(MotionEvent e) {		
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
	
		return false;
	}
	
	@Override public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Usage is saved before the default key handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			saveUsage();
		} 
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	
		
	}
	
	/**
	 * Replaces the grid built in onCreate with one rebuilt from the saved language and symbol.
	 * This relies on onCreate having already set rootLayout and gridView.
	 */
	@Override public void onRestoreInstanceState(Bundle savedState) {
	    super.onRestoreInstanceState(savedState);
	    languageId = savedState.getInt("SAVE_LANGUAGE_ID");
	    symbolId = savedState.getChar("SAVE_SYMB_ID");
	    currentLanguageId = languageId;
	    rootLayout.removeView(gridView);
	    gridView = buildGrid(currentLanguageId, symbolId);
		rootLayout.addView(gridView);		
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		// Usage goes to the native layer here; only the language and symbol ids are kept in the
		// bundle.
		saveUsage();
	    outState.putInt("SAVE_LANGUAGE_ID", languageId);
	    outState.putChar("SAVE_SYMB_ID", symbolId);
	    super.onSaveInstanceState(outState);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
	
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {
	
		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
	
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event on the activity is passed to the detector, and its result is returned.
		return gestureDetector.onTouchEvent(event);
	}

}
