/*
 * A TextureView that plays a video through a MediaPlayer and rescales each frame to cover the
 * view. Preparation needs both a source and a surface texture, so it is started by whichever
 * arrives last: setVideo or the surface-available callback. Each new preparation releases the
 * previous player first. Player callbacks update the shared mCurrentState and forward to the
 * caller's optional listeners. start() either plays at once or sets a flag so onPrepared starts
 * playback, and losing the surface releases the player.
 */
package com.dalterio.android.rideapp.ui.common.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

import timber.log.Timber;

public class VideoTextureView extends TextureView {
    private MediaPlayer mMediaPlayer;
    private AssetFileDescriptor mFileDescriptor;
    private Uri mUri;
    /**
     * Set by start() and reset to false in init; onPrepared checks it to begin playback once
     * asynchronous preparation finishes.
     */
    private boolean playWhenPrepared;
    /**
     * Null until the view's texture is available and again after it is destroyed; while null,
     * isReadyForPlayback blocks preparation.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * Wraps mSurfaceTexture for the player; a new one is made per preparation and released
     * together with the player.
     */
    private Surface mSurface;


    //Callbacks
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;

    private final MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener =
            new MediaPlayer.OnVideoSizeChangedListener()
            {
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
                {
                    // Runs when the player reports the stream's dimensions, so the transform is
                    // recomputed from the real video size.
                    updateTextureViewSize(width, height);
                }
            };

    /**
     * Moves Idle, then Preparing after prepareAsync, then Prepared, Playing, Playback_Completed or
     * Error; release puts it back to Idle.
     */
    private State mCurrentState = State.Idle;

