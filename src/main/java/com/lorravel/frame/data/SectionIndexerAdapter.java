/*
 * Lets an AlphabetIndexer read section texts straight from the adapter. AbstractCursor keeps the
 * row position as the indexer moves through rows, and each getter reads the adapter's item at that
 * position, so no rows are copied.
 */
package com.lorravel.frame.data;

import android.database.AbstractCursor;

import com.lorravel.frame.adapter.AlphabetAdapter;

/**
 * Shows an AlphabetAdapter to an AlphabetIndexer as a cursor of one text column: the row at a
 * position holds the section text of that position's item.
 */
public class SectionIndexerAdapter extends AbstractCursor {

    private static final String[] COLUMNS = {"section"};

    private final AlphabetAdapter<?> adapter;

    public SectionIndexerAdapter(AlphabetAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public String getString(int column) {
        // The column is ignored because the only column is the section text; the row comes from
        // the position AbstractCursor keeps after moveToPosition.
        return adapter.getSectionText(getPosition());
    }

    @Override
    public short getShort(int column) {
        // The numeric getters parse the section text, so text that is not a number, such as "A",
        // throws NumberFormatException.
        return Short.parseShort(getString(column));
    }

    @Override
    public int getInt(int column) {
        return Integer.parseInt(getString(column));
    }

    @Override
    public long getLong(int column) {
        return Long.parseLong(getString(column));
    }

    @Override
    public float getFloat(int column) {
        return Float.parseFloat(getString(column));
    }

    @Override
    public double getDouble(int column) {
        return Double.parseDouble(getString(column));
    }

    @Override
    public boolean isNull(int column) {
        // A null section text counts as a null cell.
        return getString(column) == null;
    }
}
