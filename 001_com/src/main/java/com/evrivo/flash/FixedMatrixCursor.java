package com.evrivo.flash;

import android.database.AbstractCursor;

import java.util.ArrayList;

/**
 * A cursor over rows held in memory, like MatrixCursor, whose rows can be dropped with release()
 * while a client still holds the cursor, so that large card rows are freed on the next query.
 */
public class FixedMatrixCursor extends AbstractCursor {
    private final String[] columnNames;
    /**
     * Each row must be at least as long as the highest column index read; get() does not check it.
     */
    private ArrayList<Object[]> rows = new ArrayList<Object[]>();

    public FixedMatrixCursor(String[] columnNames) {
        this.columnNames = columnNames;
    }

    /**
     * Adds a row with one value for each column, in column order.
     */
    public void appendRow(Object[] row) {
        rows.add(row);
    }

    /**
     * Drops every row; the cursor is empty afterwards.
     */
    public void release() {
        // After this getCount() is 0, and reading at any earlier position throws from the list
        // access.
        rows = new ArrayList<Object[]>();
    }

    private Object get(int column) {
        // Reads at the cursor's current position with no bounds check of its own: before the first
        // row or past the last, the list access throws.
        return rows.get(getPosition())[column];
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public String getString(int column) {
        final Object value = get(column);
        return value == null ? null : value.toString();
    }

    @Override
    public short getShort(int column) {
        // Narrowing cast: a stored 70000 reads as 4464.
        return (short) getLong(column);
    }

    @Override
    public int getInt(int column) {
        return (int) getLong(column);
    }

    @Override
    public long getLong(int column) {
        final Object value = get(column);
        if (value == null) {
            // A null value reads as 0, and isNull() reports it, for callers that need to tell the
            // two apart.
            return 0;
        }
        // A value that is not a Number is parsed from its text: "12" gives 12, while "1.5" throws
        // NumberFormatException.
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
    }

    @Override
    public float getFloat(int column) {
        return (float) getDouble(column);
    }

    @Override
    public double getDouble(int column) {
        final Object value = get(column);
        if (value == null) {
            return 0;
        }
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
    }

    @Override
    public boolean isNull(int column) {
        return get(column) == null;
    }
}
