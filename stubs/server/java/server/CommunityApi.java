// Backend stand-in, community area: topics (a topic with a title is a top subject, a topic with a
// pid is posted in that subject), comments, praise, reports, notices, follows and push messages.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import static server.Store.fail;
import static server.Store.needLogin;
import static server.Store.obj;
import static server.Store.ok;

public class CommunityApi {

	public static void register(BackendServer s) {
		s.on("/app/article/list_notice.action", CommunityApi::notices);
		s.on("/app/member/blog/topsubjectblog.action", CommunityApi::subjects);
		s.on("/app/member/blog/listmain.action", CommunityApi::listMain);
		s.on("/app/member/blog/blogtalk.action", CommunityApi::blogTalk);
		s.on("/app/member/blog/listbolgdetail.action", CommunityApi::detail);
		s.on("/app/member/blog/listmemberbolg.action", CommunityApi::memberBlogs);
		s.on("/app/member/blog/create.action", CommunityApi::create);
		s.on("/app/member/blog/delete.action", CommunityApi::delete);
		s.on("/app/member/blog/report.action", CommunityApi::report);
		s.on("/app/member/comment/create.action", CommunityApi::comment);
		s.on("/app/memberpraise/add.action", CommunityApi::praise);
		s.on("/app/companyfocus/create.action", CommunityApi::follow);
		s.on("/app/companyfocus/list.action", CommunityApi::follows);
		s.on("/app/companyfocus/delete.action", CommunityApi::unfollow);
		s.on("/app/pushmessage/list.action", CommunityApi::messages);
		s.on("/app/pushmessage/delete.action", CommunityApi::deleteMessage);
		s.on("/app/pushmessage/deleteall.action", CommunityApi::deleteMessages);
		s.on("/app/pushmessage/joinbloglist.action", CommunityApi::joined);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String id(JSONObject o) {
		return o == null ? null : o.getString("id");
	}

	static String name(Store st, String memberid) {
		JSONObject m = st.find("members", memberid);
		return m == null ? "" : m.getString("nickname");
	}

	static String logo(Store st, String memberid) {
		JSONObject m = st.find("members", memberid);
		return m == null ? "" : st.img(m.getString("logo"));
	}

	/** Topics (newest first) that pass the filter. */
	static List<JSONObject> topics(Store st, Predicate<JSONObject> f) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject t : st.all("topics")) {
			if (f.test(t)) {
				l.add(t);
			}
		}
		l.sort(Comparator.comparing((JSONObject t) -> t.getString("date")).thenComparing(t -> Integer.parseInt(id(t))).reversed());
		return l;
	}

	static JSONArray arr(JSONObject t, String key) {
		if (t.getJSONArray(key) == null) {
			t.put(key, new JSONArray());
		}
		return t.getJSONArray(key);
	}

	/** The topic's pictures, then its video, as {filetype, fileurl}; videoType is what the caller calls a video. */
	static List<JSONObject> media(Store st, JSONObject t, String videoType) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object img : arr(t, "images")) {
			l.add(obj("filetype", "img", "fileurl", st.img((String) img)));
		}
		if (t.getString("video") != null) {
			l.add(obj("filetype", videoType, "fileurl", st.base + "/videos/" + t.getString("video")));
		}
		return l;
	}

	/** The topic's picture URLs, a video shown by its thumbnail. */
	static List<String> pictures(Store st, JSONObject t) {
		List<String> l = new ArrayList<String>();
		for (Object img : arr(t, "images")) {
			l.add(st.img((String) img));
		}
		if (t.getString("video") != null) {
			l.add(st.img("video_" + t.getString("video").replaceAll("\\..*", "")));
		}
		return l;
	}

	/** "0" when me follows the member of that focustype, else "1". */
	static String focus(Store st, JSONObject me, String type, String id) {
		return followOf(st, me, type, id) != null ? "0" : "1";
	}

	static JSONObject followOf(Store st, JSONObject me, String type, String id) {
		for (JSONObject f : st.all("follows")) {
			if (me != null && id(me).equals(f.getString("memberid")) && type.equals(f.getString("focustype")) && f.getString("befocusid").equals(id)) {
				return f;
			}
		}
		return null;
	}

	/** "0" when me praised the topic, else "1". */
	static String praised(JSONObject t, JSONObject me) {
		return me != null && arr(t, "praise").contains(id(me)) ? "0" : "1";
	}

	static List<JSONObject> likes(Store st, JSONObject t) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object m : arr(t, "praise")) {
			l.add(obj("userName", name(st, (String) m)));
		}
		return l;
	}

	/** A topic as the lists show it (Topic). */
	static JSONObject topic(Store st, JSONObject t, JSONObject me) {
		List<JSONObject> comments = new ArrayList<JSONObject>();
		for (Object o : arr(t, "comments")) {
			comments.add(commentItem(st, t, (JSONObject) o));
		}
		return obj("id", id(t), "memberid", t.getString("memberid"), "name", name(st, t.getString("memberid")), "iconName", logo(st, t.getString("memberid")),
				"msgContent", t.getString("content"), "createdt", t.getString("date"), "address", t.getString("address"),
				"picNamesArray", pictures(st, t), "videoNamesArray", media(st, t, "vedio"), "commentItemsArray", comments, "likeItemsArray", likes(st, t),
				"is_focus", me == null || id(me).equals(t.getString("memberid")) ? null : focus(st, me, "2", t.getString("memberid")),
				"liked", praised(t, me), "ispraise", praised(t, me));
	}

	static JSONObject commentItem(Store st, JSONObject t, JSONObject c) {
		return obj("blogid", id(t), "commentString", c.getString("content"), "firstUserId", c.getString("memberid"), "firstUserName", name(st, c.getString("memberid")),
				"secondUserId", c.getString("replyto"), "secondUserName", c.getString("replyto") == null ? null : name(st, c.getString("replyto")));
	}

	static List<JSONObject> topicPage(BackendServer.Req q, List<JSONObject> l) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : Store.page(l, q)) {
			out.add(topic(q.store, t, q.member()));
		}
		return out;
	}

	/** Notices: res = [ActNotice]. */
	static Object notices(BackendServer.Req q) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject n : q.store.all("notices")) {
			l.add(obj("id", id(n), "title", n.getString("title"), "image", q.store.img(n.getString("image")), "seoKeywords", n.getString("seoKeywords"),
					"createdate", n.getString("date"), "content", n.getString("content")));
		}
		return ok(l);
	}

	/** Top subjects: res = [TopSubjectBlog] with today's posts in each. */
	static Object subjects(BackendServer.Req q) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject t : Store.page(topics(q.store, t -> t.getString("title") != null), q)) {
			int today = topics(q.store, f -> id(t).equals(f.getString("pid")) && f.getString("date").startsWith(Store.today())).size();
			l.add(obj("id", id(t), "title", t.getString("title"), "subtile", t.getString("subtitle"), "image", q.store.img(t.getString("image")),
					"views", t.getIntValue("views"), "todayreplay", today));
		}
		return ok(l);
	}

	/** The feed: every topic that is not a subject, paged: res = [Topic]. */
	static Object listMain(BackendServer.Req q) {
		return ok(topicPage(q, topics(q.store, t -> t.getString("title") == null)));
	}

	/**
	 * A subject (res.topblog, counted as viewed when isclick=1) and the topics posted in it (res.fllowblog; isbest=0: the best
	 * only). The app loads later pages without the subject: there res is the page of topics alone.
	 */
	static Object blogTalk(BackendServer.Req q) {
		JSONObject s = q.store.find("topics", q.get("id"));
		if (s == null || s.getString("title") == null) {
			return fail("1", "话题不存在");
		}
		if ("1".equals(q.get("isclick"))) {
			s.put("views", s.getIntValue("views") + 1);
		}
		JSONObject top = topic(q.store, s, q.member());
		top.putAll(obj("title", s.getString("title"), "subtitle", s.getString("subtitle"), "image", q.store.img(s.getString("image")),
				"content", s.getString("content"), "views", s.getString("views"), "praisetotal", arr(s, "praise").size(),
				"sharetitle", s.getString("title"), "sharecontext", s.getString("subtitle"), "sharepic", q.store.img(s.getString("image")),
				"shareurl", q.store.base + "/topic/" + id(s)));
		boolean best = "0".equals(q.get("isbest"));
		List<JSONObject> l = topicPage(q, topics(q.store, t -> id(s).equals(t.getString("pid")) && (!best || t.getBooleanValue("best"))));
		return ok(q.num(1, "pageNumber") > 1 ? l : obj("topblog", top, "fllowblog", l));
	}

	/** One post: res = {blog: BlogDetail, praises: [{memberid, memberlogo}], comments: page of [BlogDetailComment]}. */
	static Object detail(BackendServer.Req q) {
		JSONObject t = q.store.find("topics", q.get("blogid"));
		if (t == null) {
			return fail("1", "话题不存在");
		}
		JSONObject me = q.member();
		JSONObject author = q.store.find("members", t.getString("memberid"));
		List<JSONObject> thumbs = new ArrayList<JSONObject>();
		for (String p : pictures(q.store, t)) {
			thumbs.add(obj("thumbnail", p));
		}
		JSONObject blog = obj("id", id(t), "memberid", t.getString("memberid"), "membername", name(q.store, t.getString("memberid")),
				"memberlogo", logo(q.store, t.getString("memberid")), "address", t.getString("address"), "createdt", t.getString("date"),
				"content", t.getString("content"), "blogimages", thumbs, "videoNamesArray", media(q.store, t, "av"),
				"ispraise", praised(t, me), "commentCount", String.valueOf(arr(t, "comments").size()),
				"weddingdate", author == null ? "" : author.getString("wedding"), "praises_number", String.valueOf(arr(t, "praise").size()));
		List<JSONObject> praises = new ArrayList<JSONObject>();
		for (Object m : arr(t, "praise")) {
			praises.add(obj("memberid", m, "memberlogo", logo(q.store, (String) m)));
		}
		List<JSONObject> comments = new ArrayList<JSONObject>();
		for (Object o : Store.page(arr(t, "comments"), q)) {
			JSONObject c = (JSONObject) o;
			String who = name(q.store, c.getString("memberid"));
			comments.add(obj("membername", who, "membernameshow", c.getString("replyto") == null ? who : who + "回复" + name(q.store, c.getString("replyto")),
					"memberlogo", logo(q.store, c.getString("memberid")), "createDate", c.getString("date"), "content", c.getString("content")));
		}
		return ok(obj("blog", blog, "praises", praises, "comments", comments));
	}

	/** A member's album (memmberid): res = {blogs: page of [PersonalAlbum], member: Member}. */
	static Object memberBlogs(BackendServer.Req q) {
		JSONObject m = q.store.find("members", q.get(null, "memmberid", "memberid"));
		if (m == null) {
			return fail("1", "会员不存在");
		}
		JSONObject me = q.member();
		List<JSONObject> blogs = new ArrayList<JSONObject>();
		for (JSONObject t : Store.page(topics(q.store, t -> id(m).equals(t.getString("memberid")) && t.getString("title") == null), q)) {
			List<JSONObject> images = new ArrayList<JSONObject>();
			for (JSONObject f : media(q.store, t, "av")) {
				images.add(obj("filetype", f.getString("filetype"), "imageurl", f.getString("fileurl")));
			}
			List<String> pics = pictures(q.store, t);
			blogs.add(obj("id", id(t), "content", t.getString("content"), "createdt", t.getString("date"), "faceimage", pics.isEmpty() ? "" : pics.get(0),
					"praises_number", String.valueOf(arr(t, "praise").size()), "commentCount", String.valueOf(arr(t, "comments").size()),
					"ispraise", praised(t, me), "images", images));
		}
		return ok(obj("blogs", blogs, "member", obj("memberid", id(m), "rname", m.getString("nickname"), "motto", m.getString("motto"),
				"logo", q.store.img(m.getString("logo")), "rlogobackgroudpic", q.store.img(m.getString("logoBackgroupPic")),
				"is_focus", focus(q.store, me, "2", id(m)))));
	}

	/** Publishes a topic (in subject pid, if given) with content, place and the uploaded pictures or video. */
	static Object create(BackendServer.Req q) {
		JSONObject me = q.member();
		if (me == null) {
			return needLogin();
		}
		JSONArray images = new JSONArray();
		String video = null;
		for (String f : q.files) {
			if (f.matches("(?i).*\\.(mp4|mov)")) {
				video = f;
			} else {
				images.add(f.replaceAll("\\.[^.]*$", ""));
			}
		}
		if (q.get("", "content").trim().isEmpty() && images.isEmpty() && video == null) {
			return fail("1", "还没有输入任何发布內容");
		}
		JSONObject t = q.store.add("topics", obj("memberid", id(me), "content", q.get("", "content"), "images", images, "video", video,
				"date", now(), "praise", new JSONArray(), "comments", new JSONArray()));
		for (String k : new String[] {"pid", "address", "lat", "lng"}) {
			if (q.get(null, k) != null && !"null".equals(q.get(k))) {
				t.put(k, q.get(k));
			}
		}
		return ok(obj("id", id(t)));
	}

	/** Deletes a topic of the token's member (id). */
	static Object delete(BackendServer.Req q) {
		JSONObject me = q.member();
		if (me == null) {
			return needLogin();
		}
		JSONObject t = q.store.owned("topics", q.get("id"), me);
		if (t == null) {
			return fail("1", "只能删除自己的话题");
		}
		q.store.list("topics").remove(t);
		return ok(obj("id", id(t)));
	}

	/** Reports a topic (id) for a reason (content): {status: "true"}. */
	static Object report(BackendServer.Req q) {
		JSONObject me = q.member();
		if (me == null) {
			return needLogin();
		}
		if (q.store.find("topics", q.get("id")) == null) {
			return fail("1", "话题不存在");
		}
		q.store.add("reports", obj("blogid", q.get("id"), "memberid", id(me), "reason", q.get("content"), "date", now()));
		return obj("status", "true", "message", "举报成功");
	}

	/** Leaves a message for a member about what another member did. */
	static void tell(Store st, String to, JSONObject from, String type, String gotype, String theid, String text) {
		if (!to.equals(id(from))) {
			st.add("messages", obj("memberid", to, "frommemberid", id(from), "title", from.getString("nickname") + text, "content", text,
					"date", now(), "read", false, "pushmessagetype", type, "gotype", gotype, "theid", theid));
		}
	}

	/** A comment on blogId, or a reply to secondUserId: res = TopicCommentItem. */
	static Object comment(BackendServer.Req q) {
		JSONObject me = q.member();
		if (me == null) {
			return needLogin();
		}
		JSONObject t = q.store.find("topics", q.get("blogId"));
		if (t == null) {
			return fail("1", "话题不存在");
		}
		if (q.get("", "content").trim().isEmpty()) {
			return fail("1", "评论内容不能为空");
		}
		JSONObject c = obj("memberid", id(me), "content", q.get("content"), "date", now(), "replyto", q.get(null, "secondUserId"));
		arr(t, "comments").add(c);
		tell(q.store, t.getString("memberid"), me, "2", "8", id(t), "评论了你的话题");
		return ok(commentItem(q.store, t, c));
	}

	/** Praises blogid, or takes the praise back: res = PraiseInfo. */
	static Object praise(BackendServer.Req q) {
		JSONObject me = q.member();
		if (me == null) {
			return needLogin();
		}
		JSONObject t = q.store.find("topics", q.get("blogid"));
		if (t == null) {
			return fail("1", "话题不存在");
		}
		JSONArray p = arr(t, "praise");
		boolean add = !p.remove(id(me));
		if (add) {
			p.add(id(me));
			tell(q.store, t.getString("memberid"), me, "0", "6", id(t), "赞了你的话题");
		}
		return obj("status", "0", "message", add ? "点赞成功！" : "取消成功！", "res", obj("blogid", id(t), "ispraised", praised(t, me),
				"likeItemsArray", likes(q.store, t), "praises_number", String.valueOf(p.size())));
	}

	/** Follows befocusid of focustype (1 seller, 2 member, 3 activity), or unfollows it: res.isfocus "0" followed, "1" not. */
	static Object follow(BackendServer.Req q) {
		JSONObject me = q.member();
		if (me == null) {
			return needLogin();
		}
		String type = q.get("2", "focustype");
		JSONObject f = followOf(q.store, me, type, q.get("befocusid"));
		if (f != null) {
			q.store.list("follows").remove(f);
			return ok(obj("isfocus", "1"));
		}
		q.store.add("follows", obj("memberid", id(me), "focustype", type, "befocusid", q.get("befocusid"), "date", now()));
		if ("2".equals(type)) {
			tell(q.store, q.get("befocusid"), me, "1", "10", id(me), "关注了你");
		}
		return ok(obj("isfocus", "0"));
	}

	/** What the token's member follows, newest first: res = [Focus]. */
	static Object follows(BackendServer.Req q) {
		JSONObject me = q.member();
		if (me == null) {
			return needLogin();
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject f : q.store.all("follows")) {
			if (id(me).equals(f.getString("memberid"))) {
				l.add(0, focusItem(q.store, f));
			}
		}
		return ok(Store.page(l, q));
	}

	static JSONObject focusItem(Store st, JSONObject f) {
		String type = f.getString("focustype"), id = f.getString("befocusid");
		String name = "", logo = "", typeName = "", cat = "0";
		if ("1".equals(type) && st.find("sellers", id) != null) {
			JSONObject s = st.find("sellers", id);
			JSONObject c = st.find("categories", s.getString("categoryid"));
			name = s.getString("name");
			logo = st.img(s.getString("logo"));
			typeName = c == null ? "商家" : c.getString("name");
			cat = s.getString("categoryid");
		} else if ("2".equals(type)) {
			name = name(st, id);
			logo = logo(st, id);
			typeName = "会员";
		} else if ("3".equals(type) && st.find("articles", id) != null) {
			name = st.find("articles", id).getString("title");
			logo = st.img(st.find("articles", id).getString("pic"));
			typeName = "活动";
		}
		return obj("focusid", id(f), "focustype", Integer.parseInt(type), "memberid", id, "focusname", name, "focuslogo", logo,
				"focustypename", typeName, "categroyid", Integer.parseInt(cat), "createdt", f.getString("date"));
	}

	/** Unfollows by the follow's id. */
	static Object unfollow(BackendServer.Req q) {
		JSONObject me = q.member();
		if (me == null) {
			return needLogin();
		}
		JSONObject f = q.store.owned("follows", q.get("id"), me);
		if (f == null) {
			return fail("1", "关注不存在");
		}
		q.store.list("follows").remove(f);
		return ok(obj("id", id(f)));
	}

	/** The token's member's messages, newest first: res = [MessageInfo]. */
	static Object messages(BackendServer.Req q) {
		JSONObject me = q.member();
		if (me == null) {
			return needLogin();
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject m : q.store.all("messages")) {
			if (id(me).equals(m.getString("memberid"))) {
				String from = m.getString("frommemberid");
				l.add(0, obj("id", id(m), "gotype", m.getString("gotype"), "theid", m.getString("theid"), "title", m.getString("title"),
						"msgContent", m.getString("content"), "createdt", m.getString("date"), "isOpening", m.getBooleanValue("read") ? "1" : "0",
						"pushmessagetype", m.getString("pushmessagetype"), "name", from == null ? "系统消息" : name(q.store, from),
						"iconName", from == null ? q.store.img("notice") : logo(q.store, from)));
			}
		}
		return ok(Store.page(l, q));
	}

	static Object deleteMessage(BackendServer.Req q) {
		JSONObject me = q.member();
		if (me == null) {
			return needLogin();
		}
		JSONObject m = q.store.owned("messages", q.get("id"), me);
		if (m == null) {
			return fail("1", "消息不存在");
		}
		q.store.list("messages").remove(m);
		return ok(obj("id", id(m)));
	}

	static Object deleteMessages(BackendServer.Req q) {
		JSONObject me = q.member();
		if (me == null) {
			return needLogin();
		}
		for (Iterator<Object> i = q.store.list("messages").iterator(); i.hasNext(); ) {
			if (id(me).equals(((JSONObject) i.next()).getString("memberid"))) {
				i.remove();
			}
		}
		return ok(null);
	}

	/** Topics the token's member posted or commented on: res = [Topic]. */
	static Object joined(BackendServer.Req q) {
		JSONObject me = q.member();
		if (me == null) {
			return needLogin();
		}
		return ok(topicPage(q, topics(q.store, t -> t.getString("title") == null && (id(me).equals(t.getString("memberid"))
				|| arr(t, "comments").stream().anyMatch(c -> id(me).equals(((JSONObject) c).getString("memberid")))))));
	}
}
