/*
 * Stand-in for the travel server the app talks to (not the real service). A small JDK-only HTTP
 * server that answers the app's requests from the data files in
 * stubs/server/data and from the users, passwords, orders and comments it keeps in memory.
 * It listens on 127.0.0.1 only. Runs point the app at it with http.proxyHost=127.0.0.1 and
 * http.proxyPort=<port>, so it gets absolute URIs and routes on the path after the host (runs of
 * '/' collapsed, the app's URLs have "//"), whatever the host. GET and POST alike; parameters come
 * from the query and from a form body. XML replies go in the app's envelope: gzip, then Base64,
 * inside <response><xml><xml_file>, or "0" for no data. Its SMS gateway is stdout. Payments, by card
 * or on the web pay page, are a billing service: it refuses them all and no order is ever paid.
 * Alone, from the repository root: java stubs/server/stub/server/TravelServer.java [port]
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class TravelServer {
	static final String FILES = "http://mobile.travelapp.example/file/";
	static final Map<String, String> TYPES = Map.of("png", "image/png", "mp3", "audio/mpeg",
			"zip", "application/zip", "apk", "application/vnd.android.package-archive");
	static final String SCENERY = "scenery_id=id scenery_name=name city_id=city province_id=province"
			+ " province_name scenery_ticket=ticket scenery_discount_type=free gratis_type=free"
			+ " scenery_address=address scenery_img_path=img scenery_phone=phone grade longs lat"
			+ " indexes=idx update_date=update";
	static final String ORDER = "reservationsId reservationsCode price userId userName userPhone"
			+ " gotoDate getName getPhone personalTicketNum isPay createDate sceneryName paywayName"
			+ " sceneryGetFare sceneryType commentCoupon";

	private final File dir = new File("stubs/server/data");
	private final Map<String, List<Map<String, String>>> db = new HashMap<>();
	private final Random random = new Random();
	private HttpServer server;
	private int seq = 1000;

	/** Starts on 127.0.0.1:port (0 = any free port) and returns the port. */
	public int start(int port) throws IOException {
		for (String t : "provinces cities sceneries explains tickets comments users discounts hotels rooms eateries cates version planars strategies".split(" ")) {
			db.put(t, load(t));
		}
		db.put("orders", new ArrayList<>());
		for (Map<String, String> s : db.get("sceneries")) {
			Map<String, String> c = one("cities", "city_id", s.get("city"));
			s.put("city_name", c.get("city_name"));
			s.put("province", c.get("province"));
			s.put("province_name", one("provinces", "province_id", c.get("province")).get("province_name"));
			s.put("state", "1");
			s.put("ticket", "0");
			s.put("ego", "0");
			for (Map<String, String> t : find("tickets", "sceneryId", s.get("id"))) {
				if ("0".equals(s.get("ego")) || num(t.get("egoPrice")) < num(s.get("ego"))) {
					s.put("ticket", t.get("price"));
					s.put("ego", t.get("egoPrice"));
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Sets the version entry that upgrade_order.xml reports (a test's own call; the data file's entry is newer than the app). */
	public void setVersion(String versionName, String versionCode, String force) {
		Map<String, String> v = db.get("version").get(0);
		v.put("versionName", versionName);
		v.put("versionCode", versionCode);
		v.put("force", force);
	}

	public static void main(String[] args) throws IOException {
		int port = new TravelServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Travel server on 127.0.0.1:" + port + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = String.valueOf(uri.getRawPath()).replaceAll("/+", "/");
			String name = path.substring(path.lastIndexOf('/') + 1);
			Map<String, String> p = new HashMap<>();
			params(uri.getRawQuery(), p);
			params(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
			String text = answer(name, p), type = name.endsWith(".htm") || name.equals("toPay.do") ? "text/html" : "text/xml";
			if (text != null && text.startsWith("Location: ")) {
				ex.getResponseHeaders().set("Location", text.substring(10));
				ex.sendResponseHeaders(302, -1);
				return;
			}
			byte[] body = text == null ? null : text.getBytes(UTF_8);
			if (name.startsWith("mobileDownload")) {
				name = name.replace("mobileDownload", "ego").replace(".do", ".apk");
			}
			File f = new File(dir, name);
			if (body == null && TYPES.containsKey(name.substring(name.lastIndexOf('.') + 1)) && f.isFile()) {
				body = Files.readAllBytes(f.toPath());
				type = TYPES.get(name.substring(name.lastIndexOf('.') + 1));
			} else {
				type += "; charset=UTF-8";
			}
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.getResponseHeaders().set("Content-Type", type);
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** The reply to one request, or null when the name is no endpoint. */
	private String answer(String name, Map<String, String> p) throws IOException {
		switch (name) {
		case "searchXml.do":
			return wrap(searchXml(p));
		case "searchExplainXML.do":
			return wrap(doc("scenery explains", items("explain", find("explains", "scenery", p.get("sceneryid")),
					"explain_id=id scenery_id=scenery explain_name=name Lat=lat Longs=longs explain_img_path=img"
					+ " explain_path=mp3 explain_content=content flag indexes=idx explain_preferential=preferential"
					+ " download_url=zip map_download_url=zip")));
		case "getSceneryComment.do":
			return wrap(comments(p.get("sceneryId")));
		case "selectComment.do":
			return wrap(comments(p.get("secnicid")));
		case "insertComment.do": {
			// userid is the logged-in user's id; the list shows that user's phone, masked
			Map<String, String> u = one("users", "user_id", p.get("userid"));
			if (blank(p.get("content")) || u == null || one("sceneries", "id", p.get("secnicid")) == null) {
				return "2";
			}
			db.get("comments").add(row("sceneryId", p.get("secnicid"), "userName", u.get("userName").replaceAll("^(\\d{3})\\d{4}", "$1****"),
					"content", p.get("content"), "create_date", now("yyyy-MM-dd HH:mm:ss"), "satisfaction", "100"));
			return wrap("<comment><result>1</result></comment>");
		}
		case "getReservationsByUserId.do":
			return wrap(doc("reservationsList", items("reservations", find("orders", "userId", p.get("userId")), ORDER)));
		case "addReservation.do":
			return wrap(addOrder(p));
		case "payReservation.do":
			// A card payment is a billing service: the stand-in refuses every one and changes no order.
			return wrap("<payReservation><returnFlag>2</returnFlag></payReservation>");
		case "ticketDetail.do":
			return wrap(doc("tickets", items("recommendScenery", find("tickets", "sceneryId", p.get("sceneryId")),
					"sceneryId price egoPrice ticketType ticketTypeId paywayId showIdCard sceneryType")));
		case "ticketByCity.do":
			return wrap(prices(find("sceneries", "city", p.get("cityId")), p));
		case "getSceneryByViewType.do":
			return wrap(prices(find("sceneries", "theme", p.get("viewTypeId")), p));
		case "queryTicketScenery.do": {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> s : db.get("sceneries")) {
				if (!find("tickets", "sceneryId", s.get("id")).isEmpty()) {
					list.add(s);
				}
			}
			return wrap(prices(list, p));
		}
		case "searchScenery.do": {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> s : db.get("sceneries")) {
				if (s.get("update").compareTo(p.getOrDefault("updateDate", "")) > 0) {
					list.add(s);
				}
			}
			return wrap(doc("sceneryList", items("scenery", sorted(list, "idx"), "scenery_id=id scenery_name=name"
					+ " original_price=ticket ego_price=ego city_id=city city_name scenery_content=content"
					+ " scenery_address=address scenery_scheduling=schedule scenery_notice=notice theme_id=theme"
					+ " recommend_flag=recommend idx scenery_state=state update_date=update scenery_img=img"
					+ " scenery_detail_img=img phone_show=state")));
		}
		case "userLogin.do": {
			Map<String, String> u = one("users", "userName", p.get("userName"));
			boolean ok = u != null && u.get("password").equals(p.get("password"));
			return wrap("<login><result>" + (ok ? 1 : 0) + "</result><user_id>" + (ok ? u.get("user_id") : "") + "</user_id></login>");
		}
		case "userRegister.do": {
			String phone = p.get("userName"), m = blank(phone) ? "3" : one("users", "userName", phone) != null ? "2" : "1";
			if (m.equals("1")) {
				db.get("users").add(row("user_id", String.valueOf(db.get("users").size() + 1), "userName", phone,
						"password", sms(phone, "欢迎注册景点门票, 您的登录密码是 ")));
			}
			return wrap("<register><message>" + m + "</message></register>");
		}
		case "forgetPassword.do": {
			Map<String, String> u = one("users", "userName", p.get("userName"));
			if (u != null) {
				u.put("password", sms(u.get("userName"), "景点门票已为您重置密码, 新密码是 "));
			}
			return wrap("<forgetPassword><message>" + (u != null ? 1 : 2) + "</message></forgetPassword>");
		}
		case "updatePassword.do": {
			Map<String, String> u = one("users", "userName", p.get("userName"));
			boolean ok = u != null && u.get("password").equals(p.get("oldPassword")) && !blank(p.get("password"));
			if (ok) {
				u.put("password", p.get("password"));
			}
			return wrap("<updatePassword><result>" + (ok ? 1 : 0) + "</result></updatePassword>");
		}
		case "getOrdersByUserId.do":
			return wrap(doc("orders", items("order", find("orders", "userId", p.get("userId")), "order_id=reservationsId"
					+ " user_id=userId order_name=sceneryName order_address=sceneryAddress order_number=reservationsCode order_phone=getPhone order_price=price"
					+ " start_date=gotoDate payment_model=paywayName contact_phone=userPhone reservation_count=personalTicketNum"
					+ " booking_time=createDate order_type=sceneryType")));
		case "getPlanarByUserId.do":
			return wrap(doc("planars", items("planar", find("planars", "user_id", p.get("userId")), "planar_id user_id pic_url=img")));
		case "searchStrategy.do":
			return wrap(doc("strategys", items("strategy", find("strategies", "city", p.get("cityId")), "strategy_id=id strategy_name=name city_id=city url=zip")));
		case "searchFavourableForOrder.do":
			return wrap(doc("discounts", items("discount", sorted(db.get("discounts"), "indexes"),
					"discount_id discount_name discount_content favourable_price discount_info original_price indexes")));
		case "upgrade_order.xml": {
			Map<String, String> v = db.get("version").get(0);
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upgrade appName=\"" + esc(v.get("appName"))
					+ "\" appPath=\"http://mobile.tickets.example/upgrade_order/" + v.get("file") + "\" versionName=\""
					+ v.get("versionName") + "\" versionCode=\"" + v.get("versionCode") + "\" force=\"" + v.get("force") + "\"/>";
		}
		case "view_shop.htm":
			return html("景点门票网店", "商品编号 " + p.get("prt"));
		case "toPay.do": {
			// The web pay page: the order and a form to pay it; with flag (after payOrder.do) the result.
			Map<String, String> o = one("orders", "reservationsCode", p.get("orderCode"));
			if (p.containsKey("flag")) {
				return html("网上支付", "支付失败");
			}
			if (o == null || !"2".equals(o.get("isPay"))) {
				return html("网上支付", "订单不存在或无需支付");
			}
			return html("网上支付", o.get("sceneryName") + " " + o.get("personalTicketNum") + "张，共"
					+ num(o.get("price")) * num(o.get("personalTicketNum")) + "元").replace("</body>",
					"<form method=\"post\" action=\"payOrder.do\"><input type=\"hidden\" name=\"orderCode\" value=\""
					+ esc(o.get("reservationsCode")) + "\"/><input type=\"submit\" value=\"确认支付\"/></form></body>");
		}
		case "payOrder.do":
			// The web payment is a billing service: the stand-in refuses it, changes no order, and sends the browser to the failed result.
			return "Location: toPay.do?orderCode=" + URLEncoder.encode(p.getOrDefault("orderCode", ""), UTF_8) + "&flag=2";
		default:
			return null;
		}
	}

	private String searchXml(Map<String, String> p) {
		String t = p.getOrDefault("xmlType", ""), sid = p.get("sceneryid");
		if (p.containsKey("cateid")) {
			return doc("cates", items("cate", find("cates", "id", p.get("cateid")),
					"eatery_id=eatery cate_id=id cate_name=name cate_img_path=img cate_price=price cate_content=content"));
		}
		if (p.containsKey("eateryid")) {
			Map<String, String> e = one("eateries", "id", p.get("eateryid"));
			return e == null ? null : el("eatery", e, "eatery_content=content",
					items("cate", find("cates", "eatery", e.get("id")), "cate_id=id cate_name=name"));
		}
		if (p.containsKey("hotelid")) {
			Map<String, String> h = one("hotels", "id", p.get("hotelid"));
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> r : find("rooms", "hotel", p.get("hotelid"))) {
				sb.append("<hotel>").append(el("hotel_price", r, "room_type=type room_price=price room_favourable=favourable", "")).append("</hotel>");
			}
			return h == null ? null : el("hotels", h, "hotel_content=content", sb.toString());
		}
		if ("9".equals(t) && sid != null) {
			return doc("eaterys", items("eatery", find("eateries", "scenery", sid), "eatery_id=id city_id=city"
					+ " eatery_name=name eatery_address=address eatery_img_path=img eatery_phone=phone eatery_favourable=favourable"));
		}
		if ("8".equals(t) && sid != null) {
			return doc("hotels", items("hotel", find("hotels", "scenery", sid), "hotel_id=id city_id=city"
					+ " hotel_name=name hotel_address=address hotel_img_path=img hotel_phone=phone indexes=idx"));
		}
		if (sid != null) {
			List<Map<String, String>> s = find("sceneries", "id", sid);
			return s.isEmpty() ? null : city(one("cities", "city_id", s.get(0).get("city")), s,
					find("sceneries", "city", s.get(0).get("city")).size());
		}
		if ("2".equals(t)) {
			Map<String, String> pr = one("provinces", "province_id", p.get("provinceid"));
			if (pr == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> c : find("cities", "province", pr.get("province_id"))) {
				StringBuilder ss = new StringBuilder("<scenerys>");
				for (Map<String, String> s : sorted(find("sceneries", "city", c.get("city_id")), "idx")) {
					ss.append("<scenery id=\"").append(s.get("id")).append("\" name=\"").append(esc(s.get("name"))).append("\"/>");
				}
				sb.append(el("city", c, "city_id city_name city_img_path=img index", ss + "</scenerys>"));
			}
			return "<provinces>" + el("province", pr, "province_id province_name", sb.toString()) + "</provinces>";
		}
		if (!p.containsKey("xmlType")) {
			return null; // the province request: the app reads no reply
		}
		// a city's sceneries, by cityid or cityName; xmlType 4 = the free ones, any other = all
		Map<String, String> c = one("cities", "city_id", p.get("cityid"));
		for (Map<String, String> r : db.get("cities")) {
			if (c == null && !blank(p.get("cityName")) && r.get("city_name").startsWith(p.get("cityName"))) {
				c = r;
			}
		}
		if (c == null && (p.containsKey("cityid") || p.containsKey("cityName"))) {
			return null;
		}
		List<Map<String, String>> all = new ArrayList<>(), page = new ArrayList<>();
		for (Map<String, String> s : db.get("sceneries")) {
			if ((c == null || s.get("city").equals(c.get("city_id"))) && (!"4".equals(t) || "1".equals(s.get("free")))) {
				all.add(s);
			}
		}
		for (Map<String, String> s : sorted(all, "idx")) {
			if (s.get("update").compareTo(p.getOrDefault("updateDate", "")) > 0) {
				page.add(s);
			}
		}
		int size = num(p.get("pageSize")), n = Math.max(1, num(p.get("page")));
		if (size > 0) {
			page = page.subList(Math.min(page.size(), (n - 1) * size), Math.min(page.size(), n * size));
		}
		return page.isEmpty() ? null : city(c, page, all.size());
	}

	private String city(Map<String, String> c, List<Map<String, String>> list, int total) {
		StringBuilder sb = new StringBuilder("<citys><city>");
		sb.append(c == null ? "" : "<city_id>" + c.get("city_id") + "</city_id>").append("<total>").append(total).append("</total>");
		sb.append(c == null ? "" : "<city_name>" + esc(c.get("city_name")) + "</city_name>");
		for (Map<String, String> s : list) {
			sb.append(el("scenery", s, SCENERY, items("explain", find("explains", "scenery", s.get("id")),
					"explain_id=id explain_name=name lat longs explain_img_path=img explain_path=mp3 explain_content=content flag indexes=idx")));
		}
		return sb.append("</city></citys>").toString();
	}

	private String comments(String sceneryId) {
		List<Map<String, String>> list = find("comments", "sceneryId", sceneryId);
		list.sort((a, b) -> b.get("create_date").compareTo(a.get("create_date")));
		return doc("comments", items("sceneryComment", list, "sceneryId userName content create_date satisfaction"));
	}

	private String prices(List<Map<String, String>> list, Map<String, String> p) {
		list = sorted(list, "idx");
		int start = Math.max(1, num(p.get("sceneryStart"))), n = num(p.get("sceneryNum"));
		list = list.subList(Math.min(list.size(), start - 1), n > 0 ? Math.min(list.size(), start - 1 + n) : list.size());
		return doc("sceneryList", items("recommendScenery", list, "sceneryId=id price=ticket egoPrice=ego"));
	}

	/** Books tickets: returnFlag 1 booked, 2 refused, 3 not enough tickets left. */
	private String addOrder(Map<String, String> p) {
		Map<String, String> t = null, u = one("users", "user_id", p.get("userId"));
		for (Map<String, String> r : find("tickets", "sceneryId", p.get("sceneryId"))) {
			if (r.get("ticketTypeId").equals(p.get("ticketTypeId"))) {
				t = r;
			}
		}
		int n = num(p.get("personalTicketNum"));
		String flag = t == null || u == null || n < 1 ? "2" : n > num(t.get("stock")) ? "3" : "1", code = "";
		if (flag.equals("1")) {
			t.put("stock", String.valueOf(num(t.get("stock")) - n));
			code = "EGO" + now("yyyyMMdd") + (++seq);
			boolean online = "2".equals(t.get("paywayId")), post = "2".equals(t.get("sceneryType"));
			Map<String, String> spot = one("sceneries", "id", t.get("sceneryId"));
			db.get("orders").add(row("reservationsId", String.valueOf(seq), "reservationsCode", code, "price", t.get("egoPrice"),
					"userId", u.get("user_id"), "userName", u.get("userName"), "userPhone", u.get("userName"),
					"gotoDate", p.get("gotoDate"), "getName", p.get("getName"), "getPhone", p.get("getPhone"),
					"personalTicketNum", String.valueOf(n), "isPay", online ? "2" : "1", "createDate", now("yyyy-MM-dd HH:mm:ss"),
					"sceneryName", spot.get("name"), "sceneryAddress", spot.get("address"), "paywayName", online ? "在线支付" : "景区付款",
					"sceneryGetFare", post ? "快递寄送" : "景区售票处取票", "sceneryType", t.get("sceneryType"), "commentCoupon", "0"));
		}
		return "<addReservation><returnFlag>" + flag + "</returnFlag><reservationsCode>" + code + "</reservationsCode></addReservation>";
	}

	/** Makes a password and "sends" it: the stand-in SMS gateway prints it. */
	private String sms(String phone, String text) {
		String password = String.format("%06d", random.nextInt(1000000));
		System.out.println("SMS to " + phone + ": " + text + password);
		return password;
	}

	private List<Map<String, String>> load(String table) throws IOException {
		List<String> lines = Files.readAllLines(new File(dir, table + ".tsv").toPath(), UTF_8);
		String[] head = lines.get(0).split("\t");
		List<Map<String, String>> rows = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			String[] v = line.split("\t", -1);
			Map<String, String> r = new LinkedHashMap<>();
			for (int i = 0; i < head.length; i++) {
				r.put(head[i], head[i].matches("img|mp3|zip") ? FILES + v[i] : v[i]);
			}
			rows.add(r);
		}
		return rows;
	}

	private List<Map<String, String>> find(String table, String col, String value) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> r : db.get(table)) {
			if (r.get(col).equals(value)) {
				list.add(r);
			}
		}
		return list;
	}

	private Map<String, String> one(String table, String col, String value) {
		List<Map<String, String>> list = find(table, col, value);
		return list.isEmpty() ? null : list.get(0);
	}

	private static List<Map<String, String>> sorted(List<Map<String, String>> list, String col) {
		list = new ArrayList<>(list);
		list.sort((a, b) -> num(b.get(col)) - num(a.get(col)));
		return list;
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put(kv[i], kv[i + 1]);
		}
		return r;
	}

	/** One element: spec lists its children as "xmlName=column" or "name" (same for both). */
	private static String el(String tag, Map<String, String> r, String spec, String more) {
		StringBuilder sb = new StringBuilder("<" + tag + ">");
		for (String f : spec.split(" ")) {
			String x = f.substring(0, f.contains("=") ? f.indexOf('=') : f.length());
			sb.append('<').append(x).append('>').append(esc(r.get(f.substring(f.indexOf('=') + 1)))).append("</").append(x).append('>');
		}
		return sb.append(more).append("</").append(tag).append('>').toString();
	}

	private static String items(String tag, List<Map<String, String>> rows, String spec) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> r : rows) {
			sb.append(el(tag, r, spec, ""));
		}
		return sb.toString();
	}

	/** The items inside the nested roots named, or null (no data) when there are none. */
	private static String doc(String roots, String items) {
		if (items.isEmpty()) {
			return null;
		}
		String open = "", close = "";
		for (String r : roots.split(" ")) {
			open += "<" + r + ">";
			close = "</" + r + ">" + close;
		}
		return open + items + close;
	}

	/** The envelope: gzip, then Base64, in xml_file; "0" for no data. */
	private static String wrap(String inner) throws IOException {
		String v = "0";
		if (inner != null) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (GZIPOutputStream z = new GZIPOutputStream(b)) {
				z.write(inner.getBytes(UTF_8));
			}
			v = Base64.getEncoder().encodeToString(b.toByteArray());
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><xml><xml_file>" + v + "</xml_file></xml></response>";
	}

	private static String html(String title, String text) {
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + esc(text) + "</p></body></html>";
	}

	private static void params(String s, Map<String, String> p) {
		for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		}
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
