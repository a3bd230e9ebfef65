/*
 * Shows a pull-to-refresh product grid for one category, filtered by area and sorted by top, price
 * or sales. onCreate wires the views and reads the category and city. It then requests the area
 * list for the area dropdown and loads page one. Pulling down reloads page one and pulling up
 * appends the next page. Tapping a sort header cycles the shared ordertype and reloads from page
 * one, and picking an area sets areaId and reloads. Both list requests build the same query from
 * productCategoryid, areaId (or the city id) and ordertype, then replace or extend dataList, which
 * the adapter shows and item taps index into.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.ProductAdapter;
import com.norvonia.tyywedding.model.AreaInfo;
import com.norvonia.tyywedding.model.Sellertopsort;
import com.norvonia.tyywedding.model.WeddingProduct;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.widget.DropDownPopupWindow;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主持人列表
 */
public class ProductCompereActivity extends Activity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, View.OnClickListener {
    private static final String TAG = "ProductCompereActivity";
    private static final Logger logger = new Logger(ProductCompereActivity.class);
    public Context context;
    public FinalHttp finalHttp;
    public WeddingApplication wApplication;
    private PullToRefreshGridView mPullRefreshGridView;//列表
    /**
     * Null until the first successful initData, which replaces it; loadMoreData appends to it, and
     * item clicks and bitmap recycling index into it by grid position.
     */
    private List<WeddingProduct> dataList;//展示列表列表数据
    private ProductAdapter adapter;//列表adapter
    /**
     * Page number for the next load-more request; a pull-up sets it to page + 1 before calling
     * loadMoreData.
     */
    private int perPage = 1;//请求页
    /**
     * Last page shown. initData resets it to 1, and loadMoreData moves it forward only when a
     * non-empty page arrives. An empty or failed load-more leaves it unchanged, so the next
     * pull-up asks for the same page again.
     */
    private int page = 1;//当前页
    /**
     * Sent as pageSize on every list request, so each page holds at most this many items.
     */
    private int pageSize = 10;//当前页条数
    /**
     * Taken from the application's area id in onCreate; used as citycode for the area list, and as
     * areaId on list requests whenever no area has been picked.
     */
    private String parentaAeaId;//城市id，不变
    private TextView top_tv, seller_type_tv, price_order_tv, sales_order_tv, area_tv;
    private LinearLayout top_linear, area_linear, price_order, sales_order;
    private ImageView area_arrow, top_order, seller_type_arrow, price_arrow, sales_arrow;
    private DropDownPopupWindow areaWindow, sellerTypeWindow, colorWindow, priceWindow;
    private List<Sellertopsort> sellerTypeList = new ArrayList<Sellertopsort>();
    private List<AreaInfo> areaInfoList = new ArrayList<AreaInfo>();
    private List<String> sellerTypeNameList = new ArrayList<String>();
    private List<String> areaNameList = new ArrayList<String>();
    /**
     * areaId is set only by the area dropdown. productCategoryid comes from the intent, is sent on
     * every list request and is passed on to the detail screen. ordertype stays null until a sort
     * header is tapped and is appended to the URL only when non-empty.
     */
    private String areaId, productCategoryid, ordertype;
    /**
     * Intent flag; when true the title is fixed and the cart and search buttons are hidden.
     */
    private boolean fromMyTools;

    // 缓存Bitmap的Map集合
    public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();

