/*
 * Lists device videos from MediaStore in a grid of thumbnails with durations and checkboxes. The
 * user can play one, record a new one, or confirm exactly one selection back to the caller. init
 * starts a background query that appends rows to list on the main thread, and the adapter reads
 * that same list. Tapping a cell opens VideoNewCutActivity with its bean, and checkboxes feed
 * selectlist through onCheckedChanged. A recording returned from VideoNewActivity replaces the
 * list with its own bean and queries again.
 */
package com.norvonia.tyywedding.shipin;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频选择
 */
public class VideoNewSelectActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * getAVFileList queries in the background and appends the rows here on the main thread, where
     * the adapter reads it.
     */
    private ArrayList<ViewNewSelectBean> list;
    /**
     * Folder under external storage that init hands to ImageLoadUtil.scanFileAsync.
     */
    private String ppath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Video/";
    private GridView gridview;
    private ViewNewSelectAdapter viewnewselectadapter;
    /**
     * Side of each square thumbnail in pixels: screen width minus 60 dp, divided by 3. For
     * example, with a 1080 px screen and dip2px giving 180, (1080 - 180) / 3 = 300.
     */
    private int width;
    private TextView btn_confirm_av;
    /**
     * Request code for the recording screen; onActivityResult checks the literal 1, which equals
     * it.
     */
    private static final int REQUEST_CODE = 1;
    ImageView loacal_av_camera;
    CheckBox checkBox;
    /**
     * Checked beans are added, and unchecked beans are removed.
     */
    private List<ViewNewSelectBean> selectlist = new ArrayList<>();
    //返回码
    protected static final int RESULT_CODE = 100001;
    private ImageView img_back;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_new_select;
    }

    @Override
    protected void findViews() {
        img_back = (ImageView) findViewById(R.id.album_back);
        gridview = (GridView) findViewById(R.id.video_new_select_gridview);
        width = (getWindowManager().getDefaultDisplay().getWidth() - DisplayUtil.dip2px(this, 60)) / 3;
        btn_confirm_av = (TextView) findViewById(R.id.btn_confirm_av);
        btn_confirm_av.setOnClickListener(this);
        loacal_av_camera = (ImageView) findViewById(R.id.loacal_av_camera);
        loacal_av_camera.setOnClickListener(this);
    }

    @Override
    protected void init() {
        list = new ArrayList<>();
        // The list starts empty here. The query runs in the background and fills it on the main
        // thread, and the adapter reads the same list object.
        getAVFileList(null);
        // The adapter does not keep its list argument; it reads the activity's list field
        // directly, so later appends show up after notifyDataSetChanged.
        viewnewselectadapter = new ViewNewSelectAdapter(list, width, this);
        gridview.setAdapter(viewnewselectadapter);
        ImageLoadUtil.scanFileAsync(this, ppath);
    }

    @Override
    protected void widgetListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The bean is cast to Serializable for the bundle, so ViewNewSelectBean has to
                // implement it; VideoNewCutActivity reads it back under the same key.
                bundle.putSerializable("serializable", (Serializable) list.get(i));
                Intent intent = new Intent(VideoNewSelectActivity.this, VideoNewCutActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Created with the activity on the main thread, so message 1 and the runnables posted by
     * getAVFileList both run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                viewnewselectadapter.notifyDataSetChanged();
            }
        }
    };

    //获取所有视频
    private void getAVFileList(final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri originalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver cr = VideoNewSelectActivity.this.getContentResolver();
                String order = MediaStore.Images.Media._ID + " DESC";
                Cursor cursor = cr.query(originalUri, null, null, null, order);
                final ArrayList<ViewNewSelectBean> rows = new ArrayList<>();
                // A null cursor yields no rows, but the refresh is still posted.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        ViewNewSelectBean bean = new ViewNewSelectBean();
                        long id = cursor.getLong(cursor.getColumnIndex("_ID"));
                        bean.set_id(id);
                        String displayName = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        bean.setName(displayName);
                        String data = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Video.Media.DATA));
                        bean.setPath(data);
                        int width = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.Video.Media.WIDTH));
                        bean.setWidth(width);
                        int height = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.Video.Media.HEIGHT));
                        bean.setHeight(height);
                        long duration = cursor.getLong(cursor
                                .getColumnIndex(MediaStore.Video.Media.DURATION));
                        bean.setDuration(duration);
                        rows.add(bean);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        list.addAll(rows);
                        viewnewselectadapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Grid adapter over the activity's list; each cell is a width-by-width thumbnail, a duration
     * label and a checkbox tagged with its bean.
     */
    private class ViewNewSelectAdapter extends BaseAdapter {

        private int width;
        private Context context;
        public HashMap<Integer, Boolean> isSelected;
        DisplayImageOptions options;

        public ViewNewSelectAdapter(ArrayList<ViewNewSelectBean> list, int width, Context context) {
            super();
            this.width = width;
            this.context = context;
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(false)
                    .showImageForEmptyUri(R.drawable.img_failed)
                    .showImageOnFail(R.drawable.img_failed)
                    .showImageOnLoading(R.drawable.img_loading)
                    .bitmapConfig(
                            Bitmap.Config.RGB_565)
                    .displayer(new SimpleBitmapDisplayer()).build();
            initCheckbox();
        }

        public void initCheckbox() {
            isSelected = new HashMap<>();
            for (int i = 0; i < VideoNewSelectActivity.this.list.size(); i++) {
                isSelected.put(i, true);
            }
        }

        @Override
        public int getCount() {
            return VideoNewSelectActivity.this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return VideoNewSelectActivity.this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewNewSelectBean bean = VideoNewSelectActivity.this.list.get(position);
            ViewHolder viewHolder = null;
            // The shared checkbox listener is attached only when a view is first inflated;
            // recycled views keep it through the ViewHolder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_video_new_select_gridview, null);
                viewHolder.txt = (TextView) convertView.findViewById(R.id.item_video_new_select_txt_time);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.item_video_new_select_img);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                // 监听checkBox的选中状态
                viewHolder.checkBox.setOnCheckedChangeListener(VideoNewSelectActivity.this);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The cast needs the image's parent in the item layout to be a RelativeLayout; the
            // image is then sized width by width.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.img.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            viewHolder.img.setLayoutParams(layoutParams);
            // Decodes a frame on every getView call, on the main thread, scaled to 150 by 150.
            BitmapDrawable bd = new BitmapDrawable(getVideoThumbnail(bean.getPath(), 150, 150,
                    MediaStore.Images.Thumbnails.MINI_KIND));
            viewHolder.img.setBackgroundDrawable(bd);
            // Duration is in milliseconds and integer division drops the rest, so 65432 shows as
            // "65 s".
            viewHolder.txt.setText(String.format("%1$s s", bean.getDuration() / 1000));
            // Same object as bean; onCheckedChanged reads it from the tag to know which video the
            // box stands for.
            ViewNewSelectBean bm = VideoNewSelectActivity.this.list.get(position);
            // 将checkBox和对应的item数据绑定
            viewHolder.checkBox.setTag(bm);
            // This restores the stored selection on recycled boxes. The listener then finds
            // selectlist already in step.
            viewHolder.checkBox.setChecked(selectlist.contains(bm));
            return convertView;
        }

        private class ViewHolder {
            private ImageView img;
            private CheckBox checkBox;
            private TextView txt;
        }

        //截取视频缩略图
        private Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                         int kind) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            return bitmap;
        }

    }

    /**
     * The camera icon opens VideoNewActivity for a result with REQUEST_CODE. The confirm button
     * needs exactly one selected video; for none or for several it shows the same toast.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loacal_av_camera:
                Intent intent = new Intent(this, VideoNewActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btn_confirm_av:
                if (selectlist.size() > 1) {
                    Toast.makeText(this, "请选择一个视频文件！", Toast.LENGTH_LONG).show();
                } else if (selectlist.size() == 0) {
                    Toast.makeText(this, "请选择一个视频文件！", Toast.LENGTH_LONG).show();
                } else if (selectlist.size() == 1) {
                    Intent intentav = new Intent(VideoNewSelectActivity.this, VideoNewActivity.class);
                    intentav.putExtra("name", selectlist.get(0).getName());
                    intentav.putExtra("path", selectlist.get(0).getPath());
                    intentav.putExtra("originalUri", selectlist.get(0).getOriginalUri());
                    // The intent only carries the extras back and the class it names is not
                    // started; the caller receives result code 1.
                    setResult(1, intentav);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes a recording from VideoNewActivity by reading the avpath, vaname and time extras. It
     * scans the file, clears the grid and puts a bean for the recording first. It then runs the
     * query again, which appends all videos after that bean.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_CODE:
                if (requestCode == 1) {
                    String avpath = data.getStringExtra("avpath");
                    String vaname = data.getStringExtra("vaname");
                    String time = data.getStringExtra("time");
                    try {
                        ImageLoadUtil.scanFileAsync(this, avpath);
                        // Removes every element but keeps the same list object the adapter reads.
                        list.removeAll(list);
                        ViewNewSelectBean vbs = new ViewNewSelectBean();
                        if (vaname != null) {
                            vbs.setName(vaname);
                        }
                        if (avpath != null) {
                            vbs.setPath(avpath);
                        }
                        if (time != null) {
                            // time is parsed as a decimal long; a non-numeric value throws into
                            // the catch below, skipping the add, the query and the refresh.
                            vbs.setDuration(Long.valueOf(time));
                        }
                        list.add(vbs);
                        getAVFileList(avpath);
                        // The refresh is sent right away, while the query may still be running;
                        // its rows follow with another refresh.
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;

        }

    }

    /**
     * Shared by every grid checkbox, whose tag holds its bean. Checking adds the bean only if it
     * is still in list and not yet selected, so selectlist holds no duplicates. Several boxes can
     * be checked at once, and onClick enforces a single one. Setting a box to the state it already
     * has does not call this listener again.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Unchecking keeps the box unchecked and removes the bean from selectlist.
        if (!b) {
            compoundButton.setChecked(false);
            selectlist.remove(compoundButton.getTag());
            return;
        }
        // Tag中保存的是该项对应的视频对象
        if (list.contains(compoundButton.getTag()) && !selectlist.contains(compoundButton.getTag())) {
            compoundButton.setChecked(true);
            selectlist.add((ViewNewSelectBean) compoundButton.getTag());
        }
    }
}
