/*
 * Each request runs through handle, which merges the query string, the form body and the key/value
 * path segments into one parameter map, later sources overriding earlier ones. Path segments are
 * URL-decoded and logged in requests. A two-segment /avatar/name path returns a 48-pixel PNG
 * square. Otherwise the action is the segment two past the first one ending in ".php", and a
 * trailing key without a value gets "". answer runs under the server's lock, so it, load and the
 * synchronized accessors see one consistent state. Ticket ids and the per csid/teamType sequence
 * behind num keep rising until load resets them, and load rebuilds order and member times from day
 * offsets against local midnight.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server (ContextUrl's fixed address, not to be had here). A small
 * working server on the loopback address only, written from the app's callers: logins, push ids,
 * queue tickets (added, called, stopped), orders (listed, verified, confirmed), members and
 * feedback. State lives in memory, seeded from a JSON data file; every reply is
 * {"status":N,"data":...,"msg":...} computed from the request and that state. Member avatars given
 * as a relative path are served from this server as generated images.
 *
 * Run: BackendServer [port] [data file]; the app reaches it with -Dyishang.server=http://127.0.0.1:port/
 */
public class BackendServer {
	private final HttpServer server;
	private final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<String>();
	private JSONArray users, orders, members;
	private JSONObject settings;
	/** csid -> tickets in queue order */
	private final Map<String, List<JSONObject>> tickets = new HashMap<String, List<JSONObject>>();
	private final Map<String, Integer> sequences = new HashMap<String, Integer>();
	private final Map<String, String> pushIds = new HashMap<String, String>();
	private final List<String[]> feedback = new ArrayList<String[]>();
	private int nextTicketId = 1;

