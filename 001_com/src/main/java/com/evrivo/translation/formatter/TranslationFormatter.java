/*
 * Turns the linked list of article blocks held by the container into HTML, which it appends to an
 * HTMLBuilder. prepareBlocks walks the list first. It flags URL-like text, merges or splits text
 * blocks, and sets the word and matched flags. writeBlocks then walks the list again from the
 * first block, and writeBlock emits tags for each block type using those flags. In MODE_NORMAL,
 * text holding special symbols, and phonetic text, is drawn as base64 PNG images through
 * PhoneticRenderer by buildStyledRuns and flushSpan. Test blocks share state across writeBlock
 * calls (grammatikTest, inputCounter, inInputSpan), so blocks must be written in list order.
 */
package com.evrivo.translation.formatter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import com.evrivo.core.ClientState;
import com.evrivo.core.PhoneticRenderer;
import com.evrivo.core.ResourceServer;
import com.evrivo.core.Utils;
import com.evrivo.core.WordItem;
import com.evrivo.translation.BlockContainer;
import com.evrivo.translation.GrammatikTest;
import com.evrivo.translation.HTMLBuilder;
import com.evrivo.translation.HTMLBuilder$FormattedMode;
import com.evrivo.translation.HighlightHelper;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.translation.SldStyleInfo$ESldTextDirectionEnum;
import com.evrivo.translation.TranslationUtils;
import com.evrivo.translation.blocks.BaseBlockAbstract;
import com.evrivo.translation.blocks.HideBlock;
import com.evrivo.translation.blocks.HideControlBlock;
import com.evrivo.translation.blocks.ImageBlock;
import com.evrivo.translation.blocks.LabelBlock;
import com.evrivo.translation.blocks.LinkBlock;
import com.evrivo.translation.blocks.ParagraphBlock;
import com.evrivo.translation.blocks.PopupArticleBlock;
import com.evrivo.translation.blocks.PopupBlock;
import com.evrivo.translation.blocks.SoundBlock;
import com.evrivo.translation.blocks.TableBlock;
import com.evrivo.translation.blocks.TableColumnBlock;
import com.evrivo.translation.blocks.TableRowBlock;
import com.evrivo.translation.blocks.TestBlock;
import com.evrivo.translation.blocks.TestInputBlock;
import com.evrivo.translation.blocks.TestTokenBlock;
import com.evrivo.translation.blocks.TextBlock;
import com.evrivo.translation.blocks.UrlBlock;

import java.net.URLEncoder;
import java.util.List;

/**
 *  Преобразователь блоков в Html-код для просмотра перевода
 */ 
public class TranslationFormatter extends BaseFormatter {

	/**
	 * Output sink, and also the source of styles, the formatted mode, the dictionary, the word
	 * item and the context used while formatting.
	 */
	private HTMLBuilder htmlBuilder;
	
	/// Находимся ли мы внутри <span> поля ввода теста
	private boolean inInputSpan = false;
	
	/// Текущий обрабатываемый тест, чтобы интерпретировать блоки <input> 
	private GrammatikTest grammatikTest;
	
	/**
	 * Restarts at 0 at each opening test block. Each checkbox or radio input uses it as its span
	 * id and value and then increments it, so ids run 0, 1, 2 within one test. Text inputs leave
	 * it unchanged.
	 */
	private int inputCounter;
	
	public TranslationFormatter(HTMLBuilder htmlBuilder, BlockContainer blckCont) {
		super(blckCont);
		this.htmlBuilder = htmlBuilder;
	}	
	
	/**
	 * Joins the text of consecutive word text blocks, starting at block. With checkIfMatched it
	 * returns null when block itself is unmatched, and otherwise stops at the first unmatched
	 * block. Example: matched word blocks "New", "York" followed by a non-word "," give "NewYork".
	 * The loop also tests the starting block, so a start block that is not a word text block
	 * yields "".
	 */
	public static String concatText(TextBlock block, boolean checkIfMatched) {
		BaseBlockAbstract lbba = block;
		if (checkIfMatched && !block.matched) return null;
		StringBuilder sb = new StringBuilder();
		while (lbba != null && lbba.blockType == BaseBlockAbstract.StyledBlockType.BlockTypeText && lbba.word && (!checkIfMatched|| (checkIfMatched && lbba.matched) ) ) 
		{
			sb.append(lbba.text);
			lbba = lbba.next;
		}
		return sb.toString();
	}
	
