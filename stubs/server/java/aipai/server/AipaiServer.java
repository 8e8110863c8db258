/*
 * Keeps the whole backend state in memory, so it lasts only as long as the process: construct it
 * (which reads the tab-separated gift catalogue and draws each gift's solid-colour PNG), call
 * start(port), then hand url() to the app and stop() at the end. Requests under images/ are
 * answered straight from the in-memory file map, with a 404 when the path is unknown. Every other
 * request goes through serve, which gathers the form or query params (names case-insensitive, the
 * last value winning) and any uploaded files, then calls route while holding the object's lock, so
 * the handlers never run concurrently. Route first matches mid and key against a member and
 * refuses my/ paths and the KEYED ones when they do not match. Each handler builds ordered maps
 * through obj, env, ok, fail and list, and every change to a balance goes through move, which also
 * appends a row to the ledger. The answer is written by a small JSON writer that drops map entries
 * whose value is null.
 */
package aipai.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

/**
 * Stands in for the aipai app's backend: the 40 .ashx endpoints under /reg, /common, /my and /other and the images
 * under /images, as ../shared/notes/api.md describes them from the app's own callers. It keeps members, dates,
 * enrolments, messages, gifts, follows, ratings and money in memory and answers every request with HTTP 200 and
 * {"code": "...", "value": ...}; a refused request carries a readable message in value.
 */
public class AipaiServer {
	/** Rows per page; page N answers rows 1..N x PAGE_SIZE, as the app replaces its lists. */
	public static final int PAGE_SIZE = 10;
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter SD_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final String DATE_IMAGES = "images/date";
	/** How near (metres) the organiser must be to the date's place to check in (my/gosign). */
	static final double SIGN_RADIUS = 1000;
	static final Set<String> KEYED = Set.of("common/goenroll.ashx", "common/gocomment.ashx", "common/gogift.ashx",
			"common/savedateinfo.ashx", "common/getindexconcern.ashx");

	static class Member {
		int id, gender, himgsq, money, authlevel = 1, score;
		String mobile, pass, name, birthday, constellation, wxid, key;
	}

	static class Party {
		int id, mid, pmin, pmax, payway, score, state = 1;
		String title, area, paymoney, time, added;
		BigDecimal lon, lat;
	}

	static class Enrol {
		int did, mid, state;
		String date;
	}

	static class Msg {
		int did, mid, type;
		String cont, date;
	}

	static class Gift {
		String id, name, added;
		int money, discount, level, exp, order;
	}

	static class GiftLog {
		int id, from, to, did;
		String gid, date, claimed;
	}

	static class Rate {
		int did, mid, rate;
		String tag, date;
	}

	static class Sms {
		String code;
		long at;
	}

	static class Req {
		final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		final Map<String, byte[]> files = new HashMap<>();

		String s(String k) {
			return params.get(k);
		}

