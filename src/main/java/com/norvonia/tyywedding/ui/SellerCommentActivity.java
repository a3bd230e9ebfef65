/*
 * Lets a user review either a seller or a product package: a one-to-five star score, a text and
 * photos from the album or camera are gathered here and posted as one multipart request. Which
 * intent extra is present decides the target, and imagePathList drives the photo grid, holding
 * picked paths followed by an empty-string slot that the grid shows as the add cell. A tap on that
 * slot opens a picker popup whose result returns through onActivityResult, while a tap on any
 * other cell opens a delete popup. Publishing starts an UploadFile thread, which reports back
 * through the main-thread handler with message 0 for success or 1 for failure. LocalImageHelper's
 * shared current size follows the photo count and is reset to zero on back, on backfinish and
 * after a successful post.
 */
package com.norvonia.tyywedding.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.SelectImgAdapter;
import com.norvonia.tyywedding.image.LocalAlbum;
import com.norvonia.tyywedding.image.LocalImageHelper;
import com.norvonia.tyywedding.image.LocalImageHelper.LocalFile;
import com.norvonia.tyywedding.model.MealProdDetail;
import com.norvonia.tyywedding.model.SellerDetailInfo;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.StringUtils;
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
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Acts as its own click listener for the five stars and the publish button, and as the photo
 * grid's item listener.
 */
