package com.evrivo.noreg.english_turkish.deluxe;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.evrivo.core.WordItem;
import com.evrivo.translation.HTMLBuilder;
import com.evrivo.translation.StandAloneTranslator;
import com.evrivo.translation.builder.BaseBuilder;
import com.evrivo.translation.builder.RawTextBuilder;
import com.paragon.Iservice.IEvrivoService;
import com.paragon.Iservice.IRemoteService;
import com.paragon.Iservice.IRemoteServiceCallback;

import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Translation service for other apps. Binding with the action IRemoteService registers callbacks;
 * binding with IEvrivoService gives translations and sounds. A word is a Uri whose last path
 * segment is the list id and whose fragment is the word; its translation is cached as HTML and as
 * plain text.
 */
public class RemoteEvriVoService extends Service {
    /**
     * Translations by word Uri: element 0 the HTML, element 1 the plain text.
     */
    static final Map<Uri, String[]> wordCache = new ConcurrentHashMap<Uri, String[]>();

    /**
     * Unregistered all at once in onDestroy.
     */
    final RemoteCallbackList<IRemoteServiceCallback> callbacks = new RemoteCallbackList<IRemoteServiceCallback>();
    StandAloneTranslator rawTranslator;
    StandAloneTranslator htmlTranslator;
    TranslateHandler handler;
    /**
     * The word of the last requestTranslation.
     */
    Uri uri;
    /**
     * The HTML builder of the translation in progress.
     */
    BaseBuilder htmlBuilder;

    private HandlerThread thread;
    private IBinder remoteBinder;
    private IBinder evrivoBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            rawTranslator = new StandAloneTranslator(this, new RawTextBuilder());
            final HTMLBuilder builder = new HTMLBuilder(this) {
                {
                    // Runs while the builder is constructed, so the listener is in place before
                    // the translator gets the builder.
                    progressListener = new TranslationProgressListener(RemoteEvriVoService.this);
                }
            };
            htmlTranslator = new StandAloneTranslator(this, builder);
            // The builder exists before its translator, so the dictionary and styles can only be
            // handed to it here.
            builder.setDictionary(htmlTranslator.getDictionary());
            builder.setStyles(htmlTranslator.getDictionary().getStyleInfo());
        } catch (IllegalStateException e) {
            // No word base yet: the service gives no binder.
            rawTranslator = null;
            // Thread, handler and both binders stay null, so onBind returns null for either
            // action.
            return;
        }
        thread = new HandlerThread("RemoteEvriVoService");
        thread.start();
        // The thread must be started first; before that, getLooper has no looper to return.
        handler = new TranslateHandler(this, thread.getLooper());
        remoteBinder = new RemoteServiceBinder(this);
        evrivoBinder = new EvrivoServiceBinder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The intent action picks the binder; any other action gets none.
        if (IRemoteService.class.getName().equals(intent.getAction())) {
            return remoteBinder;
        }
        if (IEvrivoService.class.getName().equals(intent.getAction())) {
            return evrivoBinder;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        callbacks.kill();
        // Null only when onCreate returned early, before the thread was started.
        if (rawTranslator != null) {
            // Quitting the looper drops pending requests before the translators they would use are
            // released.
            thread.quit();
            rawTranslator.release();
            htmlTranslator.release();
        }
        super.onDestroy();
    }

    /**
     * Translates the word of the Uri with both builders and caches the HTML and the plain text, both
     * empty for a word that the base lacks.
     */
    final synchronized void cacheTranslation(Uri uri) {
        // The last path segment must be a decimal list id; e.g. ".../3#hello" looks up "hello" in
        // list 3.
        final int listId = Integer.parseInt(uri.getLastPathSegment());
        final WordItem item = rawTranslator.getDictionary().selectList(listId)
                .lookupWord(URLDecoder.decode(uri.getFragment()), -1, true);
        if (item.getIndex() < 0) {
            // A word not in the base has no translation.
            wordCache.put(uri, new String[]{"", ""});
            return;
        }
        // The raw builder's text is what translateToText returns.
        final String text = rawTranslator.translateToText(item);
        final HTMLBuilder builder = (HTMLBuilder) htmlTranslator.getBuilder();
        builder.setWordItem(item);
        // Translated without the translator's reset, which would drop the page.
        htmlTranslator.getDictionary().selectList(listId).setListIndex(item.getIndex());
        wordCache.put(uri, new String[]{builder.getHtml(), text});
    }
}
