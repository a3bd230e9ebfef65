/*
 * Lists the businesses in one of three promotions, chosen by the integer "type" intent extra: 0,
 * 1, or anything else. type picks the title from NAMES, the server URL in loadDate, and the detail
 * screen and category id opened on a tap. loadDate fetches only when the URL is non-empty and
 * WeddingApplication.netInfo reports an available Wi-Fi or mobile connection. On a true status it
 * refills businesses and attaches the adapter. The adapter is built on that same businesses list,
 * so the adapter and onItemClick both read the rows loaded last.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.BusinessHuoDongAdapter;
import com.norvonia.tyywedding.entity.Business;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 活动二级页面
 */
public class BusinessHuoDongActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private Context context;
    private View back;
    private TextView title;
    private ListView listView;
    private int type;
    private BusinessHuoDongAdapter hdAdapter;
    /**
     * hdAdapter is constructed with this list. loadDate clears and refills it in place instead of
     * assigning a new list, so the adapter keeps seeing it.
     */
    ArrayList<Business> businesses=new ArrayList<Business>();
    /**
     * Titles indexed by type, so type must be 0, 1 or 2 when the title is set.
     */
    private String[] NAMES={"十大酒店一元抵千元","婚礼策划","婚纱旅拍"};   //活动名称


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_huodong);
        context = this;
        // type comes from the launching intent and drives the title, the URL and the tap target.
        type=getIntent().getIntExtra("type", -1);
        back=findViewById(R.id.back);
        back.setOnClickListener(this);
        title=(TextView)findViewById(R.id.title);
        title.setText(NAMES[type]);
        listView=(ListView)findViewById(R.id.listview);

        // The adapter is not attached here. loadDate attaches it after a successful response, so
        // the list stays blank until then.
        hdAdapter=new BusinessHuoDongAdapter(context, businesses,type);
        listView.setOnItemClickListener(this);
        loadDate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // type 0 opens SellerDetailActivity8 with category "8", type 1 opens SellerDetailActivity
        // with "1", and any other type opens it with "2". position indexes businesses, which the
        // adapter also shows.
        if (type==0) {
            Intent i_huodong = new Intent(BusinessHuoDongActivity.this,SellerDetailActivity8.class);
            i_huodong.putExtra("sellerId", businesses.get(position).getId());
            i_huodong.putExtra("productCategoryid","8");
            startActivity(i_huodong);
        }else if(type==1){
            Intent i_huodong = new Intent(BusinessHuoDongActivity.this,SellerDetailActivity.class);
            i_huodong.putExtra("sellerId", businesses.get(position).getId());
            i_huodong.putExtra("productCategoryid","1");
            startActivity(i_huodong);
        }else{
            Intent i_huodong = new Intent(BusinessHuoDongActivity.this,SellerDetailActivity.class);
            i_huodong.putExtra("sellerId", businesses.get(position).getId());
            i_huodong.putExtra("productCategoryid","2");
            startActivity(i_huodong);
        }
    }


    /**
     * Message what 1 reloads the data for the current type. Other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadDate();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void loadDate() {
        String url;
        // Maps type to an endpoint: 0 uses getTenHotels, 1 uses getContriveUrl, and any other
        // value uses getPhotoGraphyUrl.
        if (type==0) {
            url = Constants_server.getTenHotels();
        }else if(type==1){
            url = Constants_server.getContriveUrl();
        }else{
            url = Constants_server.getPhotoGraphyUrl();
        }
        // A null or empty URL skips loading entirely.
        if (url != null&&!url.equals("")) {
            try
            {
                // A request is made only when netInfo is set, available, and of Wi-Fi or mobile
                // type. Otherwise nothing is fetched and nothing is shown to the user.
                if (WeddingApplication.netInfo != null
                        && WeddingApplication.netInfo.isAvailable()
                        && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
                        .getType() == ConnectivityManager.TYPE_MOBILE)) {
                    XRFinalHttp.getInstance().get(
                            url,
                            new ToothAjaxCallBack("", context, true,url) {
                                @Override
                                public void onSuccess(String retStr) {
                                    super.onSuccess(retStr);
                                    try
                                    {
                                        if (type==0) {
                                            ArrayList<Business> as=new ArrayList<Business>();
                                            JSONObject js = new JSONObject(retStr);
                                            // This endpoint's status is read as a boolean. A false
                                            // status leaves the previous rows in place.
                                            boolean status = js.getBoolean("status");
                                            if (status) {
                                                as = (ArrayList<Business>) JSON.parseArray(js.getJSONArray("res").toString(),Business.class);
                                                // Clearing and then adding keeps the same list
                                                // object that hdAdapter holds. setAdapter then
                                                // rebuilds the list view from it.
                                                businesses.clear();
                                                businesses.addAll(as);
                                                listView.setAdapter(hdAdapter);
                                            }
                                        }else{
                                            ArrayList<Business> as=new ArrayList<Business>();
                                            JSONObject js = new JSONObject(retStr);
                                            boolean status = js.getBoolean("status");
                                            if (status) {
                                                as = (ArrayList<Business>) JSON.parseArray(js.getJSONArray("res").toString(),Business.class);
                                                businesses.clear();
                                                businesses.addAll(as);
                                                listView.setAdapter(hdAdapter);
                                            }
                                        }

                                    }catch(Exception e){
                                        // A parse error is only logged, and businesses keeps
                                        // whatever it held before.
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onFailure(Throwable t, int errorNo,
                                                      String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                }
                            });
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
