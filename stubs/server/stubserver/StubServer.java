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
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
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
	private final Map<String, String> mCodes = new HashMap<>();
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
		mApis.put("user/sendCode", this::sendCode);
		mApis.put("user/reSetPwdCode", this::reSetPwdCode);
		mApis.put("user/register", this::register);
		mApis.put("user/pwdReset", this::pwdReset);
		mApis.put("user/loginByThird", this::loginByThird);
		mApis.put("user/thirdRegister", this::thirdRegister);
		mApis.put("agreement/list", this::agreementList);
		mApis.put("helpCenter/list", this::helpCenterList);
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
		mCodes.clear();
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
		return session(u);
	}

	// 建会话，回复 sessionid 和 data.userinfo
	private JsonObject session(JsonObject u) {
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

	// ---- 注册、协议、找回密码、第三方登录、帮助中心 ----
	// 最近发给该手机号的短信验证码（测试用它代替短信）
	public synchronized String smsCode(String phone) {
		return mCodes.get(phone);
	}

	private JsonObject sendCode(Req r) {
		mCodes.put(r.p("phone"), String.format("%06d", new Random().nextInt(1000000)));
		return ok(null);
	}

	private JsonObject reSetPwdCode(Req r) {
		if (find("users", "phone", r.p("phone")) == null)
			throw new Refused("该手机号未注册");
		return sendCode(r);
	}

	// 校验并用掉验证码
	private void checkCode(Req r) {
		if (r.p("code").isEmpty() || !r.p("code").equals(mCodes.get(r.p("phone"))))
			throw new Refused("验证码错误");
		mCodes.remove(r.p("phone"));
	}

	private JsonObject newUser(Req r) {
		if (find("users", "phone", r.p("phone")) != null)
			throw new Refused("该手机号已注册");
		checkCode(r);
		int id = 0;
		for (JsonElement e : list("users"))
			id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "id")));
		JsonObject u = new JsonObject();
		u.addProperty("id", String.valueOf(++id));
		u.addProperty("userType", r.p("userType"));
		u.addProperty("nickName", "");
		u.addProperty("trueName", "");
		for (String k : new String[]{"password", "phone", "imgUrl", "serviceType", "serviceTypeCode"})
			u.addProperty(k, r.p(k));
		u.addProperty("hid", "doctor" + id);
		u.addProperty("hpass", r.p("password"));
		u.addProperty("invitationCode", String.valueOf(100000 + id));
		u.addProperty("inviterCode", r.p("invitationCode"));
		list("users").add(u);
		return u;
	}

	private JsonObject register(Req r) {
		newUser(r);
		return ok(null);
	}

	private JsonObject pwdReset(Req r) {
		JsonObject u = find("users", "phone", r.p("phone"));
		if (u == null)
			throw new Refused("该手机号未注册");
		checkCode(r);
		u.addProperty("password", r.p("password"));
		return ok(null);
	}

	// 第三方账号绑定存在医生的 third<loginType> 上
	private JsonObject loginByThird(Req r) {
		JsonObject u = r.p("loginInfo").isEmpty() ? null : find("users", "third" + r.p("loginType"), r.p("loginInfo"));
		if (u == null)
			throw new Refused("该账号尚未绑定手机");
		return session(u);
	}

	private JsonObject thirdRegister(Req r) {
		newUser(r).addProperty("third" + r.p("loginType"), r.p("loginInfo"));
		return ok(null);
	}

	private JsonObject agreementList(Req r) {
		return ok(list("agreements"));
	}

	private JsonObject helpCenterList(Req r) {
		return ok(list("helpCenter"));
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