    /**
     * Order matters here. parentaAeaId is read before initAreaList and initData because both put
     * it in their URLs. init must find the grid before setAdapter attaches to it. The adapter must
     * exist before initData's callback hands it the list.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_product_compere);
        context = this;
        finalHttp = ((WeddingApplication) this.getApplication()).getFinalHttp();
        wApplication = (WeddingApplication) this.getApplication();
        ImageView topbar_cart = (ImageView) findViewById(R.id.topbar_cart);
        topbar_cart.setOnClickListener(this);
        ImageView topbar_search = (ImageView) findViewById(R.id.topbar_search);
        topbar_search.setOnClickListener(this);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        Intent intent = getIntent();
        productCategoryid = intent.getStringExtra("productCategoryid");
        TextView tv = (TextView) findViewById(R.id.top_title);
        String productCategoryname = intent.getStringExtra("productCategoryname");
        fromMyTools = intent.getBooleanExtra("fromMyTools", false);
        // Without the flag, the title is the category name passed in the intent.
        if (!fromMyTools) {
            tv.setText(productCategoryname);
        } else {
            tv.setText("速选主持人");
            topbar_cart.setVisibility(View.GONE);
            topbar_search.setVisibility(View.GONE);
        }

        top_tv = (TextView) findViewById(R.id.top_tv);
        seller_type_tv = (TextView) findViewById(R.id.seller_type_tv);
        price_order_tv = (TextView) findViewById(R.id.price_order_tv);
        area_tv = (TextView) findViewById(R.id.area_tv);

        // The area label is replaced only when the application has an area name; otherwise the
        // layout's own text stays.
        if (wApplication.getAreaname() != null) {
            String areaname = wApplication.getAreaname();
            area_tv.setText(StringUtils.getShowAreaName(areaname));
        }

        sales_order_tv = (TextView) findViewById(R.id.sales_order_tv);
        area_arrow = (ImageView) findViewById(R.id.area_arrow);
        top_order = (ImageView) findViewById(R.id.top_order);
        seller_type_arrow = (ImageView) findViewById(R.id.seller_type_arrow);
        price_arrow = (ImageView) findViewById(R.id.price_arrow);
        sales_arrow = (ImageView) findViewById(R.id.sales_arrow);

        area_linear = (LinearLayout) findViewById(R.id.area_linear);
        top_linear = (LinearLayout) findViewById(R.id.top_linear);
        price_order = (LinearLayout) findViewById(R.id.price_order);
        sales_order = (LinearLayout) findViewById(R.id.sales_order);

        area_linear.setOnClickListener(this);
        top_linear.setOnClickListener(this);
        price_order.setOnClickListener(this);
        sales_order.setOnClickListener(this);

        parentaAeaId = wApplication.getAreaid();
        initAreaList();
        init();
        setAdapter();
        initData(true);
    }

    /**
     * 获得区列表
     */
    private void initAreaList() {
        // Fetches the areas of the current city once. On a status of "0" or "true", it keeps the
        // parsed AreaInfo list and appends each name in the same order. A position in the dropdown
        // built from areaNameList therefore indexes the matching AreaInfo in areaitemsOnClick.
        String url = Constants_server.serverpath + "/app/product/productarea.action?citycode="
                + parentaAeaId;
        XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true) {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                try {
                    JSONObject js = new JSONObject(o.toString());
                    if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
                        JSONArray ja = js.getJSONArray("res");
                        areaInfoList = JSON.parseArray(ja.toString(), AreaInfo.class);
                        for (AreaInfo areaInfo : areaInfoList) {
                            areaNameList.add(areaInfo.getName());
                        }
                    }
                } catch (Exception e) {
                    // A malformed response is only printed, and the area lists stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                System.out.println("7777777777777");
            }
        });
    }

    /*
    * 对返回键监听
    * @see android.app.Activity#onBackPressed()
    */
    @Override
    public void onBackPressed() {
        // super finishes the activity; the override then sets a slide-right exit animation with no
        // enter animation.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.push_right_out);
    }

    /**
     * Closes the screen without the exit animation that onBackPressed adds; the public void (View)
     * signature is the shape a layout click handler needs.
     */
    public void backfinish(View v) {
        finish();
    }

    /*
     * 点击事件监听
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The clicked position is used directly as the index into dataList. The product id, its
        // company id as sellerId and the current category are passed to SetMealActivity.
        Intent intent = new Intent(context, SetMealActivity.class);
        intent.putExtra("prod_id", dataList.get(arg2).getId());
        intent.putExtra("sellerId", dataList.get(arg2).getCompanyid());
        intent.putExtra("productCategoryid", productCategoryid);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one onClick uses when it sends a user without a token to
        // LoginActivity; when that returns result code 16, the cart opens.
        if (resultCode == 16 && requestCode == 2) {
            Intent intent = new Intent();
            intent.setClass(context, ShoppingCarActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each sort header highlights its own label, grays the others, moves ordertype one step
        // and reloads from page one.
        switch (v.getId()) {
            case R.id.topbar_search:
                intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.topbar_cart:
                // Without a token, the login screen opens for a result with request code 2 instead
                // of the cart.
                if (wApplication.getToken() == null) {
                    intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    intent = new Intent(context, ShoppingCarActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.area_linear:
                area_tv.setTextColor(getResources().getColor(R.color.main_color));
                top_tv.setTextColor(getResources().getColor(R.color.contentcolor));
                price_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
                sales_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
                price_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
                sales_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
                // A new popup is built on every tap from areaNameList. That list fills
                // asynchronously in initAreaList, so it is empty if the area request has not
                // answered yet.
                areaWindow = new DropDownPopupWindow(this, areaitemsOnClick, areaNameList);
                areaWindow.showAsDropDown(findViewById(R.id.car_top1));
                break;
            case R.id.top_linear:
                top_tv.setTextColor(getResources().getColor(R.color.main_color));
                area_tv.setTextColor(getResources().getColor(R.color.contentcolor));
                price_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
                sales_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
                // Cycle: null goes to topAsc, topAsc to topDesc, topDesc back to topAsc, and any
                // other order such as priceDesc to topAsc. Switching here from another header
                // therefore always starts ascending.
                if (ordertype == null) {
                    top_order.setBackgroundResource(R.drawable.arrow_order_asc);
                    ordertype = "topAsc";
                } else if (ordertype.equals("topAsc")) {
                    top_order.setBackgroundResource(R.drawable.arrow_order_desc);
                    ordertype = "topDesc";
                } else if (ordertype.equals("topDesc")) {
                    top_order.setBackgroundResource(R.drawable.arrow_order_asc);
                    ordertype = "topAsc";
                } else {
                    top_order.setBackgroundResource(R.drawable.arrow_order_asc);
                    ordertype = "topAsc";
                }
                // The price and sales arrows turn gray so only the active header shows a
                // direction.
                price_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
                sales_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
                // Reloads page one with the progress indicator, replacing the whole list in the
                // new order.
                initData(true);
                break;
            case R.id.price_order:
                top_tv.setTextColor(getResources().getColor(R.color.contentcolor));
                area_tv.setTextColor(getResources().getColor(R.color.contentcolor));
                price_order_tv.setTextColor(getResources().getColor(R.color.main_color));
                sales_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
                // Same cycle for price: for example, priceAsc becomes priceDesc, while salesDesc
                // or null becomes priceAsc.
                if (ordertype == null) {
                    price_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
                    ordertype = "priceAsc";
                } else if (ordertype.equals("priceAsc")) {
                    price_arrow.setBackgroundResource(R.drawable.arrow_order_desc);
                    ordertype = "priceDesc";
                } else if (ordertype.equals("priceDesc")) {
                    price_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
                    ordertype = "priceAsc";
                } else {
                    price_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
                    ordertype = "priceAsc";
                }
                top_order.setBackgroundResource(R.drawable.arrow_order_gray);
                sales_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
                initData(true);
                break;
            case R.id.sales_order:
                top_tv.setTextColor(getResources().getColor(R.color.contentcolor));
                area_tv.setTextColor(getResources().getColor(R.color.contentcolor));
                price_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
                sales_order_tv.setTextColor(getResources().getColor(R.color.main_color));
                // Same cycle for sales: for example, topDesc becomes salesAsc, and a second tap
                // gives salesDesc.
                if (ordertype == null) {
                    sales_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
                    ordertype = "salesAsc";
                } else if (ordertype.equals("salesAsc")) {
                    sales_arrow.setBackgroundResource(R.drawable.arrow_order_desc);
                    ordertype = "salesDesc";
                } else if (ordertype.equals("salesDesc")) {
                    sales_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
                    ordertype = "salesAsc";
                } else {
                    sales_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
                    ordertype = "salesAsc";
                }
                price_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
                top_order.setBackgroundResource(R.drawable.arrow_order_gray);
                initData(true);
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void init() {
        // The grid must be found before initIndicator and the refresh listener below use it.
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.prod_gridview);
        initIndicator();
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.e("TAG", "onPullDownToRefresh");
                // Stamps the pull-down header with the current time as "yyyy-MM-dd HH:mm" before
                // reloading.
                String label = StringUtils.dateToStrByFormat(new Date(), "yyyy-MM-dd HH:mm");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // initData resets and uses page itself, so this only keeps perPage in step.
                // Passing false skips the progress indicator while the pull header already shows
                // that it is refreshing.
                perPage = 1;
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.e("TAG", "onPullUpToRefresh");
                // Asks for the page after the last one shown, for example page 2 after the first
                // load. page itself moves only when loadMoreData gets items back.
                perPage = page + 1;
                loadMoreData();
            }
        });
    }

    /**
     * 设置是否有新更多等文字
     */
    private void initIndicator() {

        // The (true, false) proxy is the pull-down header and (false, true) the pull-up footer;
        // both get the same three labels.
        mPullRefreshGridView.getLoadingLayoutProxy(true, false)
                .setPullLabel("查看更多");
        mPullRefreshGridView.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel("松开载入更多");
        mPullRefreshGridView.getLoadingLayoutProxy(true, false)
                .setReleaseLabel("松开载入更多");

        mPullRefreshGridView.getLoadingLayoutProxy(false, true)
                .setPullLabel("查看更多");
        mPullRefreshGridView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel("松开载入更多");
        mPullRefreshGridView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel("松开载入更多");
    }

    /**
     * 初始化适配器
     */
    private void setAdapter() {
        // Also registers this activity as scroll and item-click listener, which is how onScroll
        // and onItemClick receive grid events.
        adapter = new ProductAdapter(this);
        mPullRefreshGridView.setAdapter(adapter);
        mPullRefreshGridView.setOnScrollListener(this);
        mPullRefreshGridView.setOnItemClickListener(this);
    }

    /**
     * 回收Bitmap释放内存
     */
    private void recycleBitmapCaches(int fromPosition,
                                     int toPosition) {
        Bitmap delBitmap = null;
        // Walks positions fromPosition up to toPosition - 1. Each cached bitmap found is removed
        // from the shared map before it is recycled, so later lookups miss instead of returning a
        // recycled bitmap.
        for (int del = fromPosition; del < toPosition; del++) {
            delBitmap = gridviewBitmapCaches.get(dataList.get(del));
            if (delBitmap != null) {
                Log.d(TAG, "release position:" + del);
                gridviewBitmapCaches.remove(dataList.get(del));
                delBitmap.recycle();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Frees everything outside the visible window. With firstVisibleItem 4, visibleItemCount 6
        // and totalItemCount 20, positions 0 to 3 and 10 to 19 are released.
        recycleBitmapCaches(0, firstVisibleItem);
        recycleBitmapCaches(firstVisibleItem + visibleItemCount, totalItemCount);
    }

    /**
     * Required by OnScrollListener; scroll state changes need no action here.
     */
    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    /**
     * 第一次请求初始化数据
     */
    public void initData(boolean showProgress) {
        // Always starts over: page is reset to 1 and the URL uses it, so a reload after a sort,
        // area or pull-down returns to the first page.
        page = 1;
        String url = Constants_server.serverpath + "/app/product/listquick.action?productCategoryid=" + productCategoryid
                + "&pageNumber=" + page + "&pageSize=" + pageSize;
        // A picked area wins; otherwise the city id from the application is sent as areaId.
        if (!TextUtils.isEmpty(areaId)) {
            url += "&areaId=" + areaId;
        } else {
            url += "&areaId=" + parentaAeaId;
        }
        // ordertype is added only once a header has been tapped, so the first load uses the
        // server's default order.
        if (!TextUtils.isEmpty(ordertype)) {
            url += "&ordertype=" + ordertype;
        }
        // Sets the token header on the shared XRFinalHttp instance before the request;
        // loadMoreData does not set it again.
        XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
        XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, showProgress) {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                try {
                    JSONObject js = new JSONObject(o.toString());
                    // A status of "0" or "true" counts as success. Every branch here and in
                    // onFailure calls onRefreshComplete, so the pull indicator stops whether
                    // parsing works, the status is rejected, parsing throws or the network fails.
                    if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
                        //结束刷新状态
                        mPullRefreshGridView.onRefreshComplete();
                        List<WeddingProduct> list = JSON.parseArray(js.getString("res"), WeddingProduct.class);
                        // The new page replaces the whole list instead of being appended, which is
                        // what resets the grid to page one.
                        dataList = list;
                        adapter.setAdapterList(dataList);
                        adapter.notifyDataSetChanged();
                    } else {
                        mPullRefreshGridView.onRefreshComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mPullRefreshGridView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                //结束刷新状态
                mPullRefreshGridView.onRefreshComplete();
            }
        });
    }

    /**
     * 上拉加载更多
     */
    public void loadMoreData() {
        // Same query as initData, but it uses pageNumber perPage, shows no progress indicator and
        // adds no header of its own.
        String url = Constants_server.serverpath + "/app/product/listquick.action?productCategoryid=" + productCategoryid
                + "&pageNumber=" + perPage + "&pageSize=" + pageSize;
        if (!TextUtils.isEmpty(areaId)) {
            url += "&areaId=" + areaId;
        } else {
            url += "&areaId=" + parentaAeaId;
        }
        if (!TextUtils.isEmpty(ordertype)) {
            url += "&ordertype=" + ordertype;
        }
        XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, false) {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                try {
                    JSONObject js = new JSONObject(o.toString());
                    if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
                        mPullRefreshGridView.onRefreshComplete();
                        List<WeddingProduct> list = JSON.parseArray(js.getString("res"), WeddingProduct.class);
                        // Only a non-empty page is appended and advances page to perPage. An empty
                        // or null result leaves page unchanged and shows a no-more-data toast.
                        if (list != null && list.size() > 0) {
                            dataList.addAll(list);
                            adapter.setAdapterList(dataList);
                            page = perPage;
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ProductCompereActivity.this, "没有更多数据", Toast.LENGTH_LONG).show();
                        }
                        mPullRefreshGridView.onRefreshComplete();
                    } else {
                        mPullRefreshGridView.onRefreshComplete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mPullRefreshGridView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Failure only stops the indicator and logs the message; page is unchanged, so the
                // next pull-up retries the same page number.
                mPullRefreshGridView.onRefreshComplete();
                logger.debug("strMsg:" + strMsg);


            }
        });
    }

    /**
     * Takes the area at the popup position from areaInfoList, which has the same order as
     * areaNameList. It shows that area's name, stores its id as areaId, empties the current list
     * and reloads page one with progress.
     */
    private AdapterView.OnItemClickListener areaitemsOnClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
            areaWindow.dismiss();
            area_tv.setText(areaInfoList.get(arg2).getName());
            areaId = areaInfoList.get(arg2).getId();
            if (dataList != null) {
                dataList.clear();
            }
            initData(true);
        }
    };

    /**
     * Same flow for seller type: the chosen entry's id becomes productCategoryid, so later list
     * requests and item clicks use the new category.
     */
    private AdapterView.OnItemClickListener sellerTypeItemsOnClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
            sellerTypeWindow.dismiss();
            seller_type_tv.setText(sellerTypeList.get(arg2).getName());
            productCategoryid = sellerTypeList.get(arg2).getId();
            if (dataList != null) {
                dataList.clear();
            }
            initData(true);

        }
    };

    List<Map<String, String>> qudata = new ArrayList<Map<String, String>>();
    int startPage = 1;


}
