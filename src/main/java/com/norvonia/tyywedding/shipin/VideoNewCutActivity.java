/*
 * Plays one chosen video full screen behind a loading dialog that cannot be cancelled. It closes
 * when playback ends or when the screen is tapped twice within two seconds. initGetData takes the
 * ViewNewSelectBean passed under "serializable", and init shows the dialog and sets the video
 * path. Once the player is prepared, it starts playback and posts runnable one second later. That
 * runnable sends message 1 to the handler, which dismisses the dialog.
 */
package com.norvonia.tyywedding.shipin;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.view.LoadingDialogKylin;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频裁剪
 */
public class VideoNewCutActivity extends BaseActivity {

    /**
     * Filled by initGetData; init reads its path, so the starting intent has to carry the bean.
     */
    private ViewNewSelectBean bean;

    private TextView btn_paly_img;
    private VideoView videoView;
    private RelativeLayout layout_av;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_new_cut;
    }

    @Override
    protected void findViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏

        videoView = (VideoView) findViewById(R.id.video_new_cut_videoview);
        layout_av = (RelativeLayout) findViewById(R.id.layout_av);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    protected void initGetData() {
        super.initGetData();
        if (getIntent().getExtras() != null) {
            bean = (ViewNewSelectBean) getIntent().getExtras().getSerializable("serializable");
        }
    }

    private LoadingDialogKylin dialog;

    @Override
    protected void init() {

        dialog = new LoadingDialogKylin(this, R.layout.view_tips_loading2);
        // Neither back nor an outside touch closes the dialog; only handler message 1 does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        getWindow().setFormat(PixelFormat.TRANSPARENT);
        videoView.requestFocus();
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(bean.getPath());
    }

    @Override
    protected void widgetListener() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
                handler.postDelayed(runnable, 1000);
            }
        });
        layout_av.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitBy2Click();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    };

    /**
     * Static, so every instance shares it. A tap at 0 ms arms it, and a second tap before the
     * Timer resets it at 2000 ms finishes. A tap at 2500 ms only arms it again.
     */
    private static Boolean isExit = false;

    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a still-pending runnable so it does not fire after the screen is gone.
        handler.removeCallbacks(runnable);
    }
}
