/*
 * Renders the block list as HTML into an HTMLBuilder. Text blocks are wrapped in style spans keyed
 * by styleId and, where highlighting applies, split into one <c> element per word at the builder's
 * delimiters. Every other block goes to TranslationFormatter.writeBlock. An HtmlTagWriter walks
 * the blocks and keeps track of which span and tag are open. render picks one of three paths:
 * highlighted after prepareWith, plain text when the word item says so, and the default one.
 */
package com.evrivo.translation.formatter;

import com.evrivo.core.Direction;
import com.evrivo.core.Language;
import com.evrivo.translation.ArabicGlyphUtils;
import com.evrivo.translation.BlockContainer;
import com.evrivo.translation.HTMLBuilder;
import com.evrivo.translation.TranslationUtils;
import com.evrivo.translation.blocks.BaseBlockAbstract;

import java.util.List;

public class FastHtmlFormatter extends BaseFormatter {
    private HTMLBuilder htmlBuilder;
    private boolean highlighted = false;
    private TranslationFormatter translationFormatter;

    private final boolean rtl;
    
    StringBuilder buffer = new StringBuilder();
    
    public FastHtmlFormatter(HTMLBuilder htmlBuilder, BlockContainer container) {
        super(container);
        this.htmlBuilder = htmlBuilder;
        this.translationFormatter = new TranslationFormatter(htmlBuilder, container);
        Direction direction = htmlBuilder.getWordItem().getDirection();
        // Arabic on either side of the direction enables glyph reshaping in writeEscaped.
        rtl = (direction.getFrom() == Language.Arabic || direction.getTo() == Language.Arabic);
    }

    @Override
    public final void prepare() {
    }

    /**
     * Any open span and <c> tag are closed first, so the output for a non-text block is never
     * nested inside text markup.
     */
    private void writeBlock(HtmlTagWriter tagWriter) {
        if (tagWriter.isSpanOpen())
            tagWriter.closeSpan();
        if (tagWriter.isTagOpen())
            tagWriter.closeTag();
        translationFormatter.writeBlock(tagWriter.getCurrentBlock());
    }
    
    private void writeRaw(String text) {
        htmlBuilder.append(text);
    }

    /**
     * Positions inside the loop are relative to start. Newline and carriage return each become
     * <br/>, while < and > become entities. Example: "a<b" from 0 to 3 writes "a", then "&lt;",
     * then "b".
     */
    private void writeEscaped(String text, int start, int end) {
        int len = end - start; 
        if (len > 0) {
            int last = 0;
            for (int i = 0; i < len; i++) {
                switch (text.charAt(start + i)) {
                case '\n':
                case '\r':
                    htmlBuilder.append(text.substring(start + last, start + i));
                    htmlBuilder.append("<br/>");
                    last = i + 1;
                    break;
                case '<':
                    htmlBuilder.append(text.substring(start + last, start + i));
                    htmlBuilder.append("&lt;");
                    last = i + 1;
                    break;
    
                case '>':
                    htmlBuilder.append(text.substring(start + last, start + i));
                    htmlBuilder.append("&gt;");
                    last = i + 1;
                    break;
                }
            }
            // Only the tail after the last replaced character goes through reshape; earlier
            // segments are written as they are.
            htmlBuilder.append(rtl?ArabicGlyphUtils.reshape(text.substring(start + last, end)):text.substring(start + last, end));
        }
    }
    
    /**
     * Writes one highlighted text block so that each run of non-delimiter characters gets its own
     * <c> element and span. The tag and span it leaves open are closed by the next block or at the
     * end of render.
     */
    private void writeTextBlock(HtmlTagWriter tagWriter) {
        BaseBlockAbstract block = tagWriter.getCurrentBlock();
        String text = block.text;
        int length = text.length();
        
        // When two text blocks meet, the previous span is closed. The tag is also ended if this
        // block starts with a separator.
        if (block.prev != null && block.prev.blockType == BaseBlockAbstract.StyledBlockType.BlockTypeText) {
            tagWriter.closeSpan();
            if (tagWriter.isTagOpen() && TranslationUtils.isSeparator(text.charAt(0))) {
                tagWriter.closeTag();
            }
        }

        // A new <c> is opened only when none is open and the text does not start with a separator.
        if (!tagWriter.isTagOpen() && !TranslationUtils.isSeparator(text.charAt(0))) {
            if (block.prev != null)
                tagWriter.closeTag();

            tagWriter.openTag();
        }
        tagWriter.openSpan();
        
        int lastIndex = 0;

        // A delimiter only clears the open flag without writing anything. The next non-delimiter
        // then writes the text so far and starts a new tag and span. Example with a space as
        // delimiter: "ab cd" gives <c><span>ab </span></c><c><span>cd, and the trailing delimiters
        // stay with the word before them.
        for (int i = 0; i < length; i++) {
            if (tagWriter.isTagOpen()) {
                if (htmlBuilder.isDelimiter(text.charAt(i))) {
                    tagWriter.setTagOpen(false);
                }
            } else if (!htmlBuilder.isDelimiter(text.charAt(i))) {
                writeEscaped(text, lastIndex, i);
                tagWriter.closeSpan();
                tagWriter.closeTag();
                tagWriter.openTag();
                tagWriter.openSpan();
                
                lastIndex = i;
            }
        }

        writeEscaped(text, lastIndex, length);
    }

