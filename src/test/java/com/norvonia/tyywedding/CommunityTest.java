/*
 * Robolectric tests that drive the app's community screens as a user would and then check both the
 * screens and the records the test server stored, read through server.store(). The screens covered
 * are the activity page, subjects, topic publishing with photos, places and video, post details,
 * member albums and follows, one's own subjects and messages, and rewards. The static helpers at
 * the top are shared by the tests: they open screens, tap list rows, fill the fake media store and
 * pass a finished child screen's result back to its parent. Most tests call loginDemo first; the
 * last test leaves it out to check the logged-out paths. The video tests register
 * MediaStoreProvider before inserting any media.
 */
package com.norvonia.tyywedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvonia.tyywedding.image.LocalAlbum;
import com.norvonia.tyywedding.mapsearch.BaiduMapActivity;
import com.norvonia.tyywedding.model.ActNotice;
import com.norvonia.tyywedding.model.BlogDetailComment;
import com.norvonia.tyywedding.model.Focus;
import com.norvonia.tyywedding.model.Topic;
import com.norvonia.tyywedding.shipin.VideoNewActivity;
import com.norvonia.tyywedding.shipin.VideoNewCutActivity;
import com.norvonia.tyywedding.shipin.VideoNewSelectActivity;
import com.norvonia.tyywedding.ui.AlbumBigImageActivity;
import com.norvonia.tyywedding.ui.AttentionActivity;
import com.norvonia.tyywedding.ui.HotTopicActivity;
import com.norvonia.tyywedding.ui.ImageDetailActivity;
import com.norvonia.tyywedding.ui.ImageMoreActivity;
import com.norvonia.tyywedding.ui.MessageActivity;
import com.norvonia.tyywedding.ui.MyActivityAty;
import com.norvonia.tyywedding.ui.MySubjectActivity;
import com.norvonia.tyywedding.ui.MyToolsTextActivity;
import com.norvonia.tyywedding.ui.PayConfimActivity;
import com.norvonia.tyywedding.ui.PayRewardActivity;
import com.norvonia.tyywedding.ui.PersonalAlbumActivity;
import com.norvonia.tyywedding.ui.TopicPubActivity;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.wxapi.LoginActivity;

public class CommunityTest extends AppTest {

	/** Rows of a list without its headers and footers. */
	static int rows(ListView list) {
		// Counts only the data rows by unwrapping the HeaderViewListAdapter a ListView uses once
		// it has headers or footers, so it assumes the list has one; with no adapter yet it
		// reports 0. For example, one header and four topics give getCount 5 but rows 4, while
		// getItemAtPosition still counts the headers.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The main pager, from its bottom bar on the activity page (its third page). */
	static MyActivityAty activityPage() {
		ViewpagerFrament main = start(ViewpagerFrament.class);
		// The tab is clicked first so the pager creates and shows its third page; a page that was
		// never created is not found by the tag lookup below and gives null.
		main.findViewById(R.id.id_tab_bottom_activity).performClick();
		// FragmentPagerAdapter tags each page "android:switcher:" plus the pager's id plus the
		// page position, so position 2 is the third page.
		return (MyActivityAty) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":2");
	}

	/** The main pager's bottom bar and divider, which the topic screens hide while a box or a picture is open. */
	static void bars() {
		// Gives the application's shared bar fields plain views that sit in no layout, so a screen
		// can hide them without a null field; it must run before such a screen starts.
		WeddingApplication.getInstance().bar_view = new View(RuntimeEnvironment.getApplication());
		WeddingApplication.getInstance().layout_line_diver = new View(RuntimeEnvironment.getApplication());
	}

