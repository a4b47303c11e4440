/*
 * Drives a MediaRecorder from the touch stream. ACTION_DOWN calls startRecording, MOVE only flips
 * the cancel flag and the labels, and UP or CANCEL route to finishRecording or cancelRecording.
 * The recording and wantCancel flags are shared state that every later touch and the tickTask
 * read, so MOVE and UP do nothing unless startRecording succeeded. A main-looper Handler posts
 * tickTask once per second to count down. Both ending paths go through stopRecorder, which clears
 * the flags, removes the tick and releases the recorder before the file is kept, deleted or handed
 * over.
 */
package com.galravel.insurance.widget.audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import java.io.File;

/**
 * Hold-to-talk button. Pressing starts recording into a new file and shows the recording dialog
 * with the seconds left (60 at most); sliding up past the threshold and releasing cancels;
 * releasing after less than a second discards the clip as too short. A finished clip is handed to
 * the listener with its length in seconds and its file path. Recording needs the RECORD_AUDIO
 * permission; the listener's onRecordStart is where the host asks for it.
 */
public class AudioRecordButton extends AppCompatButton {

    /**
     * Both the countdown start shown in the dialog and the ceiling on the reported length;
     * tickTask finishes the clip once this many whole seconds have passed.
     */
    private static final int MAX_SECONDS = 60;
    /**
     * Clips shorter than this, measured with elapsedRealtime from start to release, are deleted
     * and reported as too short instead of reaching the listener.
     */
    private static final long MIN_RECORD_MILLIS = 1000L;
    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_CANCEL = "松开手指，取消发送";

    /**
     * Bound to the main looper so tickTask and the delayed dismiss run on the UI thread alongside
     * touch handling.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DialogManager dialogManager;
    /**
     * Pixel form of 50dp, computed once; a finger this far above the button's top edge puts it
     * into the cancel state.
     */
    private final int cancelDistance;

    private AudioRecorderListener listener;
    private MediaRecorder recorder;
    private String filePath;
    /**
     * elapsedRealtime when recording began; both the countdown and the final length use it, so
     * wall-clock changes don't affect them.
     */
    private long startTime;
    /**
     * True only between a successful start and stopRecorder; touch handlers and tickTask ignore
     * events while it is false.
     */
    private boolean recording;
    private boolean wantCancel;

    public interface AudioRecorderListener {
        void onRecorded(int second, String filePath);

        void onRecordStart();
    }

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public AudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dialogManager = new DialogManager(context);
        cancelDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        setText(TEXT_NORMAL);
    }

    public void setAudioRecorderListener(AudioRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for these four actions keeps the gesture's later events coming to this
        // view; any other action falls through to the default button handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    // Runs before the permission check in startRecording; if the permission is
                    // still missing then, nothing is recorded and the rest of this gesture is
                    // ignored because recording stays false.
                    listener.onRecordStart();
                }
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // getY is relative to the view's top, so it goes negative above the button;
                    // e.g. with cancelDistance 137px (50dp at density 2.75), y = -140 cancels and
                    // y = -100 does not.
                    boolean cancel = event.getY() < -cancelDistance;
                    // Labels and dialog state change only when the flag flips, not on every move
                    // event.
                    if (cancel != wantCancel) {
                        wantCancel = cancel;
                        if (cancel) {
                            setText(TEXT_CANCEL);
                            dialogManager.showCancelState();
                        } else {
                            setText(TEXT_RECORDING);
                            dialogManager.showRecordingState();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (recording) {
                    if (wantCancel) {
                        cancelRecording();
                    } else {
                        finishRecording();
                    }
                }
                return true;
            // A gesture taken away by a parent or the system always discards the clip, even if the
            // finger was outside the cancel zone.
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    cancelRecording();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecording() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Prefers the app's external music dir; when external storage is unavailable that call
        // returns null and an internal audio folder is used instead.
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = new File(getContext().getFilesDir(), "audio");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the current time in milliseconds, so each press gets a new file; the path stays
        // in filePath for deletion or for the listener.
        filePath = new File(dir, System.currentTimeMillis() + ".m4a").getAbsolutePath();
        recorder = new MediaRecorder();
        // Source, format, encoder, output file, then prepare and start follows MediaRecorder's
        // required state sequence; another order throws.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the half-set-up recorder is released and the partial file removed;
            // recording stays false, so later MOVE and UP events do nothing.
            releaseRecorder();
            deleteFile();
            return;
        }
        recording = true;
        wantCancel = false;
        startTime = SystemClock.elapsedRealtime();
        setText(TEXT_RECORDING);
        dialogManager.showDialog();
        // Starts the dialog's count at the full 60 seconds; tickTask lowers it each second.
        dialogManager.setVolume(MAX_SECONDS);
        handler.postDelayed(tickTask, 1000L);
    }

    /**
     * Counts the seconds left on the dialog; at zero the clip is finished as if released.
     */
    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            // Whole seconds by integer division: at 59,999 ms elapsed is 59 and left is 1; the
            // next tick sees at least 60,000 ms and finishes.
            int elapsed = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000L);
            int left = MAX_SECONDS - elapsed;
            if (left <= 0) {
                finishRecording();
                return;
            }
            dialogManager.setVolume(left);
            // Reposts itself, so ticks may drift slightly later, but each one recomputes from
            // startTime rather than counting ticks.
            handler.postDelayed(this, 1000L);
        }
    };

    private void finishRecording() {
        // Measured before stopRecorder, so the time spent stopping the recorder isn't counted.
        long duration = SystemClock.elapsedRealtime() - startTime;
        stopRecorder();
        // E.g. a 700 ms press deletes the file and shows the too-short state for one second before
        // the dialog closes.
        if (duration < MIN_RECORD_MILLIS) {
            deleteFile();
            dialogManager.showTooShortState();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogManager.dismissDialog();
                }
            }, 1000L);
            return;
        }
        dialogManager.dismissDialog();
        // Rounded to the nearest second and clamped to 1..60: 1,499 ms gives 1, 1,500 gives 2, and
        // 60,400 gives 60.
        int seconds = Math.min(MAX_SECONDS, Math.max(1, Math.round(duration / 1000f)));
        if (listener != null) {
            // Only this path hands the file on; the cancel and too-short paths delete it.
            listener.onRecorded(seconds, filePath);
        }
    }

    private void cancelRecording() {
        stopRecorder();
        deleteFile();
        dialogManager.dismissDialog();
    }

    private void stopRecorder() {
        // Clearing recording first means a tickTask that still runs returns at once;
        // removeCallbacks drops any pending one.
        recording = false;
        wantCancel = false;
        handler.removeCallbacks(tickTask);
        setText(TEXT_NORMAL);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when nothing was captured; the file is unusable then.
                e.printStackTrace();
            }
        }
        // Released even after a failed stop, so the next press always builds a fresh
        // MediaRecorder.
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Used for cancelled, too-short and failed recordings; a null path or a missing file is
     * ignored.
     */
    private void deleteFile() {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