	public BackendServer(int port, String dataJson) throws IOException {
		load(dataJson);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String file = args.length > 1 ? args[1] : "stubs/backend-data.json";
		BackendServer s = new BackendServer(port, new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		System.out.println("Backend stand-in on " + s.baseUrl() + " with " + file);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** Replaces the whole state with the data file's. */
	public synchronized void load(String dataJson) {
		JSONObject data = JSON.parseObject(dataJson);
		users = data.getJSONArray("users");
		settings = data.getJSONObject("queueSettings");
		long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		orders = data.getJSONArray("orders");
		for (int i = 0; i < orders.size(); i++) {
			JSONObject o = orders.getJSONObject(i);
			// An order without "at" has no time: its dtime is empty.
			String[] at = o.getString("at") == null ? null : o.getString("at").split(":");
			o.put("dtime", at == null ? "" : String.valueOf(midnight + o.getIntValue("day") * 86400L
					+ Integer.parseInt(at[0]) * 3600 + Integer.parseInt(at[1]) * 60));
			o.remove("day");
			o.remove("at");
		}
		members = data.getJSONArray("members");
		for (int i = 0; i < members.size(); i++) {
			JSONObject m = members.getJSONObject(i);
			m.put("regdtime", String.valueOf(midnight + m.getIntValue("day") * 86400L + 36000 + i));
			m.remove("day");
		}
		tickets.clear();
		sequences.clear();
		pushIds.clear();
		feedback.clear();
		nextTicketId = 1;
		JSONObject seeded = data.getJSONObject("tickets");
		for (String csid : seeded.keySet()) {
			JSONArray list = seeded.getJSONArray(csid);
			for (int i = 0; i < list.size(); i++) {
				JSONObject t = list.getJSONObject(i);
				newTicket(csid, t.getString("teamType"), t.getString("number"), t.getString("mobile"))
						.put("status", t.getString("status"));
			}
		}
	}

	public List<String> requests() {
		return requests;
	}

	public synchronized Map<String, String> pushIds() {
		return new HashMap<String, String>(pushIds);
	}

	public synchronized List<String[]> feedback() {
		return new ArrayList<String[]>(feedback);
	}

	public synchronized List<JSONObject> tickets(String csid) {
		return new ArrayList<JSONObject>(ticketsOf(csid));
	}

	public synchronized JSONObject order(String orderNumber) {
		return findOrder(orderNumber);
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), params);
		InputStream in = ex.getRequestBody();
		parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
		List<String> segments = new ArrayList<String>();
		for (String s : ex.getRequestURI().getRawPath().split("/")) {
			if (!s.isEmpty()) {
				segments.add(URLDecoder.decode(s, "UTF-8"));
			}
		}
		requests.add(ex.getRequestMethod() + " /" + String.join("/", segments) + " " + new java.util.TreeMap<String, String>(params));
		if (segments.size() == 2 && segments.get(0).equals("avatar")) {
			sendAvatar(ex, segments.get(1));
			return;
		}
		int php = 0;
		while (php < segments.size() && !segments.get(php).endsWith(".php")) {
			php++;
		}
		for (int i = php + 3; i + 1 < segments.size(); i += 2) {
			params.put(segments.get(i), segments.get(i + 1));
		}
		if (php + 3 < segments.size() && (segments.size() - php - 3) % 2 == 1) {
			params.put(segments.get(segments.size() - 1), "");
		}
		String action = php + 2 < segments.size() ? segments.get(php + 2) : "";
		JSONObject reply;
		synchronized (this) {
			reply = answer(action, params);
		}
		byte[] body = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parseForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private JSONObject answer(String action, Map<String, String> p) {
		switch (action) {
		case "companyLogin":
			for (int i = 0; i < users.size(); i++) {
				JSONObject u = users.getJSONObject(i);
				if (u.getString("username").equals(p.get("username"))) {
					return u.getString("password").equals(p.get("password")) ? ok(u) : reply(0, "密码错误");
				}
			}
			return reply(0, "用户不存在");
		case "pushcoid":
			if (!companyExists(p.get("coid")) || isEmpty(p.get("registration_id"))) {
				return reply(0, "推送码添加失败");
			}
			pushIds.put(p.get("coid"), p.get("registration_id"));
			return ok("");
		case "queueSettingList":
			return settings.containsKey(p.get("csid")) ? ok(settings.getJSONArray(p.get("csid"))) : reply(0, "商家不存在");
		case "getQueue":
			return getQueue(p.get("csid"));
		case "addQueue":
			if (!hasType(p.get("csid"), p.get("teamType")) || isEmpty(p.get("num"))) {
				return reply(0, "添加失败");
			}
			return ok(newTicket(p.get("csid"), p.get("teamType"), p.get("num"), p.get("mobile")));
		case "nextQueue":
			return nextQueue(p.get("csid"), p.get("teamType"), p.get("nextId"));
		case "stopQueue":
			if (!hasType(p.get("csid"), p.get("teamType"))) {
				return reply(0, "桌位类型不存在");
			}
			for (JSONObject t : ticketsOf(p.get("csid"))) {
				if (t.getString("teamType").equals(p.get("teamType")) && t.getString("status").equals("0")) {
					t.put("status", "1");
				}
			}
			return ok("");
		case "orderList":
			return orderList(p.get("coid"), p.get("page"), "1".equals(p.get("order")));
		case "getOrderVerifyList":
			if (!companyExists(p.get("coid"))) {
				return reply(0, "商家不存在");
			}
			JSONArray found = new JSONArray();
			for (int i = 0; i < orders.size(); i++) {
				JSONObject o = orders.getJSONObject(i);
				if (o.getString("coid").equals(p.get("coid")) && !isEmpty(p.get("userData"))
						&& (p.get("userData").equals(o.getString("orderNumber")) || p.get("userData").equals(o.getString("mobile")))) {
					found.add(o);
				}
			}
			return ok(found.isEmpty() ? null : found);
		case "orderVerify":
			if (isEmpty(p.get("orderNumber"))) {
				return reply(-1, "订单号不能为空");
			}
			JSONObject order = findOrder(p.get("orderNumber"));
			if (order == null) {
				return reply(-4, "订单不存在");
			}
			if ("1".equals(order.getString("isVerify"))) {
				return reply(-2, "订单已验证");
			}
			order.put("isVerify", "1");
			order.put("verifyDtime", String.valueOf(Instant.now().getEpochSecond()));
			return reply(1, "验证成功");
		case "companyVerify":
			JSONObject o = findOrder(p.get("orderNumber"));
			if (o == null || isEmpty(p.get("verify"))) {
				return reply(0, "订单不存在");
			}
			o.put("operate", p.get("verify"));
			return ok("");
		case "getCnesUserList":
			return memberList(p);
		case "getUserInfo":
			for (int i = 0; i < members.size(); i++) {
				JSONObject m = members.getJSONObject(i);
				if (m.getString("uid").equals(p.get("uid"))) {
					JSONObject detail = (JSONObject) m.clone();
					detail.put("userface", face(m.getString("userface")));
					return ok(detail);
				}
			}
			return reply(0, "会员不存在");
		case "addFeedback":
			if (!companyExists(p.get("coid")) || isEmpty(p.get("content"))) {
				return reply(0, "反馈失败");
			}
			feedback.add(new String[] { p.get("coid"), p.get("content") });
			return ok("");
		default:
			return reply(0, "no such interface: " + action);
		}
	}

	private JSONObject getQueue(String csid) {
		if (!settings.containsKey(csid)) {
			return reply(0, "商家不存在");
		}
		Map<String, List<JSONObject>> byType = new LinkedHashMap<String, List<JSONObject>>();
		for (JSONObject t : ticketsOf(csid)) {
			if (!byType.containsKey(t.getString("teamType"))) {
				byType.put(t.getString("teamType"), new ArrayList<JSONObject>());
			}
			byType.get(t.getString("teamType")).add(t);
		}
		return byType.isEmpty() ? ok(new JSONArray()) : ok(byType);
	}

	/** The waiting tickets before nextId end and nextId is called; an empty nextId ends the current one. */
	private JSONObject nextQueue(String csid, String teamType, String nextId) {
		List<JSONObject> waiting = new ArrayList<JSONObject>();
		for (JSONObject t : ticketsOf(csid)) {
			if (t.getString("teamType").equals(teamType) && t.getString("status").equals("0")) {
				waiting.add(t);
			}
		}
		if (isEmpty(nextId)) {
			if (waiting.isEmpty()) {
				return reply(0, "没有排队");
			}
			waiting.get(0).put("status", "1");
			return ok("");
		}
		int at = -1;
		for (int i = 0; i < waiting.size(); i++) {
			if (waiting.get(i).getString("id").equals(nextId)) {
				at = i;
			}
		}
		if (at < 0) {
			return reply(0, "号码不存在");
		}
		for (int i = 0; i < at; i++) {
			waiting.get(i).put("status", "1");
		}
		waiting.get(at).put("optime", String.valueOf(Instant.now().getEpochSecond()));
		return ok("");
	}

	private JSONObject orderList(String coid, String page, boolean today) {
		if (!companyExists(coid)) {
			return reply(0, "商家不存在");
		}
		LocalDate now = LocalDate.now();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < orders.size(); i++) {
			JSONObject o = orders.getJSONObject(i);
			LocalDate day = Instant.ofEpochSecond(o.getLongValue("dtime")).atZone(ZoneId.systemDefault()).toLocalDate();
			if (o.getString("coid").equals(coid) && (today ? day.equals(now) : day.isBefore(now))) {
				list.add(o);
			}
		}
		list.sort((a, b) -> Long.compare(b.getLongValue("dtime"), a.getLongValue("dtime")));
		int p = Integer.parseInt(page);
		int from = p <= 1 ? 0 : p;
		return ok(from >= list.size() ? new JSONArray() : list.subList(from, Math.min(from + 10, list.size())));
	}

