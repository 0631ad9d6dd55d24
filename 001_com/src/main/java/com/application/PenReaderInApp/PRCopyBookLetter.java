/*
 * Shows a searchable grid of one language's characters for the copy book. onCreate reads the
 * language id from the launching intent and fills charset, either from the native core or, for
 * language 2, with three fixed symbols. It then builds the grid through buildGrid, narrowed by
 * searchText when that is set. Language id and search text are saved across restarts;
 * onRestoreInstanceState reloads the charset and swaps a rebuilt grid into contentLayout. Touch
 * and key input on the grid go to GridTouchListener and GridKeyListener, both of which receive
 * this activity.
 */
package com.application.PenReaderInApp;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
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

import java.util.ArrayList;
import java.util.List;

public class PRCopyBookLetter extends Activity {

	/**
	 * The key listener and handler are created with the activity, so they exist before onCreate
	 * builds the grid; touchListener comes from its field initializer.
	 */
	public PRCopyBookLetter() {
		keyListener = new GridKeyListener(this);
		handler = new VariantLaunchHandler(this);
	}

	/**
	 * Lays out charCount characters of charset row by row, columnCount per row, padding the last
	 * row with placeholder cells. rows keeps each row's cell array so a cell can be found by row
	 * and column.
	 */
	final View buildGrid(int languageId, char[] charset, int charCount) {
		ScrollView svgrid = new ScrollView(this);

		TableLayout table = new TableLayout(this);
		table.setPadding(padding, 5, padding, 5);

		// Rounds up: 10 characters in 4 columns give 10/4 = 2, and since 8 < 10 a third row is
		// added, whose last two cells are placeholders.
		rowCount = charCount / columnCount;
		if (rowCount * columnCount < charCount)
			rowCount++;

		rows = new ArrayList(rowCount);

		for (int i = 0; i < rowCount; ++i) {
			TableRow row = new TableRow(this);
			TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams();
			rowParams.weight = 1;
			row.setLayoutParams(rowParams);
			row.setMinimumHeight(rowHeight);

			int columns = columnCount;

			View cols[] = new View[columns];
			rows.add(cols);
			LetterCellView cell = null;
			for (int j = 0; j < columns; ++j) {
				// Position in charset for row i, column j.
				int character = j + columnCount * i;

				TableRow.LayoutParams cellParams = new TableRow.LayoutParams();
				String text;
				if (character < charCount) {
					text = String.valueOf(charset[character]);
					cell = new LetterCellView(this,
							this, text.charAt(0), languageId, true);
					// A space is shown as the spaceLabel text so the cell does not look empty.
					if (charset[character] == ' ') {
						cell.setText(spaceLabel);
					} else {
						cell.setText(text);
					}
				} else {
					// Invisible rather than gone, so the cell still takes its share of the row's
					// width.
					cell = new LetterCellView(this, this);
					cell.setText("");
					cell.setVisibility(View.INVISIBLE);
				}

				cols[j] = cell;

				cellParams.weight = 1;
				cellParams.width = TableRow.LayoutParams.FILL_PARENT;
				cellParams.height = TableRow.LayoutParams.FILL_PARENT;
				cell.setLayoutParams(cellParams);
				cell.setGravity(Gravity.CENTER);
				cell.setBackgroundColor(Color.WHITE);
				cell.setMinimumWidth(cellWidth);
				row.addView(cell);
			}
			table.addView(row);
		}

		table.setId(android.R.id.widget_frame);

		// The table must be focusable for the key listener to receive key events.
		table.setOnTouchListener(touchListener);
		table.setOnKeyListener(keyListener);
		table.setFocusable(true);
		svgrid.addView(table);

		svgrid.setId(android.R.id.widget_frame);

		return svgrid;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int resourceThemeId = ((IParentApplication) this.getApplication())
				.getResource(IParentApplication.RESOURCE_THEME);
		this.setTheme(resourceThemeId);

		int LAYOUT_RESOURCE_ID = ((IParentApplication) getApplication())
				.getResource(IParentApplication.RESOURCE_BASE_LAYOUT);
		int TITLE_RESOURCE_ID = ((IParentApplication) getApplication())
				.getResource(IParentApplication.RESOURCE_PR_STR_COPY_BOOK_NAME);

		LinearLayout mainView = (LinearLayout) View.inflate(this,
				LAYOUT_RESOURCE_ID, null);

		((TextView) mainView.findViewById(android.R.id.title))
				.setText(TITLE_RESOURCE_ID);

		density = this.getResources().getDisplayMetrics().density;
		if (density < 0.75 || density > 1.5) {
			density = 1;
		}
		// The DejaVuSans asset font is used by both the grid cells and the search field, so it
		// must be loaded before either is built.
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/DejaVuSans.ttf");

		boolean isPreinstalledOBB = ((IParentApplication) this.getApplication()).PenReaderDatFileInAssets();

		PenReaderView.initPenCore(this, getFilesDir().getAbsolutePath(), isPreinstalledOBB, getPackageResourcePath());

		// The launching intent must carry extras with SAVE_LANGUAGE_ID, because getExtras returns
		// null otherwise.
		languageId = this.getIntent().getExtras()
				.getInt("SAVE_LANGUAGE_ID");

		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		int attr[] = { android.R.attr.windowBackground };
		TypedArray ta = getTheme().obtainStyledAttributes(resourceThemeId, attr);
		int colorResourceId = ta.getColor(0, Color.BLACK);

		contentLayout.setBackgroundColor(colorResourceId);

		ta.recycle();
		ta = null;

		// Room for 256 characters; the count from the native call or the fixed set marks how many
		// are valid.
		charset = new char[256];

		// No letter grid is shown for languages 1 and 41
		if (languageId != 1 && languageId != 41) {
			DisplayMetrics m = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(m);
			// Portrait gets 4 columns and landscape 6. Width is shared after 5 px on each side and
			// 2 px per gap: 480 px in portrait gives (480 - 10 - 10) / 4 = 115 px cells, and rows
			// are made square.
			if (m.widthPixels <= m.heightPixels) {
				columnCount = 4;
				cellWidth = (m.widthPixels - 5 - 5 - ((columnCount + 1) << 1))
						/ columnCount;
				rowHeight = cellWidth;
			} else {
				columnCount = 6;
				cellWidth = (m.widthPixels - 5 - 5 - ((columnCount + 1) << 1))
						/ columnCount;
				rowHeight = cellWidth;
			}

			if (languageId != 2) {
				charCount = NativeFunctionsHolder.crGetCharset(
						1, languageId, charset);
			} else {
				charCount = 3;

				charset[0] = '-';
				charset[1] = ' ';
				charset[2] = '\'';
			}

			TextView text = new TextView(this);
			text.setTextSize(18);
			text.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			text.setText(((IParentApplication) getApplication())
					.getResource(IParentApplication.RESOURCE_PR_STR_COPY_BOOK_SEARCH_LETTERS_NAME));
			text.setFocusable(true);
			text.setFocusableInTouchMode(true);
			contentLayout.addView(text);

			// The search field gets id 11 and starts with the current search text.
			SymbolFilterEditText edit = new SymbolFilterEditText(this, this);
			edit.setId(11);
			edit.setText(this.searchText);
			edit.setTypeface(typeface);
			contentLayout.addView(edit);

			// gridView is null only on a fresh instance; after a restart, onRestoreInstanceState
			// replaces this grid with one built from the saved search.
			if (gridView == null) {
				if (searchText.length() > 0) {
					char[] newSymbols = new char[256];
					int counter = 0;
					// Keeps the characters whose lower-case form appears in searchText. Example:
					// with the text "ab", 'A' and 'b' stay and 'c' is dropped. If nothing matches,
					// the full set is shown instead.
					for (int i = 0; i < charCount; ++i) {
						String tmpSymbol = charset[i] + "";
						String lowerSymbol = tmpSymbol.toLowerCase();
						if (!searchText.contains(lowerSymbol)) {
							continue;
						}
						newSymbols[counter++] = charset[i];
					}
					if (counter > 0) {
						gridView = buildGrid(languageId, newSymbols, counter);
					} else {
						gridView = buildGrid(languageId, charset, charCount);
					}
				} else {
					gridView = buildGrid(languageId, charset, charCount);
				}
			}
			contentLayout.addView(gridView);

			((LinearLayout) mainView.findViewById(android.R.id.content))
					.addView(contentLayout);
		}

		// Languages 1 and 41 show the screen with its title and no grid.
		setContentView(mainView);

		Toast.makeText(this,
			((IParentApplication) getApplication())
				.getResource(IParentApplication.RESOURCE_PR_STR_LANGUAGES_NOTIFY_TOAST), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs after onCreate, reloading the charset for the saved language and rebuilding the grid
	 * with the saved search. Languages 1 and 41 stop once the charset is loaded.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		languageId = savedInstanceState
				.getInt("SAVE_LANGUAGE_ID");
		searchText = savedInstanceState
				.getString("SAVE_SEARCH_TEXT_ID");

		lastLanguageId = languageId;
		charset = new char[256];
		if (languageId != 2) {
			charCount = NativeFunctionsHolder.crGetCharset(
					1, languageId, charset);
		} else {
			charCount = 3;

			charset[0] = '-';
			charset[1] = ' ';
			charset[2] = '\'';
		}

		if (languageId == 1
			|| languageId == 41) {
			return;
		}

		View newGridView = null;
		if (searchText.length() > 0) {
			char[] newSymbols = new char[256];
			int counter = 0;
			for (int i = 0; i < charCount; ++i) {
				String tmpSymbol = charset[i] + "";
				String lowerSymbol = tmpSymbol.toLowerCase();
				if (!searchText.contains(lowerSymbol)) {
					continue;
				}
				newSymbols[counter++] = charset[i];
			}
			if (counter > 0) {
				newGridView = buildGrid(languageId, newSymbols, counter);
			} else {
				newGridView = buildGrid(languageId, charset, charCount);
			}
		} else {
			newGridView = buildGrid(languageId, charset, charCount);
		}

		// The old grid is taken out of contentLayout before the new one is added, so only one grid
		// is shown.
		contentLayout.removeView(gridView);
		gridView = newGridView;
		contentLayout.addView(gridView);
	}

	/**
	 * Only the language id and search text are saved; the grid itself is rebuilt from them.
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("SAVE_LANGUAGE_ID", languageId);

		outState.putString("SAVE_SEARCH_TEXT_ID", searchText);
		super.onSaveInstanceState(outState);
	}

	Typeface typeface;

	char charset[];
	/**
	 * One View array per grid row, filled by buildGrid in row order.
	 */
	List rows;
	private float density;

	LinearLayout contentLayout = null;
	private String spaceLabel = "' '";
	int initialColumns = 2;

	int padding = 10;
	int rowCount = 0;

	int columnCount = 4;
	private int rowHeight = 120;
	private int cellWidth = 40;

	Context context = this;

	View gridView = null;

	int languageId = 4;

	int charCount = 0;
	int lastLanguageId = -1;

	char pendingChar = '\0';

	String searchText = "";

	int focusedRow = 0;

	int focusedColumn = 0;

	private View.OnTouchListener touchListener = new GridTouchListener(this);

	private View.OnKeyListener keyListener;

	Handler handler;

}