    private final MediaPlayer.OnCompletionListener mCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Clears the keep-screen-on flag set in startPlayback, then marks completion
                    // so a later start() is accepted.
                    VideoTextureView.this.setKeepScreenOn(false);
                    mCurrentState = State.Playback_Completed;
                    if (mOnCompletionListener != null)
                        mOnCompletionListener.onCompletion(mMediaPlayer);

                }
            };

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mCurrentState = State.Prepared;
            if(mOnPreparedListener!=null)
                mOnPreparedListener.onPrepared(mMediaPlayer);

            // A start() requested during preparation takes effect here, after the caller's
            // prepared listener has seen the Prepared state.
            if(playWhenPrepared)
                start();

        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener =
            new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
                    Timber.d("Error: %d, %d", framework_err, impl_err);
                    // Only the first error is forwarded; further errors while already in Error are
                    // logged and dropped.
                    if (mCurrentState != State.Error) {
                        mCurrentState = State.Error;
                        if (mOnErrorListener != null)
                            mOnErrorListener.onError(mMediaPlayer, framework_err, impl_err);

                    }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            };

    public VideoTextureView(Context context) {
        super(context);
        init();
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mCurrentState = State.Idle;
        // Registering here lets preparation begin as soon as the texture becomes available.
        setSurfaceTextureListener(mSTListener);
        setPlayWhenPrepared(false);
    }

    /**
     * TextureView stretches the video to fill the view, so the matrix first undoes that stretch
     * (1/mpScaleX, 1/mpScaleY). It then applies one uniform scale that covers the view, and any
     * overflow past the right or bottom edge is cropped because the pivot is the origin. Example:
     * view 1080x1920, video 1920x1080; scale = 1920/1080 ≈ 1.78, mpScaleX = 0.5625 and mpScaleY ≈
     * 1.78, so the net scales are ≈ 3.16 by 1, giving a 3413x1920 image anchored top left.
     */
    private void updateTextureViewSize(int videoWidth, int videoHeight) {
        Timber.w("udpateTextureViewSize with video size: " + videoWidth + " x " + videoHeight);

        float viewWidth = (float) getWidth();
        float viewHeight = (float) getHeight();

        float videoAspectRatio = (float)videoWidth / (float)videoHeight;
        float viewAspectRatio = viewWidth / viewHeight;

        float scale;
        // A video with a smaller width/height ratio than the view fills the view's width and is
        // cropped vertically; otherwise it fills the height and is cropped horizontally.
        if (videoAspectRatio < viewAspectRatio) {
            scale = viewWidth / (float)videoWidth;
        } else {
            scale = viewHeight / (float) videoHeight;
        }

        float mpScaleX = viewWidth / (float)videoWidth;
        float mpScaleY = viewHeight / (float)videoHeight;

        int pivotPointX = 0;
        int pivotPointY = 0;

        Matrix matrix = new Matrix();
        matrix.setScale(1/mpScaleX, 1/mpScaleY, pivotPointX, pivotPointY);
        matrix.postScale(scale, scale);

        Timber.v("video scaled to screen: " + (videoWidth * scale) + " x " + (videoHeight * scale));

        setTransform(matrix);
    }

    /** the listener that lets us know when the surface is ready for use */
    private final SurfaceTextureListener mSTListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mSurfaceTexture = surface;
            prepareMediaPlayer();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // do nothing
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            mSurfaceTexture = null;
            // The player cannot render without a surface. A new one is prepared when the surface
            // comes back. Returning true lets the view release the texture.
            release();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            mSurfaceTexture = surface;
        }
    };

    public void setVideo(Uri uri){
        // If the surface is not ready yet, prepareMediaPlayer returns early, and the surface
        // callback later prepares with this Uri.
        mUri = uri;
        prepareMediaPlayer();
    }



    /**
     * prepareMediaPlayer
     *
     * prepares the MediaPlayer for playback
     */
    private void prepareMediaPlayer()
    {
        if(!isReadyForPlayback())
            return;

        // Frees any earlier player and its surface, so a second setVideo replaces the running
        // player.
        release();

        try {
            mMediaPlayer = new MediaPlayer();
            // Listeners are attached before prepareAsync so the prepared, size and error callbacks
            // all reach this view.
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);

            // A Uri takes precedence over the file descriptor when both are set.
            if(mUri !=null) {
                Timber.v("loading from mURI "+mFileDescriptor);
                mMediaPlayer.setDataSource(getContext(), mUri);
            }
            else {
                Timber.v("loading from mFileDescriptor "+mFileDescriptor);
                mMediaPlayer.setDataSource(mFileDescriptor.getFileDescriptor(),
                        mFileDescriptor.getStartOffset(), mFileDescriptor.getLength());
            }
            mSurface = new Surface(mSurfaceTexture);
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();

            mCurrentState = State.Preparing;

        } catch (IOException | IllegalArgumentException e) {
            // Setup failures take the same path as playback errors and leave the state at Error.
            notifyUnableToOpenContent(e);
        }
    }

    public void setPlayWhenPrepared(boolean playWhenPrepared) {
        this.playWhenPrepared = playWhenPrepared;
    }

    private boolean isReadyForPlayback() {
        // True only with a Uri or a descriptor and a live surface texture.
        return !((mUri == null && mFileDescriptor == null) || mSurfaceTexture == null);
    }

    private void notifyUnableToOpenContent(Exception ex) {
        Timber.e(ex, "Unable to open content, URI: %s, with exception: %s", mUri.toString(), ex.getMessage());

        mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        mCurrentState = State.Error;
    }


    public void start() {
        // Setting the flag first means a start() that arrives before preparation is carried out
        // later by onPrepared.
        setPlayWhenPrepared(true);
        startPlayback();
    }

    private void startPlayback() {
        if(isPlayable()) {
            mMediaPlayer.start();
            setKeepScreenOn(true);
            mCurrentState = State.Playing;
        }
    }

    private boolean isPlayable() {
        return mMediaPlayer != null && mCurrentState == State.Prepared
                || mCurrentState == State.Paused || mCurrentState == State.Playback_Completed;
    }


    /**
     * release
     *
     * releases the MediaPlayer
     */
    public void release()
    {
        // Does nothing when no player exists, so calling it before preparation or twice is
        // harmless; the surface is released only alongside a player.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            setKeepScreenOn(false);
            mMediaPlayer = null;
            mCurrentState = State.Idle;
        }
    }

    public void setOnPreparedListener (MediaPlayer.OnPreparedListener l)
    {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener (MediaPlayer.OnCompletionListener l)
    {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener (MediaPlayer.OnErrorListener l)
    {
        mOnErrorListener = l;
    }

    public enum State {
        Idle(0),
        Preparing(1),
        Prepared(2),
        Playing(3),
        Paused(4),
        Playback_Completed(5),
        Error(-1);

        private final int state;

        State(int state){
            this.state = state;
        }

    }
}
