/*
 * A fragment that builds a tools screen: a pull-to-refresh list whose header holds an
 * auto-scrolling banner pager with dot indicators, a grid of tool entries and two article tiles,
 * while the list body shows topics. onActivityCreated stores a snapshot of the network state in
 * static WeddingApplication fields, then starts the banner and article requests; onResume restarts
 * banner scrolling and reloads topics. Every network callback stops the list's refresh and
 * load-more indicators and stamps the refresh time. The banner callback, pager adapter,
 * page-change listener and click listener share bannerImage, count, index and points, and all map
 * pager positions to ads with position % count.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.HomeHotSellerAdapter;
import com.norvonia.tyywedding.adapter.MyToolsAdapter;
import com.norvonia.tyywedding.adapter.ToolTypeAdapter;
import com.norvonia.tyywedding.calendar.CalendarAty;
import com.norvonia.tyywedding.model.Article;
import com.norvonia.tyywedding.model.BannerAdInfo;
import com.norvonia.tyywedding.model.Topic;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.AutoScrollViewPager;
import com.norvonia.tyywedding.view.ScrollviewListView;
import com.norvonia.tyywedding.view.refresh.CustomListView;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyToolsActivity extends Fragment implements AdapterView.OnItemClickListener,
        View.OnClickListener,CustomListView.IXListViewListener {
    private GridView tool_type;
    private MyToolsAdapter textAdapter;
    private CustomListView anli_gridview;
    /**
     * Static, so it is shared by every instance of this fragment. textAdapter is built over this
     * same list object, so onloadTopic refills it in place instead of replacing the reference.
     */
    private static List<Topic> topicList = new ArrayList<Topic>();

    private ScrollviewListView hotSellerListView;
    private HomeHotSellerAdapter hotSellerAdapter;


    /**
     * Last pager position selected; initPoints highlights the dot at index % count.
     */
    private int index = 0;// 图片下标索引
    /**
     * Number of banner ads from the last successful response. It stays 0 until then, and it is the
     * divisor for every position-to-ad mapping.
     */
    private int count;
    private List<ImageView> points = null;// 保存小点的集合
    private LinearLayout pointsLayout;
    private FinalBitmap finalBitmap;
    View view;
    private AutoScrollViewPager mPosterPager;
    private Activity context;
    private List<BannerAdInfo> bannerImage = new ArrayList<BannerAdInfo>();
    private List<BannerAdInfo> dates = new ArrayList<BannerAdInfo>();
    /**
     * Auto-scroll delay in milliseconds, passed to setInterval.
     */
    private int interval = 3000;
    WeddingApplication application;

    View v;
    private List<Article> articleList;

    RelativeLayout zhuhun;
    RelativeLayout lijin;
    RelativeLayout dengji;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v= inflater.inflate(R.layout.mytool_body_listview, container, false);
        anli_gridview = (CustomListView) v.findViewById(R.id.anli_gridview);
        textAdapter = new MyToolsAdapter(getActivity(), topicList);
        // The header is inflated here, but its widgets are looked up later through this field in
        // onActivityCreated, initArticle and the pager code.
        view = inflater.inflate(R.layout.mytool, null);
        // The header is added before setAdapter below, which older Android list views require.
        anli_gridview.addHeaderView(view);
        RelativeLayout article_left_layout=(RelativeLayout) view.findViewById(R.id.article_left_layout);
        RelativeLayout article_right_layout=(RelativeLayout) view.findViewById(R.id.article_right_layout);

        article_left_layout.setOnClickListener(this);
        article_right_layout.setOnClickListener(this);

        anli_gridview.setAdapter(textAdapter);
        setRefresh();
        return v;
    }
    /**
     * Enables pull-up loading. onLoadMore only stops the indicators, so no further pages are
     * fetched.
     */
    private void setRefresh() {
        anli_gridview.setPullLoadEnable(true);
        anli_gridview.setXListViewListener(this);
    }
    protected void requestDataFromServer(boolean isPush) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached activity used by the network callbacks, adapters and intents.
        context=getActivity();
        // The network state is read once here. initAdView, initArticle and onloadTopic, including
        // the calls from later onResume events, all check this stored snapshot. netInfo is null
        // when there is no active network.
        WeddingApplication.connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        WeddingApplication.netInfo = WeddingApplication.connectivity
                .getActiveNetworkInfo();
        application = (WeddingApplication) getActivity().getApplication();
        points = new LinkedList<ImageView>();
        tool_type = (GridView) view.findViewById(R.id.tool_type);
        tool_type.setAdapter(new ToolTypeAdapter(context));

        tool_type.setOnItemClickListener(this);

        pointsLayout = (LinearLayout) view.findViewById(R.id.allpoints);
        finalBitmap = FinalBitmap.create(context);
        mPosterPager = (AutoScrollViewPager) view.findViewById(R.id.poster_pager);

        // The banner height is set to a quarter of the screen height; a 1920 px tall screen gives
        // 480 px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int WIDTH_PIXELS = dm.widthPixels;// 屏幕宽度
        int DISPLAY_HEL = dm.heightPixels;
        ViewGroup.LayoutParams param = mPosterPager.getLayoutParams();
        param.height = DISPLAY_HEL / 4;
        mPosterPager.setLayoutParams(param);
        // Both requests are asynchronous, so the banner and tiles fill in when their responses
        // arrive.
        initAdView();
        initArticle();
    }
    /**
     * Called only after count > 0. The adapter reports a huge page count so the user can swipe
     * both ways endlessly, and the start page count * 500 is a multiple of count. With 3 ads it
     * starts at 1500, and 1500 % 3 = 0, so the first ad and first dot match.
     */
    private void initPoster() {
        mPosterPager.setAdapter(new PosterPagerAdapter());
        mPosterPager.setCurrentItem(count * 500);
        mPosterPager.setInterval(interval);
        mPosterPager.setOnPageChangeListener(new PosterPageChange());
        mPosterPager.setSlideBorderMode(1);
        // Pauses auto-scroll while a finger is down and resumes it on move or release. Returning
        // false lets the pager still handle the swipe.
        mPosterPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosterPager.stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mPosterPager.startAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                        mPosterPager.startAutoScroll();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds one dot per banner ad and highlights the one for the current index. With count 0
     * the loop body never runs, so the modulo is not evaluated. Margins are raw pixels.
     */
    private void initPoints() {
        // The list and the layout are cleared together so that points.get(i) stays the i-th
        // visible dot, as onPageSelected expects.
        points.clear();
        if (pointsLayout.getChildCount() > 0) pointsLayout.removeAllViews();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(8, 15, 8, 15);

        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(context);
            if (i == (index % count))
                point.setBackgroundResource(R.drawable.feature_point_cur);
            else
                point.setBackgroundResource(R.drawable.feature_point);
            point.setLayoutParams(lp);
            points.add(point);
            pointsLayout.addView(point);// 加入点显示
        }
    }

    /**
     * Requests the banner ads only when the stored network info is available and of wifi or mobile
     * type. Otherwise it does nothing, and the indicators are not stopped here. Any exception
     * thrown while the request is set up is printed and ignored.
     */
    private void initAdView() {
        try {
            if (WeddingApplication.netInfo != null
                    && WeddingApplication.netInfo.isAvailable()) {
                if (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI
                        || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Clearing before the request keeps a repeated call from appending duplicate
                    // ads.
                    bannerImage.clear();
                    points.clear();

                    String url = Constants_server.serverpath + "/app/home/top.action?adposition=10";
                    System.out.println(url);
                    XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true,
                            url) {
                        @Override
                        public void onSuccess(String o) {
                            super.onSuccess(o);
                            try {
                                // The indicators are stopped first, so they stop even if parsing
                                // below fails.
                                onLoad();
                                anli_gridview.setRefreshTime(StringUtils
                                        .dateToStrByFormat(new Date(),
                                                "yyyy-MM-dd HH:mm"));
                                JSONObject js = new JSONObject(o.toString());
                                // Only status "0" is treated as success here, unlike the article
                                // and topic requests.
                                if (js.getString("status").equals("0")) {

                                    List<BannerAdInfo> list = JSON.parseArray(
                                            js.getJSONObject("res").optString(
                                                    "ads"),BannerAdInfo.class);

                                    // The null check skips adding when no list is parsed out of
                                    // res.ads.
                                    if (list != null)
                                        bannerImage.addAll(list);

                                    count = bannerImage.size();
                                    // The dots and pager are built only when at least one ad came
                                    // back, which keeps the modulo divisor non-zero.
                                    if (count > 0) {
                                        initPoints();
                                        initPoster();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                onLoad();
                            }
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches on the item id from the tool grid's adapter. Ids 2 and 3 open LoginActivity
     * instead of their tool when the application has no token, and ids outside 0 to 4 start
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {
        if(id==0){
            Intent intent = new Intent(getActivity(), PoiSearchActivity2.class);
            startActivity(intent);
        }else if(id==1){
            Intent intent = new Intent(context, CalendarAty.class);
            startActivity(intent);
        }else if(id==2){
            if (application.getToken() == null) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, LiJinBookActivity.class);
                startActivity(intent);
            }
        }else if(id==3){
            if (application.getToken() == null) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, WeddingCardActivity.class);
                startActivity(intent);
            }
        }else if(id==4){
            Intent intent = new Intent(context, WeddingBudgetActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Fetches the first page of 10 articles for the tool keycode and accepts status "0" or "true".
     * The first two articles fill the left and right header tiles. With fewer than two, get
     * throws, the catch prints the error and stops the indicators, and the tiles keep their layout
     * defaults.
     */
    private void initArticle() {
        try {
            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()) {
                if (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                    String url = Constants_server.serverpath + "/app/article/list.action?keycode=tool&pageNumber=1"+"&pageSize=" + 10;
                    System.out.println(url);
                    XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true, url) {
                        @Override
                        public void onSuccess(String retStr) {
                            super.onSuccess(retStr);
                            try {
                                onLoad();
                                anli_gridview.setRefreshTime(StringUtils.dateToStrByFormat(new Date(), "yyyy-MM-dd HH:mm"));
                                JSONObject js = new JSONObject(retStr);
                                if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
                                    // Stored in a field because onClick later reads it and checks
                                    // that it holds at least two entries.
                                    articleList = JSON.parseArray(js.getJSONArray("res").toString(), Article.class);

                                    Article leftArticle=articleList.get(0);
                                    Article rightArticle=articleList.get(1);

                                    CircleImageView left_pic_url=(CircleImageView) view.findViewById(R.id.left_pic_url);
                                    CircleImageView right_pic_url=(CircleImageView) view.findViewById(R.id.right_pic_url);
                                    ImageLoader.getInstance().displayImage(leftArticle.getPic_url(), left_pic_url,ImageLoadUtil.getSimpleOption(),WeddingApplication.getInstance().getDisplayImageListener());
                                    ImageLoader.getInstance().displayImage(rightArticle.getPic_url(), right_pic_url,ImageLoadUtil.getSimpleOption(),WeddingApplication.getInstance().getDisplayImageListener());

                                    TextView left_name=(TextView) view.findViewById(R.id.left_name);
                                    TextView left_subname=(TextView) view.findViewById(R.id.left_subname);
                                    TextView right_name=(TextView) view.findViewById(R.id.right_name);
                                    TextView right_subname=(TextView) view.findViewById(R.id.right_subname);

                                    left_name.setText(leftArticle.getTitle());
                                    right_name.setText(rightArticle.getTitle());
                                    left_subname.setText(leftArticle.getSubname());
                                    right_subname.setText(rightArticle.getSubname());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                onLoad();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each branch acts only after articleList holds at least two articles, so taps before the
     * article response arrives do nothing. The left tile opens the product list with a fixed
     * category id and a flag marking where it came from. The right tile passes the second
     * article's id as catId.
     */
    @Override
    public void onClick(View v) {
        Intent intent=null;

        switch (v.getId()) {
            case R.id.article_left_layout:

                if(articleList !=null&& articleList.size()>1) {
                     intent = new Intent(context, ProductCompereActivity.class);
                    intent.putExtra("productCategoryid", "6");
                    intent.putExtra("fromMyTools",true);
                    startActivity(intent);
                }
                break;
            case R.id.article_right_layout:

                if(articleList !=null&& articleList.size()>1) {

                    intent = new Intent(context, ActiveActivity.class);
                    intent.putExtra("catId", articleList.get(1).getId());
                    startActivity(intent);


                }
                break;
            case R.id.add:
                if(articleList !=null&& articleList.size()>1) {

                    intent = new Intent(context, WeddingCardTemplateActivity.class);
                    startActivity(intent);


                }
                break;
            default:
                break;
        }
    }

    /**
     * mPosterPager is assigned in onActivityCreated, which runs before onResume. Topics are
     * refetched on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPosterPager.startAutoScroll();
        onloadTopic();
    }

    /**
     * Stops banner auto-scroll while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onResume();
        mPosterPager.stopAutoScroll();
    }
    /**
     * Reports Integer.MAX_VALUE pages so the banner wraps forever, and maps each position to
     * bannerImage.get(position % count). Each page is inflated fresh and removed on destroy.
     * isViewFromObject uses identity because instantiateItem returns the page view itself.
     */
    class PosterPagerAdapter extends PagerAdapter {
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
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.tool_title_bg, null);
            try {
                ImageView imageView = (ImageView) frameLayout.findViewById(R.id.home_title_bg);
                // With 3 ads, position 1501 shows ad 1.
                finalBitmap.display(imageView, bannerImage.get(position % count).getImg());
                TextView title = (TextView) frameLayout.findViewById(R.id.title);
                title.setText(bannerImage.get(position % count).getTitle());

                ((ViewPager) container).addView(frameLayout);
                // The listener receives the ad index, not the pager position, so it can index
                // bannerImage directly.
                frameLayout.setOnClickListener(new PosterClickListener(position % count));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return frameLayout;
        }
    }
    /**
     * Keeps the dot indicator in step with the pager. It relies on points holding count dots,
     * built by initPoints.
     */
    class PosterPageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        @Override
        public void onPageSelected(int position) {
            try {
                // The raw position is saved so that a later initPoints highlights the same dot.
                index = position;
                for (int i = 0; i < count; i++) {
                    points.get(i).setBackgroundResource(R.drawable.feature_point);
                }
                points.get(position % count).setBackgroundResource(R.drawable.feature_point_cur);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Stops auto-scroll, then opens a screen chosen by the ad's gotype string from "1" to "6".
     * Types 1 and 2 both open ActiveDetailActivity with the whole ad and differ only in the type
     * extra. Types 3 to 6 pass goid under a different key for each target. Any other value starts
     * nothing.
     */
    class PosterClickListener implements View.OnClickListener {
        private int position;
        public PosterClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            mPosterPager.stopAutoScroll();
            BannerAdInfo adInfo = bannerImage.get(position);
            Intent intent = null;
            if (adInfo.getGotype().equals("1")) {//活动
                intent = new Intent(context, ActiveDetailActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("adInfo", adInfo);
            } else if (adInfo.getGotype().equals("2")) {//套题
                intent = new Intent(context, ActiveDetailActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("adInfo", adInfo);
            } else if (adInfo.getGotype().equals("3")) {// 商家

                intent = new Intent(context, SellerDetailActivity.class);
                intent.putExtra("sellerId", adInfo.getGoid());
            } else if (adInfo.getGotype().equals("4")) {// 商品
                intent = new Intent(context, SetMealActivity.class);
                intent.putExtra("prod_id", adInfo.getGoid());
            } else if (adInfo.getGotype().equals("5")) {//分享
                intent = new Intent(context, ImageMoreActivity.class);
                intent.putExtra("blogid", adInfo.getGoid());
            }
            else if (adInfo.getGotype().equals("6")) {//个人空间
                intent = new Intent(context, PersonalAlbumActivity.class);
                intent.putExtra("memberid", adInfo.getGoid());
            }
            if (intent != null) startActivity(intent);
        }
    }
    @Override
    public void onRefresh() {
    }
    /**
     * No paging is done, so both indicators are stopped at once to keep the pull-up gesture from
     * hanging.
     */
    @Override
    public void onLoadMore() {
        anli_gridview.stopRefresh();
        anli_gridview.stopLoadMore();
    }


    /**
     * Fetches one page of up to 9999 blog posts and keeps only those whose memberid equals "146".
     * Non-success status, parse errors and request failures all just stop the indicators, leaving
     * the previous topics in place.
     */
    public void onloadTopic() {
        try {
            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()) {
                if (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String url = Constants_server.serverpath + "/app/member/blog/listmain.action?pageNumber=1" + "&pageSize=" + 9999;
                    XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, false) {
                        @Override
                        public void onSuccess(String o) {
                            super.onSuccess(o);
                            try {
                                onLoad();
                                anli_gridview.setRefreshTime(StringUtils
                                        .dateToStrByFormat(new Date(),
                                                "yyyy-MM-dd HH:mm"));
                                JSONObject js = new JSONObject(o.toString());
                                // The status must be the JSON string "0" or "true", because get
                                // returns the raw value and it is compared with String objects.
                                if (js.get("status").equals("0") || js.get("status").equals("true")) {
                                    JSONArray ja = js.getJSONArray("res");

                                    List<Topic> lst = JSON.parseArray(ja.toString(),Topic.class);
                                    List<Topic> ls=new ArrayList<Topic>();

                                    // The loop is the body of this if, so it runs only for a
                                    // non-empty list, and an empty result clears topicList.
                                    if(lst!=null&&lst.size()>0)
                                    for(Topic t:lst){
                                        if("146".equals(t.getMemberid()))
                                            ls.add(t);
                                    }

                                    // The shared list is refilled in place so the adapter, which
                                    // holds the same reference, sees the new topics when notified.
                                    topicList.clear();
                                    topicList.addAll(ls);
                                    textAdapter.notifyDataSetChanged();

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
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ends both the pull-to-refresh and load-more animations. Every network callback path calls
     * it.
     */
    private void onLoad() {
        anli_gridview.stopRefresh();
        anli_gridview.stopLoadMore();
    }

}
