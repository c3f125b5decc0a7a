// 后台服务器的替身（真实服务器无法使用）：本机端口，内存数据，启动时读 stubs/server/seed.json
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
	static final String OK = "2000000";
	static final String FAIL = "4000000";
	private static final String BASE = "/base/TTAppInterface/";
	private static final String[] USERINFO = {"id", "nickName", "trueName", "password", "phone", "imgUrl", "hid", "hpass", "invitationCode"};

	private final HttpServer mServer;
	private final Map<String, Api> mApis = new HashMap<>();
	private final Map<String, JsonObject> mSessions = new HashMap<>();
	private final Map<String, byte[]> mFiles = new HashMap<>();
	private JsonObject mStore;

	// 接口处理：返回整条回复，拒绝时抛 Refused
	interface Api {
		JsonObject call(Req r);
	}

	static class Refused extends RuntimeException {
		Refused(String msg) {
			super(msg);
		}
	}

	// 一次请求：表单参数和会话
	class Req {
		final Map<String, String> mParams;
		final String mSessionId;

		Req(Map<String, String> params, String sessionId) {
			mParams = params;
			mSessionId = sessionId;
		}

		String p(String key) {
			return mParams.getOrDefault(key, "");
		}

		// 当前登录的医生
		JsonObject user() {
			JsonObject u = mSessions.get(mSessionId);
			if (u == null)
				throw new Refused("请先登录");
			return u;
		}
	}

	private StubServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext(BASE, this::api);
		mServer.createContext("/files/", this::file);
		mApis.put("user/login", this::login);
		// 订单反馈、模板、省市区
		mApis.put("triage/getByOrderId", r -> feedbackByOrder(r, "triage"));
		mApis.put("triage/save", r -> saveFeedback(r, "triage"));
		mApis.put("triage/get", r -> getFeedback(r, "triage"));
		mApis.put("withDiagnosis/getByOrderId", r -> feedbackByOrder(r, "withDiagnosis"));
		mApis.put("withDiagnosis/save", r -> saveFeedback(r, "withDiagnosis"));
		mApis.put("withDiagnosis/get", r -> getFeedback(r, "withDiagnosis"));
		mApis.put("treatmentServe/getByOrderId", r -> feedbackByOrder(r, "treatmentServe"));
		mApis.put("treatmentServe/save", r -> saveFeedback(r, "treatmentServe"));
		mApis.put("treatmentServe/get", r -> getFeedback(r, "treatmentServe"));
		mApis.put("physicalProgramme/getByOrderId", r -> feedbackByOrder(r, "physicalProgramme"));
		mApis.put("physicalProgramme/save", r -> saveFeedback(r, "physicalProgramme"));
		mApis.put("physicalProgramme/get", r -> getFeedback(r, "physicalProgramme"));
		mApis.put("inspectAssist/getByOrderId", r -> feedbackByOrder(r, "inspectAssist"));
		mApis.put("inspectAssist/save", r -> saveFeedback(r, "inspectAssist"));
		mApis.put("inspectAssist/get", r -> getFeedback(r, "inspectAssist"));
		mApis.put("inspectAnalysis/getListByOrderId", this::analysisList);
		mApis.put("inspectAnalysis/save", this::saveAnalysis);
		mApis.put("inspectAnalysis/edit", this::editAnalysis);
		mApis.put("order/historyFeedbackList", this::historyFeedbackList);
		mApis.put("hospital/list", this::hospitalList);
		mApis.put("template/list", this::templateList);
		mApis.put("template/save", this::saveTemplate);
		mApis.put("template/delete", this::deleteTemplate);
		mApis.put("area/areaList", r -> ok(list("areas")));
		reset();
	}

	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(port);
			s.mServer.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		System.out.println("http://127.0.0.1:" + start(Integer.parseInt(args[0])).getPort() + BASE);
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	// 重读种子数据，清空会话
	public synchronized void reset() {
		Path f = Path.of("stubs/server/seed.json");
		if (!Files.exists(f) && System.getProperty("tthjk.seed") != null)
			f = Path.of(System.getProperty("tthjk.seed"));
		try {
			mStore = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		mSessions.clear();
		mFiles.clear();
	}

	// ---- 数据 ----
	JsonArray list(String name) {
		return mStore.getAsJsonArray(name);
	}

	JsonObject find(String list, String key, String value) {
		for (JsonElement e : list(list))
			if (value.equals(str(e.getAsJsonObject(), key)))
				return e.getAsJsonObject();
		return null;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static JsonObject ok(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", OK);
		o.addProperty("msg", "操作成功");
		o.add("data", data);
		return o;
	}

	// ---- 接口 ----
	private JsonObject login(Req r) {
		JsonObject u = find("users", "phone", r.p("phone"));
		if (u == null || !str(u, "password").equals(r.p("password")) || !str(u, "userType").equals(r.p("userType")))
			throw new Refused("用户名或密码错误");
		JsonObject info = new JsonObject();
		for (String k : USERINFO)
			info.add(k, u.get(k));
		String sid = UUID.randomUUID().toString().replace("-", "");
		mSessions.put(sid, u);
		JsonObject data = new JsonObject();
		data.add("userinfo", info);
		JsonObject reply = ok(data);
		reply.addProperty("sessionid", sid);
		return reply;
	}

	// ---- 订单反馈、模板、省市区 ----
	// 每个订单一条的反馈：种类 -> 订单服务类型和字段
	static final Map<String, String[]> FEEDBACK_TYPES = new HashMap<>();
	static {
		FEEDBACK_TYPES.put("triage", new String[]{"1", "custTell", "custBodyDetail", "content", "advise", "address", "hospital", "department", "doctor"});
		FEEDBACK_TYPES.put("withDiagnosis", new String[]{"2", "visitHospital", "visitDate", "address", "stateIllness", "recordAdvice"});
		FEEDBACK_TYPES.put("treatmentServe", new String[]{"3", "followDate", "treatmentEffect", "recoverySituation", "againVisitAdvise", "carefulMatter"});
		FEEDBACK_TYPES.put("physicalProgramme", new String[]{"4", "programme", "meaning"});
		FEEDBACK_TYPES.put("inspectAssist", new String[]{"5", "hospital", "inspectDate", "address"});
	}
	static final String[] ANALYSIS = {"6", "inspectProject", "abnormalResultAnalysis", "diseaseConcern", "proposedCheckTime", "doctorAdvice"};

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// 列表中最大编号加一
	String newId(String name) {
		int max = 0;
		for (JsonElement e : list(name))
			max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "id")));
		return String.valueOf(max + 1);
	}

	JsonObject order(String id) {
		JsonObject o = find("orders", "id", id);
		if (o == null)
			throw new Refused("订单不存在");
		return o;
	}

	// 新建或修改一条记录：写入字段，维护修改时间和次数，订单标记已反馈
	JsonObject write(Req r, String list, JsonObject rec, String[] fields, String orderId) {
		JsonObject order = order(rec == null ? orderId : str(rec, "orderId"));
		if (rec == null) {
			rec = new JsonObject();
			rec.addProperty("id", newId(list));
			rec.addProperty("orderId", orderId);
			rec.addProperty("createDate", now());
			rec.addProperty("updateCount", 0);
			list(list).add(rec);
		} else {
			rec.addProperty("updateCount", rec.get("updateCount").getAsInt() + 1);
		}
		for (int i = 1; i < fields.length; i++)
			rec.addProperty(fields[i], r.p(fields[i]));
		rec.addProperty("updateDate", now());
		order.addProperty("feedback", true);
		return rec;
	}

	private JsonObject feedbackByOrder(Req r, String kind) {
		r.user();
		return ok(find(kind, "orderId", r.p("orderId")));
	}

	private JsonObject saveFeedback(Req r, String kind) {
		r.user();
		return ok(write(r, kind, find(kind, "orderId", r.p("orderId")), FEEDBACK_TYPES.get(kind), r.p("orderId")));
	}

	private JsonObject getFeedback(Req r, String kind) {
		r.user();
		JsonObject rec = find(kind, "id", r.p("id"));
		if (rec == null)
			throw new Refused("记录不存在");
		return ok(rec);
	}

	private JsonObject analysisList(Req r) {
		r.user();
		JsonArray a = new JsonArray();
		for (JsonElement e : list("inspectAnalysis"))
			if (str(e.getAsJsonObject(), "orderId").equals(r.p("orderId")))
				a.add(e);
		return ok(a);
	}

	private JsonObject saveAnalysis(Req r) {
		r.user();
		return ok(write(r, "inspectAnalysis", null, ANALYSIS, r.p("orderId")));
	}

	private JsonObject editAnalysis(Req r) {
		r.user();
		JsonObject rec = find("inspectAnalysis", "id", r.p("id"));
		if (rec == null)
			throw new Refused("记录不存在");
		return ok(write(r, "inspectAnalysis", rec, ANALYSIS, null));
	}

	// 客户各订单的反馈，检查分析每个订单一行
	private JsonObject historyFeedbackList(Req r) {
		r.user();
		Map<String, String[]> kinds = new HashMap<>(FEEDBACK_TYPES);
		kinds.put("inspectAnalysis", ANALYSIS);
		JsonArray a = new JsonArray();
		for (JsonElement o : list("orders")) {
			JsonObject order = o.getAsJsonObject();
			if (!str(order, "custId").equals(r.p("custId")))
				continue;
			for (Map.Entry<String, String[]> k : kinds.entrySet()) {
				JsonObject rec = find(k.getKey(), "orderId", str(order, "id"));
				if (rec == null)
					continue;
				JsonObject item = new JsonObject();
				item.addProperty("id", str(rec, "id"));
				item.addProperty("orderId", str(order, "id"));
				item.addProperty("orderNo", str(order, "orderNo"));
				item.addProperty("createDate", str(rec, "createDate"));
				item.addProperty("serviceType", Integer.parseInt(k.getValue()[0]));
				a.add(item);
			}
		}
		return ok(a);
	}

	private JsonObject hospitalList(Req r) {
		JsonArray a = new JsonArray();
		for (JsonElement e : list("hospitals"))
			if (str(e.getAsJsonObject(), "province").equals(r.p("province")) && str(e.getAsJsonObject(), "city").equals(r.p("city")))
				a.add(e);
		return ok(a);
	}

	private JsonObject templateList(Req r) {
		String uid = str(r.user(), "id");
		JsonArray a = new JsonArray();
		for (JsonElement e : list("templates"))
			if (str(e.getAsJsonObject(), "userId").equals(uid))
				a.add(e);
		return ok(a);
	}

	JsonObject template(Req r) {
		JsonObject t = find("templates", "id", r.p("id"));
		if (t == null || !str(t, "userId").equals(str(r.user(), "id")))
			throw new Refused("模板不存在");
		return t;
	}

	private JsonObject saveTemplate(Req r) {
		JsonObject t;
		if (r.p("id").isEmpty()) {
			t = new JsonObject();
			t.addProperty("id", newId("templates"));
			t.add("userId", r.user().get("id"));
			list("templates").add(t);
		} else {
			t = template(r);
		}
		t.addProperty("title", r.p("title"));
		t.addProperty("content", r.p("content"));
		return ok(t);
	}

	private JsonObject deleteTemplate(Req r) {
		list("templates").remove(template(r));
		return ok(null);
	}

	// ---- HTTP ----
	private void api(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<>();
		for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				params.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		String sid = params.getOrDefault("sessionid", "");
		if (sid.isEmpty())
			sid = params.getOrDefault("ssessionid", "");
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (sid.isEmpty() && cookie != null)
			for (String c : cookie.split(";"))
				if (c.trim().startsWith("sessionid="))
					sid = c.trim().substring(10);
		String path = ex.getRequestURI().getPath().substring(BASE.length());
		JsonObject reply;
		synchronized (this) {
			try {
				Api api = mApis.get(path);
				if (api == null)
					throw new Refused("接口不存在：" + path);
				reply = api.call(new Req(params, sid));
			} catch (RuntimeException e) {
				if (!(e instanceof Refused))
					e.printStackTrace();
				reply = ok(null);
				reply.addProperty("status", FAIL);
				reply.addProperty("msg", e instanceof Refused ? e.getMessage() : "服务器错误");
			}
		}
		send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(UTF_8));
	}

	private void file(HttpExchange ex) throws IOException {
		byte[] b;
		synchronized (this) {
			b = mFiles.get(ex.getRequestURI().getPath().substring("/files/".length()));
		}
		if (b == null)
			send(ex, 404, "text/plain", new byte[0]);
		else
			send(ex, 200, "application/octet-stream", b);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
