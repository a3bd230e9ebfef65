/*
 * Records a video from the camera preview into a time-named MP4 and returns its path, name and
 * length to the caller. The surface callbacks own the camera: surfaceCreated opens it and starts
 * the preview, and surfaceDestroyed frees it. The record button toggles on whether recorder is
 * set, so startRecord and stopRecord always alternate. releaseRecorder is the one place that frees
 * the recorder, and it hands the camera back by locking it again. The record time is taken from
 * bean's start time, not from the file.
 */
package com.norvonia.tyywedding.shipin;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvonia.tyywedding.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 视频录制: shows the camera; the first tap on the record button records into DCIM/Video, the
 * second stops and hands the file back to VideoNewSelectActivity (result RESULT_CODE with
 * "avpath", "vaname" and "time", the length in milliseconds).
 */
public class VideoNewActivity extends BaseActivity implements SurfaceHolder.Callback {

    private SurfaceView surfaceView;
    private TextView btn_record;
    private ImageView img_back;
    private Camera camera;
    /**
     * Non-null only while a recording runs. The button handler uses this to choose between
     * starting and stopping.
     */
    private MediaRecorder recorder;
    /**
     * The file being recorded; old holds the time the recording started.
     */
    private VideoBean bean;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_new;
    }

    @Override
    protected void findViews() {
        surfaceView = (SurfaceView) findViewById(R.id.video_new_surfaceview);
        btn_record = (TextView) findViewById(R.id.btn_record);
        img_back = (ImageView) findViewById(R.id.video_back);
    }

    @Override
    protected void init() {
        // The camera is not opened here; it opens in surfaceCreated once the preview surface
        // exists.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void widgetListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
    }

    private void startRecord() {
        // camera stays null until surfaceCreated has run, and also when opening it failed there.
        if (camera == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Video/");
        // mkdirs returns false when the folder already exists, which is why its result is not
        // needed.
        dir.mkdirs();
        bean = new VideoBean();
        // The name comes from the current time to the second, in the form VID_yyyyMMdd_HHmmss.mp4.
        bean.setPath(new File(dir, "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4")
                .getAbsolutePath());
        try {
            // The camera must be unlocked before MediaRecorder can take it. releaseRecorder locks
            // it again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder needs this order: sources first, then output format, then encoders and
            // output file, then prepare before start.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(bean.getPath());
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            // The start time is taken after start() returns, so the measured length begins when
            // recording really began.
            bean.setOld(System.currentTimeMillis());
            btn_record.setText("停止");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure releases the half-built recorder and sets it back to null, so the next
            // tap tries a fresh start.
            releaseRecorder();
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecord() {
        // The elapsed wall time, for example 1000 ms at start and 6500 ms now gives 5500, sent
        // later as the string "5500".
        long time = System.currentTimeMillis() - bean.getOld();
        try {
            // stop() can throw, for example when called very soon after start. The error is only
            // logged and the result is still returned.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseRecorder();
        Intent data = new Intent();
        data.putExtra("avpath", bean.getPath());
        data.putExtra("vaname", new File(bean.getPath()).getName());
        data.putExtra("time", String.valueOf(time));
        setResult(VideoNewSelectActivity.RESULT_CODE, data);
        finish();
    }

    /**
     * Does nothing unless a recorder exists, so it is safe to call both after a failed start and
     * from surfaceDestroyed.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
            camera.lock();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() with no argument opens the first back-facing camera.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // If the preview setup fails after open, the camera is freed and left null, so
            // startRecord shows its toast instead of recording.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder goes first because releaseRecorder locks the camera, which must still exist
        // at that point.
        releaseRecorder();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
