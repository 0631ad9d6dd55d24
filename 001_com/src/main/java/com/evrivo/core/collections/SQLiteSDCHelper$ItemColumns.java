/*
 * Adds nothing beyond the _ID and _COUNT names from BaseColumns.
 */
package com.evrivo.core.collections;

import android.provider.BaseColumns;

public class SQLiteSDCHelper$ItemColumns implements BaseColumns
{
}
