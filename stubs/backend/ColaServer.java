// Stands in for the app's backend, a server that can't be had: the scripts under cola/interface/
// (sns.php, the weibo sign-in page, among them), the SOAP service AppService.asmx and the pictures
// they serve. Plain JDK, in memory (the state is in Store): each request is answered from what is
// stored, in the XML the app's parsers read. Standalone: java backend.ColaServer PORT
package backend;

import backend.Store.Cheer;
import backend.Store.Follow;
import backend.Store.Notice;
import backend.Store.Post;
import backend.Store.Remark;
import backend.Store.User;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ColaServer {
	// ---- fixed data ----
	public static final List<String> PROVINCES = Arrays.asList("北京", "天津", "上海", "重庆", "河北", "山西",
			"辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东",
			"海南", "四川", "贵州", "云南", "陕西", "甘肃", "青海", "台湾", "内蒙古", "广西", "西藏", "宁夏", "新疆",
			"香港", "澳门");
	/** getTopic.php type 1; the first four are ChooseTitleActivity's topic buttons, the search dialog shows six. */
	public static final List<String> HOT_TOPICS = Arrays.asList("快乐好友聚", "周末快乐聚", "烟火贺新年", "新年乐重逢",
			"生日快乐派", "毕业快乐季");
	/** getTopic.php type 2. */
	public static final List<String> MORE_TOPICS = Arrays.asList("谁是你的快乐创造者", "快乐中国创造", "校园快乐",
			"家庭快乐", "旅行快乐", "运动快乐");
	public static final String VERSION = "1.0";
	public static final String VERSION_CONTENT = "快乐圈 1.0";
	/** Rows in each page of every paged list. */
	public static final int PAGE_SIZE = 10;
	/** Site names by site code (2 renren, 3 tencent, 4 sina), as Personal.getMainSite holds them. */
	private static final String[] SITES = { "", "", "renren", "qq", "sina" };

	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XML_TYPE = "text/xml; charset=utf-8";

	public final Store store = new Store();
	/** While a test sets this, every script request is refused with 503, as when the server is out of reach. */
	public volatile boolean down;
	private final HttpServer http;
	private final String base;
	private int lastUser, lastPost, lastRemark, lastNotice;

	private ColaServer(HttpServer http) {
		this.http = http;
		base = "http://127.0.0.1:" + getPort();
	}

	/** Starts on 127.0.0.1 at port (0: any free port). */
	public static ColaServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		final ColaServer s = new ColaServer(http);
		http.createContext("/cola/interface/", guard(s::script));
		http.createContext("/cola/upload/", guard(s::upload));
		http.createContext("/AppService.asmx", guard(s::soap));
		http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ColaServer s = start(Integer.parseInt(args[0]));
		System.out.println("backend stand-in at " + s.base + "/cola/interface/ and " + s.base + "/AppService.asmx");
	}

	// ---- HTTP ----

	private static HttpHandler guard(final HttpHandler h) {
		return ex -> {
			try {
				h.handle(ex);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
			}
		};
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** /cola/interface/NAME.php: GET query and POST form parameters alike. */
	private void script(HttpExchange ex) throws IOException {
		if (down) {
			send(ex, 503, "text/plain", "down");
			return;
		}
		String name = ex.getRequestURI().getPath().replaceAll(".*/|\\.php$", "");
		String query = ex.getRequestURI().getRawQuery();
		String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		Headers h = ex.getResponseHeaders();
		h.set("Content-Type", XML_TYPE);
		String reply;
		synchronized (store) {
			reply = call(name, p, h);
		}
		if (reply == null) {
			send(ex, 404, "text/plain", "no script " + name);
		} else {
			send(ex, 200, h.getFirst("Content-Type"), reply);
		}
	}

	private void upload(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] file = store.files.get(path);
		if (file == null) {
			send(ex, 404, "text/plain", "no file " + path);
		} else {
			send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
		}
	}

	/** SOAP 1.1: operation METHOD answers as METHOD.php with the same parameters. */
	private void soap(HttpExchange ex) throws IOException {
		String method = null, reply;
		Map<String, String> p = new LinkedHashMap<String, String>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Node body = f.newDocumentBuilder().parse(ex.getRequestBody()).getElementsByTagNameNS(SOAP_NS, "Body").item(0);
			Element call = children(body).get(0);
			method = call.getLocalName();
			for (Element e : children(call)) {
				p.put(e.getLocalName(), e.getTextContent());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		synchronized (store) {
			reply = method == null ? null : call(method, p, new Headers());
		}
		String answer = reply != null
				? "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + esc(reply) + "</"
						+ method + "Result></" + method + "Response>"
				: "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
						+ esc(method == null ? "unreadable request" : "no such method: " + method) + "</faultstring></soap:Fault>";
		send(ex, reply == null ? 500 : 200, XML_TYPE, "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
				+ SOAP_NS + "\"><soap:Body>" + answer + "</soap:Body></soap:Envelope>");
	}

	private static List<Element> children(Node n) {
		List<Element> list = new ArrayList<Element>();
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c.getNodeType() == Node.ELEMENT_NODE) {
				list.add((Element) c);
			}
		}
		return list;
	}

	// ---- the scripts ----

	/** The reply text of script with parameters p (null: no such script); h takes reply headers. */
	private String call(String script, Map<String, String> p, Headers h) throws IOException {
		User me = store.user(p.get("userID"));
		switch (script) {
		case "getUGC":
			return ugcList(p);
		case "createUGC":
			return createUgc(me, p);
		case "getUGCDetail":
			return ugcDetail(store.post(p.get("ugcID")));
		case "shareCheerRemark":
			return shareCheerRemark(me, store.post(p.get("ugcID")), p);
		case "trackSomeone":
			return track(me, p);
		case "guanzhu": // GuanzhuThread: the user follows the official weibo on the site signed in through
			return result(me != null ? 1 : 0);
		case "getStatus": {
			User u = store.byName(p.get("nicknameBeFollowed"));
			return result(me != null && u != null && store.follows(me, u) ? 2 : 1);
		}
		case "getUserInfo":
			return userInfo(me != null ? me : store.byName(p.get("nickName")));
		case "getUserByType":
			return usersByType(me, p);
		case "uploadUserInfo": {
			String name = p.getOrDefault("nickName", "");
			User other = store.byName(name);
			if (me == null || name.isEmpty() || (other != null && other != me)) {
				return result(0);
			}
			me.name = name;
			me.sign = p.getOrDefault("sign", "");
			me.location = p.getOrDefault("location", "");
			return result(1);
		}
		case "sbtVfyUI":
			if (me == null) {
				return result(0);
			}
			me.mobile = p.getOrDefault("mobile", "");
			me.email = p.getOrDefault("email", "");
			me.birthday = p.getOrDefault("birthday", "");
			me.improved = true;
			return result(1);
		case "jianyi":
			if (p.getOrDefault("content", "").trim().isEmpty()) {
				return result(0);
			}
			store.feedback.add(p);
			return result(1);
		case "delMyUGC": {
			final Post u = store.post(p.get("ugcID"));
			if (me == null || u == null || !u.userId.equals(me.id)) {
				return result(0);
			}
			store.posts.remove(u);
			store.cheers.removeIf(c -> c.ugcId.equals(u.id));
			store.remarks.removeIf(r -> r.ugcId.equals(u.id));
			return result(1);
		}
		case "getNotice": {
			Xml x = new Xml();
			if (me != null) {
				for (Notice n : page(store.notices.stream().filter(n -> n.toId.equals(me.id)), p.get("pageIndex"), true)) {
					User from = store.user(n.fromId);
					x.open("notice").el("noticeID", n.id).el("authorName", from.name).el("authorIcon", from.head)
							.el("noticeContent", n.content).el("issueDate", n.date).close("notice");
				}
			}
			return x.toString();
		}
		case "noticeSet":
			if (me == null) {
				return result(0);
			}
			for (String flag : me.flags.keySet()) {
				if (p.containsKey(flag)) {
					me.flags.put(flag, num(p.get(flag)));
				}
			}
			return result(1);
		case "getProvince": {
			Xml x = new Xml();
			for (String s : PROVINCES) {
				x.el("province", s);
			}
			return x.toString();
		}
		case "getTopic": {
			Xml x = new Xml();
			for (String s : page((num(p.get("type")) == 2 ? MORE_TOPICS : HOT_TOPICS).stream(), p.get("pageIndex"), false)) {
				x.open("topic").el("title", s).close("topic");
			}
			return x.toString();
		}
		case "getColaSpreadCount":
			return spreadCount(p.getOrDefault("provinceName", ""));
		case "getFriendsInCo": {
			Xml x = new Xml();
			for (User u : page(siteFriends(me, num(p.get("site"))), p.get("pageIndex"), false)) {
				x.open("friend").el("f_token", u.id).el("nickname", u.name).el("headurl", u.head)
						.el("tflg", store.follows(me, u) ? 1 : 0).close("friend");
			}
			return x.toString();
		}
		case "friendList": {
			Xml x = new Xml();
			for (User u : page(siteFriends(me, num(p.get("site"))), p.get("page"), false)) {
				x.open("friend").el("f_uid", u.id).el("nickname", u.name).el("headurl", u.head).close("friend");
			}
			return x.toString();
		}
		case "share":
			if (me == null) {
				return result(0);
			}
			store.invitations.add(p);
			return result(1);
		case "version":
			// the download address is given but nothing is served there
			return new Xml().el("version", VERSION).el("content", VERSION_CONTENT)
					.el("downurl", base + "/cola/upload/coca_cola.apk").toString();
		case "sns":
			return sns(me, p, h);
		default:
			return null;
		}
	}

	/*
	 * getUGC.php. requestType: 1 newest first, 2 most cheered first, 3 most remarked first (the
	 * special recommendation's first three choices); 5, 6, 8 and 9 name the filter their caller fills:
	 * topic, keywords (in the text, topic, nominee or author), provinceName (the author's region) and
	 * nickname, this last with userAction 1 = posts by the users nickname follows, 2 = posts
	 * nickname cheered, any other (3) = nickname's own posts. Callers leave the other filters empty,
	 * so every filled one applies whatever the type; any other type lists all posts, newest first.
	 */
	private String ugcList(Map<String, String> p) {
		final String topic = p.getOrDefault("topic", ""), key = p.getOrDefault("keywords", "");
		final String province = p.getOrDefault("provinceName", ""), nick = p.getOrDefault("nickname", "");
		final User who = store.byName(nick);
		final int action = num(p.get("userAction")), type = num(p.get("requestType"));
		Stream<Post> s = store.posts.stream();
		if (!topic.isEmpty()) {
			s = s.filter(u -> u.topic.equals(topic));
		}
		if (!key.isEmpty()) {
			s = s.filter(u -> (u.content + "\n" + u.topic + "\n" + u.nominee + "\n" + author(u).name).contains(key));
		}
		if (!province.isEmpty()) {
			s = s.filter(u -> author(u).location.equals(province));
		}
		if (!nick.isEmpty()) {
			s = s.filter(u -> who != null && (action == 1 ? store.follows(who, author(u))
					: action == 2 ? store.cheered(who, u) : u.userId.equals(who.id)));
		}
		Comparator<Post> newest = Comparator.comparing((Post u) -> -Integer.parseInt(u.id));
		if (type == 2) {
			s = s.sorted(Comparator.comparing((Post u) -> -cheers(u)).thenComparing(newest));
		} else if (type == 3) {
			s = s.sorted(Comparator.comparing((Post u) -> -remarks(u).size()).thenComparing(newest));
		} else {
			s = s.sorted(newest);
		}
		Xml x = new Xml();
		for (Post u : page(s, p.get("pageIndex"), false)) {
			User a = author(u);
			x.open("ugc").el("ugcId", u.id).el("ugcNum", u.id).el("issueDate", u.date).el("authorNickname", a.name)
					.el("authorIcon", a.head).el("ugcUrl1", u.pic);
			x.b.append("<ugcUrl2 width=\"").append(u.width).append("\" height=\"").append(u.height).append("\">")
					.append(esc(u.pic)).append("</ugcUrl2>");
			x.close("ugc");
		}
		return x.toString();
	}

	/** createUGC.php: "1" made (author's info not improved), "2" made (improved), "0" refused. */
	private String createUgc(User me, Map<String, String> p) throws IOException {
		if (me == null) {
			return result(0);
		}
		byte[] pic = Base64.getMimeDecoder().decode(p.getOrDefault("pic", ""));
		byte[] noword = Base64.getMimeDecoder().decode(p.getOrDefault("noword_pic", ""));
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(pic));
		if (img == null || ImageIO.read(new ByteArrayInputStream(noword)) == null) {
			return result(0);
		}
		Post u = new Post();
		u.id = String.valueOf(++lastPost);
		u.userId = me.id;
		u.nominee = p.getOrDefault("nomineeName", "");
		u.nomineeFrom = num(p.get("nomineeFrom"));
		u.topic = p.getOrDefault("topic", "");
		u.content = p.getOrDefault("content", "");
		u.type = num(p.get("type"));
		u.friends = p.getOrDefault("friendstr", "");
		u.pic = file(u.id, pic);
		u.nowordPic = file(u.id + "_noword", noword);
		u.width = img.getWidth();
		u.height = img.getHeight();
		u.date = now();
		store.posts.add(u);
		for (String name : u.friends.split(";")) {
			notice(store.byName(name), me, "referFlag", "在快乐中提名了你");
		}
		return new Xml().el("result", me.improved ? 2 : 1).el("ugcID", u.id).el("pic", u.pic)
				.el("noword_pic", u.nowordPic).toString();
	}

	/** Stores an uploaded picture and gives the address it is served at. */
	private String file(String name, byte[] data) {
		String path = "/cola/upload/" + name + (data[0] == (byte) 0x89 ? ".png" : ".jpg");
		store.files.put(path, data);
		return base + path;
	}

	private String ugcDetail(Post u) {
		if (u == null) {
			return result(0);
		}
		User a = author(u);
		Xml x = new Xml().el("ugcID", u.id).el("authorNickname", a.name).el("nomineeNickname", u.nominee)
				.el("taProvince", a.location).el("authorIcon", a.head).el("type", u.type).el("ugcUrl1", u.pic)
				.el("topic", u.topic).el("happiness", u.content).el("from", site(u.nomineeFrom)).el("ugcNum", u.id)
				.el("issueDate", u.date).el("cheerCount", cheers(u)).el("shareCount", shares(u))
				.el("remarkCount", remarks(u).size());
		for (Remark r : remarks(u)) {
			User by = store.user(r.userId);
			x.open("remark").el("cID", r.id).el("cNickname", by.name).el("cIcon", by.head).el("cContent", r.content)
					.el("cDate", r.date).close("remark");
		}
		// timingZnums: all of the author's posts; then the others among them
		List<Post> mine = page(store.posts.stream().filter(o -> o.userId.equals(a.id)), null, true);
		x.el("timingZnums", mine.size());
		for (Post o : mine) {
			if (o != u) {
				x.open("otherUgc").el("otherUgcID", o.id).el("otherUgcURL", o.pic).close("otherUgc");
			}
		}
		return x.toString();
	}

	/** shareCheerRemark.php, scrtType 1 share, 2 cheer ("-2" a repeat), 3 remark. */
	private String shareCheerRemark(User me, Post u, Map<String, String> p) {
		if (me == null || u == null) {
			return result(0);
		}
		String content = p.getOrDefault("scrtContent", "");
		switch (num(p.get("scrtType"))) {
		case 1:
			store.shares.add(p);
			return result(1);
		case 2:
			if (store.cheered(me, u)) {
				return result(-2);
			}
			store.cheers.add(new Cheer(me.id, u.id, now()));
			notice(author(u), me, "cheerFlag", "为你的快乐喝彩");
			return result(1);
		case 3:
			if (content.trim().isEmpty()) {
				return result(0);
			}
			store.remarks.add(new Remark(String.valueOf(++lastRemark), me.id, u.id, content, now()));
			notice(author(u), me, "remarkFlag", "评论了你的快乐：" + content);
			return result(1);
		default:
			return result(0);
		}
	}

	/** trackSomeone.php: trackType 1 follows, 2 unfollows nicknameBeFollowed or each of nickstr "a;b;". */
	private String track(final User me, Map<String, String> p) {
		String one = p.get("nicknameBeFollowed");
		int done = 0;
		for (String name : (one != null ? one : p.getOrDefault("nickstr", "")).split(";")) {
			final User u = store.byName(name);
			if (me == null || u == null || u == me) {
				continue;
			}
			if (num(p.get("trackType")) == 2) {
				store.follows.removeIf(f -> f.followerId.equals(me.id) && f.followeeId.equals(u.id));
			} else if (!store.follows(me, u)) {
				store.follows.add(new Follow(me.id, u.id));
				notice(u, me, "trackFlag", "关注了你");
			}
			done++;
		}
		return result(done > 0 ? 1 : 0);
	}

	private String userInfo(User u) {
		if (u == null) {
			return new Xml().toString();
		}
		Xml x = new Xml().el("userNickname", u.name).el("userIcon", u.head).el("userSign", u.sign)
				.el("userFans", followers(u).count()).el("userTrack", followees(u).count())
				.el("userUgcCount", store.posts.stream().filter(o -> o.userId.equals(u.id)).count())
				.el("userLocation", u.location);
		for (Map.Entry<String, Integer> f : u.flags.entrySet()) {
			x.el(f.getKey(), f.getValue());
		}
		return x.el("renren", u.tokens.containsKey(2) ? 1 : 0).el("tencent", u.tokens.containsKey(3) ? 1 : 0)
				.el("sina", u.tokens.containsKey(4) ? 1 : 0).el("firstBind", u.mainSite).toString();
	}

	/*
	 * getUserByType.php, of the user nickName names (or else userID): userType 2 its followers, 1 its
	 * followees, 3 (the cola friends to name in a post) its followees too. status 0 when the viewer
	 * (userID, or else that same user, as the person page sends no userID) follows the row's user, else 1.
	 */
	private String usersByType(User me, Map<String, String> p) {
		User who = store.byName(p.get("nickName"));
		who = who != null ? who : me;
		User viewer = me != null ? me : who;
		Xml x = new Xml();
		if (who != null) {
			for (User u : page(num(p.get("userType")) == 2 ? followers(who) : followees(who), p.get("pageIndex"), false)) {
				x.open("user").el("userNickname", u.name).el("userIcon", u.head).el("userSign", u.sign)
						.el("userFans", followers(u).count())
						.el("userUGCCnt", store.posts.stream().filter(o -> o.userId.equals(u.id)).count())
						.el("status", store.follows(viewer, u) ? 0 : 1).close("user");
			}
		}
		return x.toString();
	}

	/** Posts in all (or in provinceName, the authors' region), the top three regions and every province. */
	private String spreadCount(String province) {
		Map<String, Long> count = store.posts.stream().filter(u -> !author(u).location.isEmpty())
				.collect(Collectors.groupingBy(u -> author(u).location, Collectors.counting()));
		Xml x = new Xml().el("result", province.isEmpty() ? store.posts.size() : count.getOrDefault(province, 0L))
				.open("topList");
		count.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(3)
				.forEach(e -> x.open("item").el("name", e.getKey()).el("count", e.getValue()).close("item"));
		x.close("topList").open("provinceList");
		for (String s : PROVINCES) {
			x.open("item").el("name", s).el("count", count.getOrDefault(s, 0L)).close("item");
		}
		return x.close("provinceList").toString();
	}

	/*
	 * sns.php. The unbind call carries userID and type; the WebView's sign-in page carries type (1
	 * tencent, 2 sina, 3 renren) and, once its form is sent, nickname; binding adds coke_uid and
	 * status=1.
	 */
	private String sns(User me, Map<String, String> p, Headers h) throws IOException {
		int site = siteOfType(p.get("type"));
		if (p.containsKey("userID")) {
			return result(me != null && site != me.mainSite && me.tokens.remove(site) != null ? 1 : 0);
		}
		h.set("Content-Type", "text/html; charset=utf-8");
		String nick = p.getOrDefault("nickname", "").trim();
		if (site == 0) {
			return html("授权失败");
		}
		if (nick.isEmpty()) {
			StringBuilder form = new StringBuilder("<form method=\"get\" action=\"sns.php\">");
			for (Map.Entry<String, String> e : p.entrySet()) {
				form.append("<input type=\"hidden\" name=\"").append(esc(e.getKey())).append("\" value=\"")
						.append(esc(e.getValue())).append("\">");
			}
			return html(form + "<p>" + site(site) + " 昵称：<input name=\"nickname\"></p><input type=\"submit\" value=\"登录\"></form>");
		}
		if ("1".equals(p.get("status"))) {
			User u = store.user(p.get("coke_uid"));
			if (u == null) {
				return html("绑定失败");
			}
			u.tokens.put(site, site(site) + ":" + nick);
			return html("绑定成功");
		}
		User u = store.byName(nick);
		if (u == null) {
			u = newUser(nick, site);
		}
		u.tokens.put(site, site(site) + ":" + nick);
		String cookie = String.join(";", u.id, u.name, u.head, u.tokens.getOrDefault(2, ""),
				u.tokens.getOrDefault(3, ""), u.tokens.getOrDefault(4, ""), site(u.mainSite));
		h.add("Set-Cookie", "id=" + URLEncoder.encode(cookie, "UTF-8") + "; Path=/");
		return html("登录成功");
	}

	private User newUser(String name, int site) throws IOException {
		User u = new User(String.valueOf(++lastUser), name, site);
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor(lastUser * 0.27f, 0.6f, 0.9f);
		for (int i = 0; i < 64 * 64; i++) {
			img.setRGB(i % 64, i / 64, (i % 64 - 32) * (i % 64 - 32) + (i / 64 - 24) * (i / 64 - 24) < 200 ? -1 : c.getRGB());
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		u.head = file("head/" + u.id, png.toByteArray());
		store.users.add(u);
		// an invitation sent on this site that named the newcomer (share.php's content "...@name...")
		for (Map<String, String> inv : store.invitations) {
			if (num(inv.get("site")) == site && inv.getOrDefault("content", "").contains("@" + name)) {
				notice(store.user(inv.get("userID")), u, "friendAcceptFlag", "接受了你的邀请");
			}
		}
		return u;
	}

	// ---- helpers ----

	/** A notice to to from from, when to's flag is on and they differ. */
	private void notice(User to, User from, String flag, String content) {
		if (to != null && to != from && to.flags.get(flag) == 1) {
			store.notices.add(new Notice(String.valueOf(++lastNotice), to.id, from.id, content, now()));
		}
	}

	private User author(Post u) {
		return store.user(u.userId);
	}

	private long cheers(Post u) {
		return store.cheers.stream().filter(c -> c.ugcId.equals(u.id)).count();
	}

	private long shares(Post u) {
		return store.shares.stream().filter(s -> u.id.equals(s.get("ugcID"))).count();
	}

	private List<Remark> remarks(Post u) {
		return store.remarks.stream().filter(r -> r.ugcId.equals(u.id)).collect(Collectors.toList());
	}

	private Stream<User> followers(User u) {
		return store.follows.stream().filter(f -> f.followeeId.equals(u.id)).map(f -> store.user(f.followerId));
	}

	private Stream<User> followees(User u) {
		return store.follows.stream().filter(f -> f.followerId.equals(u.id)).map(f -> store.user(f.followeeId));
	}

	/** The other users bound to site (a site code): that site's friend list. */
	private Stream<User> siteFriends(User me, int site) {
		return store.users.stream().filter(u -> me != null && u != me && u.tokens.containsKey(site));
	}

	/** Page pageIndex (from 1) of the rows; newestFirst reverses store order (ids ascend) first. */
	private static <T> List<T> page(Stream<T> rows, String pageIndex, boolean newestFirst) {
		List<T> list = rows.collect(Collectors.toList());
		if (newestFirst) {
			java.util.Collections.reverse(list);
		}
		if (pageIndex == null) {
			return list;
		}
		int from = Math.min(list.size(), (Math.max(1, num(pageIndex)) - 1) * PAGE_SIZE);
		return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
	}

	/** Site code (2 renren, 3 tencent, 4 sina) of sns.php's type (1 tencent, 2 sina, 3 renren); 0 none. */
	private static int siteOfType(String type) {
		int t = num(type);
		return t == 1 ? 3 : t == 2 ? 4 : t == 3 ? 2 : 0;
	}

	private static String site(int code) {
		return code >= 0 && code < SITES.length ? SITES[code] : "";
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String result(int code) {
		return new Xml().el("result", code).toString();
	}

	private static String html(String body) {
		return "<html><head><meta charset=\"utf-8\"><title>可乐圈</title></head><body>" + body + "</body></html>";
	}

	/** A reply document: <root> and the elements added. */
	private static final class Xml {
		final StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");

		/**
		 * Text the JDK's SAX parser would hand over in pieces (at an entity, a ']' or a line break)
		 * goes in a CDATA section, which comes in one: the parsers keep one piece.
		 */
		Xml el(String name, Object value) {
			String v = String.valueOf(value);
			v = v.matches("(?s).*[&<>\\]\\r\\n].*") ? "<![CDATA[" + v.replace("]]>", "]]]]><![CDATA[>") + "]]>" : v;
			b.append('<').append(name).append('>').append(v).append("</").append(name).append('>');
			return this;
		}

		Xml open(String name) {
			b.append('<').append(name).append('>');
			return this;
		}

		Xml close(String name) {
			b.append("</").append(name).append('>');
			return this;
		}

		@Override
		public String toString() {
			return b + "</root>";
		}
	}
}
