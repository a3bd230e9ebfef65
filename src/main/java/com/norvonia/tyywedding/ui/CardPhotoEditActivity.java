/*
 * Lets the user lay a photo over a card page, drag it into place and upload the composed page. The
 * add button opens a popup offering the camera (request 1, writing to image_path) or the gallery
 * (request 2). onActivityResult then passes the path to savePhoto, which shows it in selected_img.
 * Touches on the page background move selected_img. Submit draws frame_layout to pageBitmap on the
 * main thread, and UploadThead then writes that bitmap to a file and posts it with productid and
 * pagenumber. On success the activity returns result code 1 and finishes.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.CardTemplate;
import com.norvonia.tyywedding.model.WeddingCard;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.view.UpLoadePhotoPopupWindow;
import com.norvonia.tyywedding.widget.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 贺卡页面照片编辑：选择照片、拖动调整位置，并上传合成后的页面图片
 */
public class CardPhotoEditActivity extends Activity implements View.OnClickListener {
	/**
	 * Created with CardCreateActivity.class, so its output is tagged with that class rather than
	 * this one.
	 */
	private static final Logger logger = new Logger(CardCreateActivity.class);

	private ImageView add_img;

	private ImageView selected_img;
	private ImageView gally;
	private LinearLayout add_layout;
	public String image_path = null;
	public String export_img_path = null;
	private FrameLayout frame_layout;
	private UpLoadePhotoPopupWindow mPop;
	private WeddingApplication wApplication;
	private CardTemplate template;
	private CardTemplate cardTemplate;
	/**
	 * Left and top of selected_img as they stood when the last drag ended.
	 */
	int lastx;
	int lasty;
	private WeddingCard weddingCard;
	private LoadingDialog loadingDialog;
	private String productid;
	/**
	 * Kept as the Intent's string and sent to the server unchanged.
	 */
	private String pagenumber;
	/**
	 * Filled on the main thread at submit and read by the upload thread.
	 */
	private Bitmap pageBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored so that a camera result arriving after the activity was recreated still finds
		// the file the camera wrote to.
		if (savedInstanceState != null) {
			image_path = savedInstanceState.getString("image_path");
		}
		setContentView(R.layout.activity_card_photo_edit);
		productid = getIntent().getStringExtra("productid");
		pagenumber = getIntent().getStringExtra("pagenumber");
		String pagebuildpic = getIntent().getStringExtra("pagebuildpic");
		wApplication = WeddingApplication.getInstance();

