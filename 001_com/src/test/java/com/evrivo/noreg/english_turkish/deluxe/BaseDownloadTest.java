/*
 * Runs the base download under Robolectric against a local BaseServer, then compares the files the
 * app wrote under its base path byte for byte with the reference copies in BASES. Each test builds
 * its activities itself and moves between screens by reading the intent the previous screen
 * started, running the app's threads with SampleBases.settle. Robolectric does not run services
 * that activities start, so the loader service is built from the progress screen's service intent
 * and kept in a field for later commands. The server field is set only by startServer, which must
 * be called before anything requests the network, and tearDown stops it only when it was set.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import com.evrivo.core.ClientState;
import com.evrivo.core.StartThread;
import com.evrivo.core.StorageOptions;
import com.evrivo.core.loadbase.BaseLoaderService;

import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import stubs.server.BaseServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base download, against the BaseServer stand-in: from a first start with no base
 * to the opened dictionary, a transfer that breaks off, cancel, and the manual install.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDownloadTest {

    /**
     * Resolved against the working directory, so the reference bases are found only when the tests
     * run from the module directory.
     */
    private static final File BASES = new File("../stubs/bases");

    private BaseServer server;
    /**
     * Set by startDownload; cancelLeavesNoBase uses it to deliver the cancel intent to the same
     * service instance.
     */
    private ServiceController<BaseLoaderService> loader;

    @Before
    public void setUp() {
        StorageOptions.init();
        // Registers 100000 total, free and available blocks on every storage path the selection
        // screen can offer, so no storage looks too full for the bases.
        for (DownloadSelectedActivity$Storage storage : DownloadSelectedActivity$Storage.values()) {
            ShadowStatFs.registerStats(storage.path(), 100000, 100000, 100000);
        }
    }

    @After
    public void tearDown() {
        // The stale-base and manual install tests never start a server, so this stays null for
        // them.
        if (server != null) {
            server.stop();
        }
    }

    private void startServer(BaseServer baseServer) throws Exception {
        server = baseServer;
        server.start();
    }

    /** Runs the app's threads until the activity has started another one, and returns its intent. */
    private static Intent nextStarted(Activity activity) throws Exception {
        // Up to 500 polls with settle(20) after each miss, then an AssertionError, so a screen
        // that never moves fails the test instead of hanging it.
        for (int i = 0; i < 500; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            SampleBases.settle(20);
        }
        throw new AssertionError("nothing started from " + activity);
    }

    /** The progress screen for the given bases, with the loader service it starts. */
    private DownloadProgressActivity startDownload(String... ids) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadProgressActivity.class);
        intent.putStringArrayListExtra("ids", new ArrayList<>(Arrays.asList(ids)));
        intent.putExtra("download", true);
        return startDownload(intent);
    }

    private DownloadProgressActivity startDownload(Intent intent) throws Exception {
        DownloadProgressActivity progress = Robolectric.buildActivity(DownloadProgressActivity.class, intent).setup().get();
        // The progress screen requests the loader during setup; the test builds the service from
        // that request and runs create and the first start command itself.
        loader = Robolectric.buildService(BaseLoaderService.class, shadowOf(progress).getNextStartedService());
        loader.create().startCommand(0, 1);
        return progress;
    }

    private static File base(String name) {
        // Follows whichever storage ClientState has chosen, so the comparisons check the place the
        // app actually wrote to.
        return new File(StartThread.getBasePath(RuntimeEnvironment.getApplication(), ClientState.getStorageBase()), name);
    }

    private static void assertSameBytes(String name) throws Exception {
        // readAllBytes throws NoSuchFileException when the app wrote nothing, so a missing base
        // fails with an exception rather than an array mismatch.
        assertArrayEquals(Files.readAllBytes(new File(BASES, name).toPath()), Files.readAllBytes(base(name).toPath()));
    }

    @Test
    public void firstStartDownloadsTheBasesAndOpensTheDictionary() throws Exception {
        startServer(new BaseServer());
        Start start = Robolectric.buildActivity(Start.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next = nextStarted(start);
        assertEquals(DownloadSelectedActivity.class.getName(), next.getComponent().getClassName());
        DownloadSelectedActivity select = Robolectric.buildActivity(DownloadSelectedActivity.class, next).setup().get();
        // The download button opens a confirmation dialog; its positive button accepts it, and
        // settle(0) lets the click's work run before the started intent is read.
        select.findViewById(R.id.download_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SampleBases.settle(0);

        // Built from the intent the selection screen started, so it carries the ids and flags that
        // screen chose.
        DownloadProgressActivity progress = startDownload(shadowOf(select).getNextStartedActivity());
        next = nextStarted(progress);
        assertEquals(Start.class.getName(), next.getComponent().getClassName());
        assertSameBytes("EnglishTurkish.sdc");
        assertSameBytes("EnglishSound.prc");
        // The size that the screen declares is the size served.
        assertEquals(new File(BASES, "EnglishTurkish.sdc").length(), Long.parseLong(start.getString(R.string.B_NS_EngSize)));

        // The download ends by starting Start again; rebuilt from that intent with the bases
        // present, it goes on to the tab screen.
        Start again = Robolectric.buildActivity(Start.class, next).setup().get();
        assertEquals(EvriVoTabActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void aBaseOlderThanTheAppNeedsIsDeletedAtTheFirstStartAndTheDownloadOpens() throws Exception {
        File installed = new File(SampleBases.install(RuntimeEnvironment.getApplication()), "EnglishTurkish.sdc");
        // Rewrites the base's version record from 1 0 to 0 9, so the installed dictionary reads as
        // older than the app accepts.
        Files.writeString(installed.toPath(), Files.readString(installed.toPath()).replace("\nV\t1\t0\n", "\nV\t0\t9\n"));
        Start start = Robolectric.buildActivity(Start.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertEquals(DownloadSelectedActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        // Only the outdated dictionary is removed: the sound base installed with it is kept and
        // still matches the reference.
        assertFalse(installed.exists());
        assertSameBytes("EnglishSound.prc");
    }

    @Test
    public void aCutTransferResumesWhereItStopped() throws Exception {
        startServer(new BaseServer());
        // The server breaks the transfer after 4000 bytes; the retry must ask for the range from
        // byte 4000, so the partial file is continued, and the finished file must still match.
        server.cutAfter = 4000;
        startDownload("EnglishTurkish");
        SampleBases.settle(1000);
        assertEquals("bytes=4000-", server.lastRange);
        assertSameBytes("EnglishTurkish.sdc");
    }

    @Test
    public void cancelLeavesNoBase() throws Exception {
        // The server holds the first request until the cancel has reached the service, so the
        // cancel always happens while the transfer is open.
        CountDownLatch requested = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        startServer(new BaseServer() {
            @Override
            protected void serve(HttpExchange exchange) throws Exception {
                requested.countDown();
                cancelled.await();
                super.serve(exchange);
            }
        });
        DownloadProgressActivity progress = startDownload("EnglishTurkish");
        requested.await();
        Button button = (Button) progress.findViewById(R.id.cancel_btn);
        button.performClick();
        // The cancel click issues a new service intent; it goes to the same service instance as
        // start id 2.
        loader.withIntent(shadowOf(progress).getNextStartedService()).startCommand(0, 2);
        // The held request is released only after the cancel, and settle lets the loader wind down
        // before the file is checked.
        cancelled.countDown();
        SampleBases.settle(1000);
        assertFalse(base("EnglishTurkish.sdc").exists());
        assertEquals(progress.getString(R.string.download_resume), button.getText().toString());
    }

    @Test
    public void manualInstallTakesABaseCopiedOntoTheCard() throws Exception {
        // The external card is mounted and StorageOptions is initialised again afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageOptions.init();
        DownloadSelectedActivity select = Robolectric.buildActivity(DownloadSelectedActivity.class).setup().get();
        select.findViewById(R.id.download_other_link).performClick();
        LoadBase loadBase = Robolectric.buildActivity(LoadBase.class, shadowOf(select).getNextStartedActivity()).setup().get();
        // Two clicks step the install screen forward before the file is placed on the card; the
        // third click then installs it.
        loadBase.findViewById(R.id.next_btn).performClick();
        loadBase.findViewById(R.id.next_btn).performClick();
        // Storage index 1 is the card; the base is copied into its base folder before the last
        // click.
        File card = new File(StartThread.getBasePath(loadBase, 1));
        card.mkdirs();
        Files.copy(new File(BASES, "EnglishTurkish.sdc").toPath(), new File(card, "EnglishTurkish.sdc").toPath());
        loadBase.findViewById(R.id.next_btn).performClick();
        // Gives the install two seconds of main-thread time to finish the screen with RESULT_OK
        // and switch the chosen storage to the card.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(loadBase.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(loadBase).getResultCode());
        assertEquals(1, ClientState.getStorageBase());
    }
}
