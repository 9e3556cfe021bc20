/*
 * An overlay that inflates control_view with a cover image and a payment area holding audio and
 * video choice labels. showDataSize takes byte counts as strings and labels each available choice
 * with its size in whole megabytes. Choices with a missing or non-positive size are hidden, and
 * the whole area is hidden when neither label is shown or a size is not numeric. Taps on the
 * labels go to an optional OnPlayWayChooseListener.
 */
package com.dorvidex.taoke.utils.ali.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dorvidex.taoke.R;
import com.dorvidex.taoke.callback.onDoubleTKClickListener;

/**
 * 名称：切换音视频界面
 */
public class VideoTKView extends RelativeLayout {

    private TextView tv_audio, tv_video;
    private RelativeLayout toPayment;
    private ImageView img_cover;

    public VideoTKView(@NonNull Context context) {
        super(context);
        init();
    }

    public VideoTKView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoTKView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // Inflates into this view first so that findID can look the children up on it.
        LayoutInflater.from(getContext()).inflate(R.layout.control_view, this, true);
        findID();
    }

    protected void findID() {
        img_cover = findViewById(R.id.Control_Back_Img);
        toPayment = findViewById(R.id.Control_Back_ToPayment);
        tv_audio = findViewById(R.id.Control_Back_Audio);
        tv_video = findViewById(R.id.Control_Back_Video);
        initListener();
    }

    private void initListener() {
        // The listener is read when a tap fires; while it is null, taps do nothing.
        tv_audio.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                if (onListener != null) {
                    onListener.onAudio();
                }
            }
        });
        tv_video.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                if (onListener != null) {
                    onListener.onVideo();
                }
            }
        });
    }

    public void loadCover(String url) {
        // Loads the url into the cover with Glide, using no placeholder.
        Glide.with(getContext()).load(url).into(img_cover);
    }

    public void showDataSize(String audioSize, String videoSize) {
        // Shown first; the checks below may hide it again.
        toPayment.setVisibility(VISIBLE);
        boolean state1 = false, state2 = false;
        try {
            // Null or empty strings never reach parseLong. A non-numeric string throws, the catch
            // hides the area, and tv_audio keeps its previous visibility.
            if (audioSize == null || audioSize.isEmpty() || Long.parseLong(audioSize) <= 0) {
                state1 = false;
                tv_audio.setVisibility(GONE);
            } else {
                state1 = true;
                tv_audio.setVisibility(VISIBLE);
                // Integer division drops the fraction: 5,767,168 bytes gives 5, and anything under
                // 1,048,576 gives 0, which shows as "0M".
                long l = Long.parseLong(audioSize) / 1024 / 1024;
                tv_audio.setText(l + "M听音频");
            }
        } catch (NumberFormatException e) {
            // The video block still runs after this. Even if it shows tv_video, nothing makes the
            // area visible again, so it stays hidden.
            toPayment.setVisibility(GONE);
        }
        try {
            if (videoSize == null || videoSize.isEmpty() || Long.parseLong(videoSize) <= 0) {
                state2 = false;
                tv_video.setVisibility(GONE);
            } else {
                state2 = true;
                tv_video.setVisibility(VISIBLE);
                long l = Long.parseLong(videoSize) / 1024 / 1024;
                tv_video.setText(l + "M看视频");
            }
            // Example: audio "0" and video null leave both flags false, so the area is hidden.
            if (!state1 && !state2) {
                //不显示点击布局
                toPayment.setVisibility(GONE);
            }
        } catch (NumberFormatException e) {
            // A bad video size hides the whole area even when the audio label is shown.
            toPayment.setVisibility(GONE);
        }

    }

    public void goneDataSize() {
        // Hides only the area; both labels keep their state for the next showDataSize call.
        toPayment.setVisibility(GONE);
    }

    public void CoverState(boolean state) {
        if (state) {
            img_cover.setVisibility(VISIBLE);
        } else {
            img_cover.setVisibility(GONE);
        }
    }

    public interface OnPlayWayChooseListener {
        void onAudio();

        void onVideo();
    }

    /**
     * Can be null; both the field and the setter accept that.
     */
    private OnPlayWayChooseListener onListener;

    public void setOnListener(OnPlayWayChooseListener onListener) {
        this.onListener = onListener;
    }

}
