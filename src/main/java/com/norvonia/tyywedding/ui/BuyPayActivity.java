/*
 * Shows the pay-order screen. backfinish closes it, and save hands result code 1 back to the
 * caller before closing.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.norvonia.tyywedding.R;

/**
 * 购买支付
 */
public class BuyPayActivity extends Activity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        initdata();
    }


    /**
     * 初始化数据
     */
    private void initdata() {}

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void backfinish(View v)
    {
        finish();
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            default:
                break;
        }
    }

    public void save(View v)
    {
        // The caller receives 1 in onActivityResult. backfinish sets no result, so that path
        // leaves the default RESULT_CANCELED.
        setResult(1);
        finish();
    }
}
