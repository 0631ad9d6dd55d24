/*
 * Turns a typed string into dictionary headwords to translate. findTranslationWords tries the
 * exact string, then its morphological forms, then each token, and reports through info flags
 * whether several forms or tokens were found. The other methods show the outcome: a translation
 * for one item, a chooser dialog over several words, or a separate screen that receives the string
 * and the word list.
 */
package com.evrivo.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.evrivo.morphology.WordForm;
import com.evrivo.noreg.english_turkish.deluxe.TranslateStrActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class StringToTranslationHelper {

    /**
     * The stages stop at the first that yields words. An exact hit returns just str; otherwise the
     * forms that differ from the item's word and exist in the dictionary are returned; otherwise
     * the tokens. For example, if "big house" has no entry and no forms but both "big" and "house"
     * are found, the result is [big, house] with info_key_multiple_tokens set.
     */
    public static StringToTranslationHelper$Result findTranslationWords(Dictionary dct, String str) {
        ArrayList<String> wordForms = new ArrayList<String>();
        WordItem item = dct.lookupWord(str, -1, false);
        ArrayList<String> result = new ArrayList<String>();
        HashMap<String, Boolean> itemInfo = new HashMap<String, Boolean>();

        if (Utils.isValidItem(item)) {
            result.add(str);
        } else {
            try {
                // A failure to read the morphology state is ignored; the item then has no forms
                // and the token stage runs.
                item.setMorphoState(dct.getMorphoState(item.getWord()));
            } catch (Exception e) {
            }

            if (item.hasMorphoState() && item.getMorphoState().forms.length > 0) {
                for (WordForm form : item.getMorphoState().forms) {
                    String formWord = form.word;
                    if (!item.getWord().equalsIgnoreCase(formWord) && Utils.isWordAvailable(dct, formWord, false)) {
                        wordForms.add(formWord);
                    }
                }

                if (wordForms.size() > 0) {
                    result.addAll(wordForms);
                    // A single form is returned without the base-forms flag; two or more set it.
                    if (wordForms.size() > 1) {
                        itemInfo.put("info_key_base_forms", true);
                    }
                }
            }

            if (result.isEmpty()) {
                // wordForms is still empty when this stage runs, since any form found above would
                // have filled result. Tokens are split on spaces and common punctuation, and each
                // is tried as an exact lookup, then with the last lookup argument set to true.
                StringTokenizer tokenizer = new StringTokenizer(str, " .,!?;:()~/[]<>");
                int tokenCount = tokenizer.countTokens();
                while (tokenizer.hasMoreTokens()) {
                    String token = tokenizer.nextToken();

                    WordItem tokenItem = dct.lookupWord(token, -1, false);
                    if (Utils.isValidItem(tokenItem)) {
                        wordForms.add(token);
                        continue;
                    }

                    tokenItem = dct.lookupWord(token, -1, true);
                    if (Utils.isValidItem(tokenItem)) {
                        wordForms.add(token);
                    }
                }

                // A one-token string never sets this flag, even when its token is found.
                if (wordForms.size() > 0 && tokenCount > 1) {
                    itemInfo.put("info_key_multiple_tokens", true);
                }
                result.addAll(wordForms);
            }
        }

        return new StringToTranslationHelper$Result(result, itemInfo);
    }

    public static void showTranslation(Activity activity, Dictionary dct, String str) {
        WordItem item = dct.lookupWord(str, -1, false);
        Utils.startTranslate(activity, item);
    }

    public static void showWordChooser(
            final Activity activity,
            final Dictionary dct,
            final ArrayList<String> words,
            Runnable postAlert) {
        // Copies the words, in order, into the array form that setItems expects, so a clicked
        // index maps back to the same entry in words.
        CharSequence[] elements = new CharSequence[words.size()];
        for (int i=0;i < elements.length;i++) {
            elements[i] = words.get(i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(elements, new WordChoiceListener(activity, dct, words))
                .setOnCancelListener(new CancelListener());
        AlertDialog dialog = builder.create();
        // postAlert goes to the dismiss listener, which is set on the built dialog rather than on
        // the builder.
        dialog.setOnDismissListener(new DismissListener(postAlert));
        dialog.show();
    }

    public static void openTranslateScreen(Activity activity, String str, ArrayList<String> words) {
        Intent intent = new Intent(activity, TranslateStrActivity.class)
                .putExtra("str", str)
                .putExtra("words", words);
        activity.startActivity(intent);
    }
}
