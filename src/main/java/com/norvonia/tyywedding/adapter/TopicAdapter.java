/*
 * Binds a list of Topic posts to the rows of a list view and sends each row's actions to the
 * server. getView builds every row from scratch: it fills in the author, text, counts and liker
 * names, lays the pictures out as one image or as a three-column grid, and attaches
 * ItemViewClickListener and ImageClickListener to the row's controls. Those listeners call
 * sendReply, clickLike, clickFocus or delete. Each of these posts through the shared XRFinalHttp
 * instance with the token header, and on a status of "0" it changes the Topic objects in
 * adapterList and calls notifyDataSetChanged, so the rows are rebuilt. Two outside views are
 * shared by all rows and must be set before a reply or picture is tapped: replyInput, the comment
 * box, and img_display_layout, a full-screen picture pager. Opening and closing these also toggles
 * bar_view, layout_line_diver and isScrollable on WeddingApplication.
 */
package com.norvonia.tyywedding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.image.HackyViewPager;
import com.norvonia.tyywedding.image.NetWorkImageAdapter;
import com.norvonia.tyywedding.model.PraiseInfo;
import com.norvonia.tyywedding.model.Topic;
import com.norvonia.tyywedding.model.TopicCommentItem;
import com.norvonia.tyywedding.model.TopicLikeItem;
import com.norvonia.tyywedding.model.TopicVedioItem;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.shipin.VideoNewCutActivity;
import com.norvonia.tyywedding.shipin.ViewNewSelectBean;
import com.norvonia.tyywedding.ui.PersonalAlbumActivity;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.view.ScrollviewListView;
import com.norvonia.tyywedding.view.SquareImageView;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class TopicAdapter extends BaseAdapter {
    private static final Logger logger = new Logger(TopicAdapter.class);
    Context context;
    List<Topic> adapterList;
    FinalBitmap finalBitmap;
    /**
     * Comment input bar shared by every row. It must contain views with the ids replay_content and
     * reply_send. Whichever row last opened it owns the send button, because that row registers
     * its own listener on reply_send.
     */
    private View replyInput;
    /**
     * Full-screen overlay shared by all rows. It must contain a HackyViewPager with the id
     * viewflipper_img and a save button with the id txt_save. ImageClickListener shows it, and a
     * tap on the pager hides it again.
     */
    private RelativeLayout img_display_layout;
    private int flag;
    /**
     * Pager of the overlay, assigned each time a picture is opened. ImageDisplayListener reads its
     * current page when saving, so it always refers to the overlay opened last.
     */
    private ViewPager viewflipper_img;
    private ImageView[] dotImgvs;
    /**
     * Page the overlay starts on, taken from the topic's imgPosMap when a picture is tapped.
     */
    private int imgIndex = 0;
    public static final String ACTION_MEDIA_SCANNER_SCAN_DIR = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";
    /**
     * Handler supplied by the owner. It is passed to every TopicReplyAdapter, and delete sends it
     * message 1 after a successful deletion.
     */
    private Handler mHandler;
    /**
     * Reassigned on every getView call, so this field holds only the reply adapter of the row
     * built last; each row's reply list keeps a reference to its own instance.
     */
    private TopicReplyAdapter topicReplyAdapter;
    private Animation pushLeftIn;
    private Animation pushLeftOut;
    private Animation pushRightIn;
    private Animation pushRightOut;

    public TopicAdapter(Context context, Handler handler) {
        this.context = context;
        finalBitmap = FinalBitmap.create(context);
        this.mHandler = handler;
        pushLeftIn = AnimationUtils.loadAnimation(context, R.anim.push_left_in2);
        pushLeftOut = AnimationUtils.loadAnimation(context, R.anim.push_left_out2);
        pushRightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in2);
        pushRightOut = AnimationUtils.loadAnimation(context, R.anim.push_right_out2);
    }

    public void setReplyInput(View replyInput) {
        this.replyInput = replyInput;
    }


    public void setImg_display_layout(RelativeLayout img_display_layout) {
        this.img_display_layout = img_display_layout;
    }


    public List<Topic> getAdapterList() {
        return adapterList;
    }

    /**
     * Stores the caller's list by reference. The network callbacks below change these Topic
     * objects in place, and a caller that replaces the list must call notifyDataSetChanged to
     * redraw.
     */
    public void setAdapterList(List<Topic> adapterData) {
        this.adapterList = adapterData;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as zero rows, so the list view asks for no items.
        return adapterList == null ? 0 : adapterList.size();
    }

    @Override
    public Topic getItem(int position) {
        // No null check here, unlike getCount; callers only reach it with positions below
        // getCount, which is zero while the list is null.
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        final Topic topic = adapterList.get(position);

        View view = LayoutInflater.from(context).inflate(R.layout.topic_hot_item, null);

        holder.publisher = (TextView) view.findViewById(R.id.publisher);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.location = (TextView) view.findViewById(R.id.location);
        holder.topic_reply_txt = (TextView) view.findViewById(R.id.topic_reply_txt);
        holder.topic_img_layout = (LinearLayout) view.findViewById(R.id.topic_img_layout);
        holder.hits = (TextView) view.findViewById(R.id.hits);
        holder.like_user = (TextView) view.findViewById(R.id.like_user);
        holder.publisher_icon = (CircleImageView) view.findViewById(R.id.publisher_icon);
        holder.like_img = (ImageView) view.findViewById(R.id.like_img);
        holder.is_focus = (TextView) view.findViewById(R.id.is_focus);
        holder.createdt = (TextView) view.findViewById(R.id.createdt);
        holder.delete = (TextView) view.findViewById(R.id.delete);
        holder.topic_img_single = (ImageView) view.findViewById(R.id.topic_img_single);
        holder.show_all = (TextView) view.findViewById(R.id.show_all);
        holder.hits_img = (ImageView) view.findViewById(R.id.hits_img);
        holder.topic_reply = (ImageView) view.findViewById(R.id.topic_reply);
        holder.like_layout = (LinearLayout) view.findViewById(R.id.like_layout);

        // A single listener instance serves this row's controls. It carries the row's position and
        // holder, and onClick chooses the action by the id of the clicked view.
        ItemViewClickListener itemViewClickListener = new ItemViewClickListener(position, holder);
        holder.delete.setOnClickListener(itemViewClickListener);
        holder.show_all.setOnClickListener(itemViewClickListener);
        holder.is_focus.setOnClickListener(itemViewClickListener);
        holder.publisher_icon.setOnClickListener(itemViewClickListener);

        view.setTag(holder);

        final ScrollviewListView reply_list = (ScrollviewListView) view.findViewById(R.id.reply_list);

        // Each row's reply list gets its own TopicReplyAdapter over the topic's comment list,
        // sharing replyInput and mHandler with this adapter.
        topicReplyAdapter = new TopicReplyAdapter(context, topic.getId(), replyInput, mHandler);
        topicReplyAdapter.setAdapterList(topic.getCommentItemsArray());
        reply_list.setAdapter(topicReplyAdapter);


        holder.topic_reply.setOnClickListener(itemViewClickListener);
        holder.topic_reply_txt.setOnClickListener(itemViewClickListener);
        holder.hits_img.setOnClickListener(itemViewClickListener);
        holder.hits.setOnClickListener(itemViewClickListener);

        // The zan drawable is shown only when liked is exactly "0"; a null, empty or other value
        // shows buzan.
        if (!TextUtils.isEmpty(topic.getLiked()) && topic.getLiked().equals("0")) {
            holder.hits_img.setImageResource(R.drawable.zan);
        } else {
            holder.hits_img.setImageResource(R.drawable.buzan);
        }


        holder.publisher.setText(topic.getName());
        holder.title.setText(topic.getMsgContent());
        //获取文本行数
        ViewTreeObserver vto = holder.title.getViewTreeObserver();
        // getLayout returns null until the title has been laid out. That exception, and any from
        // getEllipsisStart, is swallowed and leaves show_all as it was. The listener is removed
        // once the title has a layout, and it can only make show_all visible.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout layout = holder.title.getLayout();
                if (layout != null) {
                    holder.title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                try {
                    layout.getEllipsisStart(2);
                    // Three lines is also the maxLines that show_all restores when collapsing, so
                    // the button appears only for titles that do not fit in three lines.
                    if (holder.title.getLineCount() > 3) {
                        holder.show_all.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        });

        // When StringUtils rejects the address, location keeps its visibility from the layout.
        if (StringUtils.isNotNull(topic.getAddress())) {
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(topic.getAddress());
        }
        holder.createdt.setText(topic.getCreatedt());

        // Both counts are written only when their list is non-null; otherwise the text views keep
        // the layout's text.
        if (topic.getCommentItemsArray() != null) {
            holder.topic_reply_txt.setText(topic.getCommentItemsArray().size() + "");
        }
        if (topic.getLikeItemsArray() != null) {
            holder.hits.setText(topic.getLikeItemsArray().size() + "");
        }
        // Joins the liker names with commas and then drops the trailing comma; likers A and B give
        // "A,B," and then "A,B". like_layout is made visible only here, so a post with no likes
        // keeps the layout's visibility.
        if (topic.getLikeItemsArray() != null && topic.getLikeItemsArray().size() > 0) {
            holder.like_layout.setVisibility(View.VISIBLE);
            String liker_user = "";
            for (TopicLikeItem item : topic.getLikeItemsArray()) {
                liker_user = liker_user + item.getUserName() + ",";
            }
            if (liker_user.length() > 0) {
                liker_user = liker_user.substring(0, liker_user.length() - 1);
                holder.like_user.setText(liker_user);
            }
        }
        if (topic.getLikeItemsArray() == null || topic.getLikeItemsArray().size() == 0) {
            holder.like_img.setVisibility(View.GONE);
        } else {
            holder.like_img.setVisibility(View.VISIBLE);
        }
        // The follow button is offered when no login info exists or the post belongs to another
        // member, and hidden on the user's own posts. The is_focus and token checks further down
        // can only hide it again.
        if (WeddingApplication.getInstance().getLoginInfo() == null || !WeddingApplication.getInstance().getLoginInfo().getMemberid().equals(topic.getMemberid())) {
            holder.is_focus.setVisibility(View.VISIBLE);
        } else {
            holder.is_focus.setVisibility(View.GONE);
        }

        // Delete appears only on posts whose memberid equals the logged-in member's, which is the
        // reverse of the follow button rule above.
        if (WeddingApplication.getInstance().getLoginInfo() == null || !WeddingApplication.getInstance().getLoginInfo().getMemberid().equals(topic.getMemberid())) {
            holder.delete.setVisibility(View.GONE);
        } else {
            holder.delete.setVisibility(View.VISIBLE);
        }
        //关注
        if (!TextUtils.isEmpty(topic.getIs_focus())) {
            if (topic.getIs_focus().equals("1")) {
                holder.is_focus.setText("+关注");
            } else if (topic.getIs_focus().equals("0")) {
                holder.is_focus.setText("已关注");
            } else {
                holder.is_focus.setVisibility(View.GONE);
            }
        } else {
            holder.is_focus.setVisibility(View.GONE);
        }
        //如果没登录
        if (WeddingApplication.getInstance().getToken() == null) {
            holder.is_focus.setVisibility(View.GONE);
        }


        // The avatar URL is loaded asynchronously by Universal Image Loader with the shared
        // options and listener from ImageLoadUtil and WeddingApplication.
        ImageLoader.getInstance().displayImage( adapterList.get(position).getIconName(), holder.publisher_icon,ImageLoadUtil.getSimpleOption(),WeddingApplication.getInstance().getDisplayImageListener());


        // Each index into this array is a slot. ImageClickListener uses the same slot index to
        // look up the topic's getVideoNamesArray entry and getImgPosMap entry.
        String[] imgs = adapterList.get(position).getPicNamesArray();
        if (imgs != null && imgs.length > 0) {
            if (imgs.length > 1) {
                holder.topic_img_layout.setVisibility(View.VISIBLE);
                // Rounds up to whole rows of three: 5 pictures give (5 + 2) / 3 = 2 rows, holding
                // slots 0 to 2 and then slots 3 and 4.
                int line = ((imgs.length + 2) / 3);

                for (int i = 0; i < line; i++) {
                    LinearLayout linearLayout = new LinearLayout(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(lp);
                    holder.topic_img_layout.addView(linearLayout);

                    // Both have a size of 80 px with weight 1, so the three views share the row's
                    // spare width. imgvLp2 adds a 10 px left gap for the second and third columns,
                    // and every row after the first gets a 10 px top gap.
                    LinearLayout.LayoutParams imgvLp2 = new LinearLayout.LayoutParams(80, 80);
                    LinearLayout.LayoutParams imgvLp = new LinearLayout.LayoutParams(80, 80);

                    if (i == 0) {
                        imgvLp.setMargins(0, 0, 0, 0);
                        imgvLp2.setMargins(10, 0, 0, 0);
                    } else {
                        imgvLp.setMargins(0, 10, 0, 0);
                        imgvLp2.setMargins(10, 10, 0, 0);
                    }
                    imgvLp.weight = 1;
                    imgvLp2.weight = 1;

                    ImageView imageView1 = new SquareImageView(context);
                    imageView1.setPadding(0, 0, 0, 0);

                    ImageView imageView2 = new SquareImageView(context);
                    ImageView imageView3 = new SquareImageView(context);

                    imageView1.setAdjustViewBounds(true);
                    imageView2.setAdjustViewBounds(true);
                    imageView3.setAdjustViewBounds(true);

                    imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView1.setLayoutParams(imgvLp);

                    imageView2.setLayoutParams(imgvLp2);
                    imageView3.setLayoutParams(imgvLp2);
                    // All three views are always added, so a short last row keeps the column
                    // widths. A slot past the last picture stays blank and gets no click listener.
                    linearLayout.addView(imageView1);
                    linearLayout.addView(imageView2);
                    linearLayout.addView(imageView3);

                    // Slot i * 3 always exists, because line was rounded up from imgs.length; with
                    // 4 pictures, row 1 starts at slot 3, which is the last picture.
                    ImageLoader.getInstance().displayImage(imgs[i * 3],imageView1,ImageLoadUtil.getSimpleOption(),WeddingApplication.getInstance().getDisplayImageListener());
                    ImageClickListener imageClickListener = new ImageClickListener(topic, i * 3);
                    imageView1.setOnClickListener(imageClickListener);
                    if (imgs.length > i * 3 + 1) {

                        ImageLoader.getInstance().displayImage(imgs[i * 3 + 1],imageView2,ImageLoadUtil.getSimpleOption(),WeddingApplication.getInstance().getDisplayImageListener());
                        ImageClickListener imageClickListener2 = new ImageClickListener(topic, i * 3 + 1);
                        imageView2.setOnClickListener(imageClickListener2);
                    }
                    if (imgs.length > i * 3 + 2) {
                        ImageLoader.getInstance().displayImage(imgs[i * 3 + 2],imageView3,ImageLoadUtil.getSimpleOption(),WeddingApplication.getInstance().getDisplayImageListener());
                        ImageClickListener imageClickListener3 = new ImageClickListener(topic, i * 3 + 2);
                        imageView3.setOnClickListener(imageClickListener3);
                    }
                }
            } else {

                // A single picture goes into the fixed topic_img_single view instead of the grid,
                // and it opens slot 0 when tapped.
                holder.topic_img_single.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imgs[0],holder.topic_img_single,ImageLoadUtil.getSimpleOption(),WeddingApplication.getInstance().getDisplayImageListener());
                ImageClickListener imageClickListener3 = new ImageClickListener(topic, 0);
                holder.topic_img_single.setOnClickListener(imageClickListener3);
            }
        }

        return view;
    }

    /**
     * Posts the reply text for the topic at position. Nothing is sent unless netInfo exists, is
     * available and has type 0 or 1. The outer catch prints and swallows any exception raised
     * while the request is being built.
     */
    private void sendReply(final int position, String content) {
        try {
            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == 1 || WeddingApplication.netInfo.getType() == 0)) {

                String url = Constants_server.serverpath + "/app/member/comment/create.action";

                AjaxParams params = new AjaxParams();
                params.put("blogId", adapterList.get(position).getId());
                params.put("content", content);

                // The header is set on the shared XRFinalHttp instance before each post, so the
                // request carries the token current at the time of sending.
                XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());

                XRFinalHttp.getInstance().post(url,
                        params, new ToothAjaxCallBack("", context, true, url) {

                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                try {
                                    JSONObject js = new JSONObject(t.toString());
                                    if (js.get("status").equals("0")) {
                                        // Undoes what opening the reply box did: it shows bar_view
                                        // again, clears the text and hides the shared input.
                                        WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);

                                        ((EditText) replyInput.findViewById(R.id.replay_content)).setText("");
                                        replyInput.setVisibility(View.GONE);
                                        TopicCommentItem commentItem = JSON.parseObject(js.getString("res"), TopicCommentItem.class);
                                        Topic topic = getItem(position);
                                        // position was captured when the send button was clicked.
                                        // The id comparison ensures the new comment is appended
                                        // only if that position still holds the topic the server
                                        // says it belongs to.
                                        if (topic.getId().equals(commentItem.getBlogid())) {
                                            topic.getCommentItemsArray().add(commentItem);
                                            notifyDataSetChanged();
                                        }


                                    }
                                } catch (Exception e) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a praise request for the topic and, on success, replaces its like list and liked flag
     * with the server's PraiseInfo. The row then shows whatever state the server reports, not a
     * state toggled locally.
     */
    private void clickLike(final int position) {
        try {
            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == 1 || WeddingApplication.netInfo.getType() == 0)) {

                String url = Constants_server.serverpath + "/app/memberpraise/add.action";

                AjaxParams params = new AjaxParams();
                params.put("blogid", adapterList.get(position).getId());

                XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());

                XRFinalHttp.getInstance().post(url,
                        params, new ToothAjaxCallBack("", context, false, url) {

                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);

                                try {
                                    JSONObject js = new JSONObject(t.toString());
                                    if (js.get("status").equals("0")) {
                                        PraiseInfo praiseInfo = JSON.parseObject(js.getString("res"), PraiseInfo.class);
                                        Topic topic = getItem(position);
                                        if (topic.getId().equals(praiseInfo.getBlogid())) {
                                            topic.setLikeItemsArray(praiseInfo.getLikeItemsArray());
                                            topic.setLiked(praiseInfo.getIspraised());
                                            notifyDataSetChanged();
                                        }

                                    }


                                } catch (Exception e) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a follow request with focustype "2" for the author of the topic at position. memberid
     * is read before the post, so the callback works with the author who was tapped.
     */
    private void clickFocus(final int position) {
        try {
            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == 1 || WeddingApplication.netInfo.getType() == 0)) {

                String url = Constants_server.serverpath + "/app/companyfocus/create.action";

                AjaxParams params = new AjaxParams();
                params.put("focustype", "2");
                final String memberid = adapterList.get(position).getMemberid();
                params.put("befocusid", memberid);

                XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());

                XRFinalHttp.getInstance().post(url,
                        params, new ToothAjaxCallBack("", context, false, url) {

                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);

                                try {
                                    JSONObject js = new JSONObject(t.toString());
                                    if (js.get("status").equals("0")) {
                                        String isfocus = js.getJSONObject("res").getString("isfocus");
                                        // A returned isfocus of "1" means the author is now
                                        // unfollowed and "0" means followed, matching the button
                                        // labels set in getView.
                                        if (isfocus != null) {
                                            if (isfocus.equals("1")) {
                                                ToastUtil.showToast("取消关注成功");
                                            } else if (isfocus.equals("0")) {
                                                ToastUtil.showToast("关注成功");
                                            }
                                        }
                                        // Every topic by the same author is updated, not only the
                                        // tapped one, so all of that author's rows show the same
                                        // follow state after the redraw.
                                        for (Topic topic : adapterList) {
                                            if (memberid.equals(topic.getMemberid())) {
                                                topic.setIs_focus(isfocus);
                                            }
                                        }
                                        notifyDataSetChanged();
                                    }


                                } catch (Exception e) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void delete(final int position) {
        try {
            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == 1 || WeddingApplication.netInfo.getType() == 0)) {

                // The topic id travels in the query string, and this post has no body parameters.
                String url = Constants_server.serverpath + "/app/member/blog/delete.action?id=" + adapterList.get(position).getId();
                XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());

                XRFinalHttp.getInstance().post(url, new ToothAjaxCallBack("", context, true, url) {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);

                        try {
                            JSONObject js = new JSONObject(t.toString());
                            if (js.get("status").equals("0")) {
                                // On success only message 1 goes to the owner's handler; the
                                // adapter itself does not remove the topic from adapterList.
                                mHandler.sendEmptyMessage(1);
                            }


                        } catch (Exception e) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * View references for one row, created fresh in every getView and stored as the row's tag.
     * isShowAll records whether this row's title is currently expanded.
     */
    public class ViewHolder {
        public CircleImageView publisher_icon;
        public TextView publisher;
        public LinearLayout topic_img_layout;
        public TextView topic_reply_txt;
        public TextView createdt;
        public TextView location;
        public TextView title;
        public TextView show_all;
        public boolean isShowAll = false;
        public TextView hits;
        public TextView reply_send;
        public TextView is_focus;
        public TextView like_user;
        public ImageView like_img;
        public ImageView hits_img;
        public TextView delete;
        public ImageView topic_img_single;
        public ImageView topic_reply;
        public LinearLayout like_layout;

    }

    /**
     * 点赞、评论点击监听
     *
     */
    private class ItemViewClickListener implements View.OnClickListener {
        private int position;
        private ViewHolder holder;

        public ItemViewClickListener(int pos, ViewHolder holder) {
            this.position = pos;
            this.holder = holder;
        }

        @Override
        public void onClick(final View v) {

            switch (v.getId()) {
                case R.id.delete:
                    delete(position);

                    break;

                case R.id.is_focus:
                    if (WeddingApplication.getInstance().getToken() == null) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        clickFocus(position);
                    }
                    break;
                // Reached only after topic_reply registered this same listener on the shared send
                // button. position is therefore the row whose reply icon was tapped last.
                case R.id.reply_send: {
                    EditText replay_content = ((EditText) replyInput.findViewById(R.id.replay_content));
                    String content = replay_content.getText().toString();
                    sendReply(position, content);
                    break;
                }
                case R.id.show_all:
                    // Expanding removes the ellipsis and the line limit; collapsing restores three
                    // lines ending in an ellipsis. The flag lives in the holder, so it is lost
                    // when the row is rebuilt.
                    if (holder.isShowAll == false) {
                        holder.title.setEllipsize(null);
                        holder.title.setMaxLines(Integer.MAX_VALUE);
                        holder.show_all.setText("收起");
                        holder.isShowAll = true;
                    } else {
                        holder.title.setEllipsize(TextUtils.TruncateAt.END);
                        holder.show_all.setText("全文");
                        holder.title.setMaxLines(3);
                        holder.isShowAll = false;
                    }
                    break;
                case R.id.hits_img:
                case R.id.hits:
                    if (WeddingApplication.getInstance().getToken() == null) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        clickLike(position);
                    }
                    break;

                case R.id.topic_reply:
                case R.id.topic_reply_txt:
                    //判断是否登陆
                    if (WeddingApplication.getInstance().getToken() == null) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // Shows the shared input, focuses the text field and toggles the soft
                        // keyboard. It then points reply_send at this row's listener, so the next
                        // send goes to this row's topic.
                        replyInput.setVisibility(View.VISIBLE);
                        TextView reply_send = (TextView) replyInput.findViewById(R.id.reply_send);
                        final EditText replay_content = ((EditText) replyInput.findViewById(R.id.replay_content));
                        replay_content.setHint("");

                        replay_content.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) replay_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                        reply_send.setOnClickListener(this);
                        // bar_view stays hidden until a successful sendReply makes it visible
                        // again.
                        WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
                    }

                    break;
                case R.id.publisher_icon:
                    //判断是否登陆
                    if (WeddingApplication.getInstance().getToken() == null) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PersonalAlbumActivity.class);
                        // PersonalAlbumActivity receives the post author's id under the key
                        // "memberid".
                        intent.putExtra("memberid", adapterList.get(position).getMemberid());
                        context.startActivity(intent);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 图片点击监听
     *
     */
    private class ImageClickListener implements View.OnClickListener {
        private int imgPos;
        private List<String> imageFileList = new ArrayList<String>();
        private List<TopicVedioItem> videoNamesArray;
        private Map<Integer, Integer> imgPosMap = new HashMap<Integer, Integer>();

        /**
         * imgPos is a slot index into getPicNamesArray. The topic's video array and imgPosMap are
         * read with the same index when the view is tapped, so they must cover every slot.
         */
        public ImageClickListener(Topic topic, int imgPos) {
            this.imgPos = imgPos;
            this.videoNamesArray = topic.getVideoNamesArray();
            this.imageFileList = topic.getImageFileList();
            this.imgPosMap = topic.getImgPosMap();
        }

        @Override
        public void onClick(final View v) {
            // The entry for this slot decides the action: filetype "img" opens the picture pager,
            // and anything else is treated as a video. A missing entry throws before either branch
            // runs.
            if (videoNamesArray.get(imgPos).getFiletype().equals("img")) {    //点击图片
                img_display_layout.setVisibility(View.VISIBLE);
                // The overlay takes over the screen by turning off isScrollable and hiding
                // bar_view and layout_line_diver. The pager click in ImageDisplayListener undoes
                // all three.
                WeddingApplication.getInstance().isScrollable = false;
                WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
                WeddingApplication.getInstance().layout_line_diver.setVisibility(View.GONE);
                TextView txt_save = (TextView) img_display_layout.findViewById(R.id.txt_save);

                viewflipper_img = (HackyViewPager) img_display_layout.findViewById(R.id.viewflipper_img);
                // A new adapter over imageFileList is set on every open, so the pager pages only
                // through the topic's pictures, without the video slots.
                viewflipper_img.setAdapter(new NetWorkImageAdapter(imageFileList, img_display_layout));
                // Maps the slot to a page of imageFileList; with a map of {1→0, 2→1}, tapping slot
                // 2 opens page 1. Unboxing a missing key throws, so every picture slot needs an
                // entry.
                imgIndex = imgPosMap.get(imgPos);
                viewflipper_img.setCurrentItem(imgIndex);
                ImageDisplayListener ImageDisplayListener = new ImageDisplayListener(imgIndex, imageFileList);
                viewflipper_img.setOnClickListener(ImageDisplayListener);
                txt_save.setOnClickListener(ImageDisplayListener);
            } else {      //点击视频
                // An empty or null file URL shows a toast instead of starting the video screen.
                String avpath = videoNamesArray.get(imgPos).getFileurl();
                if (avpath == null || "".equals(avpath)) {
                    Toast.makeText(context, "视频文件没找到！", Toast.LENGTH_LONG).show();
                } else {
                    ViewNewSelectBean vsb = new ViewNewSelectBean();
                    vsb.set_id(50000l);
                    vsb.setPath(avpath);
                    Bundle bundle = new Bundle();
                    // VideoNewCutActivity receives the bean under the key "serializable" with the
                    // file URL as its path.
                    bundle.putSerializable("serializable", vsb);
                    Intent intent = new Intent(context, VideoNewCutActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * 大图查看监听
     *
     */
    private class ImageDisplayListener implements View.OnClickListener {
        private int imgPos;
        List<String> imageFileList;

        /**
         * pos is stored but not used for saving: the save button reads the pager's current page,
         * so it saves the picture that is shown after any swiping.
         */
        public ImageDisplayListener(int pos, List<String> imagePathList) {
            this.imgPos = pos;
            imageFileList = imagePathList;
        }

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.viewflipper_img:
                    // Closing the overlay restores scrolling and the two global views that
                    // ImageClickListener hid.
                    img_display_layout.setVisibility(View.GONE);
                    WeddingApplication.getInstance().isScrollable = true;
                    WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
                    WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
                    break;
                case R.id.txt_save:
                    int i = viewflipper_img.getCurrentItem();
                    // Saves the URL of the shown page, with surrounding whitespace trimmed,
                    // through ImageLoadUtil.
                    ImageLoadUtil.donwloadImg(context, imageFileList.get(i).trim());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ImageView设置扫描刷新相册
     *
     * @param ctx
     * @param filePath 文件路径
     */
    public void scanFileAsync(Context ctx, String filePath) {
        // Asks the system media scanner to index the one file, so it appears in gallery apps.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        ctx.sendBroadcast(scanIntent);
    }

    /**
     * ImageView设置扫描刷新相册
     *
     * @param ctx
     * @param dir 文件夹
     */
    public void scanDirAsync(Context ctx, String dir) {
        // Uses the action string held in ACTION_MEDIA_SCANNER_SCAN_DIR, not an Intent constant,
        // with the directory passed as a file Uri.
        Intent scanIntent = new Intent(ACTION_MEDIA_SCANNER_SCAN_DIR);
        scanIntent.setData(Uri.fromFile(new File(dir)));
        ctx.sendBroadcast(scanIntent);
    }

    /**
     * 更改大图时小点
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

}
