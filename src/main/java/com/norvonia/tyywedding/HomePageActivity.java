/*
 * Builds the home tab as a support Fragment. It is one pull-to-refresh list whose header holds an
 * auto-scrolling ad banner with dots, three gift entries, two featured articles and a flash-sale
 * countdown, while the rows list flash-sale products. onActivityCreated wires the views and starts
 * four independent HTTP loads, each filling shared fields and redrawing its own part.
 * CountDownThread posts a message every second to MyHandler, which redraws the countdown from the
 * static beginDate and endDate set by the flash-sale load. Cart and message taps send users
 * without a token to login first.
 */
package com.norvonia.tyywedding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.adapter.HomeChaoZhiListAdapter;
import com.norvonia.tyywedding.adapter.LimitProductAdapter;
import com.norvonia.tyywedding.entity.LimitProduct;
import com.norvonia.tyywedding.entity.LimitPromotion;
import com.norvonia.tyywedding.model.Article;
import com.norvonia.tyywedding.model.BannerAdInfo;
import com.norvonia.tyywedding.model.ChaozhiTcMel;
import com.norvonia.tyywedding.model.HomeSellerType;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.ui.ActiveDetailActivity;
import com.norvonia.tyywedding.ui.ActiveDetailActivity_02;
import com.norvonia.tyywedding.ui.CityActivity;
import com.norvonia.tyywedding.ui.HomePageGiftActivity;
import com.norvonia.tyywedding.ui.HomePageZiZhuActivity;
import com.norvonia.tyywedding.ui.ImageMoreActivity;
import com.norvonia.tyywedding.ui.MessageActivity;
import com.norvonia.tyywedding.ui.MyPersonActivity;
import com.norvonia.tyywedding.ui.PersonalAlbumActivity;
import com.norvonia.tyywedding.ui.SearchActivity;
import com.norvonia.tyywedding.ui.SellerDetailActivity;
import com.norvonia.tyywedding.ui.SetMealActivity;
import com.norvonia.tyywedding.ui.ShoppingCarActivity;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.DateUtils;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.AutoScrollViewPager;
import com.norvonia.tyywedding.view.refresh.CustomListView;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

/**
 * 首页的主要逻辑操作
 */
@SuppressLint("NewApi")
public class HomePageActivity extends Fragment implements View.OnClickListener, CustomListView.IXListViewListener {
    /**
     * Request code for sending a logged-out user from the cart button to login; onActivityResult
     * checks the literal 2 to open the cart once login returns result 16.
     */
    public static final int RET_CODE_CART = 2;
    /**
     * Request code for which onActivityResult reads a "prod_id" extra from the returned data and
     * passes it to addToCart.
     */
    public static final int RET_CODE_ADD_CART = 3; //加入购物车
    public static final int RET_SELECT_CITY = 3;  //城市切换
    /**
     * Last pager position reported by onPageSelected; initPoints marks the dot at index % count,
     * so a rebuilt dot row matches the page on screen.
     */
    private int index = 0;
    private int page = 1;// 当前第几页
    private int perPage = 10;// 每页多少条数据
    private int pageSize = 10;// 每页显示条数
    /**
     * Set by onCreateView: true when the cached pageView is reused, which makes onActivityCreated
     * skip initView because views and listeners are already wired.
     */
    private boolean isExist = false; // 界面元素是否已经存在
    /**
     * Only started by init() from onResume; onSaveInstanceState and onDestroy clear its loop flag
     * and drop the reference, so init builds a new thread, as a Thread object cannot be started
     * twice.
     */
    private CountDownThread mThread = new CountDownThread(this);
    /**
     * Created during field initialisation, so it is bound to the Looper of the thread that
     * constructs the fragment; CountDownThread sends to it and the countdown text update runs
     * there.
     */
    private Handler mhandler = new MyHandler(this);
    /**
     * Auto-scroll period of the banner pager in milliseconds, applied in initPoster.
     */
    private int interval = 3000;
    public WeddingApplication wApplication = WeddingApplication.instance;