		selected_img = (ImageView) findViewById(R.id.selected_img);
		add_img = (ImageView) findViewById(R.id.add_img);
		add_img.setOnClickListener(this);
		add_layout = (LinearLayout) findViewById(R.id.add_layout);
		frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
		ImageView close = (ImageView) findViewById(R.id.close);
		ImageView submit = (ImageView) findViewById(R.id.submit);
		close.setOnClickListener(this);
		submit.setOnClickListener(this);
		selected_img.setAdjustViewBounds(true);
		selected_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		gally = (ImageView) this.findViewById(R.id.gally);
		gally.setAdjustViewBounds(true);
		gally.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String cardphotoUrl = pagebuildpic;
		ImageLoader.getInstance().displayImage(cardphotoUrl, gally,
				ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());
		// The listener sits on the background image, but it moves the overlay selected_img, so
		// drags anywhere on the page move the photo.
		gally.setOnTouchListener(new View.OnTouchListener() {
			int startx;
			int starty;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startx = (int) event.getRawX();
					starty = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					lastx = selected_img.getLeft();
					System.out.println("lastx:" + lastx);
					lasty = selected_img.getTop();
					System.out.println("lasty:" + lasty);
					break;
				case MotionEvent.ACTION_MOVE:
					int x = (int) event.getRawX();
					int y = (int) event.getRawY();
					// Deltas come from raw screen coordinates and the start is reset after each
					// move, so they are incremental. For example, down at x 100 and a move to 130
					// shifts the photo 30 px right, and a next move to 135 shifts it 5 more.
					int dx = x - startx;
					int dy = y - starty;
					// Moves the view by setting its bounds directly, not through its layout
					// params.
					selected_img.layout(selected_img.getLeft() + dx,
							selected_img.getTop() + dy,
							selected_img.getRight() + dx,
							selected_img.getBottom() + dy);
					startx = (int) event.getRawX();
					starty = (int) event.getRawY();
					selected_img.invalidate();
					break;
				}
				// Returning true consumes ACTION_DOWN, so the MOVE and UP events of the same
				// gesture keep arriving.
				return true;
			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("image_path", image_path);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			frame_layout.buildDrawingCache();
			// Capture happens here on the main thread because drawing touches the views. The
			// worker thread only gets the finished bitmap.
			pageBitmap = loadBitmapFromView(frame_layout);
			// Writing the page image and uploading it run off the main thread. The loading dialog
			// stays up until the upload answers.
			new UploadThead().start();
			break;
		case R.id.add_img:
			getPopWidow(1);
			break;
		case R.id.close:
			finish();
			break;
		}
	}

	/**
	 * 拍照或从相册选择图片的弹出框
	 */
	private void getPopWidow(long type) {
		mPop = new UpLoadePhotoPopupWindow(this, mClicklListener);
		// Only the albums2 button is shown, matching the Button_upLoadPhoto_albums2 case handled
		// in mClicklListener.
		mPop.getButton_albums2().setVisibility(View.VISIBLE);
		mPop.getButton_albums().setVisibility(View.GONE);
		mPop.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		mPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPop.showAtLocation((View) findViewById(R.id.Layout_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
				0);
	}

	private View.OnClickListener mClicklListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup closes first, whichever button was pressed.
			mPop.dismiss();
			switch (v.getId()) {
			// 拍照上传
			case R.id.Button_upLoadPhoto_camera: {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// A new, uniquely named file is created up front and passed as EXTRA_OUTPUT. The
				// camera writes the full image there, which is why request 1 reads image_path
				// rather than the returned Intent.
				image_path = getImageFilePath();
				File out = new File(image_path);
				if (!out.exists()) {
					try {
						// A failed create is ignored, and the camera is launched anyway.
						out.createNewFile();
					} catch (IOException e) {
					}
				}
				Uri uri = Uri.fromFile(out);
				// 为拍摄的图片指定一个储存的路径，也就是刚才新建的文件
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, 1);
			}
				break;
			// 相册上传
			case R.id.Button_upLoadPhoto_albums2:

				Intent intentAlbum = new Intent(Intent.ACTION_PICK, null);
				intentAlbum.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intentAlbum, 2);
				break;
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 拍照返回
		case 1:
			if (resultCode == RESULT_OK) {
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
					return;
				}
				File picture = new File(image_path);
				savePhoto(image_path);
			} else {
				Toast.makeText(this, "取消了上传", Toast.LENGTH_SHORT).show();
			}
			break;
		// 从相册选择
		case 2:
			// A null Intent, as with a cancelled pick, does nothing and shows no message.
			if (data != null) {
				if (resultCode == RESULT_OK) {

					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
						return;
					}
					Uri uri = data.getData();
					// Turns the gallery's content Uri into a file path, and savePhoto reports a
					// null path with a toast.
					String pathString = ImageLoadUtil.getImageAbsolutePath(
							this, uri);
					savePhoto(pathString);
				} else {
					Toast.makeText(this, "照片获取失败", Toast.LENGTH_SHORT).show();
				}
			}

			break;
		}
	}

	/**
	 * 新建空白图片存放路径
	 */
	private String getImageFilePath() {
		// Creates the folder if needed and ignores the result of mkdirs.
		File file = new File(Environment.getExternalStorageDirectory()
				.toString() + "/norvonia/Camera/");
		if (!file.exists()) {
			file.mkdirs();
		}
		// Each call gives a new UUID name, so the camera photo and the exported page never share a
		// file.
		String filename = Environment.getExternalStorageDirectory().toString()
				+ "/norvonia/Camera/" + "photo" + StringUtils.getUUID()
				+ ".jpg";
		return filename;
	}

	/**
	 * 显示图片到界面
	 *
	 * @param imagePath
	 */
	private void savePhoto(String imagePath) {
		if (imagePath != null) {
			// INVISIBLE hides the add prompt but keeps its space in the layout.
			add_layout.setVisibility(View.INVISIBLE);
			// Wraps the local path in the file scheme that ImageLoader expects.
			String imageUrl = ImageDownloader.Scheme.FILE.wrap(imagePath);
			ImageLoader.getInstance().displayImage(imageUrl, selected_img,
					ImageLoadUtil.getSimpleOption(),
					wApplication.getDisplayImageListener());
		} else {
			Toast.makeText(this, "图片路径为空", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 上传生成完成的贺卡页面
	 */
	private void uploadCardPageImage() {
		// Runs on UploadThead after saveCardPageImage has set export_img_path.
		AjaxParams param = new AjaxParams();
		File cardFileName = null;
		cardFileName = new File(export_img_path);
		try {
			// put with a File throws FileNotFoundException if the export was not written. The
			// request is then never sent, and the loading dialog stays up.
			param.put("cardFileName", cardFileName);
			param.put("productid", productid);
			param.put("pagenumber", pagenumber);

			String url = Constants_server.serverpath
					+ "/app/carduser/editsavecardpage.action";
			XRFinalHttp.getInstance().addHeader("token",
					WeddingApplication.getInstance().getToken());
			XRFinalHttp.getInstance().post(url, param,
					new ToothAjaxCallBack("", this, false) {
						@Override
						public void onSuccess(String o) {
							super.onSuccess(o);
							loadingDialog.dismiss();
							try {
								JSONObject js = new JSONObject(o.toString());
								// get returns the raw value, so only the strings "0" or "true"
								// match. Any other status dismisses the dialog without a toast.
								if (js.get("status").equals("0")
										|| js.get("status").equals("true")) {
									ToastUtil.showToast("保存成功");
									// Result code 1 tells the caller the page was saved.
									setResult(1);
									finish();
								}

							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.showToast("保存失败");
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							loadingDialog.dismiss();
							logger.debug("strMsg:" + strMsg);
							ToastUtil.showToast("保存失败");
						}
					});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将合成后的页面保存为图片文件
	 */
	private void saveCardPageImage() {
		FileOutputStream out = null;
		export_img_path = getImageFilePath();
		File dir = new File(export_img_path);
		// The bitmap was drawn from the frame on the main thread before this thread started.
		Bitmap bm = pageBitmap;
		// The stream from compressImage3 is what gets copied into the file, not the raw bitmap.
		InputStream sbs = ImageLoadUtil.compressImage3(bm);

		if (!dir.exists()) {
			try {
				dir.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			out = new FileOutputStream(dir);
			// Copies in 64-byte chunks until read returns -1.
			byte[] buffer = new byte[64];

			int len = 0;
			while ((len = sbs.read(buffer)) > -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Bitmap loadBitmapFromView(View v) {
		// ARGB_8888 takes 4 bytes per pixel, so a 1080×1920 frame needs about 8.3 MB. A zero
		// measured width or height makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(),
				v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// Lays the view out at the origin so it draws at the canvas's top-left corner.
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.draw(c);
		return b;
	}

	/**
	 * Save runs before upload on one thread, because the upload reads the file path and file that
	 * the save produces.
	 */
	private class UploadThead extends Thread {
		@Override
		public void run() {
			saveCardPageImage();
			uploadCardPageImage();
		}

	}
	
}
