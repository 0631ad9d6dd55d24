/*
 * A single process-wide audio player obtained through getInstance. play loads a file descriptor,
 * Uri or path string into a new MediaPlayer and prepares it synchronously; preparation, completion
 * and errors are handed to listener objects that receive this Player. playPcm writes a 16-bit mono
 * PCM clip to an AudioTrack and, after the clip's duration, posts a PlayerTrackResetTask on the
 * main thread. writeTempFile turns raw bytes into a descriptor that play can accept.
 */
package com.evrivo.core;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Player {
    /**
     * Volatile, so double-checked locking in getInstance publishes a fully constructed instance.
     */
    private static volatile Player instance = null;
    private AudioManager audioManager;
    private AudioTrack audioTrack;
    /**
     * While true, playPcm ignores new clips.
     */
    boolean audioTrackBusy;
    private MediaPlayer mediaPlayer;
    private int volume;

    private Player(Context context) {
        // The music stream's volume is read only once, here.
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The context is used only by the first call, which creates the instance.
     */
    public static Player getInstance(Context context) {
        if (instance == null) {
            synchronized (Player.class) {
                if (instance == null) {
                    instance = new Player(context);
                }
            }
        }
        return instance;
    }

    public static FileDescriptor writeTempFile(Context context, byte[] bytes) throws IOException {
        File tempFile = File.createTempFile("temp", "mp3", context.getCacheDir());
        // The file is removed only when the VM exits, so the cache directory holds every written
        // clip until then.
        tempFile.deleteOnExit();
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
        outputStream.write(bytes);
        outputStream.close();
        // The stream stays open so that the returned descriptor remains valid
        return new FileInputStream(tempFile).getFD();
    }

    protected static void releasePlayer(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                Log.w("MediaPlayer", "MediaPlayer IllegalStateException: " + e);
            }
        }
    }

    /**
     * A null source does nothing. If an earlier player is still playing, the call returns and the
     * new source is dropped.
     */
    public final void play(Context context, Object source) throws IOException {
        if (source != null) {
            if (this.mediaPlayer != null) {
                try {
                    if (this.mediaPlayer.isPlaying()) {
                        return;
                    }
                    this.mediaPlayer.stop();
                    this.mediaPlayer.release();
                } catch (IllegalStateException e) {
                }
            }
            this.mediaPlayer = new MediaPlayer();
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setVolume(this.volume, this.volume);
                if (source instanceof FileDescriptor) {
                    this.mediaPlayer.setDataSource((FileDescriptor) source);
                } else if (source instanceof Uri) {
                    this.mediaPlayer.setDataSource(context, (Uri) source);
                } else {
                    this.mediaPlayer.setDataSource(source.toString());
                }
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
                this.mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
                this.mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
                // prepare blocks until the source is ready and throws IOException for a source it
                // cannot read.
                this.mediaPlayer.prepare();
            }
        }
    }

    /**
     * synchronized together with the busy flag means one clip at a time; calls made while busy are
     * dropped, not queued.
     */
    public final synchronized void playPcm(byte[] bytes, int sampleRate) {
        if (bytes != null) {
            if (!this.audioTrackBusy) {
                this.audioTrackBusy = true;
                // Duration in ms is bytes / (rate * 2 bytes per sample) * 1000; for example, 32000
                // bytes at 16000 Hz gives 1000 ms.
                long duration = (long) ((((float) bytes.length) / (((float) sampleRate) * 2.0f)) * 1000.0f);
                // The track's buffer size equals the clip length, so the whole clip fits in one
                // write.
                this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bytes.length, AudioTrack.MODE_STREAM);
                this.audioTrack.setStereoVolume(1.0f, 1.0f);
                this.audioTrack.play();
                this.audioTrack.write(bytes, 0, bytes.length);
                this.audioTrack.stop();
                // Posted to the main looper, so the reset task runs on the UI thread after the
                // clip's estimated length.
                new Handler(Looper.getMainLooper()).postDelayed(new PlayerTrackResetTask(this), duration);
            }
        }
    }
}
