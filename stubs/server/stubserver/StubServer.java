// 后台服务器的替身（真实服务器无法使用）：本机端口，内存数据，启动时读 stubs/server/seed.json
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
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
		// 订单
		mApis.put("order/todayGrabOrderCount", this::todayGrabCount);
		mApis.put("order/grabOrderList", this::grabOrderList);
		mApis.put("order/grabOrder", this::grabOrder);
		mApis.put("order/acceptOrder", this::acceptOrder);
		mApis.put("order/refuseOrder", this::refuseOrder);
		mApis.put("order/serviceOrderList", this::serviceOrderList);
		mApis.put("order/assistOrderList", this::assistOrderList);
		mApis.put("order/historyOrderList", this::historyOrderList);
		mApis.put("order/orderDetail", this::orderDetail);
		mApis.put("order/getGroup", this::getGroup);
		mApis.put("order/saveGroup", this::saveGroup);
		mApis.put("order/transform", this::transform);
		mApis.put("store/get", this::storeGet);
		mApis.put("orderEvaluate/serOrderEvaluateList", this::serOrderEvaluateList);
		mApis.put("assist/list", this::assistList);
		mApis.put("assist/add", this::assistAdd);
		// 专家团队
		mApis.put("resume/getx", this::resumeGetx);
		mApis.put("team/list", this::teamList);
		mApis.put("team/get", this::teamGet);
		mApis.put("team/join", this::teamJoin);
		mApis.put("team/members", this::teamMembers);
		mApis.put("team/evaluationList", this::teamEvaluationList);
		mApis.put("team/preSelect", this::teamPreSelect);
		mApis.put("team/addMembers", this::teamAddMembers);
		mApis.put("team/delMembers", this::teamDelMembers);
		mApis.put("team/serviceOrderList", r -> teamOrders(r, "ing"));
		mApis.put("team/historyOrderList", r -> teamOrders(r, "end"));
		mApis.put("user/sendCode", this::sendCode);
		mApis.put("user/reSetPwdCode", this::reSetPwdCode);
		mApis.put("user/register", this::register);
		mApis.put("user/pwdReset", this::pwdReset);
		mApis.put("user/loginByThird", this::loginByThird);
		mApis.put("user/thirdRegister", this::thirdRegister);
		mApis.put("agreement/list", this::agreementList);
		mApis.put("helpCenter/list", this::helpCenterList);
		mApis.put("order/myCustList", this::myCustList);
		mApis.put("user/info", this::userInfo);
		mApis.put("nearHealth/myNearHealth", r -> record(r, "nearHealth", false));
		mApis.put("allergicHistory/myAllergicHistory", r -> record(r, "allergic", false));
		mApis.put("diseaseHistory/myDiseaseHistory", r -> record(r, "disease", true));
		mApis.put("operationHistory/myOperationHistory", r -> record(r, "operation", true));
		mApis.put("woundHistory/myWoundHistory", r -> record(r, "wound", true));
		mApis.put("transfusionHistory/myTransfusionHistory", r -> record(r, "transfusion", true));
		mApis.put("geneticDisease/myGeneticDisease", r -> record(r, "genetic", true));
		mApis.put("deformity/myDeformity", r -> record(r, "deformity", true));
		mApis.put("familyGenetic/myFamilyGenetic", r -> record(r, "family", true));
		mApis.put("work/myWork", r -> record(r, "work", false));
		mApis.put("smoke/mySmoke", r -> record(r, "smoke", false));
		mApis.put("drinkTea/myDrinkTea", r -> record(r, "tea", false));
		mApis.put("drinkWine/myDrinkWine", r -> record(r, "wine", false));
		mApis.put("sleep/mySleep", r -> record(r, "sleep", false));
		mApis.put("sport/mySport", r -> record(r, "sport", false));
		mApis.put("diet/myDiet", r -> record(r, "diet", false));
		mApis.put("treatRecord/myTreatRecord", this::myTreatRecord);
		mApis.put("followPlan/serFollowPlanList", r -> followPlans(r, false));
		mApis.put("followPlan/followPlanListByCustId", r -> followPlans(r, true));
		mApis.put("followPlan/saveFollowPlan", this::saveFollowPlan);
		mApis.put("user/updateServ", this::updateServ);
		mApis.put("user/logout", this::logout);
		mApis.put("user/saveIsReceive", this::saveIsReceive);
		mApis.put("versions/getVersions", this::getVersions);
		mApis.put("about/getAbout", this::getAbout);
		mApis.put("feedback/save", this::feedbackSave);
		mApis.put("user/myLower", this::myLower);
		mApis.put("user/my2Lower", this::my2Lower);
		mApis.put("brokerageJournalAccount/myBrokerageJournalAccount", this::myBrokerage);
		mApis.put("audit/apply", this::auditApply);
		mApis.put("promotion/list", this::promotionList);
		mApis.put("promApply/apply", this::promApply);
		mApis.put("message/list", this::messageList);
		mApis.put("message/readMessage", this::readMessage);
		mApis.put("message/deleteMessage", this::deleteMessage);
		mApis.put("message/clearMessage", this::clearMessage);
		mApis.put("friend/agree", this::friendAgree);
		mApis.put("friend/refuse", this::friendRefuse);
		mApis.put("assist/accept", this::assistAccept);
		mApis.put("team/joinAccept", this::joinAccept);
		mApis.put("team/addAccept", this::addAccept);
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
		mApis.put("resume/getCheckStatus", this::resumeCheckStatus);
		mApis.put("resume/get", this::resumeGet);
		mApis.put("resume/save", this::resumeSave);
		mApis.put("workExperience/get", this::experGet);
		mApis.put("workExperience/save", this::experSave);
		mApis.put("workExperience/delete", this::experDelete);
		mApis.put("resume/getIdUrl", r -> resumeUrl(r, "idUrl"));
		mApis.put("resume/saveIdUrl", r -> resumeSaveUrl(r, "idUrl"));
		mApis.put("resume/getCertificateUrl", r -> resumeUrl(r, "certificateUrl"));
		mApis.put("resume/saveCertificateUrl", r -> resumeSaveUrl(r, "certificateUrl"));
		mApis.put("file/upload64", this::upload64);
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

	public int getPort() {
		return mServer.getAddress().getPort();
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
	public JsonArray list(String name) {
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

	// ---- 订单的生命周期：pool（待抢/指定待接）→ ing（服务中）→ end（已结束）----
	private static final String[] DETAIL = {"id", "orderNo", "serviceType", "isUrgent", "feedback", "storeid", "serId", "name", "phone", "address"};

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	// "yyyy-MM-dd HH:mm:ss" 转毫秒，空则 ""
	static String ms(String text) {
		try {
			return text.isEmpty() ? "" : String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime());
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	static String begin(JsonObject o) {
		return o.has("beginServiceDate") ? time(o.get("beginServiceDate").getAsLong()) : "";
	}

	JsonObject teamOf(String uid) {
		for (JsonElement e : list("teams"))
			if (e.getAsJsonObject().getAsJsonArray("members").contains(new JsonPrimitive(uid)))
				return e.getAsJsonObject();
		return null;
	}

	String teamIdOf(String uid) {
		JsonObject t = teamOf(uid);
		return t == null ? "" : str(t, "id");
	}

	// 客户或医生
	JsonObject user(String id) {
		JsonObject u = find("customers", "id", id);
		if (u == null)
			u = find("users", "id", id);
		return u == null ? new JsonObject() : u;
	}

	// 服务中/待抢列表的一行（TakeOrderEntity 的键），客户姓名、电话、环信号取自客户
	JsonObject takeRow(JsonObject o) {
		JsonObject row = o.deepCopy();
		JsonObject c = user(str(o, "custId"));
		row.addProperty("trueName", str(c, "trueName"));
		row.addProperty("phone", str(c, "phone"));
		row.addProperty("hid", str(c, "hid"));
		return row;
	}

	private JsonObject todayGrabCount(Req r) {
		r.user();
		String today = time(System.currentTimeMillis()).substring(0, 10);
		int n = 0;
		Set<String> people = new HashSet<>();
		for (JsonElement e : list("orders"))
			if (str(e.getAsJsonObject(), "grabDate").startsWith(today)) {
				n++;
				people.add(str(e.getAsJsonObject(), "serId"));
			}
		JsonObject data = new JsonObject();
		data.addProperty("orderNum", String.valueOf(n));
		data.addProperty("peopleNum", String.valueOf(people.size()));
		return ok(data);
	}

	// 抢单池：无人指定的待抢订单（本人拒过的除外）和指定给本人的订单
	private JsonObject grabOrderList(Req r) {
		String me = str(r.user(), "id");
		JsonArray arr = new JsonArray();
		for (JsonElement e : list("orders")) {
			JsonObject o = e.getAsJsonObject();
			boolean refused = o.has("refusedBy") && o.getAsJsonArray("refusedBy").contains(new JsonPrimitive(me));
			if (str(o, "state").equals("pool") && !refused && (str(o, "designee").isEmpty() || str(o, "designee").equals(me)))
				arr.add(takeRow(o));
		}
		JsonObject data = new JsonObject();
		data.addProperty("teamid", teamIdOf(me));
		data.add("list", arr);
		return ok(data);
	}

	// 先抢先得
	private JsonObject grabOrder(Req r) {
		String me = str(r.user(), "id");
		JsonObject o = order(r.p("id"));
		if (!str(o, "state").equals("pool") || !str(o, "designee").isEmpty())
			throw new Refused("该订单已被抢走");
		startService(o, me);
		o.addProperty("grabDate", time(System.currentTimeMillis()));
		return ok(null);
	}

	private void startService(JsonObject o, String me) {
		o.addProperty("state", "ing");
		o.addProperty("serId", me);
		o.addProperty("designee", "");
		o.addProperty("beginServiceDate", System.currentTimeMillis());
	}

	private JsonObject designated(Req r) {
		JsonObject o = order(r.p("id"));
		if (!str(o, "state").equals("pool") || !str(o, "designee").equals(str(r.user(), "id")))
			throw new Refused("该订单不是指定给您的");
		return o;
	}

	private JsonObject acceptOrder(Req r) {
		startService(designated(r), str(r.user(), "id"));
		return ok(null);
	}

	// 拒单：回到抢单池，拒单的医生不再看到它
	private JsonObject refuseOrder(Req r) {
		JsonObject o = designated(r);
		o.addProperty("designee", "");
		o.addProperty("orderFrom", "3");
		if (!o.has("refusedBy"))
			o.add("refusedBy", new JsonArray());
		o.getAsJsonArray("refusedBy").add(str(r.user(), "id"));
		return ok(null);
	}

	private JsonObject serviceOrderList(Req r) {
		String me = str(r.user(), "id");
		JsonArray arr = new JsonArray();
		for (JsonElement e : list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "state").equals("ing") && str(o, "serId").equals(me)) {
				JsonObject row = takeRow(o);
				row.addProperty("beginServiceDate", begin(o));
				arr.add(row);
			}
		}
		return ok(arr);
	}

	// 已同意协助的订单（时间为毫秒）
	List<JsonObject> assisted(String uid, String state) {
		List<JsonObject> res = new ArrayList<>();
		for (JsonElement e : list("assists")) {
			JsonObject a = e.getAsJsonObject();
			JsonObject o = find("orders", "id", str(a, "orderid"));
			if (str(a, "userid").equals(uid) && str(a, "state").equals("1") && o != null && str(o, "state").equals(state))
				res.add(o);
		}
		return res;
	}

	private JsonObject assistOrderList(Req r) {
		JsonArray arr = new JsonArray();
		for (JsonObject o : assisted(str(r.user(), "id"), "ing")) {
			JsonObject row = takeRow(o);
			row.addProperty("serTime", ms(str(o, "serTime")));
			row.addProperty("serEndTime", ms(str(o, "serEndTime")));
			arr.add(row);
		}
		return ok(arr);
	}

	// 已结束的订单，协助的订单 orderFrom 为 4
	private JsonObject historyOrderList(Req r) {
		String me = str(r.user(), "id");
		JsonArray arr = new JsonArray();
		for (JsonElement e : list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "state").equals("end") && str(o, "serId").equals(me)) {
				JsonObject row = takeRow(o);
				row.addProperty("orderFrom", Integer.parseInt(str(o, "orderFrom")));
				arr.add(row);
			}
		}
		for (JsonObject o : assisted(me, "end")) {
			JsonObject row = takeRow(o);
			row.addProperty("orderFrom", 4);
			arr.add(row);
		}
		return ok(arr);
	}

	private JsonObject orderDetail(Req r) {
		r.user();
		JsonObject o = order(r.p("id"));
		JsonObject d = new JsonObject();
		for (String k : DETAIL)
			d.add(k, o.get(k));
		JsonObject c = user(str(o, "custId"));
		d.addProperty("trueName", str(c, "trueName"));
		d.addProperty("custPhone", str(c, "phone"));
		d.addProperty("serPhone", str(user(str(o, "serId")), "phone"));
		d.addProperty("beginDate", str(o, "createDate"));
		d.addProperty("beginServiceDate", begin(o));
		return ok(d);
	}

	// 没有群时 data 为 ""
	private JsonObject getGroup(Req r) {
		for (JsonElement e : list("groups")) {
			JsonObject g = e.getAsJsonObject();
			if (str(g, "serid").equals(r.p("serid")) && str(g, "custid").equals(r.p("custid")) && str(g, "teamid").equals(r.p("teamid"))) {
				JsonObject data = new JsonObject();
				data.addProperty("groupid", str(g, "groupid"));
				return ok(data);
			}
		}
		return ok(new JsonPrimitive(""));
	}

	private JsonObject saveGroup(Req r) {
		r.user();
		JsonObject g = new JsonObject();
		for (String k : new String[] {"orderid", "groupid", "serid", "custid", "teamid"})
			g.addProperty(k, r.p(k));
		list("groups").add(g);
		return ok(null);
	}

	private JsonObject transform(Req r) {
		JsonObject o = order(r.p("id"));
		if (!str(o, "state").equals("ing") || !str(o, "serId").equals(str(r.user(), "id")))
			throw new Refused("只能转移自己服务中的订单");
		if (!str(o, "transfer").isEmpty())
			throw new Refused("已申请订单转移");
		o.addProperty("transfer", "1");
		return ok(null);
	}

	private JsonObject storeGet(Req r) {
		JsonObject s = find("stores", "id", r.p("id"));
		if (s == null)
			throw new Refused("网点不存在");
		return ok(s);
	}

	private JsonObject serOrderEvaluateList(Req r) {
		JsonArray arr = new JsonArray();
		for (JsonElement e : list("evaluations")) {
			JsonObject v = e.getAsJsonObject();
			if (str(v, "serId").equals(r.p("serId")) && str(v, "orderId").equals(r.p("orderId")))
				arr.add(v);
		}
		return ok(arr);
	}

	/** 客户一方结束订单并评价（替身自己用，app 不调用） */
	public synchronized void endOrder(String orderId, String grade, String content) {
		JsonObject o = order(orderId);
		o.addProperty("state", "end");
		o.addProperty("payStatus", 6);
		o.addProperty("endDate", time(System.currentTimeMillis()));
		JsonObject v = new JsonObject();
		v.addProperty("id", newId("evaluations"));
		for (String k : new String[] {"orderId", "serId", "custId"})
			v.addProperty(k, str(o, k.equals("orderId") ? "id" : k));
		v.addProperty("content", content);
		for (String k : new String[] {"grade", "grade2", "grade3"})
			v.addProperty(k, grade);
		v.addProperty("createDate", time(System.currentTimeMillis()));
		list("evaluations").add(v);
	}

	// 协助：origin 服务医生，expert 团队专家，assist 未被拒绝的协助医生
	private JsonObject assistList(Req r) {
		JsonObject o = order(r.p("orderid"));
		JsonObject ser = user(str(o, "serId"));
		JsonObject origin = new JsonObject();
		origin.addProperty("name", str(ser, "trueName"));
		origin.addProperty("userid", str(o, "serId"));
		origin.addProperty("phone", str(ser, "phone"));
		JsonObject team = teamOf(str(o, "serId"));
		JsonObject ex = user(team == null ? "" : str(team, "expert"));
		JsonObject expert = new JsonObject();
		expert.addProperty("trueName", str(ex, "trueName"));
		expert.addProperty("phone", str(ex, "phone"));
		JsonArray assist = new JsonArray();
		for (JsonElement e : list("assists")) {
			JsonObject a = e.getAsJsonObject();
			if (str(a, "orderid").equals(str(o, "id")) && !str(a, "state").equals("2")) {
				JsonObject row = new JsonObject();
				row.addProperty("name", str(user(str(a, "userid")), "trueName"));
				row.addProperty("commission", str(a, "commission"));
				row.addProperty("phone", str(user(str(a, "userid")), "phone"));
				assist.add(row);
			}
		}
		JsonObject data = new JsonObject();
		data.add("origin", origin);
		data.add("expert", expert);
		data.add("assist", assist.size() == 0 ? null : assist);
		return ok(data);
	}

	// 服务医生请同团队成员协助：记下请求，给对方发系统消息（内容 "文字,群id"）
	private JsonObject assistAdd(Req r) {
		JsonObject me = r.user();
		JsonObject o = order(r.p("orderid"));
		if (!str(o, "state").equals("ing") || !str(o, "serId").equals(str(me, "id")))
			throw new Refused("只能为自己服务中的订单申请协助");
		JsonObject team = teamOf(str(me, "id"));
		if (team == null || team != teamOf(r.p("userid")) || r.p("userid").equals(str(me, "id")))
			throw new Refused("只能邀请本团队的其他成员协助");
		for (JsonElement e : list("assists"))
			if (str(e.getAsJsonObject(), "orderid").equals(str(o, "id")) && !str(e.getAsJsonObject(), "state").equals("2"))
				throw new Refused("已申请订单协助，不可重复申请！");
		JsonObject a = new JsonObject();
		a.addProperty("id", newId("assists"));
		a.addProperty("orderid", str(o, "id"));
		a.addProperty("userid", r.p("userid"));
		a.addProperty("origin", str(me, "id"));
		a.addProperty("commission", r.p("commission"));
		a.addProperty("groupid", r.p("groupid"));
		a.addProperty("state", "0");
		list("assists").add(a);
		message(r.p("userid"), "协助订单请求", str(me, "trueName") + "请您协助订单" + str(o, "orderNo") + "," + r.p("groupid"))
				.addProperty("assistId", str(a, "id"));
		return ok(null);
	}

	// 待处理的系统消息（type 1，status 1）
	JsonObject message(String to, String title, String content) {
		JsonObject m = new JsonObject();
		m.addProperty("id", newId("messages"));
		m.addProperty("userId", to);
		m.addProperty("type", 1);
		m.addProperty("title", title);
		m.addProperty("content", content);
		m.addProperty("isRead", 0);
		m.addProperty("status", 1);
		m.addProperty("createDate", time(System.currentTimeMillis()));
		list("messages").add(m);
		return m;
	}

	// ---- 专家团队 ----
	private JsonObject resumeGetx(Req r) {
		JsonObject u = find("users", "id", r.p("userid"));
		if (u == null || str(u, "jobTitle").isEmpty())
			return ok(null);
		JsonObject d = new JsonObject();
		d.addProperty("jobTitle", str(u, "jobTitle"));
		return ok(d);
	}

	int serviceTimes(String uid) {
		int n = 0;
		for (JsonElement e : list("orders"))
			if (str(e.getAsJsonObject(), "serId").equals(uid))
				n++;
		return n;
	}

	// 团队记录加上人数和服务次数
	JsonObject teamRow(JsonObject t) {
		JsonObject row = t.deepCopy();
		row.remove("members");
		int times = 0;
		for (JsonElement m : t.getAsJsonArray("members"))
			times += serviceTimes(m.getAsString());
		row.addProperty("size", String.valueOf(t.getAsJsonArray("members").size()));
		row.addProperty("serviceTimes", String.valueOf(times));
		return row;
	}

	// 按名称、城市筛选；sort 1 按评分，2 按服务次数
	private JsonObject teamList(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : list("teams")) {
			JsonObject t = e.getAsJsonObject();
			if (str(t, "teamName").contains(r.p("teamName")) && str(t, "city").contains(r.p("city")))
				rows.add(teamRow(t));
		}
		String key = r.p("sort").equals("2") ? "serviceTimes" : "score";
		rows.sort(Comparator.comparingDouble((JsonObject t) -> t.get(key).getAsDouble()).reversed());
		JsonArray arr = new JsonArray();
		rows.forEach(arr::add);
		return ok(arr);
	}

	JsonObject team(String id) {
		JsonObject t = find("teams", "id", id);
		if (t == null)
			throw new Refused("团队不存在");
		return t;
	}

	private JsonObject teamGet(Req r) {
		return ok(teamRow(team(r.p("id"))));
	}

	// 入团申请：发给团长的系统消息（内容 "文字,团队id"）
	private JsonObject teamJoin(Req r) {
		JsonObject me = r.user();
		JsonObject t = team(r.p("teamid"));
		if (teamOf(str(me, "id")) != null)
			throw new Refused("您已加入团队");
		message(str(t, "expert"), "入团请求", str(me, "trueName") + "申请加入" + str(t, "teamName") + "," + str(t, "id"))
				.addProperty("applicant", str(me, "id"));
		return ok(null);
	}

	JsonObject memberRow(String uid, String idKey) {
		JsonObject u = user(uid);
		JsonObject row = new JsonObject();
		row.addProperty(idKey, uid);
		row.addProperty("name", str(u, "trueName"));
		row.addProperty("phone", str(u, "phone"));
		row.addProperty("service_times", String.valueOf(serviceTimes(uid)));
		double sum = 0;
		int n = 0;
		for (JsonElement e : list("evaluations"))
			if (str(e.getAsJsonObject(), "serId").equals(uid)) {
				sum += Double.parseDouble(str(e.getAsJsonObject(), "grade"));
				n++;
			}
		row.addProperty("grade", n == 0 ? 0 : sum / n);
		row.addProperty("check_status", str(u, "checkStatus"));
		return row;
	}

	private JsonObject teamMembers(Req r) {
		JsonArray arr = new JsonArray();
		for (JsonElement m : team(r.p("teamid")).getAsJsonArray("members"))
			arr.add(memberRow(m.getAsString(), "uid"));
		return ok(arr);
	}

	// 团队成员服务过的订单的评价
	private JsonObject teamEvaluationList(Req r) {
		JsonArray members = team(r.p("teamid")).getAsJsonArray("members");
		JsonArray arr = new JsonArray();
		for (JsonElement e : list("evaluations")) {
			JsonObject v = e.getAsJsonObject().deepCopy();
			if (members.contains(new JsonPrimitive(str(v, "serId")))) {
				JsonObject c = user(str(v, "custId"));
				v.addProperty("custName", str(c, "trueName"));
				v.addProperty("imgUrl", str(c, "imgUrl"));
				arr.add(v);
			}
		}
		return ok(arr);
	}

	// 可邀请的医生：未加入团队，按姓名或电话筛选
	private JsonObject teamPreSelect(Req r) {
		r.user();
		JsonArray arr = new JsonArray();
		for (JsonElement e : list("users")) {
			JsonObject u = e.getAsJsonObject();
			if (str(u, "userType").equals("2") && teamOf(str(u, "id")) == null
					&& str(u, "trueName").contains(r.p("name")) && str(u, "phone").contains(r.p("phone"))) {
				JsonObject row = memberRow(str(u, "id"), "id");
				row.addProperty("department", str(u, "department"));
				row.addProperty("skill", str(u, "skill"));
				arr.add(row);
			}
		}
		return ok(arr);
	}

	JsonObject ledTeam(JsonObject me) {
		JsonObject t = teamOf(str(me, "id"));
		if (t == null || !str(t, "expert").equals(str(me, "id")))
			throw new Refused("只有团长可以管理成员");
		return t;
	}

	// 团长邀请医生：发给对方的系统消息（内容 "文字,团队id"）
	private JsonObject teamAddMembers(Req r) {
		JsonObject me = r.user();
		JsonObject t = ledTeam(me);
		JsonObject u = find("users", "id", r.p("users"));
		if (u == null || teamOf(r.p("users")) != null)
			throw new Refused("该医生不能被邀请");
		message(r.p("users"), "团队邀请", str(me, "trueName") + "邀请您加入" + str(t, "teamName") + "," + str(t, "id"));
		return ok(null);
	}

	boolean busy(String uid) {
		for (JsonElement e : list("orders"))
			if (str(e.getAsJsonObject(), "state").equals("ing") && str(e.getAsJsonObject(), "serId").equals(uid))
				return true;
		return !assisted(uid, "ing").isEmpty();
	}

	// 移出成员（团长）或退出团队（users 为本人）；有服务中订单的不能移出
	private JsonObject teamDelMembers(Req r) {
		JsonObject me = r.user();
		String myId = str(me, "id");
		JsonObject t;
		List<String> ids = Arrays.asList(r.p("users").split(","));
		if (r.p("users").equals(myId)) {
			t = teamOf(myId);
			if (t == null || str(t, "expert").equals(myId))
				throw new Refused("团长不能退出团队");
		} else {
			t = ledTeam(me);
			for (String id : ids)
				if (!t.getAsJsonArray("members").contains(new JsonPrimitive(id)) || id.equals(myId))
					throw new Refused("只能移出本团队的其他成员");
		}
		for (String id : ids)
			if (busy(id))
				throw new Refused("有服务中的订单");
		for (String id : ids)
			t.getAsJsonArray("members").remove(new JsonPrimitive(id));
		return ok(null);
	}

	// 团队订单（团长）：按服务类型、医生姓名筛选，时间为毫秒
	private JsonObject teamOrders(Req r, String state) {
		JsonObject t = ledTeam(r.user());
		JsonArray arr = new JsonArray();
		for (JsonElement e : list("orders")) {
			JsonObject o = e.getAsJsonObject();
			String ser = str(o, "serId");
			if (!str(o, "state").equals(state) || !t.getAsJsonArray("members").contains(new JsonPrimitive(ser))
					|| !(r.p("service_type").isEmpty() || str(o, "serviceType").equals(r.p("service_type"))) || !str(user(ser), "trueName").contains(r.p("name")))
				continue;
			JsonObject c = user(str(o, "custId"));
			JsonObject row = new JsonObject();
			row.addProperty("id", str(o, "id"));
			row.addProperty("order_no", str(o, "orderNo"));
			row.add("service_type", o.get("serviceType"));
			row.addProperty("cust_id", str(o, "custId"));
			row.addProperty("cust_name", str(c, "trueName"));
			row.addProperty("cust_phone", str(c, "phone"));
			row.addProperty("pay_money", str(o, "payMoney"));
			row.addProperty("rate3", String.valueOf(Double.parseDouble(str(o, "commission")) / Double.parseDouble(str(o, "payMoney"))));
			row.addProperty("ser_time", ms(str(o, "serTime")));
			row.addProperty("ser_end_time", ms(str(o, "serEndTime")));
			row.addProperty("ser_addr", str(o, "serAddr"));
			arr.add(row);
		}
		return ok(arr);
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
		u.addProperty("createDate", LocalDate.now().toString());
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

	// ---- 客户健康档案、随访计划 ----
	JsonObject customer(String id) {
		JsonObject c = find("customers", "id", id);
		if (c == null)
			throw new Refused("客户不存在");
		return c;
	}

	// 对外的资料：字符串字段，不含密码
	static JsonObject profile(JsonObject u) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : u.entrySet())
			if (e.getValue().isJsonPrimitive() && !e.getKey().equals("password"))
				o.add(e.getKey(), e.getValue());
		return o;
	}

	// 与当前医生有订单的客户，不重复
	private JsonObject myCustList(Req r) {
		String me = str(r.user(), "id");
		Set<String> seen = new HashSet<>();
		JsonArray data = new JsonArray();
		for (JsonElement e : list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (me.equals(str(o, "serId")) && seen.add(str(o, "custId")))
				data.add(profile(customer(str(o, "custId"))));
		}
		return ok(data);
	}

	private JsonObject userInfo(Req r) {
		r.user();
		JsonObject u = find("customers", "id", r.p("userid"));
		if (u == null)
			u = find("users", "id", r.p("userid"));
		if (u == null)
			throw new Refused("用户不存在");
		return ok(profile(u));
	}

	// 客户的一类档案；没有记录时对象为 {}，列表为 []
	private JsonObject record(Req r, String key, boolean isList) {
		r.user();
		JsonObject recs = customer(r.p("userid")).getAsJsonObject("records");
		JsonElement v = recs == null ? null : recs.get(key);
		return ok(v != null ? v : isList ? new JsonArray() : new JsonObject());
	}

	// 诊疗记录目录：不带 parentId 为顶层，带则为其子目录；图片由 /files/ 提供
	private JsonObject myTreatRecord(Req r) {
		r.user();
		customer(r.p("userid"));
		JsonArray data = new JsonArray();
		for (JsonElement e : list("treatRecords")) {
			JsonObject f = e.getAsJsonObject();
			if (!str(f, "userid").equals(r.p("userid")) || !str(f, "parentId").equals(r.p("parentId")))
				continue;
			JsonArray imgs = new JsonArray();
			for (JsonElement n : f.getAsJsonArray("imgs")) {
				mFiles.put(n.getAsString(), Base64.getDecoder().decode(str(mStore.getAsJsonObject("recordFiles"), n.getAsString())));
				JsonObject img = new JsonObject();
				img.addProperty("imgUrl", "http://127.0.0.1:" + getPort() + "/files/" + n.getAsString());
				imgs.add(img);
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", str(f, "id"));
			o.addProperty("folderName", str(f, "folderName"));
			o.add("baseTreatRecordImgList", imgs);
			data.add(o);
		}
		return ok(data);
	}

	// 某客户的随访计划，或当前医生的全部随访计划
	private JsonObject followPlans(Req r, boolean byCust) {
		String me = str(r.user(), "id");
		JsonArray data = new JsonArray();
		for (JsonElement e : list("followPlans")) {
			JsonObject f = e.getAsJsonObject();
			if (byCust ? str(f, "custId").equals(r.p("custId")) : str(f, "serId").equals(me))
				data.add(f);
		}
		return ok(data);
	}

	// id 为空新建，否则修改自己的计划；时间为 yyyy-MM-dd HH:mm:ss
	private static final String TIME = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";
	private JsonObject saveFollowPlan(Req r) {
		String me = str(r.user(), "id");
		JsonObject cust = customer(r.p("custId"));
		if (!r.p("remindTime").matches(TIME) || !r.p("followTime").matches(TIME))
			throw new Refused("时间格式不正确");
		if (r.p("content").isEmpty())
			throw new Refused("请输入随访内容");
		JsonObject f;
		if (r.p("id").isEmpty()) {
			f = new JsonObject();
			f.addProperty("id", String.valueOf(list("followPlans").size() + 1));
			f.addProperty("serId", me);
			f.addProperty("custId", r.p("custId"));
			f.addProperty("orderNo", r.p("orderNo"));
			f.addProperty("trueName", str(cust, "trueName"));
			list("followPlans").add(f);
		} else if ((f = find("followPlans", "id", r.p("id"))) == null || !str(f, "serId").equals(me))
			throw new Refused("随访计划不存在");
		for (String k : new String[] {"tiId", "content", "remindTime", "followTime"})
			f.addProperty(k, r.p(k));
		return ok(new JsonObject());
	}

	// ---- 我的：个人资料、设置、邀请、佣金 ----
	private static final String[] PROFILE = {"trueName", "imgUrl", "sex", "province", "city", "area", "department", "skill",
			"serviceType", "serviceTypeCode", "experience", "achievement"};

	private JsonObject updateServ(Req r) {
		JsonObject u = r.user();
		for (String k : PROFILE)
			u.addProperty(k, r.p(k));
		return ok(null);
	}

	private JsonObject logout(Req r) {
		r.user();
		mSessions.remove(r.mSessionId);
		return ok(null);
	}

	private JsonObject saveIsReceive(Req r) {
		if (!r.p("isReceive").matches("[12]"))
			throw new Refused("参数错误");
		r.user().addProperty("isReceive", r.p("isReceive"));
		return ok(null);
	}

	private JsonObject getVersions(Req r) {
		JsonArray a = new JsonArray();
		for (JsonElement e : list("versions"))
			if (str(e.getAsJsonObject(), "clientType").equals(r.p("client_type")))
				a.add(e);
		return ok(a);
	}

	private JsonObject getAbout(Req r) {
		return ok(mStore.get("about"));
	}

	private JsonObject feedbackSave(Req r) {
		JsonObject f = new JsonObject();
		f.addProperty("userId", str(r.user(), "id"));
		if (r.p("content").isEmpty())
			throw new Refused("反馈内容不能为空");
		f.addProperty("content", r.p("content"));
		f.addProperty("createDate", LocalDate.now().toString());
		list("feedbacks").add(f);
		return ok(null);
	}

	// 用这些邀请码注册的用户
	private JsonArray lower(JsonArray inviters) {
		JsonArray a = new JsonArray();
		for (JsonElement i : inviters)
			for (JsonElement e : list("users"))
				if (str(e.getAsJsonObject(), "inviterCode").equals(str(i.getAsJsonObject(), "invitationCode"))) {
					JsonObject u = new JsonObject();
					for (String k : new String[]{"trueName", "phone", "imgUrl", "createDate", "invitationCode"})
						u.addProperty(k, str(e.getAsJsonObject(), k));
					a.add(u);
				}
		return a;
	}

	private JsonObject myLower(Req r) {
		JsonArray me = new JsonArray();
		me.add(r.user());
		return ok(lower(me));
	}

	private JsonObject my2Lower(Req r) {
		JsonArray me = new JsonArray();
		me.add(r.user());
		return ok(lower(lower(me)));
	}

	private JsonObject myBrokerage(Req r) {
		String id = str(r.user(), "id");
		JsonArray a = new JsonArray();
		for (JsonElement e : list("brokerage"))
			if (str(e.getAsJsonObject(), "userId").equals(id))
				a.add(e);
		return ok(a);
	}

	// 提现申请：记下申请，从余额中扣出
	private JsonObject auditApply(Req r) {
		JsonObject u = r.user();
		if (r.p("account").isEmpty() || r.p("name").isEmpty() || (r.p("type").equals("2") && r.p("bankname").isEmpty()))
			throw new Refused("请填写完整的提现信息");
		BigDecimal amount;
		try {
			amount = new BigDecimal(r.p("amount"));
		} catch (NumberFormatException e) {
			throw new Refused("提现金额有误");
		}
		BigDecimal balance = new BigDecimal(str(u, "balance").isEmpty() ? "0" : str(u, "balance"));
		if (amount.signum() <= 0)
			throw new Refused("提现金额有误");
		if (amount.compareTo(balance) > 0)
			throw new Refused("提现金额不能大于余额");
		JsonObject a = new JsonObject();
		a.addProperty("userId", str(u, "id"));
		for (String k : new String[]{"amount", "account", "name", "type", "bankname"})
			a.addProperty(k, r.p(k));
		list("withdrawals").add(a);
		u.addProperty("balance", balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
		return ok(null);
	}

	// ---- 消息：活动、系统消息、请求的同意/拒绝 ----
	private JsonObject promotionList(Req r) {
		return ok(list("promotions"));
	}

	private JsonObject promApply(Req r) {
		if (find("promotions", "id", r.p("promId")) == null)
			throw new Refused("活动不存在");
		for (JsonElement e : list("promApplies"))
			if (str(e.getAsJsonObject(), "promId").equals(r.p("promId")) && str(e.getAsJsonObject(), "userId").equals(r.p("userId")))
				throw new Refused("您已报名该活动");
		JsonObject a = new JsonObject();
		a.addProperty("promId", r.p("promId"));
		a.addProperty("userId", r.p("userId"));
		list("promApplies").add(a);
		return ok(null);
	}

	// 当前医生的消息，type 1 提醒 2 返利
	private JsonObject messageList(Req r) {
		String me = str(r.user(), "id");
		JsonArray data = new JsonArray();
		for (JsonElement e : list("messages"))
			if (str(e.getAsJsonObject(), "userId").equals(me) && str(e.getAsJsonObject(), "type").equals(r.p("type")))
				data.add(e);
		return ok(data);
	}

	private JsonObject myMessage(Req r, String id) {
		JsonObject m = find("messages", "id", id);
		if (m == null || !str(m, "userId").equals(str(r.user(), "id")))
			throw new Refused("消息不存在");
		return m;
	}

	private JsonObject readMessage(Req r) {
		myMessage(r, r.p("id")).addProperty("isRead", 1);
		return ok(null);
	}

	private JsonObject deleteMessage(Req r) {
		list("messages").remove(myMessage(r, r.p("id")));
		return ok(null);
	}

	// 清空当前医生一类（type 1 提醒 2 返利）的消息
	private JsonObject clearMessage(Req r) {
		String me = str(r.user(), "id");
		JsonArray msgs = list("messages");
		for (int i = msgs.size() - 1; i >= 0; i--)
			if (str(msgs.get(i).getAsJsonObject(), "userId").equals(me) && str(msgs.get(i).getAsJsonObject(), "type").equals(r.p("type")))
				msgs.remove(i);
		return ok(null);
	}

	// 待处理（status 1）的请求消息；每条请求只能处理一次
	private JsonObject pending(Req r, String id) {
		JsonObject m = myMessage(r, id);
		if (!str(m, "status").equals("1"))
			throw new Refused("该请求已处理");
		return m;
	}

	private static JsonObject handled(JsonObject m) {
		m.addProperty("status", 2);
		m.addProperty("isRead", 1);
		return ok(null);
	}

	private JsonObject friendAgree(Req r) {
		JsonObject m = pending(r, r.p("id"));
		JsonObject f = new JsonObject();
		f.addProperty("userId", str(r.user(), "id"));
		f.addProperty("friendId", str(m, "fromId"));
		list("friends").add(f);
		return handled(m);
	}

	private JsonObject friendRefuse(Req r) {
		return handled(pending(r, r.p("id")));
	}

	// 同意后该医生成为订单的协助医生（assists.state 1），拒绝为 2
	private JsonObject assistAccept(Req r) {
		JsonObject m = pending(r, r.p("msgid"));
		JsonObject a = find("assists", "id", str(m, "assistId"));
		if (a == null)
			throw new Refused("协助请求不存在");
		a.addProperty("state", r.p("accept").equals("1") ? "1" : "2");
		return handled(m);
	}

	// 团队队长同意申请人入团
	private JsonObject joinAccept(Req r) {
		JsonObject m = pending(r, r.p("msgid"));
		return teamAccept(r, m, str(m, "applicant"));
	}

	// 被邀请的医生同意入团
	private JsonObject addAccept(Req r) {
		return teamAccept(r, pending(r, r.p("msgid")), str(r.user(), "id"));
	}

	private JsonObject teamAccept(Req r, JsonObject m, String uid) {
		JsonObject t = find("teams", "id", r.p("teamid"));
		if (t == null)
			throw new Refused("团队不存在");
		JsonArray members = t.getAsJsonArray("members");
		if (r.p("accept").equals("1") && !members.contains(new JsonPrimitive(uid)))
			members.add(uid);
		return handled(m);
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

	// ---- 简历、经历、证件照片、图片上传 ----
	private static final String[] RESUME = {"name", "sex", "city", "idNo", "phone", "languageCompetence"};
	private static final String[] EXPER = {"type", "eduTime", "college", "major", "eduSkill", "intTime", "intUnit", "intDeptm", "intSkill",
			"workTime", "workUnit", "workDeptm", "workLev", "workSkill", "awardTime", "awardInfo"};

	// 当前医生的简历记录（没有则新建）
	private JsonObject resume(Req r) {
		String uid = str(r.user(), "id");
		JsonObject o = find("resumes", "uid", uid);
		if (o == null) {
			o = new JsonObject();
			o.addProperty("uid", uid);
			list("resumes").add(o);
		}
		return o;
	}

	// 医生修改简历后回到审核中
	private void pending(Req r) {
		r.user().addProperty("checkStatus", "1");
	}

	private JsonObject resumeCheckStatus(Req r) {
		JsonObject data = new JsonObject();
		String s = str(r.user(), "checkStatus");
		data.addProperty("checkStatus", s.isEmpty() ? "4" : s);
		return ok(data);
	}

	private JsonObject resumeGet(Req r) {
		JsonObject o = resume(r);
		if (!o.has("name"))
			return ok(null);
		JsonObject data = new JsonObject();
		for (String k : RESUME)
			data.add(k, o.get(k));
		return ok(data);
	}

	private JsonObject resumeSave(Req r) {
		if (r.p("name").isEmpty() || !r.p("sex").matches("[12]"))
			throw new Refused("请填写完整的简历");
		JsonObject o = resume(r);
		for (String k : RESUME)
			o.addProperty(k, r.p(k));
		o.addProperty("sex", Integer.parseInt(r.p("sex")));
		pending(r);
		return ok(null);
	}

	private JsonObject experGet(Req r) {
		String uid = str(r.user(), "id");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : list("workExperiences"))
			if (uid.equals(str(e.getAsJsonObject(), "uid")))
				rows.add(e.getAsJsonObject());
		// 按时间先后（每条只有本类的时间有值）
		rows.sort(Comparator.comparing(o -> str(o, "eduTime") + str(o, "intTime") + str(o, "workTime") + str(o, "awardTime")));
		JsonArray data = new JsonArray();
		for (JsonObject o : rows) {
			JsonObject d = o.deepCopy();
			d.remove("uid");
			data.add(d);
		}
		return ok(data);
	}

	// 无 id 新增，有 id 修改本人的那条
	private JsonObject experSave(Req r) {
		if (!r.p("type").matches("[1-4]"))
			throw new Refused("经历类型错误");
		String uid = str(r.user(), "id");
		JsonObject o = r.p("id").isEmpty() ? null : myExper(r);
		if (o == null) {
			int max = 0;
			for (JsonElement e : list("workExperiences"))
				max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "id")));
			o = new JsonObject();
			o.addProperty("id", String.valueOf(max + 1));
			o.addProperty("uid", uid);
			list("workExperiences").add(o);
		}
		for (String k : EXPER)
			o.addProperty(k, r.p(k));
		o.addProperty("type", Integer.parseInt(r.p("type")));
		pending(r);
		return ok(null);
	}

	private JsonObject myExper(Req r) {
		JsonObject o = find("workExperiences", "id", r.p("id"));
		if (o == null || !str(o, "uid").equals(str(r.user(), "id")))
			throw new Refused("该经历不存在");
		return o;
	}

	private JsonObject experDelete(Req r) {
		list("workExperiences").remove(myExper(r));
		pending(r);
		return ok(null);
	}

	private JsonObject resumeUrl(Req r, String key) {
		JsonObject o = resume(r);
		JsonObject data = new JsonObject();
		data.addProperty(key, str(o, key));
		data.addProperty("idNo", str(o, "idNo"));
		return ok(data);
	}

	private JsonObject resumeSaveUrl(Req r, String key) {
		if (r.p(key).isEmpty())
			throw new Refused("请先上传图片");
		resume(r).addProperty(key, r.p(key));
		pending(r);
		return ok(null);
	}

	// base64 图片存到 mFiles，返回可下载的地址
	private JsonObject upload64(Req r) {
		r.user();
		String b64 = r.p("image").replace(' ', '+');
		if (b64.contains("%"))
			b64 = URLDecoder.decode(b64, UTF_8);
		byte[] img;
		try {
			img = Base64.getMimeDecoder().decode(b64);
		} catch (IllegalArgumentException e) {
			throw new Refused("图片格式错误");
		}
		if (img.length == 0)
			throw new Refused("图片为空");
		String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
		mFiles.put(name, img);
		return ok(new JsonPrimitive("http://127.0.0.1:" + getPort() + "/files/" + name));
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
