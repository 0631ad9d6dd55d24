/*
 * Lets the user pick which bases to download and where to store them, then starts
 * DownloadProgressActivity with the checked ids. bases wraps each non-empty base in a
 * SelectableBase that holds its checked flag and the bytes already on each storage. recalcTotals,
 * updateStorageOptions and updateLinkText keep the size label, the radio states, the download
 * button and the link in step with the selection. The download button opens a network dialog
 * before startDownload runs. On resume the screen closes if
 * DownloadProgressActivity.finishRequested is set; otherwise it re-measures the files and redraws.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrivo.core.ClientState;
import com.evrivo.core.Language;
import com.evrivo.core.StartThread;
import com.evrivo.core.StorageOptions;
import com.evrivo.core.Utils;
import com.evrivo.core.loadbase.BaseManager;
import com.evrivo.core.loadbase.BaseManager$Base;
import com.evrivo.core.loadbase.BaseManager$BaseType;
import com.evrivo.core.loadbase.DownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadSelectedActivity extends ThemeActivity implements View.OnClickListener {
    /**
     * The chosen storage: it picks which per-storage byte count sumSelected adds and which index
     * startDownload records.
     */
    DownloadSelectedActivity$Storage storage = DownloadSelectedActivity$Storage.EXTERNAL;
    /**
     * SelectableBase wrappers, built once and then re-measured in place, so the checked flags
     * survive onResume.
     */
    List bases;
    private BaseManager baseManager;
    private CheckBox wordsCheck;
    private CheckBox morphoCheck;
    private CheckBox soundCheck;
    private CheckBox[] soundChecks;
    private TextView sizeText;
    private RadioButton externalRadio;
    private RadioButton internalSdRadio;
    private RadioButton internalRadio;
    private Button backButton;
    private Button downloadButton;
    /**
     * Recomputed from zero by each recalcTotals call.
     */
    DownloadSizeInfo totals;

    private static String storageLabel(DownloadSelectedActivity$Storage storage) {
        String label;
        // The path prefix is added only when more than one storage option exists; with a single
        // option the label is empty.
        if (StorageOptions.count > 1){
            
            label = "(" + storage.path() + ") ";
        } else{
            label = "";
        }
        return label;
    }

    /**
     * Keeps the order of bases; onCreate relies on this to pair the i-th sound base with the i-th
     * sound checkbox.
     */
    private List basesOfType(BaseManager$BaseType baseType) {
        List result = new ArrayList();
        Iterator it = bases.iterator();

        while (it.hasNext()) {
            SelectableBase sb = (SelectableBase) it.next();
            if (sb.baseType == baseType) {
                result.add(sb);
            }
        }

        return result;
    }

    private void loadBases() {
        List<BaseManager$Base> originalList = baseManager.getBases();

        // The first call wraps each non-empty base. Later calls keep the existing wrappers and
        // their checked flags and only refresh the byte counts.
        if (bases == null || bases.isEmpty()) {
            bases = new ArrayList(originalList.size());
            Iterator it = originalList.iterator();

            while (it.hasNext()) {
                BaseManager$Base b = (BaseManager$Base) it.next();
                if (!b.isEmpty()) {
                    SelectableBase base = new SelectableBase(this, b);
                    measureBase(base);
                    bases.add(base);
                }
            }
        } else {
            Iterator it = bases.iterator();

            while (it.hasNext()) {
                SelectableBase existingBase = (SelectableBase) it.next();
                measureBase(existingBase);
            }
        }
    }


    /**
     * Index 2 is internal, 1 external and 3 internal SD. For example, a temp length of 0 and a
     * finished file of 8 MB give 8 MB.
     */
    private void measureBase(SelectableBase targetBase) {
        // The temp file, a partial download, is measured first; the finished file is read only
        // when the temp length is 0.
        targetBase.internalBytes = DownloadUtils.fileLength(targetBase.getTempPath(this, 2));
        if (targetBase.internalBytes == 0) {
            targetBase.internalBytes = DownloadUtils.fileLength(targetBase.getPath(this, 2));
        }

        // Unavailable storages are skipped, leaving their byte counts as they were.
        if (DownloadSelectedActivity$Storage.EXTERNAL.isAvailable()) {
            targetBase.externalBytes = DownloadUtils.fileLength(targetBase.getTempPath(this, 1));
            if (targetBase.externalBytes == 0) {
                targetBase.externalBytes = DownloadUtils.fileLength(targetBase.getPath(this, 1));
            }
        }

        if (DownloadSelectedActivity$Storage.INTERNAL_SD.isAvailable()) {
            targetBase.internalSdBytes = DownloadUtils.fileLength(targetBase.getTempPath(this, 3));
            if (targetBase.internalSdBytes == 0) {
                targetBase.internalSdBytes = DownloadUtils.fileLength(targetBase.getPath(this, 3));
            }
        }
    }

    private void showTotals(DownloadSizeInfo totals) {
        // The format resource receives the total first and the already-stored amount second.
        String totalText = getString(2131361895, new Object[]{
                        DownloadUtils.formatSize((double) totals.totalBytes),
                        DownloadUtils.formatSize((double) totals.storedBytes)
                }
        );
        sizeText.setText(totalText);
    }

    /**
     * totalBytes adds the full size of each base. storedBytes adds what already lies on the chosen
     * storage. The caller must reset both fields to zero first.
     */
    private void sumSelected(List selected, DownloadSizeInfo sizeInfo) {
        Iterator iterator = selected.iterator();

        while (iterator.hasNext()) {
            SelectableBase base = (SelectableBase) iterator.next();
            sizeInfo.totalBytes += base.size;
            // Only the chosen storage's count is added, so switching storage changes storedBytes
            // but not totalBytes.
            switch (storage) {
                case EXTERNAL:
                    sizeInfo.storedBytes += base.externalBytes;
                    break;
                case INTERNAL_SD:
                    sizeInfo.storedBytes += base.internalSdBytes;
                    break;
                case INTERNAL:
                    sizeInfo.storedBytes += base.internalBytes;
                    break;
            }
        }
    }

    /**
     * Sets the checked flags only; no checkbox is touched and no totals are recalculated here.
     */
    private void selectAll(BaseManager$BaseType baseType) {
        Iterator i = basesOfType(baseType).iterator();


        while (i.hasNext()) {
            SelectableBase currentBase = (SelectableBase) i.next();
            currentBase.checked = true;
        }

    }

    static void onSelectionChanged(DownloadSelectedActivity activity) {
        activity.recalcTotals();
        activity.showTotals(activity.totals);
        activity.updateLinkText();
    }

    /**
     * Also true when there is no WORDS base; &= still calls isInstalled for each words base.
     */
    final boolean allWordsInstalled() {
        boolean result = true;
        Iterator it = bases.iterator();

        while (it.hasNext()) {
            SelectableBase base = (SelectableBase) it.next();
            if (base.baseType == BaseManager$BaseType.WORDS) {
                result &= base.isInstalled(this);
            }
        }
        return result;
    }

    final void recalcTotals() {
        List selectedBases = new ArrayList(5);
        Iterator iterator = bases.iterator();

        while (iterator.hasNext()) {
            SelectableBase base = (SelectableBase) iterator.next();
            if (base.checked) {
                selectedBases.add(base);
            }
        }

        // The reset is needed because sumSelected adds onto the existing values.
        totals.totalBytes = 0L;
        totals.storedBytes = 0L;
        sumSelected(selectedBases, totals);
        // The download button is enabled only when the checked bases have a total size above zero.
        downloadButton.setEnabled(totals.totalBytes > 0L);
    }

    static void startDownload(DownloadSelectedActivity activity) {
        int storageIndex = activity.storage.storageIndex();
        // The storage settings for words and morphology are written only when some words base is
        // missing; otherwise the stored values are left as they are.
        if (!activity.allWordsInstalled()) {
            ClientState.setStorageBase(storageIndex);
            ClientState.setStorageMorph(storageIndex);
        }
        ArrayList<String> ids = new ArrayList<>(6);
        Iterator it = activity.bases.iterator();
        while (it.hasNext()) {
            SelectableBase base = (SelectableBase) it.next();
            if (base.checked) {
                ids.add(base.id);
                // Each checked base records the chosen storage index before the download starts.
                base.setStorage(activity, storageIndex);
            }
        }
        activity.ensureDirectories();
        Intent intent = new Intent(activity, DownloadProgressActivity.class);
        intent.putStringArrayListExtra("ids", ids);
        // "ids" together with "download" true is what lets DownloadProgressActivity.handleIntent
        // start the loader.
        intent.putExtra("download", true);
        activity.startActivity(intent);
    }

    final void refreshState() {
        updateStorageOptions();
        showTotals(totals);
    }

    private void updateStorageOptions() {
        // The button is enabled first; recalcTotals and the radio check below can then only
        // disable it.
        downloadButton.setEnabled(true);

        for (DownloadSelectedActivity$Storage st : DownloadSelectedActivity$Storage.values()) {
            st.radioButton(this).setVisibility(st.isAvailable() ? View.VISIBLE : View.GONE);
        }

        recalcTotals();
        for (DownloadSelectedActivity$Storage st : DownloadSelectedActivity$Storage.values()) {
            long freeSpace = st.availableBytes();
            // A storage qualifies only if its free bytes exceed what is left to fetch. For
            // example, with 100 MB total and 40 MB stored it needs more than 60 MB free.
            boolean hasSpace = freeSpace > totals.totalBytes - totals.storedBytes;
            RadioButton radio = st.radioButton(this);
            radio.setEnabled(hasSpace);
            if (!hasSpace) {
                // The toast appears only when the checked option is the one losing its place; that
                // option is then unchecked.
                if (radio.isChecked()) {
                    Utils.showMessageToast(this, getString(2131361929));
                }
                radio.setChecked(false);
            }
        }

        // Taken after unchecking, so a storage that just lost its place counts as unchecked.
        boolean anyStorageChecked = externalRadio.isChecked() || internalRadio.isChecked() || internalSdRadio.isChecked();

        // A button disabled by recalcTotals stays disabled; otherwise at least one enabled radio
        // is needed.
        if (downloadButton.isEnabled()) {
            downloadButton.setEnabled(externalRadio.isEnabled() || internalRadio.isEnabled() || internalSdRadio.isEnabled());
        }

        // With nothing checked, the first enabled option is chosen in the order external, internal
        // SD, internal.
        if (DownloadSelectedActivity$Storage.EXTERNAL.isAvailable() && externalRadio.isEnabled() && !anyStorageChecked) {
            externalRadio.setChecked(true);
        } else if (DownloadSelectedActivity$Storage.INTERNAL_SD.isAvailable() && internalSdRadio.isEnabled() && !anyStorageChecked) {
            internalSdRadio.setChecked(true);
        } else if (internalRadio.isEnabled() && !anyStorageChecked) {
            internalRadio.setChecked(true);
        }

        updateLinkText();
    }

    final void ensureDirectories() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // Only the base directories for index 1 and 3 (external and internal SD) are created,
            // and only when external storage is mounted.
            int[] directoryTypes = {1, 3};
            for (int type : directoryTypes) {
                File dir = new File(StartThread.getBasePath(this, type));
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
        }
    }

    final void updateLinkText() {
        TextView linkText = (TextView) findViewById(R.id.download_other_link);

        linkText.setOnClickListener(new StartLoadBaseClickListener(this));
        // The whole text is spanned with SilentUrlSpan; when the download button is off it is also
        // greyed and the view disabled.
        Object urlSpan = new SilentUrlSpan(this, "");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getString(2131362094));
        ssb.setSpan(urlSpan, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        boolean enabled = downloadButton.isEnabled();
        if (!enabled) {
            ssb.setSpan(new ForegroundColorSpan(Color.GRAY), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        linkText.setEnabled(enabled);
        linkText.setText(ssb);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when the activity started with request code 0 returns RESULT_OK.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.download_btn:
                // The network dialog gets the total and already-stored byte counts for the current
                // selection.
                DownloadUtils.showNetworkDialog(this, new DownloadConfirmListener(this), totals.totalBytes, totals.storedBytes);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(2130903053);
        setTitle(2131361840);
        // The result is 2 unless it is changed later.
        setResult(2);

        baseManager = BaseManager.getInstance(this);
        totals = new DownloadSizeInfo();
        loadBases();

        wordsCheck = (CheckBox) findViewById(R.id.words_check);
        morphoCheck = (CheckBox) findViewById(R.id.morpho_check);
        soundCheck = (CheckBox) findViewById(R.id.sound_check);
        sizeText = (TextView) findViewById(R.id.require_size_text);

        externalRadio = (RadioButton) findViewById(R.id.external_radio);
        internalSdRadio = (RadioButton) findViewById(R.id.internal_sd_radio);
        internalRadio = (RadioButton) findViewById(R.id.internal_radio);

        backButton = (Button) findViewById(R.id.back_btn);
        downloadButton = (Button) findViewById(R.id.download_btn);

        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        // Only the morphology and sound boxes get DownloadCheckListener; wordsCheck gets no
        // listener.
        soundChecks = new CheckBox[]{morphoCheck, soundCheck};
        for (CheckBox checkBox : soundChecks) {
            checkBox.setOnCheckedChangeListener(new DownloadCheckListener(this));
        }

        RadioButton[] radioButtons = {externalRadio, internalRadio, internalSdRadio};
        for (RadioButton radioButton : radioButtons) {
            radioButton.setOnCheckedChangeListener(new StorageCheckListener(this));
        }

        if (allWordsInstalled()) {
            wordsCheck.setVisibility(View.GONE);
        } else {
            // The words label shows the combined WORDS and MORPHO size, and every base of both
            // types is preselected.
            long totalSize = baseManager.getTotalSize(BaseManager$BaseType.WORDS) + baseManager.getTotalSize(BaseManager$BaseType.MORPHO);
            String sizeStr = DownloadUtils.formatSize((double) totalSize);
            String label = getString(2131361917, new Object[]{" (" + sizeStr + ")"});
            wordsCheck.setText(label);
            selectAll(BaseManager$BaseType.WORDS);
            selectAll(BaseManager$BaseType.MORPHO);
        }

        List soundBases = basesOfType(BaseManager$BaseType.SOUND);
        // All sound boxes are hidden first; then only the boxes for uninstalled sound bases are
        // shown, each with its base's language and size.
        for (CheckBox checkBox : soundChecks) {
            checkBox.setVisibility(View.GONE);
        }

        for (int i = 0; i < soundBases.size(); i++) {
            SelectableBase sb = (SelectableBase) soundBases.get(i);
            if (!sb.isInstalled(this)) {
                CheckBox checkBox = soundChecks[i];

                checkBox.setVisibility(View.VISIBLE);
                // The tag comes first: checking the box runs DownloadCheckListener, which reads it.
                checkBox.setTag(sb);
                checkBox.setChecked(true);
                sb.checked = true;

                Language lang = Language.fromEnglishName(sb.languageName);

                String langName;

                switch (lang) {
                    case English:
                        langName = getString(2131362101);
                        break;
                    case Russian:
                        langName = getString(2131362105);
                        break;
                    case German:
                        langName = getString(2131362103);
                        break;
                    case French:
                        langName = getString(2131362102);
                        break;
                    case Spanish:
                        langName = getString(2131362106);
                        break;
                    case Italian:
                        langName = getString(2131362104);
                        break;
                    case Chinese:
                        langName = getString(2131362107);
                        break;
                    // Languages without their own case use the same string as English.
                    default:
                        langName = getString(2131362101);
                        break;
                }


                String displayText = getString(2131362093, langName, DownloadUtils.formatSize((double) sb.size));

                checkBox.setText(displayText);
            }
        }

        // Final pass: it sets radio visibility and enablement, computes the totals and picks a
        // default storage.
        updateStorageOptions();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is set by DownloadProgressActivity when a download finishes while that screen
        // is hidden.
        if (DownloadProgressActivity.finishRequested) {
            finish();
        } else {
            // Files may have changed during a download, so the byte counts are measured again
            // before the labels are redrawn.
            loadBases();

            externalRadio.setText(getString(2131361891, storageLabel(DownloadSelectedActivity$Storage.EXTERNAL),
                    DownloadUtils.formatSize((double) DownloadSelectedActivity$Storage.EXTERNAL.availableBytes()),
                    DownloadUtils.formatSize((double) DownloadSelectedActivity$Storage.EXTERNAL.totalBytes())));

            internalSdRadio.setText(getString(2131361891, storageLabel(DownloadSelectedActivity$Storage.INTERNAL_SD),
                    DownloadUtils.formatSize((double) DownloadSelectedActivity$Storage.INTERNAL_SD.availableBytes()),
                    DownloadUtils.formatSize((double) DownloadSelectedActivity$Storage.INTERNAL_SD.totalBytes())));

            // The internal label uses a different format resource with no path prefix.
            internalRadio.setText(getString(2131361890,
                    DownloadUtils.formatSize((double) DownloadSelectedActivity$Storage.INTERNAL.availableBytes()),
                    DownloadUtils.formatSize((double) DownloadSelectedActivity$Storage.INTERNAL.totalBytes())));

            refreshState();
        }
    }

}
