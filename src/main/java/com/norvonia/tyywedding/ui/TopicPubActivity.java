/*
 * Lets the user compose a post from text, up to nine photos or one video, and an optional map
 * location, then sends it all as one multipart POST. imagePathList drives the photo grid and
 * normally ends with an empty string that onItemClick treats as the add cell. Picking a video
 * replaces that list with one thumbnail path, puts the video file in avPathList and sets pubtype
 * to "2". Pickers return through onActivityResult, which edits these lists, and publish hands the
 * matching list to an UploadFile thread. That thread reports to handler, which closes the loading
 * dialog on the main thread and leaves the screen on success.
 */
package com.norvonia.tyywedding.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.SelectImgAdapter;
import com.norvonia.tyywedding.image.LocalAlbum;
import com.norvonia.tyywedding.image.LocalImageHelper;
import com.norvonia.tyywedding.mapsearch.BaiduMapActivity;
import com.norvonia.tyywedding.shipin.VideoNewSelectActivity;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.view.DeletePhotoPopWindow;
import com.norvonia.tyywedding.view.UpLoadePhotoPopupWindow;
import com.norvonia.tyywedding.widget.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class TopicPubActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private GridView photo_grid;
	private SelectImgAdapter selectImgAdapter;// 图片适配器
	/**
	 * Picked image paths are inserted at size()-1, so the trailing "" entry stays last. Once the
	 * list grows past MAX_IMG_COUNT, the element equal to its last entry is removed. For example,
	 * eight photos plus "" gain a ninth photo, giving size 10; "" is removed, leaving nine photos
	 * and no add cell.
	 */
	private List<String> imagePathList = new ArrayList<String>();// 图片展示列表
	/**
	 * Holds the one video path that is uploaded when pubtype is "2"; it is filled and cleared
	 * together with imagePathList.
	 */
	private List<String> avPathList = new ArrayList<String>();// 保存纯视频地址
	private UpLoadePhotoPopupWindow mPop;
	private String locationName;
	/**
	 * getCropFilePath sets this to a fresh file name, and the camera and crop results read it
	 * back.
	 */
	public String image_path = null;
	private int flag_camera = 0;// 标记拍照选择图片界面
	private int topic_type;// 帖子类型
	private int curImgIndex;// 当前
	private String pubtype;// 发布形式【2:视频】
	private DeletePhotoPopWindow deletePop;
	private DeleteClicklListener deleteClicklListener;
	private LoadingDialog loadingDialog;
	private Bitmap bitmap;// 视屏首页图片
	private TextView location;
	/**
	 * publish treats a longitude of 0 as no location chosen, and delete_location resets it to 0.
	 */
	private double lon;
	private double lat;
	private ImageView location_img;
	private EditText contentEt;
	private Intent intent;
	private ImageView delete_location;
	/**
	 * Counts every grid entry, the trailing "" included.
	 */
	private static final int MAX_IMG_COUNT = 9;
	public static final int REQUESTCODE_UPLOADAVATAR_CROP = 0;// 图片裁剪
	public static final int REQUESTCODE_UPLOADAVATAR_CAMERA = 1;// 打开相机摄像头
	public static final int REQUESTCODE_UPLOADAVATAR_LOCATION = 2;// 本地相册
	public FinalHttp finalHttp;
	public WeddingApplication wApplication;
	public Context context;
	/**
	 * Metadata and file name from the video picker; publish reads them only when pubtype is "2",
	 * and an empty or null value leaves its field out.
	 */
	String avwidth = "";
	String avheight = "";
	String avname = "";
	String TAG = "TopicPubActivity.class";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 当Actiivty弹出界面时，输入法不会自动弹出
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_topic_pub);
		context = this;
		finalHttp = ((WeddingApplication) this.getApplication())
				.getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		location = (TextView) findViewById(R.id.location);
		delete_location = (ImageView) findViewById(R.id.delete_location);
		location.setOnClickListener(this);
		delete_location.setOnClickListener(this);
		location_img = (ImageView) findViewById(R.id.location_img);
		photo_grid = (GridView) findViewById(R.id.photo_grid);
		selectImgAdapter = new SelectImgAdapter(this);
		// Seeds the grid with the lone "" entry, so a fresh screen shows only the add cell.
		imagePathList.add("");
		selectImgAdapter.setAdapterList(imagePathList);
		photo_grid.setAdapter(selectImgAdapter);
		photo_grid.setOnItemClickListener(this);
		contentEt = (EditText) findViewById(R.id.et_put_content);
		deleteClicklListener = new DeleteClicklListener();
		// Created on the main thread, so messages sent from the UploadFile thread are handled
		// there, where dialogs and toasts may be used; what 0 means success and 1 failure.
		handler = new Handler() {
			@Override
			@SuppressLint("ShowToast")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					Toast.makeText(TopicPubActivity.this, "发布成功", 1).show();
					// Resets the selection count held by LocalImageHelper before leaving.
					LocalImageHelper.getInstance().setCurrentSize(0);
					TopicPubActivity.this.onBackPressed();
					break;
				case 1:
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					Toast.makeText(TopicPubActivity.this, "发布失败", 1).show();
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	@Override
	public void onBackPressed() {
		// The exit transition is set after super.onBackPressed so it applies to the finishing
		// activity; any exception here is only printed.
		try {
			super.onBackPressed();
			LocalImageHelper.getInstance().setCurrentSize(0);
			overridePendingTransition(0, R.anim.push_right_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void backfinish(View v) {

		this.onBackPressed();

	}

	private Handler handler;

	/**
	 * @功能:发布帖子
	 */
	public void publish(View v) {
		String content = contentEt.getText().toString();
		// Rejects only a post with no text and no media, meaning an empty list or one holding only
		// the "" entry; a video post passes because its list holds the thumbnail.
		if (TextUtils.isEmpty(content)
				&& (imagePathList.size() == 0 || (imagePathList.size() == 1 && imagePathList
						.get(0).equals("")))) {
			ToastUtil.showToast(" 输入内容或选择图片,视频！");
		} else {
			Map<String, String> params = new HashMap<String, String>();

			params.put("chatCategory", topic_type + "");
			params.put("content", content);
			// A zero longitude means no location, so address, lat and lng are all left out.
			if (lon != 0) {
				params.put("address", locationName);
				params.put("lat", lat + "");
				params.put("lng", lon + "");
			}

			// The dialog stays up until handler receives 0 or 1 from the upload thread.
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setText("提交中");

			if (loadingDialog != null) {
				loadingDialog.show();
			}
			if ("2".equals(pubtype)) {
				params.put("fromtype", "ANDROID");
				if (avwidth != null && !"".equals(avwidth)) {
					params.put("width", avwidth);
				}
				if (avheight != null && !"".equals(avheight)) {
					params.put("height", avheight);
				}
				if (avname != null && !"".equals(avname)) {
					// 视频文件后缀
					params.put("filetype", avname.substring(avname.length() - 3));
				}
				new UploadFile(params, avPathList).start();
			} else {
				// This list still holds its "" add entry, which multiUploadFile1 skips.
				new UploadFile(params, imagePathList).start();
			}
		}
	}

	/**
	 * Runs the upload off the main thread and reports only through handler; it reads the list it
	 * was given while it runs.
	 */
	private class UploadFile extends Thread {

		private Map<String, String> paramMap;
		private List<String> filePathList;

		public UploadFile(Map<String, String> paramMap, List<String> filePathList) {
			this.paramMap = paramMap;
			this.filePathList = filePathList;
		}

		@Override
		public void run() {
			// An UnsupportedEncodingException from building a part is only printed, and no message
			// is sent to handler in that case.
			try {
				multiUploadFile1(paramMap, filePathList);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Builds one request: each non-null param becomes a UTF-8 text part, each non-empty path a
		 * "blogFiles" file part, and the session token goes in a header. Success needs HTTP 200
		 * and a JSON body whose "status" is the string "0". Any other outcome sends message 1,
		 * including a network error that leaves response null or a body with no status, where the
		 * resulting exception is caught below.
		 */
		public void multiUploadFile1(Map<String, String> paramMap,
				List<String> filePathList) throws UnsupportedEncodingException {
			HttpClient httpClient = new DefaultHttpClient();
			String url = Constants_server.serverpath
					+ "/app/member/blog/create.action";
			System.out.println("url:" + url);
			HttpPost httpPost = new HttpPost(url);
			httpPost.addHeader("charset", "UTF-8");
			httpPost.setHeader("token", wApplication.getToken());

			MultipartEntity multipartEntity = new MultipartEntity();
			for (String key : paramMap.keySet()) {
				String value = paramMap.get(key);
				// Null values are skipped, so a null entry never becomes a part.
				if (value != null) {
					StringBody param = new StringBody(paramMap.get(key),
							"text/xml", Charset.forName("UTF-8"));
					multipartEntity.addPart(key, param);
				}
			}
			for (String path : filePathList) {

				// Skips empty entries, which are the grid's "" add cell.
				if (path != null && !path.equals("")) {
					// The content type comes from the last three characters: "mp4" or "mov" are
					// sent as video/mp4 and anything else as image/jpeg, so "a.png" goes as
					// image/jpeg.
					String extention = path.substring(path.length() - 3);
					if (extention.equals("mp4") || extention.equals("mov")) {
						// 上传视频
						FileBody file = new FileBody(new File(path),
								"video/mp4");
						multipartEntity.addPart("blogFiles", file);
					} else {
						// 上传帖子照片
						FileBody file = new FileBody(new File(path),
								"image/jpeg");
						multipartEntity.addPart("blogFiles", file);
					}
				}
			}
			httpPost.setEntity(multipartEntity);
			HttpResponse response = null;
			try {
				// Network errors are only printed and leave response null, which falls to the
				// failure branch below.
				response = httpClient.execute(httpPost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (response != null && response.getStatusLine() != null
					&& response.getStatusLine().getStatusCode() == 200) {
				// 成功
				System.out.println("-->success");
				try {
					String retStr = EntityUtils.toString(response.getEntity(),
							"utf-8");
					Map retMap = JSON.parseObject(retStr, Map.class);
					if (retMap.get("status").equals("0")) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (ParseException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			} else {
				System.out.println("-->failure");
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * 点击图片显示popwindow
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}

		// 如果点击在添加图片的gridView
		if ("".equals(imagePathList.get(position))
				|| (id == imagePathList.size() - 1 && imagePathList.size() < MAX_IMG_COUNT)) {
			getPopWidow(position);
		} else {
			getDeletePopWidow(position);
		}

	}

	/**
	 * 点击图片显示删除popwindow
	 * 
	 * @param position
	 */
	private void getDeletePopWidow(int position) {
		// The shared listener is given the tapped index before the popup is built, since its
		// delete button reads it back.
		deleteClicklListener.setCurIndex(position);
		deletePop = new DeletePhotoPopWindow(this, deleteClicklListener);
		deletePop.setWidth(LayoutParams.FILL_PARENT);
		deletePop.setHeight(LayoutParams.WRAP_CONTENT);
		deletePop.showAtLocation((View) findViewById(R.id.RelativeLayout_parent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * A single instance is reused for every delete popup; curIndex tells it which grid entry to
	 * remove.
	 */
	private class DeleteClicklListener implements View.OnClickListener {

		private int curIndex;

		public int getCurIndex() {
			return curIndex;
		}

		public void setCurIndex(int curIndex) {
			this.curIndex = curIndex;
		}

		@Override
		public void onClick(View v) {
			deletePop.dismiss();
			switch (v.getId()) {
			case R.id.Button_delete_photo:
				// Removes the photo, then restores the "" add entry if a full grid had dropped it,
				// so nine photos become eight plus the add cell.
				imagePathList.remove(curIndex);
				if (!imagePathList.contains("")) {
					imagePathList.add("");
				}
				// size()-1 leaves out the add entry, giving the number of photos still chosen.
				LocalImageHelper.getInstance().setCurrentSize(
						imagePathList.size() - 1);
				selectImgAdapter.setAdapterList(imagePathList);
				selectImgAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 最后一个显示上传图片和视频popwindow,
	 * 
	 * @param position
	 */
	private void getPopWidow(long position) {
		// Hides the camera button and shows the video button, so only photo-album and video picks
		// are offered.
		mPop = new UpLoadePhotoPopupWindow(this, mClicklListener);
		mPop.getButton_camera().setVisibility(View.GONE);
		mPop.getButton_uploadav_albums().setVisibility(View.VISIBLE);
		mPop.setWidth(LayoutParams.FILL_PARENT);
		mPop.setHeight(LayoutParams.WRAP_CONTENT);
		mPop.showAtLocation((View) findViewById(R.id.RelativeLayout_parent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Dismisses the popup and starts the matching picker; photos return under
	 * REQUESTCODE_UPLOADAVATAR_LOCATION and video under 200001.
	 */
	private View.OnClickListener mClicklListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mPop.dismiss();
			switch (v.getId()) {
			case R.id.Button_upLoadPhoto_albums:// 从相册中选择图片。
				Intent intent = new Intent(TopicPubActivity.this,
						LocalAlbum.class);
				startActivityForResult(intent,
						REQUESTCODE_UPLOADAVATAR_LOCATION);
				break;
			case R.id.Button_upLoadAv_albums:// 从相册中选择视频。
				final Intent intentAv = new Intent(TopicPubActivity.this,
						VideoNewSelectActivity.class);
				startActivityForResult(intentAv, 200001);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * @功能:返回数据判断
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code matches one picker; its branch edits imagePathList or avPathList and
		// refreshes the adapter.
		switch (requestCode) {
		case REQUESTCODE_UPLOADAVATAR_CROP:// 从图片原图返回 裁剪图片
			if (data != null) {
				saveCropPhoto(data);
			}
			break;

		case REQUESTCODE_UPLOADAVATAR_CAMERA:// 相机
			if (resultCode == RESULT_OK) {
				// image_path, as built by getCropFilePath, lies under external storage, so the
				// camera result needs that storage mounted.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(TopicPubActivity.this, "SD不可用",
							Toast.LENGTH_SHORT).show();

				} else {
					@SuppressWarnings("unused")
					File imgFile = new File(image_path);
					savePhoto(image_path);
				}
			} else {
				Toast.makeText(TopicPubActivity.this, "取消了上传",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUESTCODE_UPLOADAVATAR_LOCATION:// 本地选择图片
			if (LocalImageHelper.getInstance().isResultOk()) {
				// The flag is cleared before use, so a later return without a new confirmation is
				// ignored.
				LocalImageHelper.getInstance().setResultOk(false);
				List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance()
						.getCheckedItems();
				// Photos replace a chosen video, as a video replaces photos.
				if ("2".equals(pubtype) && !files.isEmpty()) {
					// A video post has no "" entry, so the list is rebuilt as [""] before photos
					// are added.
					pubtype = null;
					avPathList.clear();
					imagePathList.clear();
					imagePathList.add("");
				}
				for (int i = 0; i < files.size(); i++) {
					Uri uri = Uri.parse(files.get(i).getOriginalUri());
					String path = ImageLoadUtil
							.getImageAbsolutePath(this, uri);
					// Each path goes in before the trailing entry, and the same past-nine trim
					// keeps at most nine entries.
					imagePathList.add(imagePathList.size() - 1, path);
					if (imagePathList.size() > MAX_IMG_COUNT)
						imagePathList.remove(imagePathList.get(imagePathList
								.size() - 1));
					selectImgAdapter.setAdapterList(imagePathList);
					selectImgAdapter.notifyDataSetChanged();

				}
				files.clear();
				LocalImageHelper.getInstance().setCurrentSize(
						imagePathList.size() - 1);
			}
			// Clears the checked items even when the result was not confirmed, so stale picks
			// don't carry into the next result.
			LocalImageHelper.getInstance().getCheckedItems().clear();
			break;

		case 10001:// 地图
			if (resultCode == RESULT_OK) {
				// A location whose longitude is exactly 0 would later read as no location in
				// publish.
				lat = data.getDoubleExtra("latitude", 0);
				lon = data.getDoubleExtra("longitude", 0);
				locationName = data.getStringExtra("name");
				location.setText(locationName);
				location_img.setImageResource(R.drawable.seller_detail_location);
			}
			break;
		case 200001:// 从视频完成后回到该页面
			// The video picker reports success with result code 1, not RESULT_OK.
			if (resultCode == 1) {// 选择视频成功，返回，继续发布
				avname = data.getStringExtra("name");
				String avfilepath = data.getStringExtra("path");
				// 获取视频宽高
				MediaMetadataRetriever mmr = new MediaMetadataRetriever();
				// If setDataSource throws, avwidth and avheight keep their previous values;
				// extractMetadata may return null, which publish then leaves out.
				try {
					mmr.setDataSource(avfilepath);
					avheight = mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
					avwidth = mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				} catch (Exception e) {
					Log.e(TAG, "MediaMetadataRetriever exception " + e);
				} finally {
					try {
						mmr.release();
					} catch (java.io.IOException e) {
						Log.e(TAG, "MediaMetadataRetriever exception " + e);
					}
				}
				if (avfilepath != null && !"".equals(avfilepath)) {
					//获取视频首页图片并存入相册
					Bitmap bitmap = getVideoThumbnail(avfilepath, 400, 400,
							MediaStore.Video.Thumbnails.MICRO_KIND);
					// A null bitmap or a failed insert leaves the selection unchanged, though
					// avname, avwidth and avheight above were already overwritten.
					String inserted = bitmap == null ? null : MediaStore.Images.Media
							.insertImage(getContentResolver(), bitmap, null, null);
					if (inserted != null) {
						Uri uri = Uri.parse(inserted);
						String av_thumbnail_path = ImageLoadUtil
								.getImageAbsolutePath(this, uri);

						// Replaces every entry: the grid shows just the thumbnail with no ""
						// entry, and avPathList holds only this video.
						imagePathList.removeAll(imagePathList);
						imagePathList.add(0, av_thumbnail_path);
						avPathList.removeAll(avPathList);
						avPathList.add(0, avfilepath);
						pubtype = "2";
						selectImgAdapter.setAdapterList(imagePathList);
						selectImgAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
	}

	/**
	 * @function://获取视频首页图片
	 */
	private Bitmap getVideoThumbnail(String videoPath, int width, int height,
			int kind) {
		// Takes a frame from the video at the given kind, then crops and scales it to width by
		// height and recycles the first bitmap; the caller checks for a null result.
		Bitmap bitmap = null;
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * @功能: 获取并保存裁剪的照片
	 */
	private void saveCropPhoto(Intent data) {
		// The bundle only shows that the crop returned; the image itself is taken from image_path.
		Bundle extras = data.getExtras();
		if (extras != null) {
			if (image_path != null) {
				// Uses the same insert-and-trim as album picks, but unlike savePhoto it does not
				// update the LocalImageHelper count.
				imagePathList.add(imagePathList.size() - 1, image_path);
				if (imagePathList.size() > MAX_IMG_COUNT)
					imagePathList.remove(imagePathList.get(imagePathList.size() - 1));
				selectImgAdapter.setAdapterList(imagePathList);
				selectImgAdapter.notifyDataSetChanged();

			} else {
				Toast.makeText(this, "图片路径为空", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "获取裁剪照片错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @功能:开始准备裁剪照片
	 */
	@SuppressWarnings("unused")
	private void startPhotoZoom(Uri uri) {
		// Requests a square 100x100 crop of uri that is returned in the intent and also written to
		// a fresh image_path; the result arrives as REQUESTCODE_UPLOADAVATAR_CROP.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 宽高比
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 返回的结果大小
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("scale", true);
		// 不做人脸检测
		intent.putExtra("noFaceDetection", true);
		// 直接返回数据
		intent.putExtra("return-data", true);
		// 保存剪切文件路径
		getCropFilePath();
		// getCropFilePath must run before this line, because image_path names the output file.
		intent.putExtra("output", Uri.fromFile(new File(image_path)));
		startActivityForResult(intent, REQUESTCODE_UPLOADAVATAR_CROP);
	}

	/**
	 * @功能:获取裁剪文件路径
	 */
	private void getCropFilePath() {
		// Creates the folder if needed, then sets image_path to a new UUID-named jpg inside it, so
		// each call yields a new name.
		File photo_file = new File(Environment.getExternalStorageDirectory()
				.toString() + "/norvonia/Camera/");
		if (!photo_file.exists()) {
			photo_file.mkdirs();
		}
		image_path = Environment.getExternalStorageDirectory().toString()
				+ "/norvonia/Camera/photo" + StringUtils.getUUID() + ".jpg";
	}

	/**
	 * @功能: 保存图片
	 */
	private void savePhoto(String img_Str) {
		if (img_Str != null) {
			// Inserts before the trailing entry with the nine-entry trim, then sets the shared
			// count to size()-1.
			imagePathList.add(imagePathList.size() - 1, img_Str);
			if (imagePathList.size() > MAX_IMG_COUNT)
				imagePathList.remove(imagePathList.get(imagePathList.size() - 1));
			selectImgAdapter.setAdapterList(imagePathList);
			selectImgAdapter.notifyDataSetChanged();
			LocalImageHelper.getInstance().setCurrentSize(imagePathList.size() - 1);
		} else {
			Toast.makeText(this, "图片路径为空", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location:
			// Opens the map at the app's current coordinates; the pick comes back under request
			// 10001.
			intent = new Intent(TopicPubActivity.this, BaiduMapActivity.class);
			intent.putExtra("latitude", WeddingApplication.curLat);
			intent.putExtra("longitude", WeddingApplication.curLot);
			startActivityForResult(intent, 10001);
			break;
		case R.id.delete_location:
			location.setText("请选择位置");
			// Setting lon to 0 is what makes publish leave the location out.
			lon = 0;
			lat = 0;
			locationName = null;
			location_img
					.setImageResource(R.drawable.seller_detail_location_gray);
			break;
		default:
			break;
		}

	}

}
