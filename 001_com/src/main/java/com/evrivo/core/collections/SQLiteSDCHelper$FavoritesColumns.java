/*
 * Declares no members beyond what SQLiteSDCHelper$ItemColumns inherits.
 */
package com.evrivo.core.collections;

public class SQLiteSDCHelper$FavoritesColumns extends SQLiteSDCHelper$ItemColumns
{
}
