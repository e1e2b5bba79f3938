/*
 * Extends the ExoPlayer PlayerView with two ways of changing how video fills the screen, both
 * acting on the content frame from the inflated layout. The first sets resize and scaling modes
 * together and can force fixed 16:9 or 4:3 ratios, zoom, or go back to the video's own ratio. The
 * second only sets the frame ratio and scales the whole view. The customResize flag links calls of
 * the first method, so that a later fit request can undo an earlier custom ratio.
 */
package com.welsatra.cloudisk.tv.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.base.AspectRatioUtil;

import com.welsatra.cloudisk.tv.common.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

public class CustomExoPlayerView extends PlayerView {

    /**
     * Field initializers run after the PlayerView constructor has inflated its layout, so this
     * lookup can find the frame. It stays null if the layout has no view with that id, and both
     * resize methods then return without doing anything.
     */
    public AspectRatioFrameLayout contentFrame = findViewById(R.id.exo_content_frame);

    /**
     * Every branch of setCustomResizeMode except FIT sets this, and nothing clears it. Once any
     * custom ratio has been applied, every later FIT call restores the video ratio.
     */
    public boolean customResize = false;

    public CustomExoPlayerView(Context context) {
        super(context);
    }

    public CustomExoPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomExoPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scales this whole view rather than only the content frame.
     */
    private void setScaleRate(float scale){
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setCustomResizeMode(int mode){

        AspectRatioFrameLayout layout = contentFrame;
        if(layout == null){
            return;
        }
        if(this.getPlayer() == null){
            return;
        }
        // The attached player must be an ExoPlayer; any other Player implementation makes this
        // cast throw ClassCastException.
        ExoPlayer playerTv = (ExoPlayer)this.getPlayer();


        // The AspectRatioFrameLayout constants serve only as selectors here: FIXED_WIDTH yields a
        // fixed 16:9 frame and FIXED_HEIGHT a fixed 4:3 frame, both shown in FIT mode. Values
        // outside the four cases change nothing.
        switch (mode) {
            case AspectRatioFrameLayout.RESIZE_MODE_FIT:
                // 仅在之前设置过自定义比例时恢复视频原始比例
                if(customResize){
                    setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    playerTv.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                    if(playerTv.getVideoSize() != null){
                        // The current video's width and height go through AspectRatioUtil.divide; the result
                        // becomes the frame ratio.
                        float aspectRatio = AspectRatioUtil.divide(playerTv.getVideoSize().width, playerTv.getVideoSize().height, 6);
                        layout.setAspectRatio(aspectRatio);
                    }
                }
                break;
            case AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH:
                setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                playerTv.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                layout.setAspectRatio(1.7777778f);
                customResize = true;
                break;
            case AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT:
                setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                playerTv.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                layout.setAspectRatio(1.3333334f);
                customResize = true;
                break;
            // Crops the video to fill the frame and widens the frame ratio by 10%, so a video
            // ratio of 1.5 becomes 1.65. If no video size is known, only the two modes change.
            case AspectRatioFrameLayout.RESIZE_MODE_ZOOM:
                setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                playerTv.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                if(playerTv.getVideoSize() != null){
                    float aspectRatio = AspectRatioUtil.divide(playerTv.getVideoSize().width, playerTv.getVideoSize().height, 6);
                    layout.setAspectRatio(aspectRatio * 1.1f);
                }
                customResize = true;
                break;
        }

    }

    /**
     * Takes plain integers and never touches the player's scaling mode. A player is needed only
     * for mode 0, and values other than 0, 1, 2 and 4 do nothing.
     */
    public void setCustomResizeMode2(int mode){

        AspectRatioFrameLayout layout = contentFrame;
        if(layout == null){
            return;
        }


        switch (mode) {

            // Each ratio branch resets the view scale to 1, so a previous mode 4 zoom does not
            // stack on the new ratio.
            case 0:
                setScaleRate(1f);
                if(getPlayer() != null && getPlayer().getVideoSize() != null){
                    float aspectRatio = AspectRatioUtil.divide(getPlayer().getVideoSize().width, getPlayer().getVideoSize().height, 6);
                    layout.setAspectRatio(aspectRatio);
                }
                break;
            case 2:
                // 4:3
                setScaleRate(1f);
                layout.setAspectRatio(1.3333334f);
                break;
            case 1:
                // 16:9
                setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                setScaleRate(1f);
                layout.setAspectRatio(1.7777778f);
                break;
            // Only the view scale changes here, so the frame keeps the ratio the previous mode
            // set.
            case 4:
                setScaleRate(1.1f);
                break;
        }

    }

}
