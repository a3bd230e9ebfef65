/*
 * Shows one seller's detail page, using the sellerId passed in the launching Intent, and lets the
 * user browse, filter and act on that seller's cars. onCreate binds views and registers this
 * activity as their click listener, then sends two GET requests: one for the seller detail, which
 * showSellerDetailInfo renders, and one for the car filter options, which initPopupWindow turns
 * into three drop-down lists. sellerDetailInfo stays null until the first detail response arrives,
 * so most branches of onClick do nothing before then. Follow, comment and reload actions send a
 * message to mHandler or return a result code, and that calls getSellerDetail again to refresh the
 * page.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.CarOptionAdapter;
import com.norvonia.tyywedding.adapter.MenuCaseAdapter;
import com.norvonia.tyywedding.adapter.SellerCommentAdapter;
import com.norvonia.tyywedding.adapter.SellerDetailCaseAdapter;
import com.norvonia.tyywedding.adapter.SellerDetailVedioAdapter;
import com.norvonia.tyywedding.adapter.TopicAdapter;
import com.norvonia.tyywedding.image.HackyViewPager;
import com.norvonia.tyywedding.image.NetWorkImageAdapter;
import com.norvonia.tyywedding.model.CarOption;
import com.norvonia.tyywedding.model.ProductCar;
import com.norvonia.tyywedding.model.SellerDetailInfo;
import com.norvonia.tyywedding.model.SellerReview;
import com.norvonia.tyywedding.model.SellerReviewImage;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.ThirdUtil;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.util.ViewGroupUtils;
import com.norvonia.tyywedding.view.ScrollviewListView;
import com.norvonia.tyywedding.widget.LoadingDialog;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONObject;

public class SellerDetailActivity7 extends Activity implements View.OnClickListener {
    private static final Logger logger = new Logger(SellerDetailActivity8.class);

    /**
     * Bound in onCreate. Their content comes from the detail response: comment is shown only when
     * reviews are allowed, and is_focus shows the follow state.
     */
    private TextView comment,is_focus;
    private LinearLayout car_layout;
    /**
     * Found only in showSellerDetailInfo, so this is null until the first detail response has been
     * rendered; onBackPressed checks for null before using it.
     */
    private View replyInput;
    private RelativeLayout share_full_layout;
    private RelativeLayout share_item_layout;
    private GridView share_gridview;

    private ScrollviewListView seller_vedio_case;
    private ScrollviewListView seller_list_case;
    private MenuCaseAdapter menuCaseAdapter;
    private SellerDetailCaseAdapter sellerDetailCaseAdapter;

    private SellerDetailVedioAdapter sellerDetailVedioAdapter;

    /**
     * Read from the "sellerId" Intent extra. It is appended to the detail and filter-option URLs
     * and sent as the "id" parameter of the car search. If the extra is absent, string
     * concatenation puts the text "null" into the URLs.
     */
    private String sellerId;
    public FinalHttp finalHttp;
    /**
     * Null until getSellerDetail parses a successful response. onClick checks it before any action
     * that reads seller fields.
     */
    private SellerDetailInfo sellerDetailInfo;
    private FinalBitmap finalBitmap;
    /**
     * Taken from the launching Intent and forwarded only when a car card opens SetMealActivity7;
     * the bespoke button sends the detail's own category instead.
     */
    private String productCategoryid;
    /**
     * Created in onCreate and also given to TopicAdapter. Message 0 means a publish succeeded, 1
     * means reload only, and 2 means a publish failed; cases 0 and 1 both fetch the detail again.
     */
    private Handler mHandler;

    private int flag ;

    /**
     * Full-screen image overlay. Each place that shows it also sets the application's isScrollable
     * flag to false and hides bar_view and layout_line_diver; each place that hides it restores
     * all three, so these steps must stay paired.
     */
    private RelativeLayout img_display_layout;
    private ViewPager viewflipper_img;
    /**
     * changePointImg highlights the dot at index imgIndex. ImageClickListener2 sets imgIndex to
     * the position of the tapped image.
     */
    private ImageView[] dotImgvs;
    private int imgIndex =0;
    public WeddingApplication wApplication;
    private TextView all_desc;
    /**
     * isDescShowAll is true while the description is expanded. The all_desc button toggles it, and
     * the layout listener shows that button only when it is false.
     */
    private boolean isGoOn, isDescShowAll;
    private TextView description;
    private Animation pushLeftIn;
    private Animation pushLeftOut;
    private Animation pushRightIn;
    private Animation pushRightOut;
    public Context context;
    private HttpHandler<?> handler;
    /**
     * These fields only display the chosen filter values. onCreate gives them TYPE_NULL input so
     * the keyboard cannot edit them; their text is set from the popup lists.
     */
    private EditText car_brand_et, car_color_et, car_price_et;
    /**
     * Each popup stays null until getCarOptions succeeds and calls initPopupWindow. Until then the
     * selector branches in onClick break out early.
     */
    private PopupWindow brandWindow = null;
    private PopupWindow priceWindow = null;
    private PopupWindow colorWindow = null;
    /**
     * Parsed from the "carbrand", "carpricerage" and "carcolor" fields of the options response.
     * Their option lists feed the popup adapters and the item-click lookups.
     */
    private CarOption carbrandOption, carpricerageOption, carcolorOption;
    /**
     * The chosen filter values, null until the user picks one. searchCar sends only the ones that
     * are not empty.
     */
    private String carbrandOptionStr, carpricerageOptionStr, carcolorOptionStr;
    private LinearLayout option_layout;
    /**
     * Overwritten only when the server value is not empty; otherwise the text from the layout
     * stays.
     */
    private TextView freeExplain, giftExplain;
    private LoadingDialog loadingDialog;


    /**
     * Runs once per launch. It wires every tappable view to onClick, stores the current network
     * state in the shared application fields, reads the Intent extras, builds the message handler,
     * and then sends the detail and filter-option requests, which both use the network state
     * stored here.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_seller_detail7);

        img_display_layout = (RelativeLayout) findViewById(R.id.img_display_layout);

        context = this;

        // 网络可用
        WeddingApplication.connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Saved in a static field of WeddingApplication. Each request method in this activity
        // sends only when this value is non-null, available, and either WiFi or mobile; otherwise
        // it does nothing and shows nothing.
        WeddingApplication.netInfo = WeddingApplication.connectivity
                .getActiveNetworkInfo();

        pushLeftIn = AnimationUtils.loadAnimation(context, R.anim.push_left_in2);
        pushLeftOut = AnimationUtils.loadAnimation(context, R.anim.push_left_out2);
        pushRightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in2);
        pushRightOut = AnimationUtils.loadAnimation(context,
                R.anim.push_right_out2);

        TextView car_type_more = (TextView) findViewById(R.id.car_type_more);
        car_type_more.setOnClickListener(this);

        TextView comment_more = (TextView) findViewById(R.id.comment_more);
        comment_more.setOnClickListener(this);

        comment = (TextView) findViewById(R.id.comment);
        comment.setOnClickListener(this);

        TextView blog_more = (TextView) findViewById(R.id.blog_more);
        blog_more.setOnClickListener(this);

        RelativeLayout map_location = (RelativeLayout) findViewById(R.id.map_location);
        map_location.setOnClickListener(this);

        TextView bespoke = (TextView) findViewById(R.id.bespoke);
        bespoke.setOnClickListener(this);

        ImageView topbar_share = (ImageView) findViewById(R.id.topbar_share);
        share_full_layout = (RelativeLayout) findViewById(R.id.share_full_layout);
        topbar_share.setOnClickListener(this);
        share_full_layout.setOnClickListener(this);

        share_gridview = (GridView) findViewById(R.id.share_gridview);

        share_item_layout = (RelativeLayout) findViewById(R.id.share_item_layout);

        is_focus = (TextView) findViewById(R.id.is_focus);
        is_focus.setOnClickListener(this);

        LinearLayout call_layout = (LinearLayout) findViewById(R.id.call_layout);
        call_layout.setOnClickListener(this);

        all_desc = (TextView) findViewById(R.id.all_desc);
        all_desc.setOnClickListener(this);


        car_brand_et = (EditText) findViewById(R.id.car_brand_et);
        car_color_et = (EditText) findViewById(R.id.car_color_et);
        car_price_et = (EditText) findViewById(R.id.car_price_et);

        // TYPE_NULL keeps the soft keyboard from editing these fields, so a value can only come
        // from a popup list.
        car_brand_et.setInputType(InputType.TYPE_NULL);
        car_color_et.setInputType(InputType.TYPE_NULL);
        car_price_et.setInputType(InputType.TYPE_NULL);

        LinearLayout search_layout = (LinearLayout) findViewById(R.id.search_layout);

        RelativeLayout car_brand_layout = (RelativeLayout) findViewById(R.id.car_brand_layout);
        RelativeLayout car_price_layout = (RelativeLayout) findViewById(R.id.car_price_layout);
        RelativeLayout car_color_layout = (RelativeLayout) findViewById(R.id.car_color_layout);

        giftExplain = (TextView) findViewById(R.id.giftExplain);
        freeExplain = (TextView) findViewById(R.id.freeExplain);

        car_brand_layout.setOnClickListener(this);
        car_price_layout.setOnClickListener(this);
        car_color_layout.setOnClickListener(this);

        option_layout = (LinearLayout) findViewById(R.id.option_layout);

        search_layout.setOnClickListener(this);

        // Kept as a field, but every request in this activity goes through the XRFinalHttp
        // singleton.
        finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();

        finalBitmap = FinalBitmap.create(context);
        wApplication = (WeddingApplication) getApplication();


        Intent intent = getIntent();

        sellerId = intent.getStringExtra("sellerId");

        productCategoryid = intent.getStringExtra("productCategoryid");

            // Cases 0 and 2 close the loading dialog only if one exists before showing a toast
            // ("发布成功" means the publish succeeded, "发布失败" means it failed). Case 1 is what
            // clickFocus sends after a follow change succeeds.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:

                            if (null != loadingDialog) {
                                loadingDialog.cancel();
                            }
                            Toast toast = Toast.makeText(SellerDetailActivity7.this,
                                    "发布成功", Toast.LENGTH_LONG);
                            toast.show();

                            // Reloads the detail so a newly published item appears in the page.
                            getSellerDetail();
                            break;
                        case 1:
                            getSellerDetail();

                            break;
                        case 2:
                            if (null != loadingDialog) {
                                loadingDialog.cancel();
                            }
                            toast = Toast.makeText(SellerDetailActivity7.this,
                                    "发布失败", Toast.LENGTH_LONG);
                            toast.show();
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            };

            // 加载商家详情
            getSellerDetail();

            // 获取筛选选项
            getCarOptions();




    }


    /**
     * Takes a View so it can act as a click handler. It closes the activity without the slide-out
     * transition that onBackPressed adds.
     */
    public void backfinish(View v){
        finish();
    }

    /**
     * 获取商家详情
     */
    private void getSellerDetail() {
        // Sends a GET to the detail endpoint with sellerId. Only a response whose "status" equals
        // the string "0" is parsed: its "res" object becomes sellerDetailInfo and is rendered. Any
        // other status, a parse error or an exception thrown while rendering goes to
        // printStackTrace, and the page keeps what it showed before.
        try {

            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()
                    && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                    WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

                String url = Constants_server.serverpath + "/app/company/detail.action?id=" + sellerId;
                XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true) {
                    @Override
                    public void onSuccess(String o) {
                        super.onSuccess(o);

                        try {
                            JSONObject js = new JSONObject(o.toString());
                            if (js.get("status").equals("0")) {



                                JSONObject retObj = js.getJSONObject("res");

                                // fastjson maps the "res" object onto SellerDetailInfo. The result
                                // is stored in the field before rendering, so click handlers can
                                // use it.
                                sellerDetailInfo = JSON.parseObject(retObj.toString(), SellerDetailInfo.class);

                                showSellerDetailInfo(sellerDetailInfo);


                            }
                        } catch (Exception e) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the brand, price-range and colour choices for this seller. If any of the three keys
     * is missing, getString throws, the catch absorbs the error, and the popups stay null, so taps
     * on the selectors do nothing.
     */
    private void getCarOptions() {
        try {

            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()
                    && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                    WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

                String url = Constants_server.serverpath + "/app/company/productcarsearchcondition.action?id=" + sellerId;
                XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true) {
                    @Override
                    public void onSuccess(String o) {
                        super.onSuccess(o);

                        try {
                            JSONObject js = new JSONObject(o.toString());
                            if (js.get("status").equals("0")) {

                                JSONObject jres = js.getJSONObject("res");
                                carbrandOption = JSON.parseObject(jres.getString("carbrand"), CarOption.class);
                                carpricerageOption = JSON.parseObject(jres.getString("carpricerage"), CarOption.class);
                                carcolorOption = JSON.parseObject(jres.getString("carcolor"), CarOption.class);
                                // Must run after all three CarOption fields are set, because
                                // initPopupWindow reads getOptions() from each of them.
                                initPopupWindow();

                            }
                        } catch (Exception e) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the whole page from one detail object and is called again on every reload. The order
     * matters: an exception in any step, for example from parsing the score, ends the method
     * there. The exception reaches the request callback's catch, and the later sections stay as
     * they were.
     */
    private void showSellerDetailInfo(SellerDetailInfo sellerDetailInfo) {

        ImageView seller_title_img = (ImageView) findViewById(R.id.seller_title_img);
        CircleImageView seller_detail_logo = (CircleImageView) findViewById(R.id.seller_detail_logo);
        TextView name = (TextView) findViewById(R.id.name);
        TextView companyscore = (TextView) findViewById(R.id.companyscore);
        TextView companyphone = (TextView) findViewById(R.id.companyphone);
        TextView address = (TextView) findViewById(R.id.address);
        description = (TextView) findViewById(R.id.description);

        // Both length and null are checked, so an empty explanation leaves the layout's default
        // text.
        if(sellerDetailInfo.getFreeExplain()!=null&&sellerDetailInfo.getFreeExplain().length()>0){
            freeExplain.setText(sellerDetailInfo.getFreeExplain());
        }

        if(sellerDetailInfo.getGiftExplain()!=null&&sellerDetailInfo.getGiftExplain().length()>0){
            giftExplain.setText(sellerDetailInfo.getGiftExplain());
        }


        // The server flag "1" shows "+关注" (a follow button); any other value shows "已关注" (already
        // followed). A null flag leaves the label unchanged.
        if (sellerDetailInfo.getIs_focus() != null) {
            if (sellerDetailInfo.getIs_focus().equals("1")) {
                is_focus.setText("+关注");
            } else {
                is_focus.setText("已关注");
            }
        }

        // The write-a-review button is visible only when iscanreview is exactly "0"; null or any
        // other value hides it.
        if (sellerDetailInfo.getIscanreview() != null && sellerDetailInfo.getIscanreview().equals("0")) {
            comment.setVisibility(View.VISIBLE);
        } else {
            comment.setVisibility(View.GONE);
        }


        // The background picture is loaded with FinalBitmap, and the round logo with Universal
        // Image Loader, using the shared display options and listener.
        finalBitmap.display(seller_title_img, sellerDetailInfo.getLogobackgrouppic());

        ImageLoader.getInstance().displayImage(sellerDetailInfo.getLogo(), seller_detail_logo, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());


        RelativeLayout call = (RelativeLayout) findViewById(R.id.call);
        call.setOnClickListener(this);

        name.setText(sellerDetailInfo.getName());
        // companyscore must be an integer string, or parseInt throws. The score must also not
        // exceed the number of children in seller_level_layout. For example, "3" turns children 0,
        // 1 and 2 into yellow stars and shows "3分" ("3 points").
        int score = Integer.parseInt(sellerDetailInfo.getCompanyscore());

        LinearLayout seller_level_layout = (LinearLayout) findViewById(R.id.seller_level_layout);

        for (int i = 0; i < score; i++) {
            seller_level_layout.getChildAt(i).setBackgroundResource(R.drawable.seller_star_yellow);
        }
        companyscore.setText(sellerDetailInfo.getCompanyscore() + "分");
        // The phone number shown here, and later dialed, comes from the application's tel field,
        // not from the seller detail.
        companyphone.setText(WeddingApplication.getInstance().tel);
        address.setText(sellerDetailInfo.getAddress());
        description.setText(sellerDetailInfo.getDescription());


        car_layout = (LinearLayout) findViewById(R.id.car_layout);
        // Shows the first cards from the detail response; a later searchCar replaces them through
        // the same method.
        showCarLayout(sellerDetailInfo.getProductcars());



        TextView blog_total = (TextView) findViewById(R.id.blog_total);
        blog_total.setText("商家动态(" + sellerDetailInfo.getCompanblogtotal() + ")");

        TextView reviews_total = (TextView) findViewById(R.id.reviews_total);
        reviews_total.setText("顾客评价(" + sellerDetailInfo.getReviewstotalcount() + ")");

        List<SellerReview> reviews = sellerDetailInfo.getReviews();


        // A null or empty review list hides the review ListView entirely.
        if (reviews != null && reviews.size() > 0) {
            ListView listView = (ListView) findViewById(R.id.review);
            listView.setVisibility(View.VISIBLE);

            SellerCommentAdapter receiverinfoAdapter = new SellerCommentAdapter(context);
            List<SellerReview> srsList = new ArrayList<SellerReview>();

            // Copies at most three reviews: with 5 reviews, indices 0 to 2 are taken; with 2
            // reviews, only 0 and 1.
            for (int i = 0; i < 3 && i < reviews.size(); i++) {
                srsList.add(reviews.get(i));
            }
            receiverinfoAdapter.setAdapterList(srsList);

            // Looks up the same view id as the img_display_layout field, so the adapter gets the
            // same overlay view that onBackPressed hides.
            RelativeLayout img_display_layout = (RelativeLayout) findViewById(R.id.img_display_layout);
            receiverinfoAdapter.setImg_display_layout(img_display_layout);

            listView.setAdapter(receiverinfoAdapter);

            // Runs after setAdapter, so the height is worked out with the rows that were just
            // added.
            ViewGroupUtils.setListViewHeight(listView);
        } else {
            View review = findViewById(R.id.review);
            review.setVisibility(View.GONE);
        }

        ScrollviewListView blog_list = (ScrollviewListView) findViewById(R.id.blog_list);
        // TopicAdapter receives mHandler, the image overlay and the reply input, so timeline rows
        // can send reload or publish messages and open those shared views.
        TopicAdapter topicAdapter = new TopicAdapter(this, mHandler);
        topicAdapter.setImg_display_layout(img_display_layout);
        replyInput = findViewById(R.id.reply_input1);
        replyInput.setOnClickListener(this);
        topicAdapter.setReplyInput(replyInput);

        topicAdapter.setAdapterList(sellerDetailInfo.getsDTimeLineCellModel());

        blog_list.setAdapter(topicAdapter);

        // The line count is known only after layout, so the check runs in a global-layout
        // listener. The listener removes itself first, so it runs once per render. When the
        // description exceeds 5 lines and is not expanded, the "全文" (full text) toggle is shown.
        ViewTreeObserver vto = description.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = description.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                if (description.getLineCount() > 5 && !isDescShowAll) {
                    description.getLayout()
                            .getLineEnd(5);
                    String text = description.getText().toString();

                    description.setText(text);
                    all_desc.setVisibility(View.VISIBLE);

                }
            }
        });


        // Returns to the top after the content changes, because a reload can otherwise leave the
        // scroll view partway down.
        ScrollView sv = (ScrollView) findViewById(R.id.main_scrollview);
        sv.smoothScrollTo(0, 0);
    }

    /**
     * Rebuilds the car row from carList, showing at most three cards, each of which opens
     * SetMealActivity7 for its car. A null list throws on size().
     */
    private void showCarLayout(List<ProductCar> carList) {

        // Clears the old cards first, so a search replaces the row instead of adding to it.
        car_layout.removeAllViews();

        for (int i = 0; i < carList.size() && i < 3; i++) {
            ProductCar car = carList.get(i);

            // Inflated without a parent, so the layout params are built by hand below.
            LinearLayout seller_car_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.seller_car_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // Cards get equal weight only when the list has three or more entries. With 2 cars,
            // both wrap their content: the first has no margin and the second has a 10 px left
            // margin.
            if (carList.size() >= 3) {
                params.weight = 1.0f;
            }
            if (i == 0) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(10, 0, 0, 0);
            }
            params.gravity = Gravity.CENTER_HORIZONTAL;

            seller_car_layout.setLayoutParams(params);

            ImageView image = (ImageView) seller_car_layout.findViewById(R.id.image);

            // Each car image gets a fixed size of 250 by 230 pixels, whatever the screen density.
            LinearLayout.LayoutParams imgp = new LinearLayout.LayoutParams(250, 230);
            imgp.gravity = Gravity.CENTER_HORIZONTAL;
            image.setLayoutParams(imgp);

            TextView carname = (TextView) seller_car_layout.findViewById(R.id.name);
            TextView price = (TextView) seller_car_layout.findViewById(R.id.price);

            carname.setText(car.getName());
            price.setText(car.getPrice());


            ImageLoader.getInstance().displayImage(car.getImage(), image, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());


            // Each card gets its own listener holding its ProductCar, so a tap opens that exact
            // car.
            CarItemOnClickListener listener = new CarItemOnClickListener(car);
            seller_car_layout.setOnClickListener(listener);

            car_layout.addView(seller_car_layout);

        }
    }

    /**
     * Closes layers in priority order: first the reply input, then the image overlay, and only
     * then the activity itself.
     */
    @Override
    public void onBackPressed() {

        if (replyInput != null && replyInput.getVisibility() == View.VISIBLE) {
            replyInput.setVisibility(View.GONE);
        } else {
            if (img_display_layout != null && img_display_layout.getVisibility() == View.VISIBLE) {


                img_display_layout.setVisibility(View.GONE);
                // Restores the application-wide scroll flag and bars that ImageClickListener2
                // changed when it opened the overlay.
                WeddingApplication.getInstance().isScrollable = true;
                WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
                WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
            } else {
                super.onBackPressed();
                // Called after super.onBackPressed, so the finishing activity uses the
                // push_right_out exit animation.
                overridePendingTransition(0, R.anim.push_right_out);
            }
        }
        return;
    }

    private static final int TOUCH_SLOP = 20;
    private static final int MOVE_LEFT = 150;
    private static final int MOVE_RIGHT = -150;
    private boolean isMoved;
    private int mLastMotionX, mLastMotionY;


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {

        Intent intent;

        // Branches that use seller data check sellerDetailInfo first. Branches that need an
        // account open LoginActivity when the application token is null, and do nothing else.
        switch (v.getId()) {
            case R.id.is_focus:
                if (sellerDetailInfo != null) {
                    if (WeddingApplication.getInstance().getToken() == null) {
                        intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        clickFocus();
                    }
                }
                break;
            case R.id.topbar_share:
                if (sellerDetailInfo != null) {
                    showShareLayout();
                }
                break;

            case R.id.comment_more:
                if (sellerDetailInfo != null) {
                    if (WeddingApplication.getInstance().getToken() == null) {
                        intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        intent = new Intent(this, SellerCommentListActivity.class);
                        intent.putExtra("companyid", sellerDetailInfo.getId());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.comment:
                if (sellerDetailInfo != null) {
                    if (WeddingApplication.getInstance().getToken() == null) {
                        intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        intent = new Intent(this, SellerCommentActivity.class);
                        intent.putExtra("sellerDetailInfo", sellerDetailInfo);
                        // Request code 0. onActivityResult reloads the detail when the comment
                        // screen returns result code 513, whatever the request code.
                        startActivityForResult(intent, 0);
                    }
                }
                break;
            case R.id.all_desc:
                // Expanding removes the line limit and the toggle reads "收起" (collapse).
                // Collapsing sets the limit back to 5 lines and the label back to "全文".
                if (!isDescShowAll) {

                    description.setMaxLines(Integer.MAX_VALUE);
                    all_desc.setText("收起");
                    isDescShowAll = true;
                } else {
                    all_desc.setText("全文");
                    description.setMaxLines(5);
                    isDescShowAll = false;
                }

                break;

            case R.id.car_brand_layout:
                // The popup is null until the filter options have loaded, so a tap before that
                // does nothing.
                if (brandWindow == null) break;
                if (brandWindow.isShowing()) {
                    brandWindow.dismiss();
                } else {
                    // Each list drops down below option_layout, so all three open in the same
                    // place.
                    brandWindow.showAsDropDown(option_layout);
                }

                break;
            case R.id.car_price_layout:
                if (priceWindow == null) break;
                if (priceWindow.isShowing()) {
                    priceWindow.dismiss();
                } else {
                    priceWindow.showAsDropDown(option_layout);
                }
                break;
            case R.id.car_color_layout:
                if (colorWindow == null) break;
                if (colorWindow.isShowing()) {
                    colorWindow.dismiss();
                } else {
                    colorWindow.showAsDropDown(option_layout);
                }
                break;

            case R.id.search_layout:
                // Sends whatever filters have been chosen; with none chosen, only the seller id
                // goes out.
                searchCar();
                break;

            case R.id.reply_input1:

                // Hides the reply box and the keyboard, then shows the bars again that hidden
                // while replying.
                replyInput.setVisibility(View.GONE);


                //强制隐藏Android输入法窗口
                InputMethodManager imm2 = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm2.isActive()) {
                    imm2.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
                WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
                break;
            case R.id.call_layout:
            case R.id.call:

                if (sellerDetailInfo != null) {
                    intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Uri data = Uri.parse("tel:" + WeddingApplication.getInstance().tel);
                    intent.setData(data);
                    startActivity(intent);
                }

                break;
            case R.id.map_location:

                if (sellerDetailInfo != null) {
                    // Both coordinates must be non-empty and parse as doubles; an empty one shows
                    // the "商家没有地址信息" (no address) toast instead.
                    if (!TextUtils.isEmpty(sellerDetailInfo.getLat()) && !TextUtils.isEmpty(sellerDetailInfo.getLng())) {
                        intent = new Intent(this, PoiSearchDetailActivity2.class);
                        intent.putExtra("name", sellerDetailInfo.getName());
                        intent.putExtra("address", sellerDetailInfo.getAddress());
                        intent.putExtra("lat", Double.parseDouble(sellerDetailInfo.getLat()));
                        intent.putExtra("lng", Double.parseDouble(sellerDetailInfo.getLng()));
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast("商家没有地址信息");
                    }
                }
                break;
            case R.id.blog_more:
                //查看更多动态
                if (sellerDetailInfo != null) {
                    if (WeddingApplication.getInstance().getToken() == null) {
                        intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        intent = new Intent(this, PersonalAlbumActivity.class);
                        intent.putExtra("memberid", sellerDetailInfo.getMemberid());
                        startActivity(intent);
                    }
                }
                break;

            case R.id.bespoke:
                //立即预约
                if (sellerDetailInfo != null) {
                    if (WeddingApplication.getInstance().getToken() == null) {
                        intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        intent = new Intent(this, BespokeActivity.class);
                        // The seller's id is sent as "companymemberid", and the detail's
                        // companycategory is sent as "productCategoryid".
                        intent.putExtra("companymemberid", sellerDetailInfo.getId());
                        intent.putExtra("productCategoryid", sellerDetailInfo.getCompanycategory());
                        startActivity(intent);
                    }
                }
                break;

            case R.id.car_type_more:
                //所有车型
                if (sellerDetailInfo != null) {

                    // Opens the full car list for this seller; unlike the other seller actions,
                    // this one does not require login.
                    intent = new Intent(context, CarSearchActivity.class);
                    intent.putExtra("companyName", sellerDetailInfo.getName());
                    intent.putExtra("company_position", sellerDetailInfo.getAddress());
                    intent.putExtra("sellerId", sellerDetailInfo.getId());

                    context.startActivity(intent);
                }

                break;
            case R.id.share_full_layout:
                hideShareLayout();
                break;
            case R.id.share_cancel:
                hideShareLayout();
                break;
            default:
                break;
        }

    }


    /**
     * Gives each dot the "off" image except the one at imgIndex, which gets "on". With 3 dots and
     * imgIndex 1, only the middle dot is highlighted.
     */
    private void changePointImg() {
        for (int i = 0; i < dotImgvs.length; i++) {
            if (i == imgIndex) {
                dotImgvs[i].setImageDrawable(context.getResources().getDrawable(R.drawable.gonggao_on));
            } else {
                dotImgvs[i].setImageDrawable(context.getResources().getDrawable(R.drawable.gonggao_off));
            }

        }
    }

    /**
     * POSTs a follow toggle with focustype "1" and the seller's id, after putting the current
     * token into the shared XRFinalHttp headers. When the status is "0", a returned isfocus of "1"
     * shows the unfollow toast and "0" shows the follow toast. Then message 1 reloads the detail,
     * so the button text follows the server's is_focus value.
     */
    private void clickFocus() {
        try {
            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()
                    && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                    WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

                String url = Constants_server.serverpath + "/app/companyfocus/create.action";
                AjaxParams params = new AjaxParams();

                params.put("focustype", "1");
                params.put("befocusid", sellerDetailInfo.getId());

                XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());

                XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context, true, url) {

                    @Override
                    public void onSuccess(String o) {
                        super.onSuccess(o);
                        try {
                            JSONObject js = new JSONObject(o.toString());
                            if (js.get("status").equals("0")) {

                                JSONObject retObj = js.getJSONObject("res");
                                String isfocus = retObj.getString("isfocus");

                                if (isfocus != null) {
                                    if (isfocus.equals("1")) {

                                        ToastUtil.showToast("取消关注成功");
                                    } else if (isfocus.equals("0")) {
                                        ToastUtil.showToast("关注成功");
                                    }
                                }

                                // 刷新
                                mHandler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns a review's images into a list of URLs once, in the constructor. On a tap it opens the
     * overlay at the tapped position and hides the application bars. It then attaches one
     * ImageDisplayListener to the overlay, the pager and the save button.
     */
    private class ImageClickListener2 implements View.OnClickListener {

        private List<SellerReviewImage> reviewimages;
        private int imgPos;
        List<String> imageFileList;

        public ImageClickListener2(List<SellerReviewImage> reviewimages, int imgPos) {
            this.reviewimages = reviewimages;
            this.imgPos = imgPos;
            imageFileList = new ArrayList<String>();
            for (SellerReviewImage img : reviewimages) {
                imageFileList.add(img.getFileurl());
            }
        }

        @Override
        public void onClick(View v) {

            img_display_layout.setVisibility(View.VISIBLE);
            WeddingApplication.getInstance().isScrollable = false;
            WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
            WeddingApplication.getInstance().layout_line_diver.setVisibility(View.GONE);

            TextView txt_save = (TextView) img_display_layout.findViewById(R.id.txt_save);

            viewflipper_img = (HackyViewPager) img_display_layout.findViewById(R.id.viewflipper_img);

            // Stored in the shared field, so changePointImg can highlight this position.
            imgIndex = imgPos;

            ImageDisplayListener ImageDisplayListener1 = new ImageDisplayListener(imgIndex, imageFileList);

            img_display_layout.setOnClickListener(ImageDisplayListener1);
            txt_save.setOnClickListener(ImageDisplayListener1);

            viewflipper_img = (HackyViewPager) img_display_layout.findViewById(R.id.viewflipper_img);

            // A new adapter is set on every tap, so the pager always shows this review's images
            // and not the previous set.
            viewflipper_img.setAdapter(new NetWorkImageAdapter(imageFileList, img_display_layout));
            viewflipper_img.setCurrentItem(imgIndex);

            viewflipper_img.setOnClickListener(ImageDisplayListener1);
            txt_save.setOnClickListener(ImageDisplayListener1);

        }

    }


    /**
     * Handles taps inside the image overlay. A tap on the overlay itself closes it and restores
     * the application bars and scroll flag; the save button downloads the image being shown.
     */
    private class ImageDisplayListener implements View.OnClickListener {

        private int imgPos;
        List<String> imageFileList;

        public ImageDisplayListener(int imgPos, List<String> imageFileList) {
            this.imgPos = imgPos;
            this.imageFileList = imageFileList;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_display_layout:

                    img_display_layout.setVisibility(View.GONE);
                    WeddingApplication.getInstance().isScrollable = true;
                    WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
                    WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
                    break;

                case R.id.txt_save:

                    // Reads the pager's current item rather than the position it was opened at, so
                    // the save follows any swipes.
                    int i = viewflipper_img.getCurrentItem();
                    ImageLoadUtil.donwloadImg(context, imageFileList.get(i).trim());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * POSTs a search for the first page of three cars. The seller id is always sent, and only the
     * filters that are not empty are added; for example, choosing only a brand sends id and
     * carbrand. A success replaces the car cards with the "productlist" array.
     */
    private void searchCar() {
        try {
            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()
                    && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                    WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

                String url = Constants_server.serverpath + "/app/company/productlistsearchcar.action?pageNumber=1&pageSize=3";
                AjaxParams params = new AjaxParams();
                params.put("id", sellerId);

                // 默认查询前3个车
                if (!TextUtils.isEmpty(carbrandOptionStr)) {
                    params.put("carbrand", carbrandOptionStr);
                }

                if (!TextUtils.isEmpty(carpricerageOptionStr)) {
                    params.put("carpricerage", carpricerageOptionStr);
                }

                if (!TextUtils.isEmpty(carcolorOptionStr)) {
                    params.put("carcolor", carcolorOptionStr);
                }


                // Puts the current token into the shared request headers before posting.
                XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());

                XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context, true, url) {

                    @Override
                    public void onSuccess(String o) {
                        super.onSuccess(o);
                        try {
                            JSONObject js = new JSONObject(o.toString());
                            if (js.get("status").equals("0")) {

                                JSONObject res = js.getJSONObject("res");

                                // fastjson parses the array string into ProductCar objects;
                                // showCarLayout still shows at most three.
                                List<ProductCar> carList = JSON.parseArray(res.getString("productlist"), ProductCar.class);

                                showCarLayout(carList);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a ThirdUtil from the seller's share title, text, picture and link, and shows the
     * share grid. onClick calls this only when the detail has loaded.
     */
    private void showShareLayout() {

        ThirdUtil thirdUtil = new ThirdUtil(this, share_full_layout, share_item_layout, getString(R.string.app_name),
                sellerDetailInfo.getSharetitle(), sellerDetailInfo.getSharecontext(),
                sellerDetailInfo.getSharepic(), sellerDetailInfo.getShareurl());

        thirdUtil.showShareLayout(share_gridview);
    }

    /**
     * Builds a new ThirdUtil over the same share layouts and asks it to hide them; no share
     * content from the detail is passed.
     */
    private void hideShareLayout() {

        ThirdUtil thirdUtil = new ThirdUtil(this, share_full_layout, share_item_layout,
                "", "", "", "", "");
        thirdUtil.hideShareLayout();
    }

    /**
     * Builds the three filter drop-downs in the same way. Each is outside-touchable and focusable
     * and has a background drawable, so a touch outside it closes it. Picking a row stores that
     * option as a String, shows it in the matching read-only field, and closes the popup. Every
     * option value must therefore be a String, or the cast fails.
     */
    private void initPopupWindow() {

        ListView brandListView = (ListView) getLayoutInflater().inflate(R.layout.simple_listview, null);
        brandWindow = new PopupWindow(brandListView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 触摸点不是窗口时点击事件
        brandWindow.setOutsideTouchable(true);
        // 获得焦点
        brandWindow.setFocusable(true);
        brandWindow.setBackgroundDrawable(new PaintDrawable());

        CarOptionAdapter brandOptionAdapter = new CarOptionAdapter(this);
        brandOptionAdapter.setAdapterList(carbrandOption.getOptions());
        brandListView.setAdapter(brandOptionAdapter);
        brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the row position, which matches the index in the same options list given
                // to the adapter.
                carbrandOptionStr = (String) carbrandOption.getOptions().get(arg2);
                car_brand_et.setText(carbrandOptionStr);
                brandWindow.dismiss();
            }
        });

        ListView priceListView = (ListView) getLayoutInflater().inflate(R.layout.simple_listview, null);
        priceWindow = new PopupWindow(priceListView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 触摸点不是窗口时点击事件
        priceWindow.setOutsideTouchable(true);
        // 获得焦点
        priceWindow.setFocusable(true);
        priceWindow.setBackgroundDrawable(new PaintDrawable());

        CarOptionAdapter priceOptionAdapter = new CarOptionAdapter(this);
        priceOptionAdapter.setAdapterList(carpricerageOption.getOptions());
        priceListView.setAdapter(priceOptionAdapter);
        priceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                carpricerageOptionStr = (String) carpricerageOption.getOptions().get(arg2);
                car_price_et.setText(carpricerageOptionStr);
                priceWindow.dismiss();
            }
        });

        ListView colorListView = (ListView) getLayoutInflater().inflate(R.layout.simple_listview, null);
        colorWindow = new PopupWindow(colorListView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 触摸点不是窗口时点击事件
        colorWindow.setOutsideTouchable(true);
        // 获得焦点
        colorWindow.setFocusable(true);
        colorWindow.setBackgroundDrawable(new PaintDrawable());

        CarOptionAdapter colorOptionAdapter = new CarOptionAdapter(this);
        colorOptionAdapter.setAdapterList(carcolorOption.getOptions());
        colorListView.setAdapter(colorOptionAdapter);
        colorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                carcolorOptionStr = (String) carcolorOption.getOptions().get(arg2);
                car_color_et.setText(carcolorOptionStr);
                colorWindow.dismiss();
            }
        });

        // All three popups take the width of option_layout. If the options arrive before that
        // layout has been measured, getWidth returns 0.
        brandWindow.setWidth(option_layout.getWidth());
        priceWindow.setWidth(option_layout.getWidth());
        colorWindow.setWidth(option_layout.getWidth());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any screen returning 513 triggers a reload, whatever the request code; the comment
        // screen is started with request code 0.
        if (resultCode == 513) {
            getSellerDetail();
        }
    }

    /**
     * Holds one car for its card. A tap opens SetMealActivity7 with the car's id, the seller id
     * from sellerDetailInfo, and the category id from this activity's Intent.
     */
    private class CarItemOnClickListener implements View.OnClickListener {

        private ProductCar produnctCar;

        public CarItemOnClickListener(ProductCar produnctCar) {
            this.produnctCar = produnctCar;
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(SellerDetailActivity7.this, SetMealActivity7.class);

            intent.putExtra("prod_id", produnctCar.getId());
            intent.putExtra("sellerId", sellerDetailInfo.getId());
            intent.putExtra("productCategoryid", productCategoryid);
            startActivity(intent);
        }
    }
}
