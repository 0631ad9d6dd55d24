/*
 * Writes the span and <c> tag markup of FastHtmlFormatter into an HTMLBuilder and acts as the
 * cursor over the block list. The open flags only record state: openTag, closeTag, openSpan and
 * closeSpan write their markup without checking them. That is why callers test isTagOpen and
 * isSpanOpen before closing.
 */
package com.evrivo.translation.formatter;

import com.evrivo.translation.HTMLBuilder;
import com.evrivo.translation.blocks.BaseBlockAbstract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class HtmlTagWriter {

    private BaseBlockAbstract currentBlock;
    private boolean tagOpen;
    private boolean spanOpen;
    protected HTMLBuilder htmlBuilder;
    private HashMap spanCache = new HashMap(10);
    private boolean stripped = false;
    private String closeTag = null;
    private String endTag = "";
    private String startTag = "";
    private List pending = new ArrayList();
    
    public HtmlTagWriter(HTMLBuilder htmlBuilder) {
        this.htmlBuilder = htmlBuilder;
        tagOpen = false;
        spanOpen = false;
        // The start tag is "<c>" and the end tag is "</c>"; openTag makes closeTag equal to endTag
        // again.
        closeTag = endTag = "</c>";
        startTag = "<c>";
    }

    public void setSpanOpen(boolean flag) {
        spanOpen = flag;
    }

    /**
     * FastHtmlFormatter clears this flag on a delimiter without writing </c>; the closing tag is
     * written later by closeTag.
     */
    public void setTagOpen(boolean flag) {
        tagOpen = flag;
    }

    void openTag() {
        htmlBuilder.append(startTag);
        closeTag = endTag;
        setTagOpen(true);
    }

    void closeTag() {
        htmlBuilder.append(closeTag);
        setTagOpen(false);
    }

    public boolean isHighlighted() {
        return currentBlock.highlighted;
    }

    public boolean isSpanOpen() {
        return spanOpen;
    }

    public boolean isTagOpen() {
        return tagOpen;
    }

    final void setCurrentBlock(BaseBlockAbstract current) {
        currentBlock = current;
    }

    /**
     * Returns false at the end of the list and leaves the cursor on the last block, which render
     * relies on after its loop.
     */
    final boolean moveNext() {
        boolean flag = false;
       
        if (currentBlock.next != null) {
            currentBlock = currentBlock.next;
            flag = true;
            
        }

        return flag;
    }

    final BaseBlockAbstract getCurrentBlock() {
        return currentBlock;
    }

    /**
     * The opening span for each styleId is built once and cached. Example: styleId 3 gives <span
     * class = "S3">.
     */
    final void openSpan() {
        final HTMLBuilder hb = this.htmlBuilder;
        final int blockId = currentBlock.styleId;
        String[] tags = (String[]) spanCache.get(blockId);
        if (tags == null) {
            tags = new String[] {
                "<span class = \"S" + blockId + "\">", "</span>"
            };
            spanCache.put(blockId, tags);
        }
        
        hb.append(tags[0]);
        setSpanOpen(true);
    }

    /**
     * Always writes "</span>", whatever span was opened.
     */
    final void closeSpan() {
        htmlBuilder.append("</span>");
        setSpanOpen(false);
    }
}
