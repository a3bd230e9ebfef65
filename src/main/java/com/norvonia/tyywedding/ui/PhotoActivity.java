/*
 * Full-screen image browser that builds one page per URL from the "Urls" extra, each page an
 * inflated item whose ImageView is filled by FinalBitmap. It hands the pages to a swiping pager
 * and opens at the "Position" extra. Tapping a page or pressing back returns RESULT_OK with the
 * current index under "Position", so the caller can resume at the last image viewed.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.view.ZSZH_ViewPager;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class PhotoActivity extends Activity{
    private ZSZH_ViewPager<ViewGroup> viewPager;
    private int position;
    private ArrayList<String> urls;
    private FinalBitmap finalBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ArrayList<ViewGroup> bitmaps = new ArrayList<ViewGroup>();
        // Falls back to 0 when no position is passed.
        position = getIntent().getIntExtra("Position", 0);
        urls = getIntent().getStringArrayListExtra("Urls");
        finalBitmap = FinalBitmap.create(PhotoActivity.this);
        RelativeLayout view = (RelativeLayout) findViewById(R.id.photo);

        for (String url : urls) {
            // Inflated against the container but not attached, so layout params come from it while
            // the pager adds the views itself.
            LinearLayout llLayout = (LinearLayout) LayoutInflater.from(
                    getApplicationContext()).inflate(R.layout.viewpager_item,
                    view, false);
            ImageView iv = (ImageView) llLayout.findViewById(R.id.ivphoto);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            finalBitmap.display(iv, url);
            bitmaps.add(llLayout);
        }

        viewPager = new ZSZH_ViewPager<ViewGroup>(PhotoActivity.this, bitmaps);
        viewPager
                .setOnZSZH_ViewPagerChangedListener(new ZSZH_ViewPager.ZSZH_ViewPagerChangedListener() {

                    @Override
                    public void onClick(View v) {
                        Intent data = new Intent();
                        data.putExtra("Position",
                                viewPager.getCurrentPosition());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
        view.addView(viewPager);
        // Skips moving the pager when there are no pages.
        if (bitmaps != null && bitmaps.size() > 0) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back event sets the result; the key still goes to super, so
        // default back handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent data = new Intent();
            data.putExtra("Position", viewPager.getCurrentPosition());
            setResult(RESULT_OK, data);
        }
        return super.onKeyDown(keyCode, event);
    }
}
