/*
 * Turns the block list into a SpannableStringBuilder. Each visible text block is appended with
 * spans taken from the dictionary's SldStyleInfo at the block's styleId. stripBrackets is only
 * ever true here, so phonetic blocks are left out. The bracket or slash before and after each one
 * is also removed, so the text around it stays clean.
 */
package com.evrivo.translation.formatter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import com.evrivo.translation.BlockContainer;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.translation.blocks.BaseBlockAbstract;
import com.evrivo.translation.builder.SpannableBuilder;

import java.util.ArrayList;
import java.util.List;

public class SpannableFormatter extends BaseFormatter {
    private SpannableBuilder builder;
    private boolean stripBrackets = true;
    private SpannableStringBuilder output = new SpannableStringBuilder();
    private ArrayList styles;

    public SpannableFormatter(SpannableBuilder builder, BlockContainer container) {
        super(container);
        this.builder = builder;
        // Styles are taken from getStyleInfo and looked up by styleId.
        styles = this.builder.getDictionary().getStyleInfo();
    }

    private void appendStyled(BaseBlockAbstract block) {
        // A block that is not visible on its own is left out.
        if (block.visible) {
            // The style list must have an entry at every styleId that is used.
            SldStyleInfo style = (SldStyleInfo) styles.get(block.styleId);
            String text;
            
            if (stripBrackets) {
                text = builder.stripSkipChars(block);
                if (block.prev != null && ( (block.prev.blockType == BaseBlockAbstract.StyledBlockType.BlockTypePhonetic) && (text.startsWith("]") || text.startsWith("/")))) {
                    text = text.substring(1); 
                }
            } else {
                text = block.text;
            }
            
            // The spans cover exactly the characters just appended, from the old length to the new
            // one.
            int from = output.length();
            int to = from + text.length();
            output.append(text);

            // OR-ing in 0xFF000000 forces full opacity, so a colour stored without alpha still
            // shows. EXCLUSIVE_EXCLUSIVE keeps each span from growing over text appended later.
            output.setSpan(new ForegroundColorSpan(style.getColor() | 0xFF000000), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (style.isBold()) {
                output.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (style.isItalic()) {
                output.setSpan(new StyleSpan(Typeface.ITALIC), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            
            // Text size 2 enlarges by 1.25 and size 1 shrinks to 0.8; any other value leaves the
            // size as it is.
            if (style.getTextSize() == 2) {
                output.setSpan(new RelativeSizeSpan(1.25f), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            
            if (style.getTextSize() == 1) {
                output.setSpan(new RelativeSizeSpan(0.8f), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (style.getLevel() == 1) {
                output.setSpan(new SubscriptSpan(), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Underline is applied only when the level is not 2, so superscript text is never
            // underlined.
            if (style.getLevel() == 2) {
                output.setSpan(new SuperscriptSpan(), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                if (style.isUnderline()) {
                    output.setSpan(new UnderlineSpan(), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final void prepareWith(List wordItems) {
        // Highlighting is not offered by this formatter; any call throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void render() {
        // Only text and phonetic blocks are handled; blocks of any other type add nothing.
        for (BaseBlockAbstract current = container.getFirst(); current != null; current = current.next) {
            switch (current.blockType) {
                case BlockTypeText:
                    appendStyled(current);
                    break;
                case BlockTypePhonetic:
                    if (stripBrackets) {
                        // The trailing bracket is removed only when the phonetic block follows a
                        // text block or starts the list. Example: "cat [" + phonetic + "] is"
                        // gives "cat " here. appendStyled then drops the "]" and leaves " is".
                        if (current.prev != null && current.prev.blockType != BaseBlockAbstract.StyledBlockType.BlockTypeText)
                            break;
                        
                        int length = output.length();
                        
                        if (length > 0) {
                            char ch = output.charAt(length - 1);
                            
                            if (ch == '[' || ch == '/') {
                                output.delete(length - 1, length);
                            }
                        }
                    } else {
                        appendStyled(current);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the builder itself, which holds whatever render has appended so far.
     */
    public final SpannableStringBuilder getResult() {
        return output;
    }
}
