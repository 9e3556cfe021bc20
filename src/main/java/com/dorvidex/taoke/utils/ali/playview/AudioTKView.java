/*
 * A RelativeLayout that inflates the control_audio layout into itself, shows a round cover image,
 * and passes taps on its to-video text to an optional OnTextClickListener. It implements
 * ViewAction, but show, hide and reset do nothing here. Only setScreenModeStatus acts, and it
 * resizes the image by screen mode. All three constructors run init, so img is bound before
 * loadImg or setScreenModeStatus can be called.
 */
package com.dorvidex.taoke.utils.ali.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.glide.GlideUtils;
import com.dorvidex.taoke.R;
import com.dorvidex.taoke.callback.onDoubleTKClickListener;
import com.dorvidex.taoke.utils.ali.dialog.AliyunScreenTKMode;
import com.dorvidex.taoke.utils.ali.interfaces.ViewAction;

/**
 * 名称：切换听课界面
 */
public class AudioTKView extends RelativeLayout implements ViewAction {

    /**
     * Bound in findID and used by loadImg and setScreenModeStatus.
     */
    private ImageView img;

    public AudioTKView(@NonNull Context context) {
        super(context);
        init();
    }

    public AudioTKView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioTKView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // Inflating with attachToRoot true makes the layout's children children of this view. That
        // is why findID can find them on this; running findID before the inflate would leave every
        // lookup null.
        LayoutInflater.from(getContext()).inflate(R.layout.control_audio, this, true);
        findID();
    }

    private void findID() {
        img = findViewById(R.id.Control_Audio_Img);
        TextView tv_state = findViewById(R.id.Control_Audio_toVideo);
        // The handler reads onTextClickListener when it fires, not when it is attached, so a
        // listener set after construction still gets the tap. While it is null, taps do nothing.
        tv_state.setOnClickListener(new onDoubleTKClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                if (onTextClickListener != null) {
                    onTextClickListener.onToVideo();
                }
            }
        });
    }

    public void loadImg(String url) {
        // Hands this view's context, the url, the tab_paly_bg mipmap and the bound ImageView to
        // GlideUtils.loadCircle.
        GlideUtils.loadCircle(getContext(), url, R.mipmap.tab_paly_bg, img);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide(HideType type) {

    }

    @Override
    public void setScreenModeStatus(AliyunScreenTKMode mode) {
        // Edits the image's existing layout params in place, then sets them again so the new size
        // is applied. Full gives 180dp on both sides; any other mode, including null, gives 80dp.
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        if (mode == AliyunScreenTKMode.Full) {
            layoutParams.width = UIUtils.getDimention(R.dimen.dp_180);
            layoutParams.height = UIUtils.getDimention(R.dimen.dp_180);
        } else {
            layoutParams.width = UIUtils.getDimention(R.dimen.dp_80);
            layoutParams.height = UIUtils.getDimention(R.dimen.dp_80);
        }
        img.setLayoutParams(layoutParams);
    }

    @Override
    public void reset() {

    }

    /**
     * Can be null; both the field and the setter accept that.
     */
    private OnTextClickListener onTextClickListener;

    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }

    public interface OnTextClickListener {
        void onToVideo();
    }
}
