/*
 * Collects the parsed blocks of one word's translation and writes them out as a single HTML page.
 * A translation runs in a fixed order: createContainer drops the previous output and starts a
 * fresh container and consumer, addBlock is called once per block, and format emits the head, an
 * optional title and then the body. The head holds the viewport, the CSS of the styles the blocks
 * used, and the scripts. For the body, format hands the container to a formatter that writes back
 * through append. setStyles must come before addBlock, because each block looks up its style by
 * index, and setWordItem must come before format.
 */
package com.evrivo.translation;

import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;

import com.evrivo.core.ClientState;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Launcher;
import com.evrivo.core.MorphoState;
import com.evrivo.core.Morphology$MorphoBase;
import com.evrivo.core.Utils;
import com.evrivo.core.WordItem;
import com.evrivo.morphology.WordForm;
import com.evrivo.noreg.english_turkish.deluxe.LaunchApplication;
import com.evrivo.settings.PreferenceFontActivity;
import com.evrivo.translation.blocks.BaseBlockAbstract;
import com.evrivo.translation.blocks.BaseBlockAbstract.StyledBlockType;
import com.evrivo.translation.builder.BaseBuilder;
import com.evrivo.translation.formatter.BaseFormatter;
import com.evrivo.translation.formatter.FastHtmlFormatter;
import com.evrivo.wrappers.morphology.IMorphologyCore;
import com.evrivo.wrappers.morphology.JNIMorphoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

/**
 * In this class collected from parse of TranslationEngine blocks of translation word.
 * This class also produce html code of word translation
 */
public class HTMLBuilder extends BaseBuilder {

	/**
	 * Told by createContainer, with this builder, that a new translation starts; skipped when
	 * null.
	 */
	protected ITranslationProgress progressListener;

	// Styles contain settings of text of article, format, color, size
	private ArrayList styles;

	// The StringBuilder store translation text before present
	private StringBuilder output;
	/**
	 * Taken from the application at construction; getDictionary asks it for a dictionary whenever
	 * no override is set.
	 */
	private Launcher launcher;
	private Dictionary dictionary;
	/**
	 * Set only by setDictionary with a non-null value; while set, getDictionary returns it instead
	 * of asking the launcher.
	 */
	private Dictionary overrideDictionary;
	private Context context;

	private WordItem wordItem;

	/**
	 * True from createContainer until the end of format; isHtml reports it.
	 */
	private boolean translating;

	/**
	 * Counts the blocks added since the last createContainer.
	 */
	int blockCount = 0;

	/**
	 * Cache to normal styles (css-codes) use with mapping styles
	 * look at a field @styles
	 */
	private HashMap normalStyleCss = new HashMap();
	/**
	 * Holds the same rules as normalStyleCss, but sized with the default font size; format uses
	 * them while the word item is a font preview.
	 */
	private HashMap alternateStyleCss = new HashMap();
	/**
	 * Style ids of the blocks added in the current translation. Only their CSS goes into the page,
	 * and an empty set also leaves out the style rules and the title.
	 */
	private HashSet usedStyleIds = new HashSet();

	// Collection of all blocks of translation
	private BlockContainer blockContainer;
	/**
	 * Receives every append. A new consumer is made for each translation, so getHtml returns only
	 * the latest page.
	 */
	private TranslationConsumer consumer;
	private BaseFormatter formatter;
	/**
	 * When set, format renders with it instead of building a default formatter, and no word forms
	 * are prepared for highlighting.
	 */
	private BaseFormatter customFormatter;
	/**
	 * Recomputed from the SDK level at each createContainer.
	 */
	private HTMLBuilder$FormattedMode formattedMode = HTMLBuilder$FormattedMode.MODE_NORMAL;
	
	/**
	 * The context's application must be a LaunchApplication, since the cast throws
	 * ClassCastException otherwise.
	 */
	public HTMLBuilder(Context context) {
		super();
		this.context = context;
		LaunchApplication app = (LaunchApplication)context.getApplicationContext();
		this.launcher = app.getLauncher();
	}

	/**
	 * Writes one rule whose class selector is S followed by the style index; style 3 gives ".S3
	 * {...}" followed by a blank line. The invert flag only chooses the font size source inside
	 * toCss.
	 */
	private static void appendStyleRule(StringBuilder out, SldStyleInfo style, int styleId, boolean invert) {
		out.append(".S").append(styleId).append(" ").append(style.toCss(invert)).append('\n');
	}

