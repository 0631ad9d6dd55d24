/*
 * Receives events from the native translation engine and passes them to one builder. Control code
 * 0 starts a new container, each parsed block is added, and code 65535 makes the builder format
 * its page. A wrong-build event adds one error text block and sets a flag that stays set until the
 * next code 0. The result getters read the builder afterwards and turn a null into an empty value.
 */
package com.evrivo.translation;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.translation.blocks.BaseBlockAbstract;
import com.evrivo.translation.blocks.BaseBlockAbstract.StyledBlockType;
import com.evrivo.translation.blocks.TextBlock;
import com.evrivo.translation.builder.BaseBuilder;
import com.evrivo.translation.builder.WrongBuilder;
import com.evrivo.wrappers.engine.IJNICallback;

public class TranslateCallback implements IJNICallback {
    private boolean wrongBuild;
    private Context context;
    private BaseBuilder builder;

    public TranslateCallback(Context context, BaseBuilder builder) {
        this.wrongBuild = false;
        this.context = context;
        this.builder = builder;
    }

    @Override
    public final void onWrongBuild() {
        TextBlock textBlock;
        BaseBuilder baseBuilder;
        // The $Registration$, $Buy$ and $Support$ placeholders in the error message are replaced
        // before the message becomes one text block.
        String str = WrongBuilder.getErrorMessage(this.context);
        textBlock = new TextBlock(0, str.replace("$Registration$", this.context.getString(R.string.eBook_Base64_RegisterExpliningRichText)).replace("$Buy$", this.context.getString(R.string.eBook_Base64_BuyOnlineRichText)).replace("$Support$", "www.dictionary-support.example/support"),
                BaseBlockAbstract.StyledBlockType.BlockTypeText);

        baseBuilder = this.builder;

        // The block goes through addBlock, so with an HTML builder it must come after code 0 has
        // made the container.
        baseBuilder.addBlock(textBlock);
        wrongBuild = true;
        return;
    }

    @Override
    public final void onControlCode(int control) {
        switch(control){
            case 65534:{
                getClass().getName().toString();
                break;
            }
            case 65535:{
                this.getClass().getName().toString();
                // Format runs only on this code, after all blocks have been added.
                this.builder.format();
                break;
            }
            case 0:{
                this.getClass().getName().toString();
                // The flag is cleared before the new container is made, so it reflects only the
                // current translation.
                wrongBuild = false;
                this.builder.createContainer();
            }
        }
    }

    @Override
    public final boolean onBlockParsed(BaseBlockAbstract baseBlockAbstract) {
        BaseBuilder baseBuilder = this.builder;
        // Returns whatever the builder's addBlock returns; HTMLBuilder always returns true.
        boolean added = baseBuilder.addBlock(baseBlockAbstract);
        return added;
    }

    public final SpannableStringBuilder getSpannableResult() {
        SpannableStringBuilder spannableStringBuilder = this.builder.getSpannable();
        // Builders that give no spannable, such as HTMLBuilder, yield an empty one.
        if(spannableStringBuilder == null)
            spannableStringBuilder = new SpannableStringBuilder("");
        return spannableStringBuilder;
    }

    public final String getResultText() {
        String buildText = this.builder.getText();
        if(buildText == null)
            buildText = new String();
        return buildText;
    }

    public final String getHtmlResult() {
        // getHtmlResult returns the builder's HTML and getResultText its plain text; a null from
        // either becomes "".
        String buildText = this.builder.getHtml();
        if(buildText == null)
            buildText = new String();
        return buildText;
    }

    public final boolean isWrongBuild()
    {
        String message = "Call isWrongBuild " + wrongBuild;
        // True from onWrongBuild until the next control code 0.
        return wrongBuild;
    }
}