    /**
     * Number of ads from the last successful banner load; it is the modulus that maps the pager's
     * huge virtual positions onto bannerImage and the dots, and stays 0 when no ads arrive so the
     * pager is never set up.
     */
    private int count;
    private Handler mHandler;
    private HomeChaoZhiListAdapter adapter;
    private ChaozhiTcMel cTcMel;
    private LimitProductAdapter lPAdapter;
    private TextView citytxt;

    private ImageView hczl;
    private ImageView hssx;
    private ImageView hlch;
    private ImageView hpcg;
    private ImageView zcr;

    private ImageView sysx;

    private ImageView jiudian;
    /**
     * Root view inflated once and kept across view recreation; the view lookups in this class
     * start from it or from hearderView.
     */
    private View pageView;
    private List<BannerAdInfo> bannerImage = new ArrayList<BannerAdInfo>(); // 首页滚动信息图片地址,链接地址
    private View hearderView;
    /**
     * Filled by initArticle; null until the first successful load, which the article tap handlers
     * check.
     */
    private List<Article> articleList; //活动文章列表
    private Activity context;
    private FinalBitmap finalBitmap;
    ImageButton search;
    RelativeLayout moreal;
    RelativeLayout morecz;
    private LinearLayout seachclick; //搜索布局
    private String areaId; //当前区域ID
    private String parentaAeaId; //父级区域Id
    private LinearLayout pointsLayout; //轮播条圆点的父控件
    /**
     * One dot per ad, in the same order as bannerImage, so points.get(i) belongs to
     * bannerImage.get(i).
     */
    private List<ImageView> points = null; // 导航视图
    /**
     * Banner carousel; its height is set in initView, while its adapter is only set once at least
     * one ad has loaded.
     */
    private AutoScrollViewPager mPosterPager; // 轮播条
    WeddingApplication application;
    String curcity;
    private String type = "all";
    private List<LimitProduct> limitProducts;
    private List<HomeSellerType> sellerType; // 主页商家分类
    private CustomListView hotSellerListView;
    private TextView countDown;

    /**
     * Flash-sale window set by each successful initHotSeller call; static so the static MyHandler
     * can read it without a fragment reference.
     */
    private static long beginDate = 0;
    private static long endDate = 0;
    private StringBuilder ordertype;
    RelativeLayout tochoosecity;
    private TextView home_msg_badge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // On a repeated onCreateView the cached view is returned; it is first detached from its
        // old parent, because a view that still has a parent cannot be added to another container.
        if (pageView != null) {
            ViewGroup p = (ViewGroup) pageView.getParent();
            if (p != null) {
                p.removeView(pageView);
            }
            isExist = true;
            return pageView;
        }
        isExist = false;
        pageView = inflater.inflate(R.layout.homepage, container, false);
        if (wApplication.getAreaid() != null) {
            parentaAeaId = wApplication.getAreaid();
        }

        return pageView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        // The connectivity manager and active network are stored in static WeddingApplication
        // fields here; every loader in this class checks that snapshot, so a network change is
        // only seen after onActivityCreated runs again.
        WeddingApplication.connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();

        // Looked up before initView because initView ends with showBedge, which returns early
        // while this field is null.
        home_msg_badge = (TextView) pageView.findViewById(R.id.home_msg_badge);
        //以上必须写在 if(!isExist) 前面

        if (isExist == false) {
            // Skipped on reuse: hotSellerListView, hearderView and the other view fields keep
            // their earlier values, since the fragment instance and its cached pageView persist.
            initView();
        }

        finalBitmap = FinalBitmap.create(context);