public class SellerCommentActivity extends Activity implements
		OnItemClickListener, OnClickListener {

	/**
	 * Caps the size of imagePathList, the add slot included, so up to nine photos fit once the
	 * slot has been dropped.
	 */
	private static final int MAX_IMG_COUNT = 9;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult: crop, camera
	 * capture and the LocalAlbum picker.
	 */
	public static final int REQUESTCODE_UPLOADAVATAR_CROP = 0;
	public static final int REQUESTCODE_UPLOADAVATAR_CAMERA = 1;

	public static final int REQUESTCODE_UPLOADAVATAR_LOCATION = 2;

	/**
	 * Result code handed to the caller only after the server accepts the review.
	 */
	public static final int RESPCODE_ADD = 513;
	/**
	 * Target file of the latest camera or crop launch, set by getCropFilePath and read back when
	 * that activity returns.
	 */
	public String image_path = null;
	private int flag_camera = 0;
	private UpLoadePhotoPopupWindow mPop;
	private GridView photo_grid;
	private SelectImgAdapter selectImgAdapter;
	private Handler handler;
	private DeletePhotoPopWindow deletePop;
	private Intent intent;
	/**
	 * Picked image paths in grid order; the empty string marks the add slot, which onCreate seeds
	 * and the upload skips.
	 */
	private List<String> imagePathList = new ArrayList<String>();
	private MealProdDetail prodDetailInfo;
	private TextView send;
	private EditText contentEt;
	/**
	 * Sent as-is with the review; it stays 0 if no star is tapped.
	 */
	int score = 0;
	private ImageView seller_star1;
	private ImageView seller_star2;
	private ImageView seller_star3;
	private ImageView seller_star4;
	private ImageView seller_star5;
	/**
	 * 1 for a seller review and 2 for a product package review, chosen in onCreate; publish picks
	 * the reviewed id by it.
	 */
	private int reviewtype;
	private SellerDetailInfo sellerDetailInfo;
	private LoadingDialog loadingDialog;
	private WeddingApplication wApplication;
	private TextView seller_level_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_comment);
		wApplication = (WeddingApplication) getApplication();

		TextView name = (TextView) findViewById(R.id.name);
		TextView address = (TextView) findViewById(R.id.address);

		TextView topbar_add = (TextView) findViewById(R.id.topbar_add);
		seller_level_value = (TextView) findViewById(R.id.seller_level_value);

		sellerDetailInfo = (SellerDetailInfo) getIntent().getSerializableExtra(
				"sellerDetailInfo");
		prodDetailInfo = (MealProdDetail) getIntent().getSerializableExtra(
				"prodDetailInfo");
		// The seller extra wins when both are present; the product package is used only when the
		// seller extra is null.
		if (sellerDetailInfo != null) {
			// 是商家,不是套系
			reviewtype = 1;
			name.setText(sellerDetailInfo.getName());
			address.setText(sellerDetailInfo.getAddress());
		} else {
			if (prodDetailInfo != null) {
				// 是套系,不是商家
				reviewtype = 2;
				name.setText(prodDetailInfo.getProductname());
				// 把地址隐藏
				findViewById(R.id.address).setVisibility(View.GONE);

			}

		}
		seller_star1 = (ImageView) findViewById(R.id.seller_star1);
		seller_star2 = (ImageView) findViewById(R.id.seller_star2);
		seller_star3 = (ImageView) findViewById(R.id.seller_star3);
		seller_star4 = (ImageView) findViewById(R.id.seller_star4);
		seller_star5 = (ImageView) findViewById(R.id.seller_star5);

		seller_star1.setOnClickListener(this);
		seller_star2.setOnClickListener(this);
		seller_star3.setOnClickListener(this);
		seller_star4.setOnClickListener(this);
		seller_star5.setOnClickListener(this);

		topbar_add.setOnClickListener(this);

		CircleImageView seller_detail_logo = (CircleImageView) findViewById(R.id.seller_detail_logo);

		// 展示用的头像图片URL
		if (reviewtype == 1) {
			ImageLoader.getInstance().displayImage(
					sellerDetailInfo.getLogo(),
					seller_detail_logo, ImageLoadUtil.getSimpleOption(),
					WeddingApplication.getInstance().getDisplayImageListener());

		} else {
			ImageLoader.getInstance().displayImage(
					prodDetailInfo.getProductheadpic(),
					seller_detail_logo, ImageLoadUtil.getSimpleOption(),
					WeddingApplication.getInstance().getDisplayImageListener());
		}

		photo_grid = (GridView) findViewById(R.id.photo_grid);
		// Seeds the list with the add slot so the grid shows the add cell before any photo is
		// picked.
		imagePathList.add("");
		selectImgAdapter = new SelectImgAdapter(this);
		selectImgAdapter.setAdapterList(imagePathList);
		photo_grid.setAdapter(selectImgAdapter);
		photo_grid.setOnItemClickListener(this);
		contentEt = (EditText) findViewById(R.id.et_put_content);
		// Created on the main thread, so messages sent from the upload thread are handled here,
		// where the dialog and toasts may be touched.
		handler = new Handler() {
			@SuppressLint("ShowToast")
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					Toast.makeText(SellerCommentActivity.this, "发布成功",
							Toast.LENGTH_LONG).show();
					// Clears the shared picked count so the next review starts empty, then hands
					// RESPCODE_ADD back to the caller.
					LocalImageHelper.getInstance().setCurrentSize(0);
					setResult(RESPCODE_ADD);
					finish();

					break;
				// On failure the screen stays open with its input kept, so the user can publish
				// again.
				case 1:
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					Toast.makeText(SellerCommentActivity.this, "发布失败",
							Toast.LENGTH_LONG).show();
					break;

				}
				super.handleMessage(msg);
			}
		};

	}

	/**
	 * 发布
	 * 
	 * @param v
	 */
	public void publish(View v) {
		// Score and reviewtype go out as strings; any reviewtype other than 1 takes the reviewed
		// id from the product package.
		String content = contentEt.getText().toString();
		Map<String, String> params = new HashMap<String, String>();

		params.put("content", content);
		params.put("score", score + "");
		params.put("reviewtype", reviewtype + "");
		if (reviewtype == 1) {
			// 商家

			params.put("bereviewid", sellerDetailInfo.getId() + "");

		} else {
			// 套系

			params.put("bereviewid", prodDetailInfo.getId() + "");
		}
		// The dialog stays up until the handler cancels it on either result message.
		loadingDialog = new LoadingDialog(this);
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		// 异步提交
		new UploadFile(params, imagePathList).start();
	}

	@Override
	public void onBackPressed() {
		// Resets the shared picked count so a later picking session does not count this screen's
		// photos.
		LocalImageHelper.getInstance().setCurrentSize(0);
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		LocalImageHelper.getInstance().setCurrentSize(0);
		finish();
	}

	/**
	 * item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the last cell holding the empty string is the add slot; e.g. with two photos the
		// list is [a, b, ""], so position 2 opens the picker while 0 or 1 opens the delete popup.
		if (position == imagePathList.size() - 1
				&& imagePathList.get(position).equals("")) {
			getPopWidow(id);
		} else {
			getDeletePopWidow(position);
		}

	}

	/**
	 * 获取PopupWindow实例
	 */
	private void getPopWidow(long id) {
		mPop = new UpLoadePhotoPopupWindow(SellerCommentActivity.this,
				mClicklListener);
		// Hides the camera button, so this popup offers only the album choice.
		mPop.getButton_camera().setVisibility(View.GONE);
		mPop.setWidth(LayoutParams.MATCH_PARENT);
		mPop.setHeight(LayoutParams.WRAP_CONTENT);
		mPop.showAtLocation((View) findViewById(R.id.RelativeLayout_repair_parent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * One listener serves every delete popup; getDeletePopWidow stores the tapped index in it
	 * before the popup is shown.
	 */
	private DeleteClicklListener deleteClicklListener = new DeleteClicklListener();

	/**
	 * 获取是否删除的PopupWindow实例
	 */
	private void getDeletePopWidow(int curIndex) {
		deleteClicklListener.setCurIndex(curIndex);
		deletePop = new DeletePhotoPopWindow(SellerCommentActivity.this,
				deleteClicklListener);
		deletePop.setWidth(LayoutParams.MATCH_PARENT);
		deletePop.setHeight(LayoutParams.WRAP_CONTENT);
		deletePop.showAtLocation((View) findViewById(R.id.RelativeLayout_repair_parent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Deletes the grid entry at the index stored before its popup was shown.
	 */
	private class DeleteClicklListener implements OnClickListener {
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
				imagePathList.remove(curIndex);
				// With no "" left the list was full with no placeholder, so one is put back.
				if (!imagePathList.contains("")) {
					imagePathList.add("");
				}
				// With the add slot present again, size minus one is the photo count given to the
				// shared helper.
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

	private OnClickListener mClicklListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mPop.dismiss();
			switch (v.getId()) {
			case R.id.Button_upLoadPhoto_camera:

				// A fresh target path is made first; image_path must be set before the capture
				// starts because onActivityResult reads it back.
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				getCropFilePath();

				flag_camera++;

				File file = new File(image_path);

				// Creates an empty file so the output URI names an existing file; a failure to
				// create it is ignored.
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {

					}
				}

				// 传这个图片的地址 照像的时候会自动把这个位置替换成照的那张图片
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

				startActivityForResult(intent,
						REQUESTCODE_UPLOADAVATAR_CAMERA);

				break;
			case R.id.Button_upLoadPhoto_albums:
				Intent intent = new Intent(SellerCommentActivity.this,
						LocalAlbum.class);
				startActivityForResult(intent,
						REQUESTCODE_UPLOADAVATAR_LOCATION);
				break;
			default:
				break;
			}
		}
	};

	// 裁剪头像的绝对路径
	private void getCropFilePath() {

		// Makes sure the folder exists, then builds a name from a UUID so each capture or crop
		// gets its own file.
		File dir = new File(Environment.getExternalStorageDirectory().toString()
				+ "/norvonia/Camera/");
		if (!dir.exists())
			dir.mkdirs();
		image_path = Environment.getExternalStorageDirectory().toString()
				+ "/norvonia/Camera/photo" + StringUtils.getUUID() + ".jpg";

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case REQUESTCODE_UPLOADAVATAR_CROP:
			// Crop results are used only when data came back; the cropped file itself is found
			// through image_path.
			if (data != null) {
				saveCropPhoto(data);
			}
			break;
		case REQUESTCODE_UPLOADAVATAR_CAMERA:
			// 拍照成功后，直接使用保存在sd卡上的照片
			if (resultCode == Activity.RESULT_OK) {
				// The photo was written to external storage at image_path, so nothing is added
				// while storage is not mounted.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
					return;
				}
				File temp = new File(image_path);
				savePhoto(image_path);
			} else {
				Toast.makeText(this, "取消了上传", Toast.LENGTH_SHORT).show();
			}

			break;

		case REQUESTCODE_UPLOADAVATAR_LOCATION:
			// The album screen raises this shared flag on confirm; it is lowered at once so a
			// later return does not reuse the same selection.
			if (LocalImageHelper.getInstance().isResultOk()) {
				LocalImageHelper.getInstance().setResultOk(false);

				// 回调结束后，在获取之前所有被选过的
				List<LocalFile> checkedItems = LocalImageHelper.getInstance()
						.getCheckedItems();
				// Each URI becomes a file path placed just before the last entry; once the list
				// passes nine entries the last one goes, e.g. eight photos plus the slot become
				// nine photos and the slot is dropped.
				for (int i = 0; i < checkedItems.size(); i++) {
					Uri uri = Uri.parse(checkedItems.get(i).getOriginalUri());
					String path = ImageLoadUtil.getImageAbsolutePath(this, uri);
					imagePathList.add(imagePathList.size() - 1, path);
					if (imagePathList.size() > MAX_IMG_COUNT) {
						imagePathList.remove(imagePathList.get(imagePathList
								.size() - 1));
					}
					selectImgAdapter.setAdapterList(imagePathList);
					selectImgAdapter.notifyDataSetChanged();
				}
				checkedItems.clear();
				LocalImageHelper.getInstance().setCurrentSize(
						imagePathList.size() - 1);
			}
			// The checked selection is cleared whether or not the album returned OK, so it does
			// not carry over to the next visit.
			LocalImageHelper.getInstance().getCheckedItems().clear();
			break;

		}

	}

	// 点击保存图片
	private void saveCropPhoto(Intent data) {
		// The extras only show that the crop returned something; the path added is image_path, set
		// when the crop was launched.
		Bundle extras = data.getExtras();

		// 如果有剪切后的图片
		if (extras != null) {
			if (image_path != null) {
				imagePathList.add(imagePathList.size() - 1, image_path);
				if (imagePathList.size() > MAX_IMG_COUNT) {
					imagePathList.remove(imagePathList.get(imagePathList.size() - 1));
				}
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
	 * Asks a crop activity for a square 100 by 100 image, also written to a new file from
	 * getCropFilePath; the result arrives under REQUESTCODE_UPLOADAVATAR_CROP and goes to
	 * saveCropPhoto.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);

		intent.putExtra("scale", true);

		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);

		getCropFilePath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(image_path)));
		startActivityForResult(intent, REQUESTCODE_UPLOADAVATAR_CROP);

	}

	// 点击保存图片
	private void savePhoto(String imagePath) {
		if (imagePath != null) {
			// Same insert-before-last step and nine-entry cap as the album and crop paths.
			imagePathList.add(imagePathList.size() - 1, imagePath);
			if (imagePathList.size() > MAX_IMG_COUNT) {
				imagePathList.remove(imagePathList.get(imagePathList.size() - 1));
			}
			selectImgAdapter.setAdapterList(imagePathList);
			selectImgAdapter.notifyDataSetChanged();

		} else {
			Toast.makeText(this, "图片路径为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 上传文件
	 */
	private class UploadFile extends Thread {
		/**
		 * Stores the map and list as passed; publish hands over imagePathList itself.
		 */
		private Map<String, String> paramMap;
		private List<String> filePathList;

		public UploadFile(Map<String, String> paramMap, List<String> filePathList) {
			this.paramMap = paramMap;
			this.filePathList = filePathList;
		}

		@Override
		public void run() {
			try {
				multiUploadFile1(paramMap, filePathList);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Posts one multipart request to the review create action with the app token in a header,
		 * then turns the reply into handler message 0 or 1.
		 */
		public void multiUploadFile1(Map<String, String> paramMap, List<String> filePathList)
				throws UnsupportedEncodingException {
			HttpClient httpClient = new DefaultHttpClient();
			String url = Constants_server.serverpath
					+ "/app/review/create.action";
			System.out.println("url:" + url);
			HttpPost httpPost = new HttpPost(url);
			httpPost.addHeader("charset", HTTP.UTF_8);
			httpPost.setHeader("token", wApplication.getToken());

			MultipartEntity multipartEntity = new MultipartEntity();
			// 设置键值
			Set<String> keys = paramMap.keySet();
			// Each non-null value becomes a UTF-8 text part named by its key.
			for (String key : keys) {
				String value = paramMap.get(key);
				if (value != null) {
					StringBody param = new StringBody(paramMap.get(key),
							"text/xml", Charset.forName("UTF-8"));
					multipartEntity.addPart(key, param);
				}
			}
			// All photos share the part name reviewFiles; the empty add slot and null entries are
			// skipped, so a review without photos sends no file part.
			for (String filePath : filePathList) {
				if (filePath != null && !filePath.equals("")) {
					FileBody fileBody = new FileBody(new File(filePath),
							"image/jpeg");
					multipartEntity.addPart("reviewFiles", fileBody);
				}

			}

			httpPost.setEntity(multipartEntity);
			HttpResponse response = null;
			try {
				// A network or protocol failure leaves response null, which falls to the failure
				// branch below.
				response = httpClient.execute(httpPost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Success needs both HTTP 200 and a JSON body whose status equals the string "0"; any
			// other status, or a body that fails to read or parse, sends message 1.
			if (response != null && response.getStatusLine() != null
					&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String retStr = "-->success";
				System.out.println(retStr);
				try {
					HttpEntity entity = response.getEntity();
					String strResult = EntityUtils
							.toString(entity, "utf-8");
					// A missing status key makes the equals call throw, and the last catch turns
					// that into message 1.
					Map map = JSON.parseObject(strResult, Map.class);
					if (map.get("status").equals("0")) {
						// 发送成功
						handler.sendEmptyMessage(0);
					} else {

						// 发送失败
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
				String retStr = "-->failure";
				System.out.println(retStr);
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Publishes with whatever score and text are set at that moment.
		case R.id.topbar_add:
			publish(v);
			break;
		// Star n paints stars 1 to n yellow and the rest gray, sets score to n and shows it; e.g.
		// tapping the third star gives yellow, yellow, yellow, gray, gray and score 3.
		case R.id.seller_star1:
			seller_star1.setBackgroundResource(R.drawable.seller_star_yellow);
			seller_star2.setBackgroundResource(R.drawable.seller_star_gray);
			seller_star3.setBackgroundResource(R.drawable.seller_star_gray);
			seller_star4.setBackgroundResource(R.drawable.seller_star_gray);
			seller_star5.setBackgroundResource(R.drawable.seller_star_gray);
			score = 1;
			seller_level_value.setText(score+"");

			break;
		case R.id.seller_star2:
			seller_star1.setBackgroundResource(R.drawable.seller_star_yellow);
			seller_star2.setBackgroundResource(R.drawable.seller_star_yellow);
			seller_star3.setBackgroundResource(R.drawable.seller_star_gray);
			seller_star4.setBackgroundResource(R.drawable.seller_star_gray);
			seller_star5.setBackgroundResource(R.drawable.seller_star_gray);
			score = 2;
			seller_level_value.setText(score+"");
			break;
		case R.id.seller_star3:
			seller_star1.setBackgroundResource(R.drawable.seller_star_yellow);
			seller_star2.setBackgroundResource(R.drawable.seller_star_yellow);
			seller_star3.setBackgroundResource(R.drawable.seller_star_yellow);
			seller_star4.setBackgroundResource(R.drawable.seller_star_gray);
			seller_star5.setBackgroundResource(R.drawable.seller_star_gray);
			score = 3;
			seller_level_value.setText(score+"");
			
			break;
		case R.id.seller_star4:
			seller_star1.setBackgroundResource(R.drawable.seller_star_yellow);
			seller_star2.setBackgroundResource(R.drawable.seller_star_yellow);
			seller_star3.setBackgroundResource(R.drawable.seller_star_yellow);
			seller_star4.setBackgroundResource(R.drawable.seller_star_yellow);
			seller_star5.setBackgroundResource(R.drawable.seller_star_gray);
			score = 4;
			seller_level_value.setText(score+"");
			
			break;
		case R.id.seller_star5:
			seller_star1.setBackgroundResource(R.drawable.seller_star_yellow);
			seller_star2.setBackgroundResource(R.drawable.seller_star_yellow);
			seller_star3.setBackgroundResource(R.drawable.seller_star_yellow);
			seller_star4.setBackgroundResource(R.drawable.seller_star_yellow);
			seller_star5.setBackgroundResource(R.drawable.seller_star_yellow);
			score = 5;
			seller_level_value.setText(score+"");
			
			break;
		}

	}

}
