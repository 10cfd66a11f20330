package com.lorravel.frame.adapter;

import android.content.Context;
import android.widget.AlphabetIndexer;

import com.lorravel.frame.data.SectionIndexerAdapter;

import java.util.ArrayList;

/**
 * Provide index bar functionality for lists.
 */
public abstract class AlphabetAdapter<T> extends BaseListAdapter<T> {

    /*
     * Section alphabet.
     */
    private static final String SECTION_CHARS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    protected AlphabetIndexer indexer = null;

    public AlphabetAdapter(Context context, ArrayList<T> objects) {
        super(context, objects);
        createIndexer(SECTION_CHARS);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (indexer != null) {
            indexer.onInvalidated();
        }
    }

    /**
     * Create indexer object
     */
    public void createIndexer(String value) {
        SectionIndexerAdapter siAdapter = new SectionIndexerAdapter(this);
        indexer = new AlphabetIndexer(siAdapter, 0, value);
    }

    /**
     * Gets alphabet indexer bind to this adapter to perform section searching.
     */
    public AlphabetIndexer getIndexer() {
        return indexer;
    }

    /**
     * Get the starting letter for a section.
     */
    public abstract String getSectionText(int section);

    /**
     * Is this a section start position.
     *
     * @param position Position to check.
     * @return True if position is section start.
     */
    public boolean isSectionStart(int position) {
        final int section = indexer.getSectionForPosition(position);
        return position == indexer.getPositionForSection(section);
    }
}