	/** The screen, opened with one extra. */
	static <T extends Activity> T open(Class<T> screen, String key, String value) {
		// Builds an explicit intent for the screen with one string extra and starts it through the
		// base class's start.
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value));
	}

	/** Taps the item at the position (of the adapter the list was given, headers included). */
	static void tap(AdapterView<?> list, int position) {
		// Builds the row through the adapter with no recycled view and passes the position as the
		// id as well, so the tap works on a list that was never laid out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Hands the finished screen's result back to the screen that started it. */
	static void result(Activity to, Activity from) {
		// The child's own starting intent tells the parent's shadow which request this answers, so
		// the child must have been started for a result by `to` and must already have set its
		// result, as complete, confirm or pay do.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** A button of the picture / video picker popup the screen shows last. */
	static View popup(int id) {
		// Reads the newest popup window Robolectric recorded for the application, so the tap that
		// shows the picker has to come just before.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/**
	 * The phone's media store: Robolectric's fake one, whose cursors here find a column whatever the
	 * case of its name, as a real provider's cursors do across processes (the video picker asks for
	 * "_ID").
	 */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Taken when the provider is built, so Robolectric's fake store must already be registered
		 * by then; each operation below is passed on to it.
		 */
		final ContentProvider store = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Only getColumnIndex is replaced: the wrapper scans the names and returns the first
			// that matches whatever its case, so "_ID" finds a column stored as "_id", and it
			// returns -1 when nothing matches, as the Cursor contract does.
			return new CursorWrapper(store.query(uri, projection, selection, args, sortOrder)) {
				@Override
				public int getColumnIndex(String name) {
					for (int i = 0; i < getColumnCount(); i++) {
						if (getColumnName(i).equalsIgnoreCase(name)) {
							return i;
						}
					}
					return -1;
				}
			};
		}

		/**
		 * Type, insert, delete and update go straight to the fake store, so rows added through
		 * media() land in the same table the picker later queries.
		 */
		@Override
		public String getType(Uri uri) {
			return store.getType(uri);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return store.insert(uri, values);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return store.delete(uri, selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return store.update(uri, values, selection, args);
		}
	}

	/** Puts a file into the phone's media store (Robolectric's fake one), as the camera would. */
	static Uri media(Uri table, String name, String mime) throws Exception {
		ContentValues v = new ContentValues();
		v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
		// The 3000 matches the duration the video test registers with the metadata retriever;
		// image rows get the same column.
		v.put(MediaStore.Video.VideoColumns.DURATION, 3000);
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		// The fake store returns the new row's URI; its DATA column holds the file path that
		// path() reads back.
		Uri uri = r.insert(table, v);
		File f = new File(path(uri));
		// The parent folders are made first, since FileOutputStream cannot create a file in a
		// folder that does not exist; the empty file gives the row a real file on disk.
		f.getParentFile().mkdirs();
		new FileOutputStream(f).close();
		return uri;
	}

	static String path(Uri media) {
		// Asks for DATA alone, so the path is column 0; moveToFirst assumes the row exists, and
		// the cursor is closed before the path is returned.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(media, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		c.moveToFirst();
		String path = c.getString(0);
		c.close();
		return path;
	}

	@Test
	public void activityPageShowsNoticesSubjectsTopicsAndReportsAPost() throws Exception {
		loginDemo();
		MyActivityAty page = activityPage();
		Activity main = page.getActivity();
		// Pulled down: the page keeps the topics an earlier visit loaded.
		page.onRefresh();
		final TextView notice = (TextView) page.getView().findViewById(R.id.act_notice);
		final GridView subjects = (GridView) page.getView().findViewById(R.id.act_gridview);
		final ListView topics = (ListView) page.getView().findViewById(R.id.act_list);
		// Waits for the notice text, two subjects and four topic rows together, because they
		// arrive from separate server answers.
		waitFor("the page", () -> notice.getText().toString().startsWith("社区文明公约") && subjects.getCount() == 2 && rows(topics) == 4);
		assertEquals("求推荐西安靠谱的婚礼主持。", ((Topic) topics.getItemAtPosition(3)).getMsgContent());
		notice.performClick();
		// Tapping the notice starts a screen that carries the notice as a serializable "actNotice"
		// extra.
		assertEquals("社区文明公约", ((ActNotice) shadowOf(main).getNextStartedActivity().getSerializableExtra("actNotice")).getTitle());

		// Reports post "2"; the second reason in the dialog is item 1, which the server stores as
		// "ad".
		page.jubao("2");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the report", () -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject report = server.store().all("reports").get(0);
		assertEquals("2", report.getString("blogid"));
		assertEquals("ad", report.getString("reason"));

		// The first subject cell is clicked with position and id 0, and the screen it starts gets
		// that subject's category id "12".
		subjects.performItemClick(subjects.getChildAt(0), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(HotTopicActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("12", open.getStringExtra("catId"));
	}

	@Test
	public void subjectListsItsTopicsAndATopicIsPublishedWithPhotoAndPlace() throws Exception {
		loginDemo();
		WeddingApplication.getInstance().setCurrentcity("西安");
		// One photo in the media store gives the album grid an item 0 to tap below.
		media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo1.jpg", "image/jpeg");
		HotTopicActivity subject = open(HotTopicActivity.class, "catId", "12");
		final ListView list = (ListView) subject.findViewById(R.id.data_list);
		waitFor("the subject", () -> rows(list) == 1);
		assertEquals("婚礼省钱妙招", text(subject, R.id.title));
		assertEquals("伴手礼选了喜糖加香薰，预算省了一半。", ((Topic) list.getItemAtPosition(2)).getMsgContent());
		// Opening the subject also shows on the server side, where the stored view count reads 21.
		assertEquals(21, server.store().find("topics", "12").getIntValue("views"));
		subject.findViewById(R.id.best_tv).performClick();
		// The best-only filter leaves this subject with no rows.
		waitFor("the best only", () -> rows(list) == 0);

		TopicPubActivity pub = start(TopicPubActivity.class);
		((EditText) pub.findViewById(R.id.et_put_content)).setText("婚礼场地定好了");
		GridView photos = (GridView) pub.findViewById(R.id.photo_grid);
		// Tapping cell 0 of the photo grid shows the picker popup that popup() reads.
		tap(photos, 0);
		popup(R.id.Button_upLoadPhoto_albums).performClick();
		LocalAlbum album = (LocalAlbum) next(pub);
		tap((GridView) album.findViewById(R.id.album_grid), 0);
		// complete, confirm and publish take the clicked view, which they do not need here, so the
		// test passes null.
		album.complete(null);
		result(pub, album);
		// After one photo is picked, the grid shows two cells.
		assertEquals(2, photos.getAdapter().getCount());

		pub.findViewById(R.id.location).performClick();
		BaiduMapActivity map = (BaiduMapActivity) next(pub);
		EditText search = (EditText) map.findViewById(R.id.searchText);
		search.setText("大雁塔");
		// Sends the keyboard's search action, as pressing search on the keyboard would, to run the
		// place search.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView places = (ListView) map.findViewById(R.id.poi_list);
		waitFor("places", () -> places.getCount() > 0);
		tap(places, 0);
		map.confirm(null);
		result(pub, map);
		assertEquals("大雁塔北广场", text(pub, R.id.location));

		pub.publish(null);
		waitFor("the topic", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		List<JSONObject> topics = server.store().all("topics");
		// New topics are appended to the store, so the last entry is the one just published.
		JSONObject t = topics.get(topics.size() - 1);
		assertEquals("婚礼场地定好了", t.getString("content"));
		// uploaded returns non-null when the named image reached the server, which shows that the
		// photo was sent along with the topic.
		assertTrue(server.store().uploaded(t.getJSONArray("images").getString(0)) != null);
		assertEquals("大雁塔北广场", t.getString("address"));
	}

	@Test
	public void postIsCommentedPraisedShownLargeAndDeletedByItsAuthor() throws Exception {
		loginDemo();
		// bars is called before the post opens, so the reply box and picture view have bar views
		// to hide.
		bars();
		final ImageMoreActivity post = open(ImageMoreActivity.class, "blogid", "3");
		waitFor("the post", () -> "1".equals(text(post, R.id.topic_reply_txt)));
		assertEquals("求推荐西安靠谱的婚礼主持。", text(post, R.id.content));
		// Post "3" belongs to the logged-in member, so its delete button shows; the own-post test
		// checks both cases.
		assertEquals(View.VISIBLE, post.findViewById(R.id.delete).getVisibility());
		post.findViewById(R.id.topic_reply).performClick();
		((EditText) post.findViewById(R.id.replay_content)).setText("谢谢大家");
		post.findViewById(R.id.reply_send).performClick();
		// The reply count rising from "1" to "2" shows that the server accepted the comment.
		waitFor("the comment", () -> "2".equals(text(post, R.id.topic_reply_txt)));
		ListView comments = (ListView) post.findViewById(R.id.reply_list);
		assertEquals("谢谢大家", ((BlogDetailComment) comments.getItemAtPosition(3)).getContent());
		post.findViewById(R.id.hits_img).performClick();
		waitFor("the praise", () -> "3".equals(text(post, R.id.hits)));
		// After the praise, the stored post's praise array contains "1".
		assertTrue(server.store().find("topics", "3").getJSONArray("praise").contains("1"));
		post.findViewById(R.id.delete).performClick();
		// Deleting finishes the screen, and the post is gone from the store.
		waitFor("the delete", () -> post.isFinishing());
		assertNull(server.store().find("topics", "3"));

		final ImageMoreActivity photos = open(ImageMoreActivity.class, "blogid", "4");
		final ViewGroup grid = (ViewGroup) photos.findViewById(R.id.topic_img_layout);
		waitFor("the pictures", () -> grid.getChildCount() == 1);
		((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
		ViewPager pager = (ViewPager) photos.findViewById(R.id.viewflipper_img);
		assertEquals(View.VISIBLE, photos.findViewById(R.id.img_display_layout).getVisibility());
		assertEquals(3, pager.getAdapter().getCount());
		// The pager holds three pictures and starts on item 1.
		assertEquals(1, pager.getCurrentItem());

		AlbumBigImageActivity big = open(AlbumBigImageActivity.class, "imgUrl", server.store().img("topic4_1"));
		final ImageView image = (ImageView) big.findViewById(R.id.imgv_bigimage);
		// Done only when the served picture has been decoded into a BitmapDrawable 160 pixels
		// wide, not while a placeholder shows.
		waitFor("the picture", () -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 160);
	}

	@Test
	public void memberAlbumIsFollowedAndTheFollowsAreListedAndUnfollowed() throws Exception {
		loginDemo();
		final PersonalAlbumActivity album = open(PersonalAlbumActivity.class, "memberid", "2");
		final ListView posts = (ListView) album.findViewById(R.id.act_list);
		// The member is already followed when the album opens, so the first click unfollows and
		// the second follows again.
		waitFor("the album", () -> rows(posts) == 2 && "已关注".equals(text(album, R.id.focus)));
		assertEquals("阿杰的相册", text(album, R.id.topbar_title));
		album.findViewById(R.id.focus).performClick();
		waitFor("the unfollow", () -> "+关注".equals(text(album, R.id.focus)));
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		album.findViewById(R.id.focus).performClick();
		waitFor("the follow", () -> "已关注".equals(text(album, R.id.focus)));

		// The face image in row 2 opens the picture detail screen for that post.
		posts.getAdapter().getView(2, null, posts).findViewById(R.id.faceimage).performClick();
		ImageDetailActivity pictures = (ImageDetailActivity) next(album);
		assertEquals("伴手礼选了喜糖加香薰，预算省了一半。", text(pictures, R.id.content));
		// One dot per picture: three.
		assertEquals(3, ((ViewGroup) pictures.findViewById(R.id.layout_dot)).getChildCount());
		pictures.findViewById(R.id.like).performClick();
		waitFor("the praise", () -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()));

		AttentionActivity follows = start(AttentionActivity.class);
		final ListView list = (ListView) follows.findViewById(R.id.data_list);
		// Two follows are listed; row 2's delete removes one both from the list and from the
		// store.
		waitFor("the follows", () -> rows(list) == 2);
		assertEquals("阿杰", ((Focus) list.getItemAtPosition(1)).getFocusname());
		assertEquals("囍悦婚礼策划", ((Focus) list.getItemAtPosition(2)).getFocusname());
		list.getAdapter().getView(2, null, list).findViewById(R.id.delete).performClick();
		waitFor("the unfollow", () -> rows(list) == 1);
		assertEquals(1, server.store().all("follows").size());
		tap(list, 1);
		// Tapping the remaining row opens the member "2" that is still followed.
		assertEquals("2", shadowOf(follows).getNextStartedActivity().getStringExtra("memberid"));
	}

	@Test
	public void mySubjectsTakeAReplyAndMessagesAreOpenedAndDeleted() throws Exception {
		loginDemo();
		bars();
		final MySubjectActivity mine = start(MySubjectActivity.class);
		final ListView topics = (ListView) mine.findViewById(R.id.data_list);
		waitFor("my subjects", () -> rows(topics) == 2);
		// Each topic row holds its own list of comments; tapping the text of its first comment
		// makes the reply box answer that comment's author.
		ListView comments = (ListView) topics.getAdapter().getView(1, null, topics).findViewById(R.id.reply_list);
		comments.getAdapter().getView(0, null, comments).findViewById(R.id.reply_item_txt).performClick();
		EditText box = (EditText) mine.findViewById(R.id.replay_content);
		assertEquals("回复阿杰", box.getHint().toString());
		box.setText("已经订了");
		mine.findViewById(R.id.reply_send).performClick();
		// A sent reply hides the input row, and that is the signal that the server answered.
		waitFor("the reply", () -> mine.findViewById(R.id.reply_input).getVisibility() == View.GONE);
		// The new reply is comment 1 of topic "3", after the comment it answers, whose author is
		// member "2".
		JSONObject reply = server.store().find("topics", "3").getJSONArray("comments").getJSONObject(1);
		assertEquals("已经订了", reply.getString("content"));
		assertEquals("2", reply.getString("replyto"));
		// The topic kept in the list is updated too, not only the server's copy.
		assertEquals("阿杰", ((Topic) topics.getItemAtPosition(1)).getCommentItemsArray().get(1).getSecondUserName());
		topics.getAdapter().getView(1, null, topics).findViewById(R.id.delete).performClick();
		waitFor("the delete", () -> rows(topics) == 1);

		MessageActivity messages = start(MessageActivity.class);
		final ListView list = (ListView) messages.findViewById(R.id.data_list);
		waitFor("the messages", () -> rows(list) == 3);
		tap(list, 1);
		assertEquals("3", shadowOf(messages).getNextStartedActivity().getStringExtra("blogid"));
		// Loads the next page of messages; settle gives it time before rows are read.
		messages.onLoadMore();
		settle(300);
		list.getAdapter().getView(2, null, list).findViewById(R.id.delete).performClick();
		// Each delete asks for confirmation in a dialog, so its yes button is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor("one deleted", () -> rows(list) == 2);
		assertEquals("消息删除成功", ShadowToast.getTextOfLatestToast());
		messages.clearMsg(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor("all deleted", () -> rows(list) == 0);
		// Clearing empties the server's messages as well as the list.
		assertEquals(0, server.store().all("messages").size());
	}

	@Test
	public void articleAndSubjectAreRewardedAndThePaymentStaysUnpaid() throws Exception {
		loginDemo();
		// The tools page lists the app's own account's topics as articles.
		Topic article = null;
		// Reads the topic list from the server directly; the "\\A" delimiter makes Scanner return
		// the whole body as one token, whose "res" array is parsed into topics.
		for (Topic t : JSON.parseArray(JSON.parseObject(new Scanner(new URL(Constants_server.serverpath
				+ "/app/member/blog/listmain.action?pageNumber=1&pageSize=9999").openStream(), "UTF-8").useDelimiter("\\A").next()).getString("res"), Topic.class)) {
			// Keeps the last topic whose member id is "146", or null if there is none.
			article = "146".equals(t.getMemberid()) ? t : article;
		}
		// The article is handed to the tools screen as its "topic" extra.
		MyToolsTextActivity text = start(MyToolsTextActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyToolsTextActivity.class).putExtra("topic", article));
		assertEquals("婚礼筹备时间表", text(text, R.id.title));
		text.findViewById(R.id.reward).performClick();
		final PayRewardActivity reward = (PayRewardActivity) next(text);
		assertEquals("打赏", text(reward, R.id.title));
		((EditText) reward.findViewById(R.id.money)).setText("8.8");
		((RadioGroup) reward.findViewById(R.id.pay_type)).check(R.id.weixin);
		reward.pay(null);
		// Paying finishes the reward screen and starts the confirm screen that next returns.
		waitFor("the payment", () -> reward.isFinishing());
		PayConfimActivity confirm = (PayConfimActivity) next(reward);
		assertEquals("微信支付", text(confirm, R.id.pay_type));
		JSONObject payment = server.store().all("recharges").get(0);
		assertEquals("21", payment.getString("memberid"));
		// Only the recharge request is stored; nothing in this test completes it, so it stays
		// unpaid.
		assertEquals(false, payment.getBooleanValue("paid"));

		final HotTopicActivity subject = open(HotTopicActivity.class, "catId", "11");
		waitFor("the subject", () -> "晒晒我的婚纱照".equals(text(subject, R.id.title)));
		subject.findViewById(R.id.reward).performClick();
		// The subject's reward button starts a screen with member id "11".
		assertEquals("11", shadowOf(subject).getNextStartedActivity().getStringExtra("memberId"));
	}

	@Test
	public void photosArePublishedAfterTheVideoPickerIsCancelled() throws Exception {
		loginDemo();
		media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo1.jpg", "image/jpeg");
		TopicPubActivity pub = start(TopicPubActivity.class);
		((EditText) pub.findViewById(R.id.et_put_content)).setText("婚纱照选好了");
		GridView photos = (GridView) pub.findViewById(R.id.photo_grid);
		tap(photos, 0);
		popup(R.id.Button_upLoadAv_albums).performClick();
		// Answers the video picker with RESULT_CANCELED and no data, as the back button would,
		// before the photo picker is tried.
		shadowOf(pub).receiveResult(shadowOf(pub).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		tap(photos, 0);
		popup(R.id.Button_upLoadPhoto_albums).performClick();
		LocalAlbum album = (LocalAlbum) next(pub);
		tap((GridView) album.findViewById(R.id.album_grid), 0);
		album.complete(null);
		result(pub, album);
		pub.publish(null);
		waitFor("the topic", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		List<JSONObject> topics = server.store().all("topics");
		JSONObject t = topics.get(topics.size() - 1);
		assertEquals("婚纱照选好了", t.getString("content"));
		// Only the one picked photo is sent; the cancelled video adds nothing.
		assertEquals(1, t.getJSONArray("images").size());
	}

	@Test
	public void videoIsRecordedOrPickedPlayedAndPublishedWithATopic() throws Exception {
		loginDemo();
		// Put under the "media" authority so the video picker's "_ID" query goes through the
		// case-blind wrapper; this has to happen before media() inserts the video.
		ShadowContentResolver.registerProviderInternal("media", new MediaStoreProvider());
		Uri video = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "wedding.mp4", "video/mp4");
		String path = path(video);
		// What the phone's decoder reads from the file, and the gallery row the app saves its thumbnail to.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
		// The frame time is in microseconds: 1,500,000 is 1.5 s, the middle of the 3000 ms video.
		ShadowMediaMetadataRetriever.addFrame(path, 1500000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		// The row id one above the video's id is where the thumbnail insert lands; writes to it go
		// to an in-memory stream.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
				ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(video) + 1), () -> new ByteArrayOutputStream());

		TopicPubActivity pub = start(TopicPubActivity.class);
		((EditText) pub.findViewById(R.id.et_put_content)).setText("婚礼视频");
		GridView grid = (GridView) pub.findViewById(R.id.photo_grid);
		tap(grid, 0);
		popup(R.id.Button_upLoadAv_albums).performClick();
		VideoNewSelectActivity select = (VideoNewSelectActivity) next(pub);
		final GridView videos = (GridView) select.findViewById(R.id.video_new_select_gridview);
		// The grid first lists the one inserted video.
		waitFor("the videos", () -> videos.getAdapter().getCount() == 1);

		select.findViewById(R.id.loacal_av_camera).performClick();
		VideoNewActivity camera = (VideoNewActivity) next(select);
		// The test calls surfaceCreated itself with the view's holder, so the camera screen has
		// its surface before recording.
		camera.surfaceCreated(((SurfaceView) camera.findViewById(R.id.video_new_surfaceview)).getHolder());
		camera.findViewById(R.id.btn_record).performClick();
		// The first click starts recording and the second stops it, which finishes the camera
		// screen with its result.
		camera.findViewById(R.id.btn_record).performClick();
		result(select, camera);
		waitFor("the recording", () -> videos.getAdapter().getCount() == 2);
		// The recording is newest and sits at cell 0; tapping it opens the player on an .mp4 path.
		tap(videos, 0);
		VideoNewCutActivity play = (VideoNewCutActivity) next(select);
		assertTrue(((ShadowVideoView) Shadow.extract(play.findViewById(R.id.video_new_cut_videoview))).getVideoPath().endsWith(".mp4"));

		((CheckBox) videos.getAdapter().getView(1, null, videos).findViewById(R.id.checkbox)).setChecked(true);
		select.findViewById(R.id.btn_confirm_av).performClick();
		result(pub, select);
		assertEquals(1, grid.getAdapter().getCount());
		pub.publish(null);
		waitFor("the topic", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		List<JSONObject> topics = server.store().all("topics");
		// The stored video name without ".mp4" is the key under which the upload was kept.
		assertTrue(server.store().uploaded(topics.get(topics.size() - 1).getString("video").replace(".mp4", "")) != null);
	}

	@Test
	public void aVideoCheckedThenUncheckedLeavesTheOtherToConfirm() throws Exception {
		ShadowContentResolver.registerProviderInternal("media", new MediaStoreProvider());
		media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "first.mp4", "video/mp4");
		media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "second.mp4", "video/mp4");
		VideoNewSelectActivity select = start(VideoNewSelectActivity.class);
		final GridView videos = (GridView) select.findViewById(R.id.video_new_select_gridview);
		waitFor("the videos", () -> videos.getAdapter().getCount() == 2);
		// Videos are listed newest first, so cell 0 is second.mp4 and cell 1 is first.mp4.
		CheckBox newest = (CheckBox) videos.getAdapter().getView(0, null, videos).findViewById(R.id.checkbox);
		newest.setChecked(true);
		newest.setChecked(false);
		((CheckBox) videos.getAdapter().getView(1, null, videos).findViewById(R.id.checkbox)).setChecked(true);
		select.findViewById(R.id.btn_confirm_av).performClick();
		assertTrue(select.isFinishing());
		// With cell 0 unchecked again, only cell 1 is left checked, so the result names first.mp4.
		assertEquals("first.mp4", shadowOf(select).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void deleteIsOfferedOnlyOnOnesOwnPost() throws Exception {
		loginDemo();
		final ImageMoreActivity other = open(ImageMoreActivity.class, "blogid", "1");
		waitFor("the post", () -> "阿杰".equals(text(other, R.id.membername)));
		// Post "1" is by another member, so no delete is offered; post "3" is the member's own.
		assertEquals(View.GONE, other.findViewById(R.id.delete).getVisibility());
		final ImageMoreActivity own = open(ImageMoreActivity.class, "blogid", "3");
		waitFor("one's own post", () -> "小美".equals(text(own, R.id.membername)));
		assertEquals(View.VISIBLE, own.findViewById(R.id.delete).getVisibility());
		MySubjectActivity mine = start(MySubjectActivity.class);
		final ListView topics = (ListView) mine.findViewById(R.id.data_list);
		waitFor("my subjects", () -> rows(topics) == 2);
		assertEquals(View.VISIBLE, topics.getAdapter().getView(1, null, topics).findViewById(R.id.delete).getVisibility());
		// In one's own subjects, row 1 offers delete and row 2 does not.
		assertEquals(View.GONE, topics.getAdapter().getView(2, null, topics).findViewById(R.id.delete).getVisibility());
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		loginDemo();
		final ImageMoreActivity post = open(ImageMoreActivity.class, "blogid", "1");
		waitFor("the post", () -> "1".equals(text(post, R.id.topic_reply_txt)));
		post.findViewById(R.id.topic_reply).performClick();
		// Send is clicked with nothing typed.
		post.findViewById(R.id.reply_send).performClick();
		waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, post.findViewById(R.id.reply_input).getVisibility());
		// The input stays open and the post keeps its single comment.
		assertEquals(1, server.store().find("topics", "1").getJSONArray("comments").size());
	}

	@Test
	public void loggedOutTapsAskForLogin() throws Exception {
		final HotTopicActivity subject = open(HotTopicActivity.class, "catId", "12");
		final ListView list = (ListView) subject.findViewById(R.id.data_list);
		waitFor("the subject", () -> rows(list) == 1);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.is_focus).getVisibility());
		// Each of the three buttons, tapped while logged out, starts the login screen;
		// getNextStartedActivity consumes one started screen per call, so each click is checked on
		// its own.
		for (int id : new int[] { R.id.hits_img, R.id.topic_reply, R.id.publisher_icon }) {
			row.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(subject).getNextStartedActivity().getComponent().getClassName());
		}
		MyActivityAty page = activityPage();
		Activity main = page.getActivity();
		page.getView().findViewById(R.id.layout_pub).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		page.jubao("2");
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// A report tapped while logged out only asks for login and stores nothing.
		assertEquals(0, server.store().all("reports").size());
	}
}