	/**
	 * Stores the styles and caches the CSS rule of every style,
	 * once for each of the two font size sources.
	 */
	public final void setStyles(List styles) {
		// The list is copied, so later changes to the caller's list do not reach the builder.
		this.styles = new ArrayList(styles);
		if( this.styles != null) {
			int size = this.styles.size();
			normalStyleCss.clear();
			for(int i = 0; i < size; ++i) {
				StringBuilder buffer = new StringBuilder();
				SldStyleInfo style = (SldStyleInfo)this.styles.get(i);
				appendStyleRule(buffer, style, i, false);
				// The keys are the list indexes, which are the style ids that blocks carry.
				normalStyleCss.put(i, buffer);
				buffer = new StringBuilder();
				appendStyleRule(buffer, style, i, true);
				alternateStyleCss.put(i, buffer);
			}
		}
	}

	/**
	 * Add block of object getted after parsing
	 * @param block of object
	 * @return always true
	 */
	@Override
	public final boolean addBlock(BaseBlockAbstract block) {
		// Text is unescaped and stripped of skip characters before its length is recorded, so
		// length counts the stored text; null text gives length 0.
		block.text = processText(block.text);
		block.length = block.text != null ? block.text.length() : 0;
		int styleId = block.styleId;
		// styleId must be a valid index into the list given to setStyles, or get throws.
		SldStyleInfo sldStyleInfo = (SldStyleInfo)this.styles.get(styleId);
		block.textDirection = Utils.getTextDirection(sldStyleInfo.getLanguage());
		++blockCount;
		usedStyleIds.add(block.styleId);
		// blockContainer exists only after createContainer, so blocks must not arrive before it.
		blockContainer.add(block);
		return true;
	}

	/**
	 * We create object of BlockContainer
	 * There we added all blocks of translation word
	 */
	@Override
	public final void createContainer() {
		translating = true;
		// reset runs first, so the formatter and consumer of an earlier translation are dropped
		// before new ones are made.
		reset();
		if (progressListener != null) {
			progressListener.onBuilderStarted(this);
		}
		formattedMode = detectFormattedMode();
		usedStyleIds.clear();
		consumer = new StringBuilderTranslationConsumer();
		output = new StringBuilder();
		blockContainer = new BlockContainer();
		// This dictionary is the one isDelimiter consults for the rest of the translation.
		dictionary = getDictionary();
		blockCount = 0;
	}

