/*
 * Builds a support-mail row. The constructor prepares an ACTION_SEND intent with a fixed
 * recipient, a subject formatted from an engine-info string, and a body produced by buildReport.
 * It hands the intent to SimpleInfoItem.setIntent, so the inherited onClick starts it. The report
 * is assembled once, at construction, so its device figures describe that moment and not the time
 * of the click.
 */
package com.evrivo.core.adapter.items;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.evrivo.core.Dictionary;
import com.evrivo.core.Utils;
import com.evrivo.noreg.english_turkish.deluxe.R;

import java.text.DecimalFormat;

public class ContactSupport extends SimpleInfoItem
{
    public ContactSupport(Context context, String packageName, Dictionary dictionary)
    {
        super(context, packageName);

        // Takes word index 2 of the engine info in the default language id and substitutes it into
        // the subject format string.
        String info = dictionary.getEngineInfo().getDictionaryWord(2,
            com.evrivo.core.Utils.getDefaultLanguageId(context));

        final Intent mailer = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type asks for apps that handle mail messages.
        mailer.setType("message/rfc822");

        mailer.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "android.feedback@vendor.example" });
        mailer.putExtra(android.content.Intent.EXTRA_SUBJECT,
                context.getString(R.string.sdc_support_email_subject, info));
        mailer.putExtra(android.content.Intent.EXTRA_TEXT, buildReport());

        setIntent(mailer);
    }

    /**
     * Free bytes are available blocks times block size, divided by 1024^3. The first operand is
     * cast to double before the multiply, so the product cannot overflow int. Example: 2,621,440
     * blocks of 4096 bytes gives 10,737,418,240 bytes, which is 10.0.
     */
    private static double getFreeGigabytes(StatFs stat)
    {
        return ((double) stat.getAvailableBlocks() * stat.getBlockSize()) / (1024 * 1024 * 1024);
    }

    /**
     * Appends one "label: value;\n" line and returns the same builder.
     */
    private StringBuilder appendField(StringBuilder builder, int resId, String value)
    {
        return builder
                .append(getContext().getString(resId))
                .append(": ")
                .append(value)
                .append(";\n");
    }

    private String buildReport()
    {
        final StringBuilder builder = new StringBuilder();
        final Context context = getContext();

        // If getPackageInfo throws NameNotFoundException, only the header, Android version and
        // model lines are present. Every field after them is skipped and the partial report is
        // still returned.
        try
        {
            // create supportive info field
            builder.append('\n').append(context.getString(R.string.sdc_support_email_info)).append("\n");
            appendField(builder, R.string.sdc_support_email_android_ver, Build.VERSION.RELEASE);
            appendField(builder, R.string.sdc_support_email_model, Build.MANUFACTURER + " " + Build.MODEL);
            appendField(builder, R.string.sdc_support_email_version,
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            appendField(builder, R.string.sdc_support_email_application, context.getPackageName());

            // "#.##" keeps at most two decimals and drops trailing zeros, e.g. 10.0 becomes "10"
            // and 3.14159 becomes "3.14".
            final DecimalFormat df = new DecimalFormat("#.##");
            // External storage is measured only when its state is MEDIA_MOUNTED; otherwise the
            // same field carries the no-SD text.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                StatFs sdcard = new StatFs(Environment.getExternalStorageDirectory().getPath());
                final String freeSpace = df.format(getFreeGigabytes(sdcard)) + " Gb";
                appendField(builder, R.string.sdc_support_email_free_space_sd_card, freeSpace);
            }
            else
            {
                appendField(builder, R.string.sdc_support_email_free_space_sd_card,
                        context.getString(R.string.sdc_support_email_no_sd_mounted));
            }

            StatFs data = new StatFs(Environment.getDataDirectory().getPath());
            String freeSpace = df.format(getFreeGigabytes(data)) + " Gb";
            appendField(builder, R.string.sdc_support_email_free_space_data, freeSpace);

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Height comes first, e.g. "1920x1080" on a portrait 1080-wide screen.
            final String resolution = metrics.heightPixels + "x" + metrics.widthPixels;
            appendField(builder, R.string.sdc_support_email_screen_resolution, resolution);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return builder.toString();
    }
}