	/**
	 * Возвращает текст блока в виде строки. Если режим форматирования - это MODE_NORMAL,
	 * то буквы форматируются в соответствии с таблицей стилей
	 */
	private String getBlockHtml(TextBlock block, boolean escape, boolean fBlockPhonetic) {
		// With escape, each char passes through appendEscapedChar. That escaped text is kept only
		// when no styled rendering is needed below.
		String sResult;
		if (escape) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < block.text.length(); i++)
				appendEscapedChar(sb, block.text.charAt(i));
			sResult = sb.toString();
		} else {
			sResult = block.text;
		}
		HTMLBuilder$FormattedMode mode = htmlBuilder.getFormattedMode();
		// Если режим MODE_NORMAL, то буквы форматируются в соответствии с таблицей стилей
		if (mode == HTMLBuilder$FormattedMode.MODE_NORMAL) {
			// The flag turns true at the first special symbol and then stays true, so the block
			// needs styled runs if any char is special.
			boolean fNeedSpans = false;
			for (int i = 0; i < block.text.length(); i++) {
			    if (fNeedSpans || htmlBuilder.isSpecialSymbol(block.text.charAt(i)))
			        fNeedSpans = true; 
			}
			// Styled runs are rebuilt from the raw block text, because buildStyledRuns escapes
			// plain chars itself. The escaped string is dropped in this case.
			if (fNeedSpans || fBlockPhonetic) { 
				sResult = buildStyledRuns(block);
			}
		}
		return sResult;
	}
	
	/**
	 * The text is wrapped in a SpannableStringBuilder, and the ResourceServer for the dictionary's
	 * resource provider is asked for a URI at the given size. Image code passes a picture index as
	 * the text.
	 */
	private String renderSpannable(String text, int Width, int Height) {
    	ResourceServer rs = ResourceServer.getServer(htmlBuilder.getDictionary().getResourceProvider());
    	SpannableStringBuilder ssb = new SpannableStringBuilder(text);
    	return rs.getResourceUri(ssb, Width, Height).toString();
	}
	/**
	 * Записывает тэг ввода теста (текстовое поле, флажок или переключатель)
	 * 
	 * @param inputBlock
	 */
	private void writeInput(TestInputBlock inputBlock) {
		
		// A closing input block ends the span opened by its input and clears inInputSpan, which
		// lets matched words become lookup anchors again.
		if (inputBlock.closing) {
			inInputSpan = false;
			htmlBuilder.append("</span>");
			return;
		}

		// Answers are joined with a trailing '|', so {"a","b"} gives "a|b|". With no answers the
		// value stays null and writeClassAttr adds no class attribute.
		String answersList = null;
		if (inputBlock.answerList != null && inputBlock.answerList.length > 0) {
			StringBuilder sb = new StringBuilder();
			for (String answer : inputBlock.answerList)
				sb.append(answer).append("|");
			answersList = sb.toString();
		}
		
		// Type 0 is a text field, 1 a checkbox and 2 a radio button. Any other type appends
		// nothing.
		switch (inputBlock.inputType) {
		case 0:
			htmlBuilder.append("<span>");
			htmlBuilder.append("<input type=\"text\" name=\"").append(
					escapeAttr(inputBlock.group));
			htmlBuilder.append("\" id=\"input_text_id\" value=\"").append(
					escapeAttr(inputBlock.initValue));
			htmlBuilder.append("\"");
			writeClassAttr(answersList);
			// The font size is a percentage taken from ClientState, so the field scales with the
			// reader's text size.
			int fontSize = ClientState.getFontSize();
			htmlBuilder.append(" style = 'font-size:").append(fontSize).append("%;'");
			htmlBuilder.append(">");
			break;
		case 1:
			htmlBuilder.append("<span").append(" id=\"").append(inputCounter).append("\"")
				.append(" onClick=\"javascript:toggleInput()\"").append(">");
		
			htmlBuilder.append("<input type=\"checkbox\" name=\"").append(
					escapeAttr(inputBlock.group));
			htmlBuilder.append("\" id=\"input_checkbox_id\" value=\"")
					.append(inputCounter).append("\"");
			writeClassAttr(answersList);
			htmlBuilder.append(">");
			
			// While inInputSpan is true, writeBlock does not wrap matched words in lookup anchors
			// or close them, so no anchor is nested inside the clickable input span.
			inputCounter++;
			inInputSpan = true;
			break;
		case 2:
			htmlBuilder.append("<span").append(" id=\"").append(inputCounter).append("\"")
				.append(" onClick=\"javascript:toggleInput()\"").append(">");
			
			htmlBuilder.append("<input type=\"radio\" name=\"").append(
					escapeAttr(inputBlock.group));
			htmlBuilder.append("\" id=\"input_radio_id\" value=\"").append(
					inputCounter).append("\"");
			writeClassAttr(answersList);
			htmlBuilder.append(">");
			
			inputCounter++;
			inInputSpan = true;
			break;
		}
	}

	/**
	 * Записывает в буфер text в виде строки, с учетом стилей шрифта
	 */
	private void writeText(TextBlock tb) {
		// The class is "S" followed by the style id, so styleId 3 gives class "S3". The text is
		// escaped and rendered without the phonetic flag.
		htmlBuilder.append("<span class=\"S");
		htmlBuilder.append(String.valueOf(tb.styleId));
		htmlBuilder.append("\">");
		htmlBuilder.append(getBlockHtml(tb, true, false));
		htmlBuilder.append("</span>");
	}
	

	/**
	 * Adds a class attribute only when there is an answers list, escaping it for a double-quoted
	 * attribute.
	 */
	private void writeClassAttr(String answersList) {
		if (answersList != null) {
			htmlBuilder.append(" class=\"").append(escapeAttr(answersList)).append("\"");
		}
	}	

	/**
	 * String.valueOf turns null into "null". The five HTML-special chars are replaced by entities,
	 * so a"b becomes a&quot;b, which is safe inside either quote style.
	 */
	private static String escapeAttr(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

	/**
	 * Each CR or LF becomes its own <br>, so "\r\n" yields two breaks. A '/' is followed by <wbr>,
	 * which allows a line break after it. Only '<' and '>' are turned into entities here.
	 */
	private static void appendEscapedChar(StringBuffer text, char c) {
	    switch (c) {
        case '\n':
        case '\r':
            text.append("<br>");
            break;
        case '<':
            text.append("&lt;");
            break;
        case '>':
            text.append("&gt;");
            break;
        case '/':
            text.append("/<wbr>");
            break;
        default:
            text.append(c);
            break;
	    }
	}
	
    /**
     * Holds the characters waiting to be drawn as one image, with their spans. size is the text
     * size of the style of the last char appended.
     */
    private static class SpanRun {
        SpannableStringBuilder text = new SpannableStringBuilder();
        float size;
    }

    /**
     * Draws the pending run as one or more bitmaps and appends each as an inline base64 PNG <img>,
     * then empties the run. An empty run appends nothing. Each image's width is the bitmap width
     * divided by the renderer scale, which gives CSS pixels.
     */
    private static void flushSpan(StringBuffer sb, SpanRun run, boolean bResultPhoneticHeight) {
        if (run.text.length() > 0) {
            // A negative value from getDisplayWidth() minus 10 falls back to a maximum bitmap
            // width of 400.
            int bmpMaxWidth = ClientState.getDisplayWidth() - 10;
        	if (bmpMaxWidth < 0)
        		bmpMaxWidth = 400;

        	PhoneticRenderer pr = PhoneticRenderer.getInstance();
            float pps = pr.getScaleFactor();

            // A style text size above 2 is used directly as a size. Sizes 0 to 2 are the relative
            // sizes also used in buildStyledRuns, and for them a base size of 16 is used.
            boolean bSubImage = run.size > 2;
            float Scale = Utils.getScale();
            float resultSize = bSubImage ? run.size : 16.0f;
            float numPixelsTrueTypeFontForResultHeight = resultSize * Scale;
            float numPixelsTrueTypeFontForPhoneticHeight = bSubImage ? run.size * pps * Scale * 1.1f : numPixelsTrueTypeFontForResultHeight * pps;

            // Worked example with scale 1 and size 2: resultSize 16 gives a height of 16, off =
            // (43 - 16) / 4.375 ≈ 6.17, and the image gets margin-bottom -3.83px so it sits near
            // the text baseline.
            float off = (43.0f - numPixelsTrueTypeFontForResultHeight) / 4.375f;
            // Wide runs can come back as several bitmaps, each no wider than bmpMaxWidth, and each
            // becomes a separate <img>.
            List<Bitmap> list = pr.renderBitmaps(run.text, numPixelsTrueTypeFontForPhoneticHeight, bmpMaxWidth);
            for (Bitmap b : list) {
            	int bWidth = (int)(b.getWidth()/pps);
            	String data = TranslationUtils.encodeBitmap(b);
            	sb.append("<img width='" + bWidth + "' src=\"data:image/png;base64,");
            	if (bResultPhoneticHeight)
            		sb.append(data + "\" style=\"margin-bottom:0px;\"/>");
            	else {
            		sb.append(data + "\" style=\"margin-bottom:-"+(10.0f-off)+"px;\"/>");
            	}
                // The bitmap is recycled only after encodeBitmap has read it, so the pixel memory
                // is freed right away.
                b.recycle();
            }
            // Clearing lets the same SpanRun collect the next stretch of special chars.
            run.text.clear();
        }
    }

    /**
     * Формирует HTML текста блока, отрисовывая спецсимволы картинками
     */
    private String buildStyledRuns(TextBlock tb) {

        // In a non-phonetic block, ordinary chars are escaped straight into the output, while
        // special symbols and combining pairs collect in the run with spans from the style. In a
        // phonetic block, every char except newline goes into the run. The run is flushed before
        // each newline, at the end, and when a stretch of special chars ends, so images and text
        // keep their order.
        StringBuffer sb = new StringBuffer();
        SpanRun run = new SpanRun();
    	
    	// The zero-margin phonetic layout applies only to a phonetic block whose neighbours are
    	// each either absent, without text, or contain a newline, meaning it stands on its own
    	// line. A phonetic block inline with other text gets the negative baseline margin instead.
    	boolean bResultPhoneticHeight = tb.blockType == BaseBlockAbstract.StyledBlockType.BlockTypePhonetic;
    	if (bResultPhoneticHeight)
    		if (! ((tb.prev != null ? (tb.prev.text != null ? tb.prev.text.contains("\n") : true) : true) && (tb.next != null ? (tb.next.text != null ? tb.next.text.contains("\n") : true) : true) ) )
    			bResultPhoneticHeight = false;

        char[] chars = tb.text.toCharArray();
        // The loop is bounded by the block's length field, which prepareBlocks keeps in step with
        // text when it merges or splits blocks.
        int len = tb.length;
        boolean isValidChar = false;
        boolean isCombining = false;
        boolean isCombiningPrev = false;
        for (int index = 0; index < len; index++) {
            char c = chars[index];
            // At the last index nextChar stays 0, so no pair is formed there.
            char nextChar = 0;
            if (len > (index + 1))
                nextChar = chars[index + 1];
            
        	boolean useSubImage = !(tb.blockType == BaseBlockAbstract.StyledBlockType.BlockTypePhonetic);
        	if (useSubImage) { 
	            isValidChar = htmlBuilder.isSpecialSymbol(c);
	            // The char and the next one are taken together when the next one is combining and
	            // either of the two is a special symbol. This keeps a base and its mark in one
	            // image.
	            isCombining = (isValidChar && TranslationUtils.isCombining(nextChar)) || (TranslationUtils.isCombining(nextChar) && htmlBuilder.isSpecialSymbol(nextChar));
	           	// When the previous char went into the run and this one is plain, the run is drawn
	           	// first so it appears before this char.
	           	if (isCombiningPrev && !isValidChar && !isCombining)
	        		flushSpan(sb, run, bResultPhoneticHeight);
        	}
        	if (c == '\n') {
            	flushSpan(sb, run, bResultPhoneticHeight);
                sb.append("<BR>");
        	} else
            if (!tb.blockType.equals(BaseBlockAbstract.StyledBlockType.BlockTypePhonetic) && !isValidChar && !isCombining) {
            	appendEscapedChar(sb, c);
	        } else {
	            SpannableStringBuilder ssb = run.text;
	            // U+0317 is a combining mark. At the start of a block it has no base char, so a
	            // space is put in front of it in the run.
	            if (c == '\u0317' && index == 0) {
	                ssb.append(" ");
	            }
	            SldStyleInfo style = htmlBuilder.getStyle(tb.styleId);
	            // The size is overwritten on each char, so flushSpan uses the size of the last
	            // char's style.
	            run.size = style.getTextSize();
	            ssb.append(c);
	            if (isCombining) {
	                ssb.append(nextChar);
	                index++;
	            }
	            // Spans cover the one char just added, or two for a combining pair.
	            int cl = isCombining ? 2 : 1;
                if (style.getLevel() == 1)
                    ssb.setSpan(new SubscriptSpan(), ssb.length() - cl, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (style.getLevel() == 2)
                    ssb.setSpan(new SuperscriptSpan(), ssb.length() - cl, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (style.isBold() && !tb.blockType.equals(BaseBlockAbstract.StyledBlockType.BlockTypePhonetic))
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), ssb.length() - cl, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (style.isItalic()) 
                    ssb.setSpan(new StyleSpan(Typeface.ITALIC), ssb.length() - cl, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
                if (style.isUnderline())
                    ssb.setSpan(new UnderlineSpan(), ssb.length() - cl, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Relative size 2 enlarges by 1.25 and size 1 shrinks to 0.8. Bold is never
                // applied to phonetic blocks.
                if (style.getTextSize() == 2)
                    ssb.setSpan(new RelativeSizeSpan(1.25f), ssb.length() - cl, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (style.getTextSize() == 1)
                    ssb.setSpan(new RelativeSizeSpan(0.8f), ssb.length() - cl, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // OR-ing 0xFF000000 forces full alpha, so a style colour stored without an alpha
                // byte is not transparent.
                ssb.setSpan(new ForegroundColorSpan(0xFF000000 |style.getColor()), ssb.length() - cl, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        }
	        // Only tracked for non-phonetic blocks. In phonetic blocks the whole text goes into
	        // the run anyway.
	        isCombiningPrev = useSubImage ? (isValidChar || isCombining) : false;
        }
    	// Draws whatever is still pending after the last char.
    	flushSpan(sb, run, bResultPhoneticHeight); // yet not flushed
        
        return sb.toString();
    }	
	
	private String toImageUrl(String url) {
		return renderSpannable(url, 0, 0).replaceFirst("http", "image");
	}

	/**
	 * Preparation
	 */
	@Override
	public final void prepareBlocks() {
		// The word item must be present, since its web-link and text-merge settings are read
		// before the walk begins.
		BaseBlockAbstract baseBlock = container.getFirst();
		WordItem wi = htmlBuilder.getWordItem(); 
    	boolean isWebLinks = wi.isWebLinks();	

    	boolean isTextMerge = wi.isTextMerge();	
		
		while (baseBlock != null) {
			
			// Only non-empty text or phonetic blocks are processed. Other blocks only get a
			// matched check when they are TextBlocks.
			if (baseBlock.length > 0
                   && (baseBlock.blockType == BaseBlockAbstract.StyledBlockType.BlockTypeText
                   || baseBlock.blockType == BaseBlockAbstract.StyledBlockType.BlockTypePhonetic)) {
                if (isWebLinks && baseBlock.text.length() > 4
                		&& (baseBlock.text.startsWith("www.")
                     || baseBlock.text.contains("@")
                     || baseBlock.text.startsWith("http:")))
					baseBlock.url = true;
	 
                // Text blocks take the merge path when web links or text merge are on. Phonetic
                // blocks, and all blocks when both settings are off, go to the delimiter split
                // below.
                if ((isWebLinks || isTextMerge) && baseBlock.blockType == BaseBlockAbstract.StyledBlockType.BlockTypeText) {
	                // Сливаем текстовый блок с предыдущим, если их можно объединить.
	                if (baseBlock.prev != null && baseBlock.prev.length > 0 && baseBlock.canMerge(baseBlock.prev)) {
	                	BaseBlockAbstract bb = baseBlock.prev; 
	                	// A new block replaces both prev and the current block, and the neighbours
	                	// are relinked around it. Example: "New" (3) + "York" (4) gives "NewYork"
	                	// with length 7, keeping the current block's type, style, matched and url
	                	// flags.
	                	TextBlock tb = new TextBlock();
	                    tb.length = bb.length + baseBlock.length;
	                    tb.text = bb.text.concat(baseBlock.text);
	                    tb.blockType = baseBlock.blockType;
	                    tb.matched = baseBlock.matched;
	                    tb.url = baseBlock.url;
	                    tb.styleId = baseBlock.styleId;
	
	                    tb.prev = bb.prev;
	                    tb.next = baseBlock.next;
	                    if (tb.prev != null)
	                    	tb.prev.next = tb;
	                    if (tb.next != null)
	                    	tb.next.prev = tb;
	                    
	                    // Going on with the merged block lets chains grow: after "a" and "b" merge
	                    // into "ab", the next block "c" sees "ab" as its prev and may merge into
	                    // "abc".
	                    baseBlock = tb;
	                }
	                
	                // On this path only URL blocks count as words, so plain merged text never
	                // becomes a lookup anchor.
	                baseBlock.word = baseBlock.url ? true : false;
	                // для таких блоков подсветка не пересчитывается
	                baseBlock = baseBlock.next;
	                continue;
	            } else {
	                // The block is a word if its first char is not a delimiter. The first index
	                // where delimiter-ness changes splits it into two blocks. Example, with
	                // letters not delimiters and ',' a delimiter: "cat," splits at 3.
	                boolean isDelim = htmlBuilder.isDelimiter(baseBlock.text.charAt(0));
	                baseBlock.word = !isDelim;
	
	                for (int i = 0; i < baseBlock.text.length(); i++)
	                    if (isDelim != htmlBuilder.isDelimiter(baseBlock.text.charAt(i))) {
	                        /*
	                        * Если строка разноязычная в том плане что сначала английский
	                        * а потом русский - значит английский текст слово,
	                        * а русский не слово и для него ссылка не нужна.
	                        * Например: LOVE-ЛЮБОВЬ
	                        */
	                        TextBlock lb = (TextBlock)baseBlock;
	                        // With a length shorter than the text, no split happens, but the scan
	                        // still stops.
	                        if (i < lb.length) {
	                            // The new block, built from lb and index i, is linked right after
	                            // lb, and lb is cut to its first i chars. The new block is visited
	                            // next, so it can be split again.
	                            TextBlock newBlock = new TextBlock(lb, i);
	                            lb.length = i;
	                            lb.text = lb.text.substring(0, i);
	                            if (lb.next != null)
	                                lb.next.prev = newBlock;
	                            newBlock.next = lb.next;
	                            lb.next = newBlock;
	                            newBlock.prev = lb;
	
	                            if (lb.length > 0)
	                                lb.word = !htmlBuilder.isDelimiter(lb.text.charAt(0));
	                        }
	                        break;
	                    }
	            }
            }
            // The matched flag comes from the builder's highlight test and is set after any split,
            // so each part is checked on its own.
            if (baseBlock instanceof TextBlock)
                baseBlock.matched = htmlBuilder.isHighlighted(baseBlock);
			baseBlock = baseBlock.next;
		}
	}
	
	/**
	 * Emits HTML for one block by type. Blocks with a closing flag end the tag that their opening
	 * counterpart started.
	 */
	public final void writeBlock(BaseBlockAbstract lbba)
	{	
		switch (lbba.blockType)
		{					
		case BlockTypeText:
		{		
			// A run of consecutive matched word text blocks becomes one lookup anchor. It is
			// opened on the first block of the run and closed on the last one.
			if (lbba.word)
			{
                TextBlock tb = (TextBlock) lbba;
                // Этот блок может являться словом, но может и не являться:
                // в случае когда поиск сказал, что совпадения по этому блоку нет.
                // Если совпадения есть, то выделяем это слово ссылкой
                boolean flSelectWord;
                                
                boolean matchedPrev = false;
                if(tb.prev != null && tb.prev.blockType == BaseBlockAbstract.StyledBlockType.BlockTypeText && tb.prev.matched && tb.prev.word)
                	matchedPrev = true;
                // A lookup anchor is opened only on a matched block with no matched word before
                // it, that is not a URL and not inside an input span.
                flSelectWord = tb.matched && !matchedPrev && !tb.url && !inInputSpan;
                boolean mergedWord = flSelectWord;
                BaseBlockAbstract baseBlock = tb;
                // mergedWord stays true only when the anchor is opened here and every block in the
                // matched run can merge with this one. The style class then goes on the anchor
                // instead of a span.
                while (baseBlock != null && baseBlock.blockType == BaseBlockAbstract.StyledBlockType.BlockTypeText && baseBlock.matched && baseBlock.word) { 
                    mergedWord = mergedWord && baseBlock.canMerge(tb);
                    baseBlock = baseBlock.next;
                }
                if (flSelectWord) {
                    // The lookup text covers the whole matched run, for example "NewYork" for the
                    // blocks "New" and "York".
                    String words = concatText(tb, true);
                    if (words != null) {
                        StringBuffer result = new StringBuffer();
                        // The lookup call receives the URL-encoded text of the whole matched
                        // chain, together with the language of its style.
                        result.append("g('").append(URLEncoder.encode(words)).append("',").append(Utils.swapBytes(htmlBuilder.getStyle(tb.styleId).getLanguage())).append(");");
                        htmlBuilder.append("<a onClick=\"");
                        htmlBuilder.append(result.toString());
                        htmlBuilder.append("\"");
                        if (mergedWord) {
                            htmlBuilder.append(" class=\"S");
	                        htmlBuilder.append(String.valueOf(((TextBlock) lbba).styleId));
	                        htmlBuilder.append("\"");
                        }
                        htmlBuilder.append("/>");
                    }
                }				
                if (tb.url) {
                	htmlBuilder.append("<a onClick=\"");
                	htmlBuilder.append("javascript: window.location='");
                	String url = tb.text.trim();
                	if (url.contains("@")) {
                		htmlBuilder.append("mailto:");
                	} else {
                	    final String httpPrefix = "http://";
                	    if (url.startsWith(httpPrefix))
                	        url = url.substring(httpPrefix.length());
						htmlBuilder.append("http://");
                	}
                	htmlBuilder.append(URLEncoder.encode(url));
                	htmlBuilder.append("'\">");
                }
                // Without a merged anchor, each block carries its own style span.
                if (!mergedWord) {
				    htmlBuilder.append("<span class=\"S");
		        	htmlBuilder.append(String.valueOf(((TextBlock) lbba).styleId));
	                htmlBuilder.append("\">");
                }

                // Highlighted blocks are wrapped in an <hl> element around their text.
                if (tb.highlighted) 
                	htmlBuilder.append("<hl>");

                htmlBuilder.append(getBlockHtml(tb, true, false));
                
                if (tb.highlighted)
                	htmlBuilder.append("</hl>");
                if (!mergedWord) 
                	htmlBuilder.append("</span>");
                if (tb.url)
                	htmlBuilder.append("</a>");
                
                baseBlock = tb;
                // The next block continues the run when it is a matched word text block. In that
                // case the anchor stays open here.
                boolean unmatchedNext = true;
                if(baseBlock.next != null && baseBlock.next.blockType == BaseBlockAbstract.StyledBlockType.BlockTypeText && baseBlock.next.matched && baseBlock.next.word)
                	unmatchedNext = false;
                
                // The lookup anchor is closed after a matched block whose next block does not
                // continue the run, or after a merged word. Nothing is closed inside an input
                // span, because nothing was opened there.
                if(((baseBlock.matched && unmatchedNext) || mergedWord) && !inInputSpan)
                    htmlBuilder.append("</a>");

			} else {
				writeText((TextBlock) lbba);
			}
			
		}
		break;
			
		case BlockTypePhonetic:
		{			
			// Phonetic word blocks are rendered with the phonetic flag, so in MODE_NORMAL they
			// always go through buildStyledRuns as images.
			if (lbba.word) { // spannable string
				
                TextBlock tb = (TextBlock) lbba;
                htmlBuilder.append("<span class=\"S");
        		htmlBuilder.append(String.valueOf(((TextBlock) lbba).styleId));
                htmlBuilder.append("\">");
                htmlBuilder.append(getBlockHtml(tb, true, true));
                htmlBuilder.append("</span>");
				
			} else {
				writeText((TextBlock) lbba);
			}
			
		}
		break;

		// The click target is a URI with scheme "link", the path id as its path, query parameters
		// id, type and self, and the URL-encoded fragment. self is true only when selfFlag is 1.
		case EBlockTypeLink: // link
		{
			LinkBlock lb = (LinkBlock) lbba;
			if (!lb.closing) {
           		htmlBuilder.append("<a onClick=\"");
				htmlBuilder.append("javascript: window.location='");
				int path = lb.pathId;
				int linkId = lb.linkId;
				int linkType = lb.linkType;
				String fragment = lb.fragment;
				boolean self = lb.selfFlag == 1;
				Uri.Builder builder = new Uri.Builder();
				builder.scheme("link");
				builder.appendPath(String.valueOf(path));
				builder.appendQueryParameter("id", String.valueOf(linkId));
				builder.appendQueryParameter("type", String.valueOf(linkType));
				builder.appendQueryParameter("self", String.valueOf(self));
				builder.fragment(URLEncoder.encode(fragment));
				Uri uri = builder.build();
				htmlBuilder.append(uri.toString());
           		htmlBuilder.append("'\">");
			} else {
				htmlBuilder.append("</a>");
			}
		}
		break;
		case EBlockTypeImage: // image
		{
			
			ImageBlock ib = (ImageBlock) lbba;
			
			if (!ib.closing)
			{
				// The picture bytes come from the dictionary. XML data is treated as a vector
				// image, and anything else as a raster.
				byte[] resData = htmlBuilder.getDictionary().getWordImage(ib.pictureIndex);
				
				// The image is a link when it links to a picture other than its own. A linked
				// picture index of -1 means there is no link target.
				boolean bIsLink = ib.linkedPictureIndex != -1 && ib.pictureIndex != ib.linkedPictureIndex;
				float scale = Utils.getScale();
				boolean isVector = Utils.isXmlData(resData);
				BitmapFactory.Options imgOpt = new BitmapFactory.Options();
				
                if (resData != null && !isVector) {
                	// A bounds-only decode fills outWidth and outHeight without allocating pixels,
                	// just to learn the size.
                	imgOpt.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(resData, 0, resData.length, imgOpt);
                }
                
                // always create a link if this is a large image
                boolean flPopupImage = bIsLink ||
                      (resData != null && (imgOpt.outWidth > 64 || imgOpt.outHeight > 64));
                
                // Both linked images and raster images larger than 64 px on either side are
                // wrapped in a popup anchor. For example, a 100x40 picture gets one.
                if (flPopupImage) {
                	// A linked image opens the picture it links to. Otherwise it opens itself.
                	String popupId = bIsLink ? String.valueOf(ib.linkedPictureIndex)
                			: String.valueOf(ib.pictureIndex);
                		htmlBuilder.append("<a href=\"").append(
                				toImageUrl(popupId)).append("\">");
                }
				
				// Desired size in screen pixels, for example width 20 at scale 1.5 gives 30. These
				// sizes are passed to the resource server.
				int desWidth = (int)(ib.width*scale); 
				int desHeight= (int)(ib.height*scale);
				Uri ssb = Uri.parse(renderSpannable(String.valueOf(ib.pictureIndex), desWidth, desHeight));

				// A raster in a popup link scales with auto height. Otherwise its height is fixed
				// at its decoded height times scale, so 40 at scale 2 gives "80.0px".
				if (!isVector)
				{
					if (flPopupImage) {
						htmlBuilder.append("<img style='max-width: 100% !important; height:auto;' src=\"");
					} else {
						htmlBuilder.append("<img style='max-width: 100% !important; height:").append(imgOpt.outHeight*scale).append("px;' src=\"");
					}
				}
				else
				{
					// For vectors, a negative width or height means that dimension is unspecified,
					// so it is set to auto and the other one is fixed.
					if (ib.width < 0 && ib.height < 0) {
						htmlBuilder.append("<img style='max-width: 100% !important; height:auto;' src=\"");
					} else if (ib.width < 0) 
					{ 
						htmlBuilder.append("<img style='max-width: 100% !important; height:").append((int)(ib.height*scale)).append("px;width: auto;' src=\"");
					} else if (ib.height < 0) 
					{	
						htmlBuilder.append("<img style='max-width: 100% !important; width:").append((int)(ib.width*scale)).append("px;height: auto;' src=\"");
					} else {
						htmlBuilder.append("<img style='width:");
						htmlBuilder.append((int)(ib.width*scale));
						htmlBuilder.append("px; height:");
						htmlBuilder.append((int)(ib.height*scale));
						htmlBuilder.append("px;' src=\"");
					}
				}

				// The resource URI is rebuilt with the http scheme, keeping only its authority and
				// path.
				htmlBuilder.append(new Uri.Builder().scheme("http").encodedAuthority(ssb.getAuthority()).encodedPath(ssb.getPath()).build().toString());
				htmlBuilder.append("\"");

				// A boolean app resource decides whether popup images are floated right.
				if (htmlBuilder.getContext().getResources().getBoolean(2131427328) && flPopupImage)
					htmlBuilder.append(" align=\"right\" ");
				htmlBuilder.append(" />");
				
                if (flPopupImage)
					htmlBuilder.append("</a>");
			}
			
		}
		break;
            
		case EBlockTypeSound: // sound
		{
			SoundBlock sb = (SoundBlock) lbba;
			// Any sound already playing is stopped before the icon is written.
			if (!sb.closing) {
				// Forcibly stop previously playing sound
	            if (htmlBuilder.getWordItem() != null)
	                htmlBuilder.getWordItem().stopPlayback();
	
	        	Resources res = htmlBuilder.getContext().getResources();
	            
	            {
	                float scale = Utils.getScale();
	                // The icon is 18 px times scale, floored, so a scale of 1.5 gives 27 px
	                // square.
	                int soundWidth = (int)Math.floor(18*scale);
	
	            	htmlBuilder.append("<img src=\"");
	            	// The icon path is written only when a boolean app resource is set. Otherwise
	            	// src stays empty.
	            	if (res.getBoolean(2131427330))
	            		htmlBuilder.append("file:///android_asset/sound").append(".png");
	            	htmlBuilder.append("\"");
	            	htmlBuilder.append(" border=\"0\" width=\"")
							.append(String.valueOf(soundWidth))
		            		.append("\" height=\"")
							.append(String.valueOf(soundWidth)).append("\" ");
	            	if (res.getBoolean(2131427329))
	            		htmlBuilder.append(" align=\"absmiddle\" alt=\"sound\" ");
	            	htmlBuilder.append(" onclick=\"javascript: window.location='");
	            	// External sounds use the extsnd scheme with the sound id, dictionary id and
	            	// encoded word. Other sounds use the sound scheme with the current list index
	            	// and sound id.
	            	if(sb.extDictId != 0 && sb.extWord != null) // звук из внешнего словаря
                    {
						htmlBuilder.append("extsnd").append(":/").append(sb.extSoundId).append("?extDixtId=").append(sb.extDictId).append("#").append(URLEncoder.encode(sb.extWord));
                    }
                    else
                    {
						htmlBuilder.append("sound").append(":/").append(htmlBuilder.getDictionary().getCurrentListIndex()).append("?id=").append(sb.soundId);
                    }
	            	htmlBuilder.append("'\"/>");
	            }
			}
				
		}
		break;
		case EBlockTypeTable:
		{
			TableBlock tb = (TableBlock) lbba;
			if (tb.closing) {
				htmlBuilder.append("</table>");
			} else {
				htmlBuilder.append("<table cellpadding=\"2%\" style=\"border-collapse: collapse;");
				// A full-width table spans 100% of the page. Otherwise the browser sizes it to its
				// content.
				if (tb.fullWidth) {
					htmlBuilder.append(" width: 100%;");
				}
				htmlBuilder.append("\">");
			}
			
		}
		break;
		case EBlockTypeTableRow:
		{
			TableRowBlock trb = (TableRowBlock) lbba;
			if (trb.closing) {
				htmlBuilder.append("</tr>");
			} else {
				htmlBuilder.append("<tr>");
			}
		}
		break;
		case EBlockTypeTableColumn:
		{
			TableColumnBlock tcb = (TableColumnBlock) lbba;
			if (tcb.closing) {
				htmlBuilder.append("</td>");
			} else {
				htmlBuilder.append("<td");
				// rowspan and colspan are written only when positive, and width only when
				// non-empty. The border and background values are escaped and inserted into the
				// style.
				if (tcb.rowSpan > 0) {
					htmlBuilder.append(" rowspan=\"").append(String.valueOf(tcb.rowSpan)).append("\"");
				}
				if (tcb.colSpan > 0) {
					htmlBuilder.append(" colspan=\"").append(String.valueOf(tcb.colSpan)).append("\"");
				}
				if (!TextUtils.isEmpty(tcb.width)) {
					htmlBuilder.append(" width=\"").append(escapeAttr(tcb.width)).append("\"");
				}
				
				htmlBuilder.append(" style=\"");
				htmlBuilder.append("border-style: ").append(escapeAttr(tcb.borderStyle)).append(";");
				htmlBuilder.append("border-width: ").append(escapeAttr(tcb.borderWidth))
						.append("px;");
				htmlBuilder.append("border-color: #").append(escapeAttr(tcb.borderColor))
						.append(";");
				htmlBuilder.append("background: #").append(escapeAttr(tcb.backgroundColor))
						.append(";");
				// Horizontal alignment 0, 1 and 2 map to left, center and right. Vertical
				// alignment 0, 1 and 2 map to middle, top and bottom. Other values add no
				// alignment rule.
				if(tcb.alignH == 0)
					htmlBuilder.append("text-align:left;");
				else if (tcb.alignH == 1)
					htmlBuilder.append("text-align:center;");
				else if (tcb.alignH == 2)
					htmlBuilder.append("text-align:right;");
				if(tcb.alignV == 0)
					htmlBuilder.append("vertical-align:middle;");
				else if (tcb.alignV == 1)
					htmlBuilder.append("vertical-align:top;");
				else if (tcb.alignV == 2)
					htmlBuilder.append("vertical-align:bottom;");
				htmlBuilder.append("\">");
				
				
			}
		}
		break;
        case EBlockTypeParagraph:
        {
            ParagraphBlock pb = (ParagraphBlock) lbba;
            // A closing paragraph block closes the DIV opened by the opening one.
            if (pb.closing) {
            	htmlBuilder.append("</DIV>");
            } else {
            	htmlBuilder.append("<DIV ");
            	
            	// RTL paragraphs put the marginLeft value into margin-right, and LTR paragraphs
            	// into margin-left. For example, marginLeft 2 and marginRight 1 give "margin-left:
            	// 2em; text-indent: 1em;".
            	if (pb.textDirection == SldStyleInfo$ESldTextDirectionEnum.eTextDirection_RTL) {
            		htmlBuilder.append("dir=\"rtl\"").append(" style=\"margin-right: ");
            	}
            	else {
            		htmlBuilder.append("dir=\"ltr\"").append(" style=\"margin-left: ");
            	}
            	
           		htmlBuilder.append(String.valueOf(pb.marginLeft)).append("em;")
						.append(" text-indent: ")
						.append(String.valueOf(pb.marginRight)).append("em;");
            	
            	// spacing values 0, 1 and 2 map to left, center and right alignment. Other values
            	// add no alignment rule.
            	if(pb.spacing == 0)
            		htmlBuilder.append("text-align:left;");
    			else if (pb.spacing == 1)
    				htmlBuilder.append("text-align:center;");
    			else if (pb.spacing == 2)
    				htmlBuilder.append("text-align:right;");
            	
            	htmlBuilder.append("\">");
            }
        }
            break;
		case EBlockTypeLabel:
			LabelBlock lbb = (LabelBlock) lbba;
			if (lbb.closing) {
				htmlBuilder.append("</a>");
			} else {
				htmlBuilder.append("<a name=\"").append(escapeAttr(lbb.name)).append("\">");
			}
            break;
        // An opening block writes the hidden DIV only when it has a CSS class and hideSkip is
        // false. The "taboo" class is shown inline and every other class starts hidden. The word
        // item's layout is flushed for both opening and closing blocks.
        case EBlockTypeHide: {
             HideBlock hb = (HideBlock) lbba;
             if (hb.closing) {
                 htmlBuilder.append("</DIV>");
             } else {
				 if (!TextUtils.isEmpty(hb.cssClass) && !hb.hideSkip) {
					 htmlBuilder.append("<DIV class=\"").append(escapeAttr(hb.cssClass))
							 .append("\" id=\"hide-body-")
							 .append(String.valueOf(hb.id)).append("\"");
					 htmlBuilder.append(" name=\"").append("hideblock").append("\" ");
					 if (hb.cssClass.equals("taboo"))
						 htmlBuilder.append(" style=\"display: inline;\">");
					 else
						 htmlBuilder.append(" style=\"display: none;\">");
				 }
             }
			 htmlBuilder.getWordItem().flushLayout();
            }
            break;
             
        // An opening block starts a clickable head DIV whose MyShowHide call toggles the head and
        // body ids. A closing block ends the head and opens the hidden body DIV, which is left
        // open for the blocks that follow.
        case EBlockTypeHideControl: {
          HideControlBlock hcb = (HideControlBlock) lbba;
          if (hcb.closing) {
              htmlBuilder.append("</DIV>");
              htmlBuilder.append("<DIV class=\"").append(escapeAttr(hcb.cssClass))
						.append("\" id=\"hide-body-")
						.append(String.valueOf(hcb.bodyId))
						.append("\" name=\"hideblock\" style=\"display: none;\">");
          } else {
        	  htmlBuilder.append("<DIV id=\"hide-head-").append(String.valueOf(hcb.headId));
              htmlBuilder.append("\" style=\"cursor: pointer; display: inline;\" onclick=\"MyShowHide('hide-head-");
              htmlBuilder.append(String.valueOf(hcb.headId)).append("', 'hide-body-").append(String.valueOf(hcb.bodyId)).append("');\">");
          }
          htmlBuilder.getWordItem().flushLayout();
         }
         break;
         
        case EBlockTypeInvisibleSeparator:
        	htmlBuilder.append("<span class=\"fs\"> </span>");
            break;
             
        // An opening test block starts a new GrammatikTest, positioned by the block's order, and
        // resets inputCounter so input ids restart at 0.
        case EBlockTypeTest: {
              TestBlock test = (TestBlock) lbba;
              if (test.closing) {
                  if (grammatikTest != null && grammatikTest.getPosition() == 3) {
                  }
              } else {
                  grammatikTest = new GrammatikTest();
                  grammatikTest.setPosition(test.order);
                  inputCounter = 0;
              }
            }
            break;
        case EBlockTypeTestInput:     
        	writeInput((TestInputBlock) lbba);
            break;    
        // Token blocks are collected only after an opening test block has created grammatikTest.
        case EBlockTypeTestToken: {
        	  TestTokenBlock testToken = (TestTokenBlock) lbba;
        	  if (grammatikTest != null && !testToken.closing) {
                  grammatikTest.addBlock(testToken);
              }
            }
            break;
            
        // The popup anchor's href is the image URL of the picture index built by toImageUrl.
        case EBlockPopupImage: {  
            PopupBlock lb = (PopupBlock) lbba;
            // A closing block closes the popup anchor. Otherwise it opens
            // one.
            if (lb.closing) { 
            	htmlBuilder.append("</a>");
            } else {
            	String popupId = String.valueOf(lb.pictureIndex);
        		htmlBuilder.append("<a href=\"");
                htmlBuilder.append(toImageUrl(popupId));
                htmlBuilder.append("\">");
            }
        }
            break;
            
        // The URL is escaped so that quotes in it cannot end the href attribute early.
        case EBlockUrl: {  
            UrlBlock lb = (UrlBlock) lbba;
            // A closing block closes the URL anchor. Otherwise it opens
            // one.
            if (lb.closing) { 
            	htmlBuilder.append("</a>");
            } else {
        		htmlBuilder.append("<a href=\"").append(escapeAttr(lb.url)).append("\">");
            }
        }
        	break;
        	
        // Only the closing block writes output here, a closing </a>.
        case EBlockPopupArticle:
            PopupArticleBlock pab = (PopupArticleBlock) lbba;
            if (pab.closing) {
            	htmlBuilder.append("</a>");
            }
        	break;
        	
    	default:
    		break;
            
		}
	}

	/**
	 * Delegates match highlighting to HighlightHelper, starting at the first block of the
	 * container.
	 */
	@Override
	public final void highlight(List wordsgroup) {
		HighlightHelper hh = new HighlightHelper(htmlBuilder, this);
		hh.highlightMatches(wordsgroup, container.getFirst());
	}

	/**
	 * Constructs output text, inserting to it HTML tags where needed
	 */
	@Override
	public final void writeBlocks()
	{
		// writeBlock reads the word, matched and url flags set by prepareBlocks. inInputSpan is
		// reset so that state left from an earlier pass cannot suppress lookup anchors.
		BaseBlockAbstract lbba = container.getFirst();
		inInputSpan = false;
		while (lbba != null) {
			writeBlock(lbba);
			lbba = lbba.next;
		}
	}
	
	/**
	 * Only the base class's finish runs here.
	 */
	@Override
	public final void finish() {
		super.finish();
	}

}
