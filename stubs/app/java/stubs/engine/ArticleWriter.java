/*
 * Stand-in for the native dictionary engine (libnative_engine.so), which can't be had: the part
 * that turns an entry of the sample base into Native's block callbacks, as the engine's article
 * builder does.
 */
package stubs.engine;

import com.evrivo.jni.engine.Native;

/**
 * Writes one article. The markup is text with tags in braces; stubs/bases/EnglishTurkish.sdc lists
 * them. Paired blocks go out as an opening call and a closing call, whose close flag is 1.
 */
final class ArticleWriter {

    /** The style of phonetic text. */
    static final int PHONETIC_STYLE = 2;

    private final Native out;
    private final SampleBase base;
    private final int listIndex;
    private int style;
    private String label = "";
    private int popup;
    private int test;

    ArticleWriter(Native out, SampleBase base, int listIndex) {
        this.out = out;
        this.base = base;
        this.listIndex = listIndex;
    }

    /**
     * The headword in the list's head style, a space, then the article's blocks.
     */
    void write(SampleBase.Item item) {
        SampleBase.WordList list = base.lists.get(listIndex);
        out.buildText(item.text, list.headStyle);
        style = list.bodyStyle;
        out.buildText(" ", style);
        String article = item.article;
        int at = 0;
        while (at < article.length()) {
            int open = article.indexOf('{', at);
            if (open < 0) {
                open = article.length();
            }
            out.buildText(article.substring(at, open), style);
            if (open < article.length()) {
                at = article.indexOf('}', open);
                tag(article.substring(open + 1, at), item);
                at++;
            } else {
                at = open;
            }
        }
    }

    /** The close flag of a tag: 1 for its closing form, which starts with a slash. */
    private static int closing(String name) {
        return name.startsWith("/") ? 1 : 0;
    }

    private void tag(String tag, SampleBase.Item item) {
        int space = tag.indexOf(' ');
        String name = space < 0 ? tag : tag.substring(0, space);
        String[] args = space < 0 ? new String[0] : tag.substring(space + 1).split("\\|", -1);
        switch (name) {
            case "ph":
                out.buildPhonetic(args[0], PHONETIC_STYLE);
                break;
            case "a": {
                // A link to another entry: list index, entry index, the target word as fragment.
                int colon = args[0].indexOf(':');
                int target = colon < 0 ? listIndex : Integer.parseInt(args[0].substring(0, colon));
                String word = args[0].substring(colon + 1);
                int index = Engine.findWord(base.lists.get(target).items, word);
                out.buildLink("", style, 0, index, 0, word, target, word, 0);
                break;
            }
            case "goto":
                // A link to a label of the same article.
                out.buildLink("", style, 0, -1, 1, "", -1, args[0], 0);
                break;
            case "/a":
            case "/goto":
                out.buildLink("", style, 1, -1, 0, "", -1, "", 0);
                break;
            case "#":
                label = args[0];
                out.buildLabel("", style, 0, label);
                break;
            case "/#":
                out.buildLabel("", style, 1, label);
                break;
            case "hide":
                // The hidden block, then its control with the title as its caption.
                out.buildHideBlock("", style, 0, args[0], 0);
                out.buildHideControl("", style, 0);
                out.buildText(args[0], style);
                out.buildHideControl("", style, 1);
                break;
            case "/hide":
                out.buildHideBlock("", style, 1, "", 0);
                break;
            case "table":
            case "/table":
                out.buildTable("", style, closing(name), "FULL");
                break;
            case "tr":
            case "/tr":
                out.buildTableRow("", style, closing(name));
                break;
            case "td":
            case "th":
                // Horizontal and vertical alignment, then width, border style, width and colour,
                // and the background, which sets a header cell apart.
                out.buildTableCol("", style, 0, 0, 0, "", "solid", "1", "A0A0A0",
                        name.equals("th") ? "E0E0E0" : "FFFFFF", 0, 0);
                break;
            case "/td":
                out.buildTableCol("", style, 1, 0, 0, "", "", "", "", "", 0, 0);
                break;
            case "img":
                out.buildImage(style, Integer.parseInt(args[0]), -1, 0, Integer.parseInt(args[1]),
                        Integer.parseInt(args[2]));
                break;
            case "pop":
                popup = Integer.parseInt(args[0]);
                out.addPopupImage("", style, 0, popup);
                break;
            case "/pop":
                out.addPopupImage("", style, 1, popup);
                break;
            case "snd":
                out.buildSound(style, item.sound, 0, null, 0, 0, null);
                break;
            case "test":
                test = Integer.parseInt(args[0]);
                out.buildTest("", style, 0, test);
                break;
            case "/test":
                out.buildTest("", style, 1, test);
                break;
            case "in":
                // Input type (0 text, 1 check box, 2 radio button), group, accepted answers, value.
                out.buildTestInput("", style, 0, Integer.parseInt(args[0]), args[1],
                        args[2].isEmpty() ? null : args[2].split(","), args[3]);
                break;
            case "/in":
                out.buildTestInput("", style, 1, 0, "", null, "");
                break;
            case "tok":
                out.buildTestToken(args[2], style, 0, Integer.parseInt(args[1]), args[0], args[2]);
                break;
            default:
                style = Integer.parseInt(name);
                break;
        }
    }
}
