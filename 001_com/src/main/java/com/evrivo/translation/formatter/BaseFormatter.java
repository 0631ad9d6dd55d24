package com.evrivo.translation.formatter;

import com.evrivo.translation.BlockContainer;

import java.util.List;

/**
 * Writes the blocks of a container out. The steps run in order: prepare (or prepareWith, which
 * also highlights the given word forms), render, format.
 */
public abstract class BaseFormatter {
    protected BlockContainer container;

    public BaseFormatter(BlockContainer container) {
        this.container = container;
    }

    /**
     * Final, so subclasses cannot override it; it swaps the container without running any step.
     */
    public final void setContainer(BlockContainer container) {
        this.container = container;
    }

    public void prepare() {
        prepareBlocks();
    }

    /**
     * Highlighting comes after splitting and merging, so the marks land on the blocks as they will
     * be written.
     */
    public void prepareWith(List words) {
        prepareBlocks();
        highlight(words);
    }

    public void render() {
        writeBlocks();
    }

    public void format() {
        finish();
    }

    /**
     * Splits and merges the blocks before they are written.
     */
    public void prepareBlocks() {
    }

    /**
     * Marks the blocks that hold one of the word forms.
     */
    public void highlight(List words) {
    }

    public void writeBlocks() {
    }

    /**
     * Ends the output once everything is written.
     */
    public void finish() {
    }
}
