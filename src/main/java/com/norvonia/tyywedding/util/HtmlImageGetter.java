/*
 * Supplies images for Html text and caches them on external storage. getDrawable first looks for a
 * cached file named from the source URL's hash code and extension, and returns it scaled to screen
 * width. If there is no usable file, it returns a placeholder URLDrawable around the default
 * drawable and starts AsyncThread. AsyncThread downloads into the cache path in the background.
 * Then, on the UI thread, it swaps the image into the placeholder and resets the TextView's text
 * so the image gets drawn.
 */
package com.norvonia.tyywedding.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.InputStream;

/**
 * 处理Html数据中的图片
 * 
 */
public class HtmlImageGetter implements Html.ImageGetter {
	private String TAG = "HtmlImageGetter";
	private TextView _htmlText;
	private String _imgPath;
	private Drawable _defaultDrawable;// 图片默认显示
	int scrWidth;
	int scrHeight;
	float density;
	Context context;
	/**
	 * 构造新的html图片处理函数
	 * 
	 * @param htmlText
	 *            Html文件的TextView对象
	 * @param path
	 *            图片相对路径
	 * @param defaultDrawable
	 *            默认显示图片
	 */
	public HtmlImageGetter(Context context, TextView htmlText, String path, Drawable defaultDrawable) {
		_htmlText = htmlText;
		_imgPath = path;
		_defaultDrawable = defaultDrawable;
		this.context=context;
		
		// Screen width is read once here and used for all scaling; height and density are only
		// logged.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		scrWidth = wm.getDefaultDisplay().getWidth();
		scrHeight = wm.getDefaultDisplay().getHeight();
		DisplayMetrics metric = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(metric);  
		density  = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
		System.out.println("wwww" + scrWidth + "hhhhh" + scrHeight + "密度" + density);
		
	}

	@Override
	public Drawable getDrawable(String source) {
		// 获取图片地址URL的Hash值，作为保存本地缓存文件的文件名
		String urlHashString = String.valueOf(source.hashCode());
	
		// 图片本地缓存目录
		String url = Environment.getExternalStorageDirectory() + _imgPath;

	
		Drawable result =null;
		// 判断图片文件目录是否存在，不存在则创建一个
		FileUtil.createPath(url);
		// The extension is the text after the last dot of the whole source, so photo.png gives
		// png.
		String img_type = source.split("\\.")[source.split("\\.").length-1];
		
		url += "/" + urlHashString + "." +img_type;
		if (FileUtil.exists(url)) {

			BitmapFactory.Options options = new BitmapFactory.Options();  
			// Only the bounds are decoded, which gives width and height without loading pixels.
			options.inJustDecodeBounds = true;  
			// Returns null, sizes are in the options variable  
			BitmapFactory.decodeFile(url, options);  
			
			Log.e("Test", "Bitmap Height == " + options.outHeight+"width="+options.outWidth);
			
			int width=options.outWidth;
			int hight=options.outHeight;
			result = FileUtil.getImageDrawable(url);
			System.out.println("宽：" + width + "高：" + hight);
			if (result != null) {
				
				double B_width =scrWidth;
				double s_width = width;
				// 缩放倍数，保留一位小数
				double a = B_width/s_width;
				String s=new String(a+"");
				a=Double.parseDouble(s.substring(0, s.indexOf(".")+2));
				int corrwidth = (int)(width*a);
				int corrhight = (int)(hight*a);
				System.out.println("----"+"a" +a+"kkk"+corrwidth+"ggg"+corrhight);
				result.setBounds(0, 0, corrwidth , corrhight);
				return result;
			} else {
				Log.v(TAG, "load img:" + url + ":null");
			}
		}
		// Reached when the file is missing or failed to load; the cache path and the source URL go
		// to the task in that order.
		String img = url;
		// 本地无法获取，需要网络加载，则使用AsyncTask进行异步操作
		// 返回URLDrawable对象作为html的图片内容数据
		URLDrawable urlDrawable = new URLDrawable(_defaultDrawable);
		new AsyncThread(urlDrawable).execute(img, source);
		result = urlDrawable;
		return result;
	}

	public class URLDrawable extends BitmapDrawable {
		private Drawable drawable;

		public URLDrawable(Drawable defaultDraw) {
			this.setDrawable(defaultDraw);
		}

		/**
		 * The inner drawable is stretched to scrWidth and keeps its aspect ratio, so 540x300 on a
		 * 1080-wide screen becomes 1080x600. This wrapper's own bounds take the intrinsic size.
		 */
		private void setDrawable(Drawable ndrawable) {
			this.drawable = ndrawable;
			if (drawable != null && drawable.getIntrinsicWidth() != 0) {
				float scale = (float) scrWidth / drawable.getIntrinsicWidth();
				
				drawable.setBounds(0, 0, scrWidth, (int) (drawable.getIntrinsicHeight()*scale));
				this.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			}
		}

		@Override
		public void draw(Canvas canvas) {
			// Draws nothing while no drawable is set.
			if (this.drawable != null) {
				this.drawable.draw(canvas);
			}
		}
	}

	private class AsyncThread extends AsyncTask<String, Integer, Drawable> {
		private URLDrawable _drawable;
		private String imgKey;

		public AsyncThread(URLDrawable drawable) {
			this._drawable = drawable;
		}

		@Override
		protected Drawable doInBackground(String... arg0) {
			// arg0[0] is the cache file path and arg0[1] the source URL; a null stream yields a
			// null result.
			imgKey = arg0[0];
			Drawable drawable;
		
			InputStream inps = NetWork.getInputStream(arg0[1]);
			if (inps == null) {
				drawable = null;
			} else {
				FileUtil.saveFile(imgKey, inps);
				drawable = Drawable.createFromPath(imgKey);
			}
			return (drawable);	
		}

		@Override
		public void onProgressUpdate(Integer... value) {
		}

		/**
		 * 当异步加载后，自动显示图片
		 */
		@Override
		protected void onPostExecute(Drawable result) {
			// Runs on the UI thread; a null or zero-width result leaves the placeholder showing.
			if (result != null && result.getIntrinsicWidth()!=0) {

				_drawable.setDrawable(result);
				HtmlImageGetter.this._htmlText.setText(_htmlText.getText());
			}
		}
	}
}
