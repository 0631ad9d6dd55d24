/*
 * Builds the list row that opens the about screen. The constructor picks the row title once, from
 * the brand that Utils reports and from the default locale. bindView writes that title into the
 * single TextView of the platform simple_list_item_1 layout, and onClick starts AboutActivity.
 */
package com.evrivo.core.adapter.items;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrivo.core.HardcodedConstants$SupportBrands;
import com.evrivo.core.Utils;
import com.evrivo.noreg.english_turkish.deluxe.AboutActivity;
import com.evrivo.noreg.english_turkish.deluxe.R;

import java.util.Locale;

public class AboutItem extends InfoItemAbstract
{
    private final String title;

    public AboutItem(Context context)
    {
        super(context);
        HardcodedConstants$SupportBrands brand = HardcodedConstants$SupportBrands.parseBrand(Utils.getBrandName(getContext()));
        String softInfoString = "Software-Info";
        // For the first pair of brand constants the spelling is "Softwareinfo"; every other brand
        // keeps "Software-Info".
        if (brand == HardcodedConstants$SupportBrands.DUDEN || brand == HardcodedConstants$SupportBrands.LANGENSCHEIDT) {
            softInfoString = "Softwareinfo";
        }
        // Locale language codes are lower-case ISO 639 codes, so "de" matches German whatever the
        // country part is.
        boolean isDefaultGerman = Locale.getDefault().getLanguage().equals("de");
        boolean isSpecial = (brand == HardcodedConstants$SupportBrands.MONDADORI || brand == HardcodedConstants$SupportBrands.BERLITZ) && isDefaultGerman;
        isSpecial |= (brand == HardcodedConstants$SupportBrands.DUDEN || brand == HardcodedConstants$SupportBrands.LANGENSCHEIDT);
        // Trace: with the first pair of brands the title is always "Softwareinfo". With the second
        // pair it is "Software-Info" only under a "de" locale. Every other case uses
        // R.string.about.
        title = isSpecial ? softInfoString : context.getString(R.string.about);
    }

    @Override
    public final View createView()
    {
        // The view is inflated with no parent. The root of simple_list_item_1 is itself a
        // TextView, which is why bindView casts the whole view.
        return LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, null);
    }

    @Override
    public final void bindView(View view)
    {
        ((TextView) view).setText(title);
    }

    @Override
    public final void onClick()
    {
        getContext().startActivity(new Intent(getContext(), AboutActivity.class));
    }
}