	/**
	 * Writes the collected blocks out as an HTML page
	 */
	@Override
	public final void format() {
		append("<HTML>\n<HEAD>\n<META http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n");
		int fontSize;
		// Font preview pages use the default font size, and normal pages use the user's chosen
		// size.
		if (wordItem.isFontPreview() == false){
			fontSize = ClientState.getFontSize();
		}else{
			fontSize = PreferenceFontActivity.defaultFontSize;
		}
		// The zoom limits shrink as the font grows. For size 100 the minimum is 0.5 and the
		// maximum 2.7; for size 150 they are about 0.33 and 1.8.
		float minNorma = 50f / fontSize;
		float maxNorma = 270f / fontSize;
		StringBuilder viewport = new StringBuilder("<meta name=\"viewport\" content=\"initial-scale=1.0; ");
		viewport.append("maximum-scale="+ Float.toString(maxNorma) +"; ");
		viewport.append("minimum-scale="+Float.toString(minNorma));
		viewport.append("; \">");
		append(viewport.toString()); 
		append("\n");
		if (!usedStyleIds.isEmpty()) {
			append("<STYLE type=\"text/css\" media=\"screen\">");
			append("\n");
			// The loop update appends a newline after each cached rule.
			for (java.util.Iterator iterator = usedStyleIds.iterator(); iterator.hasNext(); append("\n")) {
				Integer style = (Integer)iterator.next();
				String s = String.valueOf(wordItem.isFontPreview() ? (StringBuilder)alternateStyleCss.get(style) : (StringBuilder)normalStyleCss.get(style));
				append(s);
			}

		}
		append(".INPUT {\r\n color: green;\r\n background-color: #ff0000;        \r\n}");

		append("SPAN.fs{font-size: 0px;}\n");
		append("hl{color: blue;background-color:yellow;}\n");
		append("#table_in td {\n");
		append("\tborder:#000 thin solid;\n");
		append("}\n");
		append("html{-webkit-text-size-adjust: none;}");
		append("div.line {\n");
		append("   display: inline;\n");
		append("   border-width: 6px 6px 6px 6px;\n");
		append("  position: relative;\n");
		append("  max-width: 100%\n}\n\n");
		// The bundled font face is declared only in custom-font mode, that is, outside SDK levels
		// 5 to 7.
		if (formattedMode == HTMLBuilder$FormattedMode.MODE_CUSTOM_FONT) {
			append("@font-face {");
			append("\tfont-family: 'DejaVu Sans';");
			append("\tsrc: url('file:///android_asset/fonts/DejaVuSans.ttf');");
			append("\tfont-weight: normal;");
			append("\tfont-style: normal;");
			append("\tfont-variant: normal;");
			append("}");
		}
		append("table.line.title {\n");
		append("  border-width: 6px 6px 6px 6px;\n");
		append("  -webkit-border-image: url('");
		append("file:///android_asset/header_line.png");
		append("') 6 6 6 6;\n");
		append("float: center;\n");
		append(" font-weight: bold;\n");
		append("font-size: medium;\n");
		append("  text-align: center;\n");
		append("}\n\n");
		append("span.small_space {font-size:2pt;}\n\n");
		append("body {\n  font-size: 12pt;\n  font-family: 'DejaVu Sans',Droid, sanserif, sans;\n}\n</style>");
		// Here we added script
		append("<script language=\"javascript\">\n");
		
		StringBuilder out = new StringBuilder();
		
		// g(w,l) navigates to a dict:/ location built from this word item's dictionary id, the
		// language l and the word w as fragment; with id 5, g('cat','en') goes to
		// dict:/5?lang=en#cat.
		out.append("function g(w,l){var d=").append(wordItem.getDictionaryId()).append(";");
		out.append("window.location='dict:/' + d +'?lang=' + l + '#' + w;}");
		append(out.toString());
		append("</script>\n");
		append("<script src=\"file:///android_asset/functions.js\">\n");
		// Here we finished script
		append("</script>\n");
		append("</HEAD>\n");
		append("<BODY oncontextmenu=\"return false;\"");
		
		// When the word item has an anchor, the body jumps to it on load.
		String anchor = wordItem.getAnchor();
		if (anchor != null){
			append(" onload=\"location.href='#");
			append(anchor);
			append("';\"");
		}
		append(" style='background-color: transparent;'>\n\n");
		// The title needs both the flag and at least one used style.
		if (wordItem.isTitleVisible()){
			if (!usedStyleIds.isEmpty()) {
				String dictionaryName = Utils.getDictionaryName(getDictionary(), context);
				append("<table class='line title' width=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\n");
				append("<tr>\n");
				append("<td>\n");
				append("<div align=\"center\">\n");
				// Title header
				append("<div class='line title'>\n");
				append(dictionaryName);
				append("</div>\n");			
				append("</div>\n");
				append("</td>\n");
				append("</tr>\n");
				append("</table>\n");
				append("<span class=\"small_space\"><BR></span>\n");
				// End of title header
			}
		}

		// The default path builds a new fast formatter for each page, prepares it, optionally
		// feeds it the word forms to highlight, then renders through append.
		if (customFormatter == null) {
			formatter = new FastHtmlFormatter(this, blockContainer);
			formatter.prepare();
			if (wordItem.isHighlightRequested()){
				String wordForm =  wordItem.getSearchWords();
				if(wordForm != null){
					java.util.List forms = collectWordForms(wordForm);
					formatter.prepareWith(forms);
				}
			}
			formatter.render();
			
		} else {
			customFormatter.setContainer(blockContainer);
			customFormatter.prepare();
			customFormatter.render();
		}
		append("</BODY>\n");
		append("</HTML>");
		// isHtml reports true only between createContainer and this point.
		translating = false;
		return;
	}

	/**
	 * A hyphen always counts as a delimiter. Other characters are decided by the dictionary picked
	 * in createContainer, so this must run after it.
	 */
	public final boolean isDelimiter(char symbol) {
		if( symbol == '-')
			return true;
		return dictionary.isSeparator(symbol);
	}

	public final boolean isHighlighted(BaseBlockAbstract block) {
		boolean highlighted = block.searchable;
		boolean word = block.blockType == BaseBlockAbstract.StyledBlockType.BlockTypeText;
		// Highlights only searchable text blocks that stand on their own, never in font preview and
		// only when highlighting is enabled.
		return highlighted && word && !wordItem.isFontPreview() && wordItem.isHighlightEnabled() && block.visible;
	}

