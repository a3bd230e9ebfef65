/*
 * Fixes, in onCreate, the order in which subclass setup hooks run.
 */
package com.norvonia.tyywedding.shipin;

import android.app.Activity;
import android.os.Bundle;

/**
 * 视频页面的基类：设置布局后依次查找控件、读取传入的数据、初始化、设置监听
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before the hooks run, so any view lookup in findViews finds the
		// inflated views instead of null.
		setContentView(getContentViewId());
		findViews();
		initGetData();
		init();
		widgetListener();
	}

	protected abstract int getContentViewId();

	protected abstract void findViews();

	/** 读取Intent传入的数据 */
	protected void initGetData() {
	}

	protected abstract void init();

	protected abstract void widgetListener();
}
