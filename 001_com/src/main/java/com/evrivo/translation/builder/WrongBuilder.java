/*
 * Ignores every block and, on format, builds one fixed HTML page holding an error message for the
 * current build flavour. The message carries $Registration$, $Buy$ and $Support$ placeholders,
 * which are replaced by anchor links. The page is read back through getHtml.
 */
package com.evrivo.translation.builder;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.evrivo.core.Utils;
import com.evrivo.core.WindowBuy;
import com.evrivo.translation.StringBuilderTranslationConsumer;
import com.evrivo.translation.TranslationConsumer;
import com.evrivo.translation.blocks.BaseBlockAbstract;

public class WrongBuilder  extends  BaseBuilder {
    private Context context;
    private TranslationConsumer consumer;

    public WrongBuilder(Context ctx) {
        this.context = ctx;
    }

    public static String getErrorMessage(Context ctx) {
        String message;
        // Trial is tested first, so a build that counts as both trial and pro gets the trial
        // message.
        boolean trial = Utils.isTrialBuild(ctx);
        boolean pro = Utils.isProBuild(ctx);

        if (trial) {
            message = ctx.getString(2131361876);
        } else if (pro) {
            message = ctx.getString(2131361950);
        } else {
            message = ctx.getString(2131361875);
        }

        return message;
    }

    /**
     * The url and title are inserted as given, with no HTML escaping.
     */
    private static String makeLink(String url, String title) {
        StringBuilder sb = new StringBuilder();
        sb.append("<a href=\"").append(url).append("\">");
        sb.append(title).append("</a>");
        return sb.toString();
    }

    @Override
    public final boolean addBlock(BaseBlockAbstract block) {
        // Returns true without storing the block, because the page never depends on the content.
        return true;
    }

    @Override
    public final void createContainer() {
    }

    @Override
    public final void format() {
        // The page is built only on the first call; later calls leave the first result as it is.
        if (consumer == null) {
        consumer = new StringBuilderTranslationConsumer();

        StringBuilder builder = new StringBuilder();
        
        builder.append("<html><body><font size=5>\n")
                .append("<div align=center>\n");
            String message = getErrorMessage(context);
            // In a trial build the Buy link leads to the market search URI. Otherwise it goes to
            // the URL from WindowBuy.buildBuyUrl.
            boolean isFreeVersion = Utils.isTrialBuild(context);
        
        message = message.replace("$Registration$", makeLink("http://Registration/", context.getString(2131361859)))
                        .replace("$Buy$", makeLink(isFreeVersion ? Utils.getMarketSearchUri(context).toString()
                                        : WindowBuy.buildBuyUrl(context), context.getString(2131361873)))
                        .replace("$Support$", makeLink("http://www.vendor.example/support",  "www.vendor.example/support"));

        builder.append(message)
               .append("</div>")
               .append("</font></body></html>");

        consumer.append(builder.toString());
        }
    }

    @Override
    public final SpannableStringBuilder getSpannable() {
        return null;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final String getHtml() {
        // format must have run first, because the consumer is created there.
        return consumer.getResult().toString();
    }

    @Override
    public final String getText() {
        return null;
    }

    @Override
    public final boolean isHtml() {
        return false;
    }
}