    @Override
    public final void prepareWith(List wordItems) {
        highlighted = true;
        translationFormatter.prepareBlocks();
        translationFormatter.highlight(wordItems);
    }

    @Override
    public final void render() {
        // getCurrentBlock is used right away, so the container must hold at least one block.
        final BaseBlockAbstract current = container.getFirst();
        HtmlTagWriter tagWriter;
        if (highlighted) {
            tagWriter = new TagHiglightPrinter(htmlBuilder);
            tagWriter.setCurrentBlock(current);
            
            do {
                BaseBlockAbstract block = tagWriter.getCurrentBlock();
                switch (block.blockType) {
                case BlockTypeText:
                    // Only marked text blocks get text handling here; unmarked ones fall through
                    // to writeBlock.
                    if (tagWriter.getCurrentBlock().marked) {
                        if (tagWriter.isHighlighted()) {
                            writeTextBlock(tagWriter);
                        } else {
                            if (tagWriter.isSpanOpen())
                                tagWriter.closeSpan();
                            
                            if (tagWriter.isTagOpen())
                                tagWriter.closeTag();
                            
                            tagWriter.openSpan();
                            // Written raw, without escaping, inside its own span after any open
                            // markup is closed.
                            writeRaw(tagWriter.getCurrentBlock().text);
                            tagWriter.closeSpan();
                        }
                        break;
                    }
                    // unmarked text blocks are written like any other block
                default:
                    writeBlock(tagWriter);
                }
            } while (tagWriter.moveNext());
        
            // moveNext leaves the cursor on the last block, so this closes the span and tag a
            // trailing text block left open.
            if (tagWriter.getCurrentBlock().blockType == BaseBlockAbstract.StyledBlockType.BlockTypeText) {
                tagWriter.closeSpan();
                tagWriter.closeTag();
            }
        } else {
            tagWriter = new HtmlTagWriter(htmlBuilder);
            tagWriter.setCurrentBlock(current);

            // Plain text: each text block is escaped inside its own span, with no <c> tags and no
            // word splitting.
            if (htmlBuilder.getWordItem().isPlainText()) {
                do {
                    BaseBlockAbstract block = tagWriter.getCurrentBlock();
                    switch (block.blockType) {
                    case BlockTypeText:
                        tagWriter.openSpan();
                        String text = block.text;
                        writeEscaped(text, 0, text.length());
                        tagWriter.closeSpan();
                        break;
                    default:
                        writeBlock(tagWriter);
                    }
                } while (tagWriter.moveNext());
            } else {
                do {
                    BaseBlockAbstract block = tagWriter.getCurrentBlock();
                    switch (block.blockType) {
                    case BlockTypeText:
                        if (tagWriter.isHighlighted()) {
                            writeTextBlock(tagWriter);
                        } else {
                            if (tagWriter.isSpanOpen())
                                tagWriter.closeSpan();
                            
                            if (tagWriter.isTagOpen())
                                tagWriter.closeTag();
                            
                            tagWriter.openSpan();
                            writeRaw(tagWriter.getCurrentBlock().text);
                            tagWriter.closeSpan();
                        }
                        break;
                    default:
                        writeBlock(tagWriter);
                    }
                } while (tagWriter.moveNext());

                if (tagWriter.getCurrentBlock().blockType == BaseBlockAbstract.StyledBlockType.BlockTypeText) {
                    tagWriter.closeSpan();
                    tagWriter.closeTag();
                }
            }
        }
        
    }

}
