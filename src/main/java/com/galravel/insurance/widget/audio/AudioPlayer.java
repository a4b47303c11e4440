package com.galravel.insurance.widget.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one audio clip at a time through a single MediaPlayer. Starting a clip stops the one
 * before it. The listener hears the start with the clip's length, the elapsed seconds once a
 * second, and the end (complete, error or stop).
 */
public class AudioPlayer {

    private static AudioPlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private Uri playingUri;
    private AudioPlayListener playListener;

    /**
     * Callbacks of one playback; each defaults to doing nothing.
     */
    public static abstract class AudioPlayListener {
        /** Playback began. */
        public void onPlayStart(Uri uri) {
        }

        /** The clip's length in whole seconds, reported when playback begins. */
        public void onPlayTime(Uri uri, int seconds) {
        }

        /** Whole seconds played so far, reported once a second. */
        public void onProgress(Uri uri, int second) {
        }

        /** The clip played to its end. */
        public void onComplete(Uri uri) {
        }

        /** The clip could not be opened or played. */
        public void onError(Uri uri) {
        }

        /** Playback ended for any reason: completion, error or stop(). */
        public void onPlayStop(Uri uri) {
        }
    }

    private AudioPlayer() {
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && playingUri != null;
    }

    public void play(Context context, final Uri uri, final AudioPlayListener listener) {
        stop();
        playingUri = uri;
        playListener = listener;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                mp.start();
                if (listener != null) {
                    listener.onPlayStart(uri);
                    listener.onPlayTime(uri, Math.round(mp.getDuration() / 1000f));
                }
                handler.postDelayed(progressTask, 1000L);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                release();
                if (listener != null) {
                    listener.onComplete(uri);
                    listener.onPlayStop(uri);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    failed(uri, listener);
                }
                return true;
            }
        });
        try {
            player.setDataSource(context, uri);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            failed(uri, listener);
        }
    }

    /**
     * Stops the current clip, if any, and tells its listener.
     */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        Uri uri = playingUri;
        AudioPlayListener listener = playListener;
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        release();
        if (listener != null) {
            listener.onPlayStop(uri);
        }
    }

    private void failed(Uri uri, AudioPlayListener listener) {
        release();
        if (listener != null) {
            listener.onError(uri);
            listener.onPlayStop(uri);
        }
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        playingUri = null;
        playListener = null;
    }

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) {
                return;
            }
            try {
                int second = mediaPlayer.getCurrentPosition() / 1000;
                if (playListener != null) {
                    playListener.onProgress(playingUri, second);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            handler.postDelayed(this, 1000L);
        }
    };
}
