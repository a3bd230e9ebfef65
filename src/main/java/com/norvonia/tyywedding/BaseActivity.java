/*
 * Gives every screen the same start: the subclass passes a layout id, and optionally whether the
 * status bar shows, to the constructor. onCreate then applies the fullscreen flag, fills the
 * context, wApplication and finalHttp fields, sets the layout and binds the injected views.
 * Injection has to come after setContentView, because the views it looks up exist only once the
 * layout is inflated. settouch is an extra a subclass may call on one view, to turn a rightward
 * fling into a back press.
 */
package com.norvonia.tyywedding;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.norvonia.tyywedding.net.XRFinalHttp;

import net.tsz.afinal.FinalActivity;

/**
 * Base of the screens that hand their layout to the constructor: onCreate sets the content view,
 * binds the @ViewInject fields and gives the subclass context, wApplication and the shared
 * finalHttp.
 */
public class BaseActivity extends Activity {
	private final int layoutId;
	/** false hides the status bar (the splash screen) */
	private final boolean showStatusBar;

	protected Context context;
	protected WeddingApplication wApplication;
	protected XRFinalHttp finalHttp;

	public BaseActivity(int layoutId) {
		this(layoutId, true);
	}

	public BaseActivity(int layoutId, boolean showStatusBar) {
		this.layoutId = layoutId;
		this.showStatusBar = showStatusBar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!showStatusBar) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		context = this;
		wApplication = (WeddingApplication) getApplication();
		finalHttp = XRFinalHttp.getInstance();
		setContentView(layoutId);
		FinalActivity.initInjectedView(this);
	}

	/** A fling to the right on the view goes back, like the back key. */
	public void settouch(View view) {
		final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is required. If it returned false, the touch listener
				// would return false for ACTION_DOWN, the view would get no further events of that
				// gesture, and onFling would never run.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float dx = e2.getX() - e1.getX();
				// Example: a move from x=100 to x=350 with a y change of 40 gives dx=250. That is
				// above 200 and larger than 40, so back is pressed. A leftward fling (negative dx)
				// or a mostly vertical one is ignored.
				if (dx > 200 && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
					onBackPressed();
					return true;
				}
				return false;
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
	}
}