        application = (WeddingApplication) getActivity().getApplication();
        // Must be non-null before showDynamicContent runs, because the ad load clears it; a fresh
        // list also drops dots tied to an earlier view.
        points = new LinkedList<ImageView>();
        if (application.getCurrentcity() != null) {
            String currcity = application.getCurrentcity();
            String cur = application.getAreaname();
            currcity.equals(cur);
        }

        // A new product list and adapter are made on every activity creation, so even a reused
        // list view starts empty until initHotSeller fills it.
        limitProducts = new ArrayList<LimitProduct>();
        lPAdapter = new LimitProductAdapter(context, limitProducts, "flashSale");

        hotSellerListView.setAdapter(lPAdapter);

        // Starts the four network loads; each answers asynchronously and fills its own header part
        // or the list rows.
        showDynamicContent();
    }

    /**
     * 切换定位的城市的对话框
     */
    public void qiehuan_dialog() {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.delete_dialog);
        // Not cancelable, so the back key cannot close it; only the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        TextView txt = (TextView) dialog.findViewById(R.id.txtcenter);
        curcity = wApplication.getCurrentcity();
        txt.setText("系统定位您现在在" + curcity + ",是否切换到" + curcity + "?");
        Button btn_ok = (Button) dialog.findViewById(R.id.yes);
        btn_ok.setText("切换");
        dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Copies the located city id and name into the selected area, updates the city
                // label and reloads all home content for the new area before closing.
                application.setAreaid(WeddingApplication.getCurrentcityid());
                application.setAreaname(application.getCurrentcity());
                citytxt.setText(StringUtils.getShowAreaName(application.getAreaname()));
                showDynamicContent();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 页面打开时动态加载内容
     */
    private void showDynamicContent() {
        // 初始化广告图
        initAdView();
        // 初始化分类图标
        initSellerType();
        // 初始化抢购列表视图
        initHotSeller(true);
        //初始化精选文章
        initArticle();


    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 首页广告图
     */
    private void initAdView() {
        try {
            // A request is sent only when the saved network snapshot exists, is available and is
            // Wi-Fi or mobile; in any other state this method does nothing.
            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

                // Both lists are cleared before the request, so the banner data stays empty while
                // the response is pending and if the request fails.
                bannerImage.clear();
                points.clear();

                String url = Constants_server.serverpath + "/app/home/top.action?" + "adposition=3";

                System.out.println(url);

                XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true, url) {
                    @Override
                    public void onSuccess(String retStr) {
                        super.onSuccess(retStr);
                        JSONObject js;
                        try {
                            js = new JSONObject(retStr.toString());
                            // Only status "0" counts as success; the "ads" array inside "res" is
                            // then parsed into BannerAdInfo objects with fastjson.
                            if (js.getString("status").equals("0")) {
                                js = js.getJSONObject("res");

                                List<BannerAdInfo> list = JSON.parseArray(js.optString("ads"), BannerAdInfo.class);
                                if (list != null) {
                                    bannerImage.addAll(list);
                                }
                                count = bannerImage.size();
                                // With no ads, count stays 0 and neither the dots nor the pager
                                // adapter are built, so the modulus by count in the pager is never
                                // reached.
                                if (count > 0) {
                                    initPoints();
                                    initPoster();
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商家分类
     */
    private void initSellerType() {
        try {
            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

                String url = Constants_server.serverpath + "/app/home/sellertopsort.action?" + "parentid=0";

                System.out.println(url);

                XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true, url) {
                    @Override
                    public void onSuccess(String retStr) {
                        super.onSuccess(retStr);
                        JSONObject js;
                        try {
                            js = new JSONObject(retStr);
                            if (js.getString("status").equals("0")) {
                                js = js.getJSONObject("res");
                                // The parsed categories are also stored on the application object
                                // so other screens can read them without another request.
                                sellerType = JSON.parseArray(js.getJSONArray("sellertopsort").toString(), HomeSellerType.class);
                                //把子类型列表放到内存中
                                application.sellerTypeList = sellerType;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 精选文章
     */
    private void initArticle() {
        try {
            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

                // Asks for the first page of ten articles with keycode index; only the first two
                // are shown in the header.
                String url = Constants_server.serverpath + "/app/article/list.action?" + "keycode=index&pageNumber=1&pageSize=10";

                System.out.println(url);

                XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true, url) {

                    @Override
                    public void onSuccess(String retStr) {
                        super.onSuccess(retStr);

                        JSONObject js;
                        try {
                            js = new JSONObject(retStr);
                            // Accepts either "0" or "true" as the success status, unlike the other
                            // loaders here.
                            if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
                                articleList = JSON.parseArray(js.getJSONArray("res").toString(), Article.class);
                                // With fewer than two articles get throws, the catch below logs it
                                // and the header article views keep what they showed before.
                                Article leftArticle = articleList.get(0);
                                Article rightArticle = articleList.get(1);
                                CircleImageView left_pic_url = (CircleImageView) hearderView.findViewById(R.id.left_pic_url);
                                CircleImageView right_pic_url = (CircleImageView) hearderView.findViewById(R.id.right_pic_url);
                                ImageLoader.getInstance().displayImage(leftArticle.getPic_url(), left_pic_url, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
                                ImageLoader.getInstance().displayImage(rightArticle.getPic_url(), right_pic_url, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());

                                TextView left_name = (TextView) hearderView.findViewById(R.id.left_name);
                                TextView left_subname = (TextView) hearderView.findViewById(R.id.left_subname);
                                TextView right_name = (TextView) hearderView.findViewById(R.id.right_name);
                                TextView right_subname = (TextView) hearderView.findViewById(R.id.right_subname);
                                left_name.setText(leftArticle.getTitle());
                                right_name.setText(rightArticle.getTitle());
                                left_subname.setText(leftArticle.getSubname());
                                right_subname.setText(rightArticle.getSubname());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        hotSellerListView = (CustomListView) pageView.findViewById(R.id.anli_gridview);
        // 表头视图
        hearderView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.header_homepage, null);
        hotSellerListView.addHeaderView(hearderView);

        RelativeLayout rlactivity = (RelativeLayout) hearderView.findViewById(R.id.rlactivity);
        countDown = (TextView) hearderView.findViewById(R.id.countDown);
        rlactivity.setOnClickListener(this);
        // Fills TV from the ids in TVArray; both arrays have length 3, and the loops rely on that.
        for (int i = 0; i < TV.length; i++) {
            TV[i] = (TextView) hearderView.findViewById(TVArray[i]);
        }
        for (int i = 0; i < TV.length; i++) {
            // The index is copied into a final local so each listener passes its own type, 0, 1 or
            // 2, to HomePageGiftActivity.
            final int n = i;
            TV[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent;
                    intent = new Intent(context, HomePageGiftActivity.class);
                    intent.putExtra("type", n);
                    startActivity(intent);
                }
            });
        }
        // Pull-up loading is switched on, but onLoadMore is empty, so only pull-down refresh
        // reloads data.
        hotSellerListView.setPullLoadEnable(true);
        hotSellerListView.setXListViewListener(this);
        ImageView topbar_cart = (ImageView) pageView.findViewById(R.id.topbar_cart);
        RelativeLayout topbar_msg = (RelativeLayout) pageView.findViewById(R.id.topbar_msg);
        RelativeLayout article_left_layout = (RelativeLayout) hearderView.findViewById(R.id.article_left_layout);
        RelativeLayout article_right_layout = (RelativeLayout) hearderView.findViewById(R.id.article_right_layout);
        LinearLayout topbar_search = (LinearLayout) pageView.findViewById(R.id.topbar_search);
        topbar_cart.setOnClickListener(this);
        topbar_msg.setOnClickListener(this);
        article_left_layout.setOnClickListener(this);
        article_right_layout.setOnClickListener(this);
        topbar_search.setOnClickListener(this);
        citytxt = (TextView) pageView.findViewById(R.id.city);

        seachclick = (LinearLayout) pageView.findViewById(R.id.topbar_search);

        tochoosecity = (RelativeLayout) pageView.findViewById(R.id.tochoosecity);
        tochoosecity.setOnClickListener(this);
        pointsLayout = (LinearLayout) hearderView.findViewById(R.id.allpoints);
        mPosterPager = (AutoScrollViewPager) hearderView.findViewById(R.id.poster_pager);
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int DISPLAY_WID = metrics.widthPixels;
        int DISPLAY_HEL = metrics.heightPixels;
        ViewGroup.LayoutParams param = mPosterPager.getLayoutParams();
        // The banner is a quarter of the screen height in pixels, e.g. a 1920 px tall screen gives
        // a 480 px banner.
        param.height = DISPLAY_HEL / 4;
        mPosterPager.setLayoutParams(param);

        // Shows the unread-message count already held by the application.
        int person_bedegs = WeddingApplication.getPersonBedge();
        showBedge(person_bedegs);
    }

    /**
     * Gift-entry text views from the header, filled by index in initView.
     */
    public TextView[] TV = new TextView[3];
    private int[] TVArray = {R.id.tv1, R.id.tv2, R.id.tv3};

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.topbar_search:
                intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.topbar_cart:

                //未登录跳到登录页面
                if (application.getToken() == null) {
                    intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, RET_CODE_CART);
                } else {
                    intent = new Intent(context, ShoppingCarActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.tochoosecity:
                intent = new Intent(context, CityActivity.class);
                startActivity(intent);
                break;

            case R.id.topbar_msg:


                //未登录跳到登录页面
                if (application.getToken() == null) {
                    intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    //将消息总数设置为0，将角标设为0
                    home_msg_badge.setVisibility(View.GONE);
                    WeddingApplication.setPersonBedge(0);
                    WeddingApplication.getInstance().bar_person_badge.setVisibility(View.GONE);

                    intent = new Intent(context, MessageActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.article_left_layout: //跳第一个精选文章
                // Both article taps need at least two loaded articles, matching what initArticle
                // displays.
                if (articleList != null && articleList.size() > 1) {
                    intent = new Intent(context, ActiveDetailActivity_02.class);
                    intent.putExtra("id", articleList.get(0).getId());
                    // Started through the host activity; no result is expected back.
                    context.startActivity(intent);
                }
                break;
            case R.id.article_right_layout: //跳第二个精选文章
                if (articleList != null && articleList.size() > 1) {
                    intent = new Intent(context, ActiveDetailActivity_02.class);
                    intent.putExtra("id", articleList.get(1).getId());
                    context.startActivity(intent);
                }
                break;
            case R.id.rlactivity:
                intent = new Intent(context, HomePageZiZhuActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Rebuilds the dot row from scratch, one dot per ad with 8 px side and 15 px vertical margins;
     * the dot at index % count is drawn as current, e.g. index 2001 with 4 ads marks dot 1.
     */
    private void initPoints() {
        points.clear();
        if (pointsLayout.getChildCount() > 0) {
            pointsLayout.removeAllViews();
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(8, 15, 8, 15);
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(context);
            if (i == index % count) {
                point.setBackgroundResource(R.drawable.feature_point_cur);
            } else {
                point.setBackgroundResource(R.drawable.feature_point);
            }
            point.setLayoutParams(lp);
            points.add(point);
            pointsLayout.addView(point);
        }

    }

    private void initPoster() {
        mPosterPager.setAdapter(new PosterPagerAdapter());
        // The adapter reports Integer.MAX_VALUE pages, so the pager starts at count * 500 to allow
        // swiping left as well; that start is a multiple of count and shows ad 0, e.g. 4 ads start
        // at page 2000.
        mPosterPager.setCurrentItem(count * 500);
        mPosterPager.setInterval(interval);
        mPosterPager.setOnPageChangeListener(new PosterPageChange());
        mPosterPager.setSlideBorderMode(1);
        // 滑动事件的冲突处理
        mPosterPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        mPosterPager.startAutoScroll();
                    }
                    break;
                    case MotionEvent.ACTION_DOWN: {
                        mPosterPager.stopAutoScroll();
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        mPosterPager.startAutoScroll();
                    }
                    break;
                }
                return false;
            }
        });
    }

    /**
     * Serves an almost endless page list over the count ads by mapping each position to position %
     * count; pages are inflated on demand and removed from the pager in destroyItem.
     */
    class PosterPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.home_title_bg, null);
            try {
                ImageView imageView = (ImageView) frameLayout.findViewById(R.id.home_title_bg);
                // Example: with 4 ads, page 2003 shows bannerImage.get(3). If binding throws, the
                // error is logged and the frame is returned without being added.
                finalBitmap.display(imageView, bannerImage.get(position % count).getImg());
                TextView title = (TextView) frameLayout.findViewById(R.id.title);
                title.setText(bannerImage.get(position % count).getTitle());
                ((ViewPager) container).addView(frameLayout);
                // The listener gets the ad index rather than the pager position, because
                // bannerImage.get needs a value below count.
                frameLayout.setOnClickListener(new PosterClickListener(position % count));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return frameLayout;
        }

    }

    /**
     * Opens the screen for one banner ad, chosen by the ad's gotype string.
     */
    class PosterClickListener implements View.OnClickListener {
        private int position;

        public PosterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Auto-scroll stops on tap; onResume starts it again when the user returns.
            mPosterPager.stopAutoScroll();
            Intent intent = null;

            BannerAdInfo adInfo = bannerImage.get(position);
            // gotype "1" and "2" open ActiveDetailActivity with the ad and its type, while "3" to
            // "6" open seller, set meal, image and album screens keyed by goid; any other value
            // leaves intent null and the tap does nothing.
            if (adInfo.getGotype().equals("1")) {
                intent = new Intent(context, ActiveDetailActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("adInfo", adInfo);
                intent.putExtra("goid", adInfo.getGoid());
            } else if (adInfo.getGotype().equals("2")) {
                intent = new Intent(context, ActiveDetailActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("adInfo", adInfo);
                intent.putExtra("goid", adInfo.getGoid());
            } else if (adInfo.getGotype().equals("3")) {
                intent = new Intent(context, SellerDetailActivity.class);
                intent.putExtra("sellerId", adInfo.getGoid());
                intent.putExtra("goid", adInfo.getGoid());
            } else if (adInfo.getGotype().equals("4")) {
                intent = new Intent(context, SetMealActivity.class);
                intent.putExtra("prod_id", adInfo.getGoid());
                intent.putExtra("goid", adInfo.getGoid());
            } else if (adInfo.getGotype().equals("5")) {
                intent = new Intent(context, ImageMoreActivity.class);
                intent.putExtra("blogid", adInfo.getGoid());
                intent.putExtra("goid", adInfo.getGoid());
            } else if (adInfo.getGotype().equals("6")) {
                intent = new Intent(context, PersonalAlbumActivity.class);
                intent.putExtra("memberid", adInfo.getGoid());
                intent.putExtra("goid", adInfo.getGoid());
            }


            if (intent != null) {
                startActivity(intent);
            }

        }
    }

    class PosterPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // position:当前viewpager视图滑动到第几个位置
            try {

                // The position is kept so initPoints can redraw the matching dot; every dot is
                // then reset and the one at position % count is marked, with the size check and
                // catch guarding a dot row shorter than count.
                index = position;
                // 改变小圆点
                for (int i = 0; i < count; i++) {
                    if (i < points.size()) {
                        points.get(i).setBackgroundResource(R.drawable.feature_point);
                    }
                }
                points.get(position % count).setBackgroundResource(R.drawable.feature_point_cur);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll resumes on each return to the tab, paired with stopAutoScroll in onPause.
        mPosterPager.startAutoScroll();

        WeddingApplication application = (WeddingApplication) getActivity().getApplication();
        // Refreshes the city label, which CityActivity or the switch dialog may have changed while
        // the tab was hidden.
        if (application.getAreaname() != null) {
            String areaname = application.getAreaname();
            citytxt.setText(StringUtils.getShowAreaName(areaname));
        }

        // Starts or continues the once-per-second countdown updates.
        init();
    }

    public void init() {
        if (mThread == null) {
            mThread = new CountDownThread(this);
        }
        if (mhandler == null) {
            mhandler = new MyHandler(this);
        }

        // The flag is set before start so run() enters its loop; if the thread is already running,
        // only the flag is refreshed.
        mThread.isBeginCountDown = true;
        if (!mThread.isAlive()) {
            mThread.start();
        }
    }

    /**
     * Background ticker that, while isBeginCountDown is true, sends message code 2 to the
     * fragment's handler once per second; clearing the flag lets run() return after its current
     * sleep.
     */
    private static class CountDownThread extends Thread {
        public boolean isBeginCountDown = false;

        static CountDownThread instance;
        /**
         * Holds the fragment weakly so the running thread does not by itself keep it reachable.
         */
        private final WeakReference<HomePageActivity> tActivity;

        private CountDownThread(HomePageActivity activity) {
            this.tActivity = new WeakReference<HomePageActivity>(activity);

        }

        /**
         * Returns one shared static instance bound to the fragment passed on the first call; init
         * builds its threads with the constructor instead.
         */
        public static CountDownThread getInstance(HomePageActivity activity) {
            if (instance == null) {
                instance = new CountDownThread(activity);
            }
            return instance;
        }

        @Override
        public void run() {
            while (isBeginCountDown) {
                Message msg = new Message();
                msg.what = 2;
                tActivity.get().mhandler.sendMessage(msg);
                SystemClock.sleep(1000);
            }
        }
    }

    /**
     * Runs on the Looper it was created on and dispatches by message code: 1 reloads the
     * flash-sale list with the init flag true, 2 redraws the countdown.
     */
    static class MyHandler extends Handler {
        private WeakReference<HomePageActivity> mActivity;

        public MyHandler(HomePageActivity activity) {
            mActivity = new WeakReference<HomePageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    mActivity.get().initHotSeller(true);
                    break;
                }
                case 2: {
                    // Formats the time between the static beginDate and endDate as HH:mm:ss
                    // through DateUtils.
                    mActivity.get().countDown.setText(DateUtils.getCountDown(beginDate, endDate,
                            "HH:mm:ss"));
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner while the tab is not visible; onResume restarts it.
        mPosterPager.stopAutoScroll();
    }

    public void tomy(View v) {
        Intent intent = new Intent(context, MyPersonActivity.class);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        // Only result code 16 is acted on: request 2 opens the cart after login, and
        // RET_CODE_ADD_CART expects returned data carrying "prod_id" to add to the cart.
        switch (resultCode) {
            case 16:
                if (requestCode == 2) {
                    intent = new Intent();
                    intent.setClass(context, ShoppingCarActivity.class);
                    startActivity(intent);
                } else if (requestCode == RET_CODE_ADD_CART) {
                    String prod_id = data.getStringExtra("prod_id");
                    addToCart(prod_id);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 加入购物车
     *
     * @param prod_id 商品Id
     */
    private void addToCart(String prod_id) {
        try {

            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
                // Expects a stored login, since the member id comes from the saved login info.
                String memberid = WeddingApplication.getInstance().getLoginInfo().getMemberid();

                String url = Constants_server.serverpath + "/app/member/cart/add.action" + "?productid=" + prod_id + "&memberid=" + memberid;

                // The token header is set on the shared XRFinalHttp instance before the post is
                // sent.
                XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
                XRFinalHttp.getInstance().post(url, new ToothAjaxCallBack("", context, true, url) {
                    @Override
                    public void onSuccess(String retStr) {
                        super.onSuccess(retStr);
                        JSONObject js;
                        try {
                            js = new JSONObject(retStr.toString());
                            // On status "0" the cart opens through the host activity with request
                            // code 0, so any result goes to the activity, not to this fragment's
                            // onActivityResult.
                            if (js.get("status").equals("0")) {
                                Intent intent = new Intent(context, ShoppingCarActivity.class);

                                context.startActivityForResult(intent, 0);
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
     * 首页热门抢购商品信息
     *
     * @param init 是否加载中
     */
    private void initHotSeller(final boolean init) {
        try {

            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

                // Loads the flash-sale promotion; unlike the other loaders, its status field is
                // read as a boolean.
                String url = Constants_server.getLimitProductsUrl();

                XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, init) {
                    @Override
                    public void onSuccess(String retStr) {
                        super.onSuccess(retStr);
                        JSONObject js;
                        try {
                            js = new JSONObject(retStr.toString());
                            if (js.getBoolean("status")) {
                                // Old rows are removed only after a successful response, so a
                                // failed refresh keeps the previous list on screen.
                                if (limitProducts != null) {
                                    limitProducts.clear();
                                }
                                hotSellerListView.setRefreshTime(StringUtils.dateToStrByFormat(new Date(),
                                        "yyyy-MM-dd HH:mm"));

                                LimitPromotion data = JSON.parseObject(js.getJSONObject("promotion").toString(), LimitPromotion.class);
                                // onLoad is reached on every outcome, including success, false
                                // status, parse error, request failure and no network, so the
                                // refresh indicator always stops.
                                onLoad();
                                beginDate = data.getBeginDate();
                                endDate = data.getEndDate();
                                // A beginDate of 0 means the promotion has no start time, so the
                                // countdown is hidden; otherwise it is shown and ticks from the
                                // stored window.
                                if (beginDate == 0) {
                                    countDown.setVisibility(View.GONE);
                                } else {
                                    countDown.setVisibility(View.VISIBLE);
                                }
                                // New rows come from the promotion's product list, and the adapter
                                // is told to redraw them.
                                limitProducts.addAll(data.getProducts());
                                lPAdapter.notifyDataSetChanged();
                            } else {
                                onLoad();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onLoad();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        onLoad();
                        System.out.println("7777777777777");
                    }
                });
            } else {
                onLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down refresh reloads the flash-sale list, passing false where the first load
        // passes true.
        page = 1; //默认为1,刷新时重新置为1
        initHotSeller(false);
    }

    @Override
    public void onLoadMore() { //首页不分页加载
    }

    private void onLoad() {
        //隐藏更新动画
        hotSellerListView.stopRefresh();
        hotSellerListView.stopLoadMore();
    }

    public void showBedge(int count) {
        // Returns early if called before the badge view has been found.
        if (home_msg_badge == null) return;
        // The badge shows only for a logged-in user with a positive count, e.g. 3 shows "3";
        // otherwise it is hidden.
        if (WeddingApplication.getInstance().getToken() != null) {
            if (count > 0) {
                home_msg_badge.setVisibility(View.VISIBLE);
                home_msg_badge.setText("" + count);
            } else {
                home_msg_badge.setVisibility(View.GONE);
            }
        } else {
            home_msg_badge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the flag ends the ticker's loop, and dropping the reference makes the next
        // onResume build a fresh thread through init.
        if (mThread != null) {
            mThread.isBeginCountDown = false;
            mThread = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The same teardown as in onSaveInstanceState, so the ticker stops sending messages once
        // the fragment is destroyed.
        if (mThread != null) {
            mThread.isBeginCountDown = false;
            mThread = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


}