	private JSONObject memberList(Map<String, String> p) {
		if (!companyExists(p.get("coid"))) {
			return reply(0, "商家不存在");
		}
		long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < members.size(); i++) {
			JSONObject m = members.getJSONObject(i);
			if (m.getString("coid").equals(p.get("coid"))
					&& (!"1".equals(p.get("dtime")) || m.getLongValue("regdtime") >= midnight)) {
				JSONObject row = new JSONObject();
				row.put("uid", m.getString("uid"));
				row.put("username", m.getString("username"));
				row.put("userface", face(m.getString("userface")));
				row.put("regdtime", m.getString("regdtime"));
				list.add(row);
			}
		}
		list.sort((a, b) -> Long.compare(b.getLongValue("regdtime"), a.getLongValue("regdtime")));
		int size = Integer.parseInt(p.get("showNumber"));
		int from = Math.max(Integer.parseInt(p.get("page")) - 1, 0) * size;
		if (from >= list.size()) {
			return ok(null);
		}
		return ok(list.subList(from, Math.min(from + size, list.size())));
	}

	private JSONObject newTicket(String csid, String teamType, String people, String mobile) {
		String key = csid + "/" + teamType;
		int seq = sequences.containsKey(key) ? sequences.get(key) + 1 : 1;
		sequences.put(key, seq);
		JSONObject t = new JSONObject(true);
		t.put("id", String.valueOf(nextTicketId++));
		t.put("num", teamType + seq);
		t.put("number", people);
		t.put("status", "0");
		t.put("teamType", teamType);
		t.put("optime", "");
		t.put("mobile", mobile == null ? "" : mobile);
		ticketsOf(csid).add(t);
		return t;
	}

	private List<JSONObject> ticketsOf(String csid) {
		if (!tickets.containsKey(csid)) {
			tickets.put(csid, new ArrayList<JSONObject>());
		}
		return tickets.get(csid);
	}

	private boolean hasType(String csid, String teamType) {
		JSONArray types = settings.getJSONArray(csid == null ? "" : csid);
		for (int i = 0; types != null && i < types.size(); i++) {
			if (types.getJSONObject(i).getString("teamType").equals(teamType)) {
				return true;
			}
		}
		return false;
	}

	private boolean companyExists(String coid) {
		for (int i = 0; i < users.size(); i++) {
			if (users.getJSONObject(i).getString("coid").equals(coid)) {
				return true;
			}
		}
		return false;
	}

	private JSONObject findOrder(String orderNumber) {
		for (int i = 0; i < orders.size(); i++) {
			if (orders.getJSONObject(i).getString("orderNumber").equals(orderNumber)) {
				return orders.getJSONObject(i);
			}
		}
		return null;
	}

	/** A member's avatar: a square in a colour taken from its name. */
	private void sendAvatar(HttpExchange ex, String name) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(name.hashCode() & 0xffffff).getRGB();
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, png.size());
		try (OutputStream out = ex.getResponseBody()) {
			png.writeTo(out);
		}
	}

	/** An avatar given as a relative path is one this server serves. */
	private String face(String userface) {
		return isEmpty(userface) || userface.startsWith("http") ? userface : baseUrl() + userface;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static JSONObject ok(Object data) {
		JSONObject r = reply(1, "success");
		r.put("data", data);
		return r;
	}

	private static JSONObject reply(int status, String msg) {
		JSONObject r = new JSONObject(true);
		r.put("status", status);
		r.put("msg", msg);
		return r;
	}
}