	/**
	 * Decodes the escapes of block text and drops the skip characters; null stays null.
	 */
	private String processText(String text) {
		text = unescape(text);
		if (text == null)
			return null;
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			if (!isSkipChar(text.charAt(i)))
				result.append(text.charAt(i));
		}
		return result.toString();
	}

	/**
	 * IPA letters, modifier letters and combining marks (U+0250 to U+036F), which the system font
	 * of Android 2.0-2.1 lacks.
	 */
	public final boolean isSpecialSymbol(char symbol) {
		return symbol >= '\u0250' && symbol <= '\u036F';
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * Works only while a consumer exists, that is, after createContainer; reset sets the consumer
	 * to null.
	 */
	public final HTMLBuilder append(Object obj) {
		consumer.append(obj);
		return this;
	}

	public final SldStyleInfo getStyle(int styleID) {
		return (SldStyleInfo)this.styles.get(styleID);
	}

	/**
	 * Null is ignored, so this method cannot clear an override once it is set.
	 */
	public final void setDictionary(Dictionary activeDictionary) {
		if( activeDictionary != null)
			overrideDictionary = activeDictionary;
	}

	public final void setWordItem(WordItem word) {
		this.wordItem = word;
	}

	public final WordItem getWordItem() {
		return wordItem;
	}

	/**
	 * Passing null returns format to the default fast formatter.
	 */
	public final void setFormatter(BaseFormatter customFormatter) {
		this.customFormatter = customFormatter;
	}

	@Override
	public final boolean isHtml() {
		// Reports whether a translation is in progress, from createContainer to the end of format.
		return translating;
	}

	/**
	 * Splits the search words on spaces and commas; "pet, cats" gives the tokens pet and cats.
	 * Words are gathered in first-seen order, with no duplicates. A token without morphological
	 * forms is kept as is. With a native morphology core, the variants of each form are added, or
	 * all of the token's forms when a variant set is empty; without such a core, the forms
	 * themselves are added. Any exception stops collection and returns what was gathered so far.
	 */
	private java.util.List collectWordForms(final String selectedWord) {
		final StringTokenizer tokenizer = new StringTokenizer(selectedWord, " ,");
		final Dictionary dict = getDictionary();
		final java.util.List forms = new ArrayList();

		try {
			StringBuilder debugString = new StringBuilder()
			.append("hightlight ")
			.append(selectedWord);
			while (tokenizer.hasMoreTokens()) {	
				JNIMorphoData jniMorphoData = null;
				final String token = tokenizer.nextToken();
				final Morphology$MorphoBase morphoBase = dict.getActiveMorpho();
				if (morphoBase != null) {										
					IMorphologyCore morphologyCore = morphoBase.getCore();
					if (morphologyCore instanceof JNIMorphoData) {
						jniMorphoData = (JNIMorphoData)morphologyCore;
					}
				}
				new StringBuilder().append("Morpho data").append(morphoBase).toString();

				if (morphoBase!=null){
					String s = morphoBase.toString();
				}
							
				final MorphoState morphoState = dict.getMorphoState(token); 
				if ((morphoState == null) || (morphoState.forms == null)) {
					// Check if the form is already in the list
					if (!forms.contains(token)) {
						forms.add(token);
					}
					continue;
				}

				if (jniMorphoData != null) {
					for (final WordForm form : morphoState.forms) {
						final java.util.HashSet variants = jniMorphoData.getVariants(form.word);
						if (variants.isEmpty()) {
							for (final WordForm originalWord : morphoState.forms) {
								if (!forms.contains(originalWord.word)) {
									forms.add(originalWord.word);
								}
							}
						} else {
							for (final String word : (HashSet<String>)variants) {
								if (!forms.contains(word)) {
									forms.add(word);
								}                                
							}
						}
					}
				} else {
					for (final WordForm wordForm : morphoState.forms) {
						if (!forms.contains(wordForm.word)) {
							forms.add(wordForm.word);
						}                     
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return forms;
	}

	public final HTMLBuilder$FormattedMode getFormattedMode() {
		return formattedMode;
	}

	/**
	 * Without an override, every call goes to the launcher's newDictionary, including the calls
	 * from format and collectWordForms.
	 */
	public final Dictionary getDictionary() {
		if (overrideDictionary != null) {
			return overrideDictionary;
		} else {
			return launcher.newDictionary();
		}
	}
	/**
	 * SDK levels 5 to 7 get normal mode and every other level gets custom-font mode. parseInt
	 * throws if the SDK string is not a number.
	 */
	public static HTMLBuilder$FormattedMode detectFormattedMode() {
		int sdk;
		sdk = Integer.parseInt(Build.VERSION.SDK);
		if (5 <= sdk && sdk <= 7) {
			// Android 2.0-2.1
			return HTMLBuilder$FormattedMode.MODE_NORMAL;
		} else {
			return HTMLBuilder$FormattedMode.MODE_CUSTOM_FONT;
		}
	}

	@Override
	public final String getText() {
		return null;
	}

	@Override
	public final String getHtml() {
		// Returns the page built so far, or null before the first createContainer and after reset.
		if(consumer!=null)
			return consumer.getResult().toString();
		else 
			return null;
	}

	/**
	 * Calls format on the current formatter and drops it, then drops the consumer; getHtml returns
	 * null until the next createContainer.
	 */
	@Override
	public final void reset() {
		if (formatter != null)
		{
			formatter.format();
			formatter = null;
		}
		if (consumer!= null)
		{
			consumer = new StringBuilderTranslationConsumer();
			consumer = null;
		}
	}

	@Override
	public final SpannableStringBuilder getSpannable() {
		return null;
	}
	
	public final String getWordText(){
		// Requires setWordItem to have been called.
		return this.wordItem.getWordText();
	}
}
