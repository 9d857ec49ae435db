/*
 * An ad overlay for a DKPlayer video. It is shown while the video plays, pauses or buffers, and
 * hidden in every other state. Its skip button shows the whole seconds left and reports to
 * onSkipAd; the detail button reports to onAdClick. Clicks before setListener is called do
 * nothing.
 */
package com.cytabex.ppc.widgets.DKVideoView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinorio.zeropone.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Ad controls over the video while it plays: a "skip" button counting down the seconds left
 * (onSkipAd) and a "details" button (onAdClick).
 */
public class AdControlView extends FrameLayout implements IControlComponent {
    private final TextView skip;
    /**
     * Set by the player through attach. onPlayStateChanged uses it, so it must be attached before
     * play starts.
     */
    private ControlWrapper controlWrapper;
    private AdControlListener listener;

    public interface AdControlListener {
        void onAdClick();

        void onSkipAd();
    }

    public AdControlView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dkvideo_ad_control_view, this, true);
        skip = findViewById(R.id.ad_control_skip);
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSkipAd();
                }
            }
        });
        findViewById(R.id.ad_control_detail).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        // Hidden until the player reports a state in which the ad shows.
        setVisibility(GONE);
    }

    public void setListener(AdControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            // No break: playing also starts the wrapper's progress updates, which call
            // setProgress, then falls through to show the view.
            case VideoView.STATE_PLAYING:
                controlWrapper.startProgress();
            case VideoView.STATE_PAUSED:
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                setVisibility(VISIBLE);
                break;
            default:
                setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
        // Shows whole seconds left, rounded down: duration 15000 and position 3400 give 11. Past
        // the end, for example at position 16500, the -1 becomes 0.
        skip.setText(getContext().getString(R.string.ad_control_skip, Math.max(0, (duration - position) / 1000)));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