		String t(String k) {
			return params.get(k) == null ? "" : params.get(k).trim();
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(t(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	private final Map<Integer, Member> members = new LinkedHashMap<>();
	private final Map<Integer, Party> parties = new LinkedHashMap<>();
	private final List<Enrol> enrols = new ArrayList<>();
	private final List<Msg> msgs = new ArrayList<>();
	private final Map<String, Gift> gifts = new LinkedHashMap<>();
	private final List<GiftLog> giftLogs = new ArrayList<>();
	private final List<Rate> rates = new ArrayList<>();
	private final List<Map<String, Object>> moves = new ArrayList<>();
	private final Map<Integer, Map<Integer, String>> follows = new HashMap<>();
	private final Map<String, Sms> sms = new HashMap<>();
	private final List<Map<String, Object>> withdrawals = new ArrayList<>(), feedback = new ArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int nextMember = 10001, nextParty = 1, nextGiftLog = 1;
	private NanoHTTPD http;

	/** Loads the gift catalogue from the file named by aipai.gifts (default stubs/server/gifts.tsv). */
	public AipaiServer() throws IOException {
		for (String line : Files.readAllLines(Paths.get(System.getProperty("aipai.gifts", "stubs/server/gifts.tsv")))) {
			String[] f = line.split("\t");
			if (line.startsWith("#") || f.length < 9) {
				continue;
			}
			Gift g = new Gift();
			g.id = f[0];
			g.name = f[1];
			g.money = Integer.parseInt(f[2]);
			g.discount = Integer.parseInt(f[3]);
			g.level = Integer.parseInt(f[4]);
			g.exp = Integer.parseInt(f[5]);
			g.order = Integer.parseInt(f[6]);
			g.added = f[7];
			gifts.put(g.id, g);
			files.put("images/gift/" + g.id.toLowerCase(Locale.ROOT) + ".png", png(Integer.parseInt(f[8], 16)));
		}
	}

	/** Listens on 127.0.0.1:port (0 = any free port) in daemon threads. */
	public AipaiServer start(int port) throws IOException {
		http = new NanoHTTPD("127.0.0.1", port) {
			@Override
			public Response serve(IHTTPSession session) {
				return AipaiServer.this.serve(session);
			}
		};
		http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
		return this;
	}

	public int getPort() {
		return http.getListeningPort();
	}

	/** The base address to hand the app as aipai.server, e.g. http://127.0.0.1:8080 */
	public String url() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop();
	}

	/** The member registered with this phone, as the LoginModel fields login answers (SM_ID, SM_KEY, SM_MOENYB...), or null. */
	public synchronized Map<String, Object> member(String phone) {
		Member m = byMobile(phone);
		return m == null ? null : loginModel(m);
	}

	/** Starts the server alone on the port in the system property aipai.port (default 8080) and blocks. */
	public static void main(String[] args) throws Exception {
		AipaiServer server = new AipaiServer().start(Integer.getInteger("aipai.port", 8080));
		System.out.println("aipai backend stand-in listening on " + server.url());
		Thread.currentThread().join();
	}

	Response serve(IHTTPSession s) {
		String path = s.getUri().replaceAll("^/+", "").toLowerCase(Locale.ROOT);
		if (path.startsWith("images/")) {
			byte[] b;
			synchronized (this) {
				b = files.get(path);
			}
			if (b == null) {
				return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such image");
			}
			return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, path.endsWith(".png") ? "image/png" : "image/jpeg",
					new ByteArrayInputStream(b), b.length);
		}
		Object answer;
		try {
			Req r = new Req();
			if (s.getMethod() == NanoHTTPD.Method.POST) {
				// nanohttpd reads form text in the request's charset, US-ASCII when none is named; okhttp sends UTF-8
				String type = s.getHeaders().get("content-type");
				if (type != null && !type.contains("charset")) {
					s.getHeaders().put("content-type", type + "; charset=UTF-8");
				}
				Map<String, String> uploads = new HashMap<>();
				s.parseBody(uploads);
				for (Map.Entry<String, String> e : uploads.entrySet()) {
					if (!e.getKey().equals("postData")) {
						r.files.put(e.getKey(), Files.readAllBytes(Paths.get(e.getValue())));
					}
				}
			}
			for (Map.Entry<String, List<String>> e : s.getParameters().entrySet()) {
				r.params.put(e.getKey(), e.getValue().get(e.getValue().size() - 1));
			}
			synchronized (this) {
				answer = route(path, r);
			}
		} catch (Exception e) {
			answer = env("500", "服务器内部错误：" + e);
		}
		return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", json(answer));
	}

	Map<String, Object> route(String path, Req r) {
		Member me = auth(r);
		if ((path.startsWith("my/") || KEYED.contains(path)) && me == null) {
			return env(path.equals("common/goenroll.ashx") ? "4" : "400", "秘钥错误，请重新登录");
		}
		switch (path) {
		case "reg/login.ashx": return login(r);
		case "reg/getsmscode.ashx": return sms(r, "reg", true);
		case "reg/savemember.ashx": return register(r);
		case "common/findpassgosms.ashx": return sms(r, "reset", false);
		case "common/findpass.ashx": return resetPassword(r);
		case "other/wxlogin.ashx": return wxLogin(r);
		case "common/getindex.ashx": return hot(r);
		case "common/getindexconcern.ashx": return followed(r, me);
		case "common/getindexnearby.ashx": return nearby(r);
		case "common/getone.ashx": return one(r);
		case "common/goenroll.ashx": return enrol(r, me);
		case "common/gocomment.ashx": return comment(r, me);
		case "common/getgift.ashx": return ok(obj("gift", map(gifts.values(), this::giftRow)));
		case "common/gogift.ashx": return giveGift(r, me);
		case "common/savedateinfo.ashx": return publish(r, me);
		case "common/viewmember.ashx": return viewMember(r);
		case "common/viewenrolls.ashx": return viewEnrolls(r);
		case "common/viewdate.ashx": return viewDates(r);
		case "my/getmy.ashx": return counts(me);
		case "my/updatepass.ashx": return changePassword(r, me);
		case "my/updateheadimg.ashx": return changeAvatar(r, me);
		case "my/updatename.ashx": return changeName(r, me);
		case "my/getdate.ashx": return myDates(r, me);
		case "my/getmygift.ashx": return myGifts(r, me);
		case "my/getmyenroll.ashx": return myEnrols(r, me);
		case "my/gorate.ashx": return rate(r, me);
		case "my/receivegift.ashx": return claim(me, r.t("lgid"));
		case "my/receivegiftall.ashx": return claim(me, null);
		case "my/getrate.ashx": return ratings(r);
		case "my/checkconcern.ashx": return followsOf(me).containsKey(r.i("cid", 0)) ? env("1", "已关注") : env("2", "未关注");
		case "my/goconcern.ashx": return follow(r, me);
		case "my/gosign.ashx": return sign(r, me);
		case "my/getconcren.ashx": return followList(r, me);
		case "my/getdateenroll.ashx": return enrolees(r, me, 0);
		case "my/getdateenrollok.ashx": return enrolees(r, me, 1);
		case "my/goenroll.ashx": return accept(r, me);
		case "my/paysuccess.ashx": return topUp(r, me);
		case "my/getcash.ashx": return withdraw(r, me);
		case "my/gofeedback.ashx": return feedback(r, me);
		case "my/getmoneyhistory.ashx":
			return list("history", map(newest(moves, m -> m.get("mid").equals(me.id)), m -> obj("SL_INTRO", m.get("intro"),
					"SL_DATE", m.get("date"), "SL_MONEY", m.get("money").toString())), r.s("page"));
		default: return env("404", "没有这个接口：" + path);
		}
	}

	// ---- members

	Map<String, Object> login(Req r) {
		Member m = byMobile(r.t("tel"));
		if (m == null) {
			return fail("该手机号尚未注册");
		}
		return m.pass.equals(r.s("pass")) ? env("3", loginModel(m)) : fail("密码错误");
	}

	Map<String, Object> sms(Req r, String purpose, boolean forNewMember) {
		String tel = r.t("tel");
		if (!tel.matches("1\\d{10}")) {
			return fail("手机号码格式不正确");
		}
		if (forNewMember == (byMobile(tel) != null)) {
			return fail(forNewMember ? "该手机号已注册" : "该手机号尚未注册");
		}
		Sms code = new Sms();
		code.code = String.format("%06d", random.nextInt(1000000));
		code.at = System.currentTimeMillis();
		sms.put(purpose + tel, code);
		return ok(code.code);
	}

	/** Whether a code of this purpose went to this phone in the last 30 minutes (the app compares the code itself). */
	boolean verified(String purpose, String tel) {
		Sms code = sms.get(purpose + tel);
		return code != null && System.currentTimeMillis() - code.at < 30 * 60 * 1000;
	}

	Map<String, Object> register(Req r) {
		String tel = r.t("SM_MOBILE"), pass = r.s("SM_PASSWORD"), wx = r.t("WXID");
		if (r.t("SM_NAME").isEmpty()) {
			return fail("请填写昵称");
		}
		if (byMobile(tel) != null) {
			return fail("该手机号已注册");
		}
		if (!verified("reg", tel)) {
			return fail("请先获取手机验证码");
		}
		if (pass == null || pass.length() < 6) {
			return fail("密码不能少于6位");
		}
		if (!wx.isEmpty() && members.values().stream().anyMatch(m -> wx.equals(m.wxid))) {
			return fail("该微信已绑定其他账号");
		}
		try {
			LocalDate.parse(r.t("SM_BIRTHDAY"));
		} catch (RuntimeException e) {
			return fail("生日格式不正确");
		}
		Member m = new Member();
		m.id = nextMember++;
		m.mobile = tel;
		m.pass = pass;
		m.name = r.t("SM_NAME");
		m.gender = r.t("SM_GENDER").equals("1") ? 1 : 0;
		m.birthday = r.t("SM_BIRTHDAY");
		m.constellation = r.t("SM_CONSTELLATORY");
		m.wxid = wx.isEmpty() ? null : wx;
		m.key = UUID.randomUUID().toString().replace("-", "");
		if (r.files.containsKey("_file")) {
			storeAvatar(m, r.files.get("_file"));
		}
		members.put(m.id, m);
		sms.remove("reg" + tel);
		return ok("注册成功，请登录");
	}

	Map<String, Object> resetPassword(Req r) {
		Member m = byMobile(r.t("tel"));
		if (m == null) {
			return fail("该手机号尚未注册");
		}
		if (!verified("reset", m.mobile)) {
			return fail("请先获取手机验证码");
		}
		if (r.s("pass") == null || r.s("pass").length() < 6) {
			return fail("密码不能少于6位");
		}
		m.pass = r.s("pass");
		sms.remove("reset" + m.mobile);
		return ok("密码重置成功，请登录");
	}

	Map<String, Object> wxLogin(Req r) {
		String wx = r.t("wxid");
		for (Member m : members.values()) {
			if (!wx.isEmpty() && wx.equals(m.wxid)) {
				return ok(loginModel(m));
			}
		}
		return fail("该微信尚未注册");
	}

	Map<String, Object> changePassword(Req r, Member me) {
		if (!me.pass.equals(r.s("op"))) {
			return fail("原密码错误");
		}
		if (r.s("np") == null || r.s("np").length() < 6) {
			return fail("新密码不能少于6位");
		}
		me.pass = r.s("np");
		return ok("密码修改成功");
	}

	Map<String, Object> changeAvatar(Req r, Member me) {
		if (!r.files.containsKey("_file")) {
			return fail("请上传头像");
		}
		storeAvatar(me, r.files.get("_file"));
		return ok(loginModel(me));
	}

	/** Avatars live at images/headimage/<SM_ID><SM_HIMGSQ>.jpg; member ids all have 5 digits, so the names never collide. */
	void storeAvatar(Member m, byte[] jpeg) {
		m.himgsq++;
		files.put("images/headimage/" + m.id + m.himgsq + ".jpg", jpeg);
	}

	Map<String, Object> changeName(Req r, Member me) {
		if (r.t("name").isEmpty()) {
			return fail("昵称不能为空");
		}
		me.name = r.t("name");
		return ok("昵称修改成功");
	}

	Map<String, Object> counts(Member me) {
		return ok(obj("ds", List.of(obj("val", "" + count(parties.values(), d -> d.mid == me.id))),
				"ds1", List.of(obj("val", "" + count(enrols, e -> e.mid == me.id))),
				"ds2", List.of(obj("val", "" + count(giftLogs, g -> g.to == me.id))),
				"ds3", List.of(obj("val", "" + me.money))));
	}

	Map<String, Object> viewMember(Req r) {
		Member m = byId(r.s("mid"));
		if (m == null) {
			return fail("该会员不存在");
		}
		List<Party> published = newest(parties.values(), d -> d.mid == m.id);
		List<Enrol> enrolled = newest(enrols, e -> e.mid == m.id);
		Map<String, Object> profile = memberRow(m);
		profile.put("SM_CONSTELLATORY", m.constellation);
		return ok(obj("ds", List.of(profile),
				"ds1", List.of(obj("song", count(giftLogs, g -> g.from == m.id))),
				"ds2", List.of(obj("shou", count(giftLogs, g -> g.to == m.id))),
				"ds3", List.of(obj("fabu", published.size())),
				"ds4", List.of(obj("fabuok", count(published, d -> accepted(d) > 0))),
				"ds5", map(published.subList(0, Math.min(2, published.size())), this::outcomeRow),
				"ds6", List.of(obj("baoming", enrolled.size())),
				"ds7", List.of(obj("baomingok", count(enrolled, e -> e.state == 1))),
				"ds8", map(enrolled.subList(0, Math.min(2, enrolled.size())), e -> enrolRow(e, false))));
	}

	// ---- follows

	Map<Integer, String> followsOf(Member m) {
		return follows.computeIfAbsent(m.id, k -> new LinkedHashMap<>());
	}

	Map<String, Object> follow(Req r, Member me) {
		Member other = byId(r.s("cid"));
		if (other == null) {
			return fail("该会员不存在");
		}
		if (other == me) {
			return fail("不能关注自己");
		}
		if (r.t("type").equals("1")) {
			followsOf(me).putIfAbsent(other.id, now());
			return ok("关注成功");
		}
		followsOf(me).remove(other.id);
		return env("4", "已取消关注");
	}

	Map<String, Object> followList(Req r, Member me) {
		List<Map<String, Object>> rows = new ArrayList<>();
		boolean fans = r.t("type").equals("1");
		for (Member m : members.values()) {
			String since = fans ? followsOf(m).get(me.id) : followsOf(me).get(m.id);
			if (since != null) {
				Map<String, Object> row = memberRow(m);
				row.put("SE_DATE", since);
				rows.add(row);
			}
		}
		return list("ms", rows, r.s("page"));
	}

	// ---- dates

	Map<String, Object> publish(Req r, Member me) {
		Party d = new Party();
		try {
			d.title = required(r, "SD_TITLE");
			d.area = required(r, "SD_AREA");
			d.paymoney = required(r, "SD_PAYMONEY");
			d.lon = new BigDecimal(r.t("SD_LON"));
			d.lat = new BigDecimal(r.t("SD_LAT"));
			d.pmin = Integer.parseInt(r.t("SD_PCOUNTMIN"));
			d.pmax = Integer.parseInt(r.t("SD_PCOUNTMAX"));
			d.payway = Integer.parseInt(r.t("SD_PAYWAY"));
			d.score = Integer.parseInt(r.t("SD_SCORE"));
			LocalDateTime.parse(r.t("SD_TIME"), SD_TIME);
			d.time = r.t("SD_TIME");
		} catch (RuntimeException e) {
			return env("-1", "参数错误");
		}
		if (d.pmin < 0 || d.pmin > d.pmax || d.pmax > 9 || d.payway < 0 || d.payway > 2 || d.score < 20
				|| !r.files.containsKey("file_")) {
			return env("-1", "参数错误");
		}
		if (d.score > me.money) {
			return fail("余额不足，最少抵押20派币");
		}
		d.id = nextParty++;
		d.mid = me.id;
		d.added = now();
		parties.put(d.id, d);
		files.put(DATE_IMAGES + "/" + d.id + ".jpg", r.files.get("file_"));
		move(me, -d.score, "发布约拍抵押：" + d.title);
		return ok("发布成功");
	}

	String required(Req r, String k) {
		if (r.t(k).isEmpty()) {
			throw new IllegalArgumentException(k);
		}
		return r.t(k);
	}

	Map<String, Object> hot(Req r) {
		List<Party> all = newest(parties.values(), d -> true);
		all.sort(Comparator.comparingInt((Party d) -> -count(enrols, e -> e.did == d.id)));
		return list("index", map(all, this::listRow), r.s("page"));
	}

	Map<String, Object> followed(Req r, Member me) {
		return list("index", map(newest(parties.values(), d -> followsOf(me).containsKey(d.mid)), this::listRow), r.s("page"));
	}

	Map<String, Object> nearby(Req r) {
		double lon, lat;
		try {
			lon = Double.parseDouble(r.t("lon"));
			lat = Double.parseDouble(r.t("lat"));
		} catch (NumberFormatException e) {
			return env("-1", "缺少位置信息");
		}
		List<Map<String, Object>> rows = map(parties.values(), d -> {
			Map<String, Object> row = listRow(d);
			row.put("met", (double) Math.round(metres(lon, lat, d)));
			return row;
		});
		rows.sort(Comparator.comparingDouble(row -> (Double) row.get("met")));
		return list("index", rows, r.s("page"));
	}

	Map<String, Object> one(Req r) {
		Party d = party(r.s("did"));
		if (d == null) {
			return fail("此贴已过期");
		}
		return ok(obj("ds", List.of(listRow(d)), "ds1", List.of(obj("ENROLLCOUNT", count(enrols, e -> e.did == d.id))),
				"ds2", avatars(d), "ds3", messages(d)));
	}

	Map<String, Object> myDates(Req r, Member me) {
		boolean past = r.t("type").equals("1");
		return list("dates", map(newest(parties.values(), d -> d.mid == me.id && past(d) == past), d -> {
			Map<String, Object> row = dateRow(d);
			row.put("COUNTENROLL", count(enrols, e -> e.did == d.id));
			return row;
		}), r.s("page"));
	}

	Map<String, Object> viewDates(Req r) {
		return list("dates", map(newest(parties.values(), d -> String.valueOf(d.mid).equals(r.t("mid"))), this::outcomeRow), r.s("page"));
	}

	/** The organiser checks in at the place: the stake goes back to them. */
	Map<String, Object> sign(Req r, Member me) {
		Party d = party(r.s("did"));
		if (d == null || d.mid != me.id) {
			return fail("这不是您发布的活动");
		}
		if (d.state != 1) {
			return fail("您已经签到过了");
		}
		try {
			if (metres(Double.parseDouble(r.t("lon")), Double.parseDouble(r.t("lat")), d) > SIGN_RADIUS) {
				return fail("您不在活动地点附近，无法签到");
			}
		} catch (NumberFormatException e) {
			return fail("无法获取您的位置");
		}
		d.state = 2;
		move(me, d.score, "到位退还抵押：" + d.title);
		completeIfRated(d);
		return ok("签到成功，已退还抵押" + d.score + "派币");
	}

	// ---- enrolments

	Map<String, Object> enrol(Req r, Member me) {
		Party d = party(r.s("did"));
		if (d == null || d.mid == me.id) {
			return fail(d == null ? "活动不存在" : "不能报名自己发布的活动");
		}
		if (enrolment(d, me.id) != null) {
			return env("3", "您已经报名了");
		}
		Enrol e = new Enrol();
		e.did = d.id;
		e.mid = me.id;
		e.date = now();
		enrols.add(e);
		return ok(obj("ds", List.of(obj("ENROLLCOUNT", count(enrols, x -> x.did == d.id))), "ds1", avatars(d)));
	}

	Map<String, Object> myEnrols(Req r, Member me) {
		boolean past = r.t("type").equals("1");
		return list("dates", map(newest(enrols, e -> e.mid == me.id && past(parties.get(e.did)) == past), e -> enrolRow(e, true)),
				r.s("page"));
	}

	Map<String, Object> viewEnrolls(Req r) {
		return list("enrolls", map(newest(enrols, e -> String.valueOf(e.mid).equals(r.t("mid"))), e -> enrolRow(e, false)), r.s("page"));
	}

	Map<String, Object> enrolees(Req r, Member me, int state) {
		Party d = party(r.s("did"));
		if (d == null || d.mid != me.id) {
			return env("3", "这不是您发布的活动");
		}
		return list("enrolls", map(newest(enrols, e -> e.did == d.id && e.state == state), e -> {
			Map<String, Object> row = memberRow(members.get(e.mid));
			row.put("SE_DATE", e.date);
			row.put("SE_STATE", e.state);
			return row;
		}), null);
	}

	Map<String, Object> accept(Req r, Member me) {
		Party d = party(r.s("did"));
		if (d == null || d.mid != me.id) {
			return fail("这不是您发布的活动");
		}
		Enrol e = enrolment(d, r.i("enrollmid", 0));
		if (e == null || e.state != 0) {
			return fail("该报名不存在或已接受");
		}
		if (d.pmax > 0 && accepted(d) >= d.pmax) {
			return fail("已达到邀请人数上限");
		}
		e.state = 1;
		return ok("已接受报名");
	}

	// ---- ratings and messages

	Map<String, Object> rate(Req r, Member me) {
		Party d = party(r.s("did"));
		Enrol e = d == null ? null : enrolment(d, me.id);
		if (e == null || e.state != 1) {
			return fail("只有被接受的报名者才能评价");
		}
		if (!past(d)) {
			return fail("活动还没有开始");
		}
		if (rated(d, me.id)) {
			return fail("您已经评价过了");
		}
		int stars = r.i("rate", 0), tags = r.t("tag").isEmpty() ? 0 : r.t("tag").split(",").length;
		if (stars < 1 || stars > 5 || tags < 1 || tags > 4) {
			return fail("请选择星级和标签");
		}
		Rate x = new Rate();
		x.did = d.id;
		x.mid = me.id;
		x.rate = stars;
		x.tag = r.t("tag");
		x.date = now();
		rates.add(x);
		completeIfRated(d);
		return ok("评价成功");
	}

	/** A checked-in date becomes state 3 once every accepted enrolee has rated it. */
	void completeIfRated(Party d) {
		if (d.state == 2 && accepted(d) > 0 && enrols.stream().allMatch(e -> e.did != d.id || e.state != 1 || rated(d, e.mid))) {
			d.state = 3;
		}
	}

	Map<String, Object> ratings(Req r) {
		return list("rates", map(newest(rates, x -> String.valueOf(x.did).equals(r.t("did"))), x -> {
			Map<String, Object> row = memberRow(members.get(x.mid));
			row.put("SR_RATE", x.rate);
			row.put("SR_TAG", x.tag);
			row.put("SR_DATE", x.date);
			return row;
		}), null);
	}

	Map<String, Object> comment(Req r, Member me) {
		Party d = party(r.s("did"));
		if (d == null || r.t("cont").isEmpty()) {
			return fail(d == null ? "活动不存在" : "留言不能为空");
		}
		addMessage(d, me, 1, r.s("cont"));
		return ok(obj("ds2", messages(d)));
	}

	void addMessage(Party d, Member m, int type, String cont) {
		Msg x = new Msg();
		x.did = d.id;
		x.mid = m.id;
		x.type = type;
		x.cont = cont;
		x.date = now();
		msgs.add(x);
	}

	// ---- gifts and money

	Map<String, Object> giveGift(Req r, Member me) {
		Party d = party(r.s("did"));
		Gift g = gifts.get(r.t("gid"));
		if (d == null || g == null) {
			return env("3", d == null ? "活动不存在" : "礼物不存在");
		}
		if (me.money < g.money) {
			return fail("余额不足,请充值");
		}
		move(me, -g.money, "赠送礼物：" + g.name);
		me.score += g.exp;
		GiftLog l = new GiftLog();
		l.id = nextGiftLog++;
		l.from = me.id;
		l.to = d.mid;
		l.did = d.id;
		l.gid = g.id;
		l.date = now();
		giftLogs.add(l);
		addMessage(d, me, 2, g.id);
		return ok(obj("ds2", messages(d)));
	}

	Map<String, Object> myGifts(Req r, Member me) {
		boolean claimed = r.t("type").equals("1");
		return list("gifts", map(newest(giftLogs, l -> l.to == me.id && (l.claimed != null) == claimed), l -> {
			Gift g = gifts.get(l.gid);
			return obj("SL_ID", "" + l.id, "SM_NAME", members.get(l.from).name, "SD_TITLE", parties.get(l.did).title,
					"SG_NAME", g.name, "SG_MONEY", g.money, "SG_ID", g.id, "SL_DATE", claimed ? l.claimed : l.date);
		}), r.s("page"));
	}

	/** Claims one unclaimed gift of mine (lgid), or all of them when lgid is null. */
	Map<String, Object> claim(Member me, String lgid) {
		int sum = 0;
		for (GiftLog l : giftLogs) {
			if (l.to == me.id && l.claimed == null && (lgid == null || String.valueOf(l.id).equals(lgid))) {
				Gift g = gifts.get(l.gid);
				l.claimed = now();
				move(me, g.money, "领取礼物：" + g.name);
				sum += g.money;
			}
		}
		return sum == 0 && lgid == null ? fail("没有可领取的礼物") : sum == 0 ? fail("礼物不存在或已领取") : ok("领取成功，获得" + sum + "派币");
	}

	Map<String, Object> topUp(Req r, Member me) {
		int yuan = r.i("money", 0);
		if (yuan <= 0) {
			return fail("充值金额不正确");
		}
		move(me, yuan * 10, "充值" + yuan + "元");
		return ok("" + me.money);
	}

	Map<String, Object> withdraw(Req r, Member me) {
		int pb = r.i("pb", 0);
		if (pb <= 0 || pb > me.money) {
			return fail(pb <= 0 ? "提现金额不正确" : "余额不足");
		}
		move(me, -pb, "提现申请");
		withdrawals.add(obj("mid", me.id, "pb", pb, "date", now(), "state", 0));
		return ok("" + me.money);
	}

	Map<String, Object> feedback(Req r, Member me) {
		if (r.t("cont").isEmpty()) {
			return fail("反馈内容不能为空");
		}
		feedback.add(obj("mid", me.id, "cont", r.t("cont"), "date", now()));
		return ok("提交成功，感谢您的反馈");
	}

	/** Every balance change goes through here and leaves a ledger row (getmoneyhistory). */
	void move(Member m, int money, String intro) {
		m.money += money;
		moves.add(obj("mid", m.id, "money", money, "intro", intro, "date", now()));
	}

	// ---- rows, as the app's models name their fields

	Map<String, Object> loginModel(Member m) {
		return obj("SM_ID", "" + m.id, "SM_KEY", m.key, "SM_MOBILE", m.mobile, "SM_NAME", m.name, "SM_GENDER", "" + m.gender,
				"SM_AGE", "" + age(m), "SM_HIMGSQ", "" + m.himgsq, "SM_MOENYB", "" + m.money, "SM_AUTHLEVEL", "" + m.authlevel,
				"SM_SCORE", "" + m.score);
	}

	Map<String, Object> memberRow(Member m) {
		return obj("SM_ID", "" + m.id, "SM_NAME", m.name, "SM_HIMGSQ", m.himgsq, "SM_AGE", age(m), "SM_GENDER", m.gender,
				"SM_AUTHLEVEL", m.authlevel);
	}

	Map<String, Object> dateRow(Party d) {
		return obj("SD_ID", "" + d.id, "SD_TITLE", d.title, "SD_AREA", d.area, "SD_LON", d.lon, "SD_LAT", d.lat,
				"SD_PCOUNTMIN", d.pmin, "SD_PCOUNTMAX", d.pmax, "SD_PAYMONEY", d.paymoney, "SD_PAYWAY", d.payway,
				"SD_TIME", d.time, "SD_ADDDATE", d.added, "SD_MEMEBERID", "" + d.mid, "SD_STATE", d.state,
				"SD_IMGPATH", DATE_IMAGES, "timespan", Duration.between(LocalDateTime.now(), time(d)).toMillis());
	}

	/** A date with its publisher's SM_* fields (PartyModel, HotModel, FollowModel, NearbyModel). */
	Map<String, Object> listRow(Party d) {
		Map<String, Object> row = dateRow(d);
		row.putAll(memberRow(members.get(d.mid)));
		return row;
	}

	/** EnrollModel for an enrolment; SM_MOBILE is the publisher's phone, shown to the enrolee once accepted. */
	Map<String, Object> enrolRow(Enrol e, boolean withPhone) {
		Party d = parties.get(e.did);
		Map<String, Object> row = dateRow(d);
		row.put("SE_STATE", e.state);
		row.put("israte", rated(d, e.mid) ? 1 : 0);
		if (withPhone && e.state == 1) {
			row.put("SM_MOBILE", members.get(d.mid).mobile);
		}
		return row;
	}

	/** EnrollModel for a published date, SE_STATE being its outcome: 0 not yet held, 3 nobody accepted, 1 held. */
	Map<String, Object> outcomeRow(Party d) {
		Map<String, Object> row = dateRow(d);
		row.put("SE_STATE", !past(d) ? 0 : accepted(d) == 0 ? 3 : 1);
		return row;
	}

	Map<String, Object> giftRow(Gift g) {
		return obj("SG_ID", g.id, "SG_NAME", g.name, "SG_MONEY", g.money, "SG_DISCOUNT", g.discount, "SG_LEVEL", g.level,
				"SG_ADDDATE", g.added, "SG_EXP", g.exp, "SG_ORDER", g.order);
	}

	List<Map<String, Object>> avatars(Party d) {
		return map(newest(enrols, e -> e.did == d.id), e -> {
			Map<String, Object> row = memberRow(members.get(e.mid));
			row.put("SE_DATE", e.date);
			return row;
		});
	}

	/** The message wall, newest first: comments (SC_TYPE 1) and gifts (SC_TYPE 2, SC_CONT = SG_ID). */
	List<Map<String, Object>> messages(Party d) {
		return map(newest(msgs, x -> x.did == d.id), x -> {
			Member m = members.get(x.mid);
			return obj("SM_ID", "" + m.id, "SM_HIMGSQ", "" + m.himgsq, "SM_NAME", m.name, "SC_DATE", x.date, "SC_CONT", x.cont,
					"SC_TYPE", x.type);
		});
	}

	// ---- helpers

	Member auth(Req r) {
		Member m = byId(r.s("mid"));
		return m != null && m.key.equals(r.s("key")) ? m : null;
	}

	Member byId(String id) {
		try {
			return members.get(Integer.valueOf(id.trim()));
		} catch (RuntimeException e) {
			return null;
		}
	}

	Member byMobile(String tel) {
		return members.values().stream().filter(m -> m.mobile.equals(tel)).findFirst().orElse(null);
	}

	Party party(String id) {
		try {
			return parties.get(Integer.valueOf(id.trim()));
		} catch (RuntimeException e) {
			return null;
		}
	}

	Enrol enrolment(Party d, int mid) {
		return enrols.stream().filter(e -> e.did == d.id && e.mid == mid).findFirst().orElse(null);
	}

	int accepted(Party d) {
		return count(enrols, e -> e.did == d.id && e.state == 1);
	}

	boolean rated(Party d, int mid) {
		return rates.stream().anyMatch(x -> x.did == d.id && x.mid == mid);
	}

	static LocalDateTime time(Party d) {
		return LocalDateTime.parse(d.time, SD_TIME);
	}

	static boolean past(Party d) {
		return !time(d).isAfter(LocalDateTime.now());
	}

	static int age(Member m) {
		return Period.between(LocalDate.parse(m.birthday), LocalDate.now()).getYears();
	}

	static String now() {
		return LocalDateTime.now().format(STAMP);
	}

	/** Great-circle distance in metres from (lon, lat) to the date's place. */
	static double metres(double lon, double lat, Party d) {
		double p1 = Math.toRadians(lat), p2 = Math.toRadians(d.lat.doubleValue());
		double dp = p2 - p1, dl = Math.toRadians(d.lon.doubleValue() - lon);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	static <T> int count(Collection<T> c, Predicate<T> p) {
		return (int) c.stream().filter(p).count();
	}

	/** The matching items, last added first. */
	static <T> List<T> newest(Collection<T> c, Predicate<T> p) {
		List<T> l = c.stream().filter(p).collect(Collectors.toCollection(ArrayList::new));
		Collections.reverse(l);
		return l;
	}

	static <T> List<Map<String, Object>> map(Collection<T> c, java.util.function.Function<T, Map<String, Object>> f) {
		return c.stream().map(f).collect(Collectors.toCollection(ArrayList::new));
	}

	/** A list answer: code "2" when there is nothing at all, else rows 1..page x PAGE_SIZE (all rows without a page). */
	static Map<String, Object> list(String key, List<Map<String, Object>> rows, String page) {
		if (rows.isEmpty()) {
			return fail("暂无数据");
		}
		int n;
		try {
			n = Integer.parseInt(page.trim());
		} catch (RuntimeException e) {
			n = 0;
		}
		return ok(obj(key, n > 0 ? rows.subList(0, Math.min(rows.size(), n * PAGE_SIZE)) : rows));
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> env(String code, Object value) {
		return obj("code", code, "value", value);
	}

	static Map<String, Object> ok(Object value) {
		return env("1", value);
	}

	static Map<String, Object> fail(String message) {
		return env("2", message);
	}

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	static void write(StringBuilder b, Object o) {
		if (o instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (e.getValue() != null) {
					b.append(sep);
					write(b, e.getKey());
					b.append(':');
					write(b, e.getValue());
					sep = ",";
				}
			}
			b.append('}');
		} else if (o instanceof Collection) {
			b.append('[');
			String sep = "";
			for (Object x : (Collection<?>) o) {
				b.append(sep);
				write(b, x);
				sep = ",";
			}
			b.append(']');
		} else if (o instanceof BigDecimal) {
			b.append(((BigDecimal) o).toPlainString());
		} else if (o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else if (o == null) {
			b.append("null");
		} else {
			b.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		}
	}

	/** A 64x64 PNG of one solid colour (0xRRGGBB). */
	static byte[] png(int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < 64; y++) {
				z.write(0);
				for (int x = 0; x < 64; x++) {
					z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", new byte[] {0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
