/*
 * Holds the app's fixed settings and the full URL of every server endpoint, as public static
 * fields that other code reads directly. Every URL is built once, when the class is first
 * initialized. Each one starts from a host taken from the system property tthjk.host or its
 * default, then adds a shared interface prefix and a per-endpoint path. Nothing here sends
 * requests; callers read a field and make their own request to that address. Because the host is
 * read during initialization, the property must be set before any code first touches this class.
 */
package com.e706.tthjk.app;

/**
 * Static initializers run in the order they are written, so every field that builds on HOST or
 * HTTP_URL must stay below them. Referring to either by simple name above its declaration does not
 * compile, and a qualified reference there would read null, so the URL would start with the text
 * null.
 */
public class Config {
	/**
	 * A compile-time constant, so the compiler copies its value into each class that reads it, and
	 * those classes must be recompiled after a change. SERVER_PHONE, CHAT_CLIENT and the two push
	 * values below behave the same way.
	 */
	public static final int DEFAULT_PAGE_SIZE = 10;
	// 服务器地址，可由系统属性 tthjk.host 指定
	public static final String HOST = System.getProperty("tthjk.host", "https://203.0.113.10");
	/**
	 * HOST is final but comes from System.getProperty, so it is not a compile-time constant; this
	 * concatenation runs at class initialization and is not inlined into callers. HOST has no
	 * trailing slash and this path supplies one, so a property value ending in a slash would give
	 * a doubled slash here and in every interface URL. This upload address sits directly on the
	 * host, outside the interface prefix that USER_UPLOADPIC uses.
	 */
	public static final String UPLOAD_HOST = HOST + "/upload.php";
	public static final String SERVER_PHONE = "400-000-0000";
	public static final String CHAT_CLIENT = "supportagent";
	public static final String PUSH_APPID = "YOUR_PUSH_APP_ID";
	public static final String PUSH_APPKEY = "YOUR_PUSH_APP_KEY";

	// 接口（USER）
	public static String HTTP_URL = HOST
			+ "/base/TTAppInterface/";
	/**
	 * HTTP_URL ends with a slash, so every path appended to it starts without one. With the
	 * property set to H, this field becomes H/base/TTAppInterface/user/login. These URL fields are
	 * neither final nor constant, so any class may reassign them. Reassigning HTTP_URL later
	 * leaves every URL already built from it unchanged, because each concatenation was evaluated
	 * only once.
	 */
	public static String USER_LOGIN = HTTP_URL + "user/login"; // 登录
	public static String USER_SENDSMS = HTTP_URL + "user/sendCode"; // 发注册短信
	public static String USER_AGREEMENT = HTTP_URL + "agreement/list"; // 用户注册协议
	public static String USER_REGISTER = HTTP_URL + "user/register"; // 注册方法
	public static String USER_FORGET_SMS = HTTP_URL + "user/reSetPwdCode"; // 忘记密码发送验证码
	public static String USER_RESET_PWD = HTTP_URL + "user/pwdReset"; // 重置（忘记）密码
	public static String USER_LOGOUT = HTTP_URL + "user/logout"; // 注销
	public static String USER_THIRD_LOGIN = HTTP_URL + "user/loginByThird"; // 第三方登录接口
	public static String USER_THIRD_REGISTER = HTTP_URL + "user/thirdRegister";// 第三方用户注册
	public static String USER_SAVE_PUSHID = HTTP_URL + "user/saveRegistrationId";// 保存设备标识
	public static String USER_SAVE_PUSH_RECEIVE = HTTP_URL + "user/saveIsReceive";// 保存接收信息设置
	public static String USER_MYORDERS_COMMENT = HTTP_URL+"orderEvaluate/saveOrderEvaluate";//评价订单

	// /接口（ORDER）
	public static String ORDER_GETGROUP = HTTP_URL + "order/getGroup";
	public static String GET_BY_GROUP = HTTP_URL + "order/getByGroup";
	public static String ORDER_ING = HTTP_URL + "order/serviceOrderList";// 用户进行中的订单列表
	public static String ORDER_ING2 = HTTP_URL + "order/serviceOrderList2";// 用户进行中的订单列表(服务管家)
	public static String ORDER_HISTORY = HTTP_URL + "order/historyOrderList";// 历史订单列表
	public static String USER_MYORDERS_DETAIL = HTTP_URL
			+ "order/orderDetail"; // 订单详情
	public static String USER_ASSIT_ORDER = HTTP_URL
			+ "order/assistOrderList"; // 协助订单列表
	
	public static String TAKE_ORDER_LIST = HTTP_URL
			+ "order/grabOrderList"; // 抢单池列表
	public static String TAKE_ORDER_COUNT = HTTP_URL
			+ "order/todayGrabOrderCount"; // 抢单池今日抢单情况
	public static String TAKE_ORDER = HTTP_URL
			+ "order/grabOrder"; //抢单
	public static String TAKE_ACCEPT_ORDER = HTTP_URL
			+ "order/acceptOrder"; //接单
	public static String TAKE_REFUSE_ORDER = HTTP_URL
			+ "order/refuseOrder"; //拒单
	
	public static String SAVE_GROUPID_ORDER = HTTP_URL
			+ "order/saveGroup"; // 保存订单群聊
	public static String GET_DOCTOR_TEAM = HTTP_URL + "team/list"; // 上门服务医生团队

	public static String JOIN_DOCTOR_TEAM = HTTP_URL + "team/join"; // 加入医生团队

	/**
	 * Despite its name, this reads orderEvaluate/serOrderEvaluateList, the same controller that
	 * USER_MYORDERS_COMMENT posts ratings to.
	 */
	public static String USER_MYFAVORITE_COMMENTLIST = HTTP_URL	+ "orderEvaluate/serOrderEvaluateList"; // 获取服务管家评论列表

	public static String TEAM_COMMENTLIST = HTTP_URL+"team/evaluationList";// 获取医生评论列表

	public static String TEAM_MEMBER = HTTP_URL+"team/members";// 获取团队成员列表
	public static String USER_GET_TEAM = HTTP_URL+"team/get";// 获取团队

	public static String EXPERT_INFO = HTTP_URL+"resume/getx";// 获取专家履历信息

	public static String TEAM_SERVICE_ORDER = HTTP_URL +"team/serviceOrderList";// 团队进行中的订单列表
	public static String TEAM_END_ORDER = HTTP_URL +"team/historyOrderList";// 团队已结束的订单列表

	public static String ASSIST_LIST = HTTP_URL +"assist/list";// 团队的协助邀约列表

	public static String ASSIST_ADD = HTTP_URL +"assist/add";// 发起团队协助

	public static String SEARCH_DOCTOR = HTTP_URL +"team/preSelect";// 选人组团队第一步

	public static String TEAM_ADD_MEMBER = HTTP_URL +"team/addMembers";// 团队增加成员
	public static String TEAM_REMOVE_MEMBER = HTTP_URL +"team/delMembers";// 团队移除成员
	public static String MODEL_LIST = HTTP_URL +"template/list";// 我的模板列表
	public static String REMOVE_MODEL = HTTP_URL +"template/delete";// 删除模板
	public static String SAVE_MODEL = HTTP_URL +"template/save";// 增删改模板
	public static String ADD_PHYSICAL = HTTP_URL +"physicalProgramme/save";// 添加或编辑体征调理方案
	public static String ADD_ASSIST = HTTP_URL +"inspectAssist/save";// 添加或编辑检查协助
	public static String ADD_TRIAGE = HTTP_URL +"triage/save";// 添加或编辑分诊
	public static String ADD_DIAG = HTTP_URL +"withDiagnosis/save";// 添加或编辑问诊诊断
	public static String ADD_TREAT = HTTP_URL +"treatmentServe/save";// 添加或编辑诊后服务
	/**
	 * Each add-or-edit field above uses a single save path, but analysis results use separate save
	 * and edit paths.
	 */
	public static String ADD_ANALYSIS = HTTP_URL +"inspectAnalysis/save";// 添加检查结果分析
	public static String EDIT_ANALYSIS = HTTP_URL +"inspectAnalysis/edit";// 编辑检查结果分析
	public static String AREA_LIST = HTTP_URL +"area/areaList";// 区域数据
	public static String HISTORY_REBACK_LIST = HTTP_URL +"order/historyFeedbackList";// 历史反馈记录

	public static String USER_REBACK_FENZHEN = HTTP_URL + "triage/getByOrderId";// 分诊情况
	/**
	 * This field and USER_REBACK_XIEZHU both resolve to inspectAssist/getByOrderId, while the
	 * analysis history below reads from inspectAnalysis. Each field is built separately, so
	 * editing one of the two does not change the other.
	 */
	public static String USER_REBACK_FENXI = HTTP_URL + "inspectAssist/getByOrderId";// 分析情况
	public static String USER_REBACK_ZHENHOU = HTTP_URL + "treatmentServe/getByOrderId";// 诊后服务
	public static String USER_REBACK_PEIZHEN = HTTP_URL + "withDiagnosis/getByOrderId";// 陪诊
	public static String USER_REBACK_FANGAN = HTTP_URL + "physicalProgramme/getByOrderId";// 体征调理方案
	public static String USER_REBACK_XIEZHU = HTTP_URL + "inspectAssist/getByOrderId";// 检查协助
	public static String USER_ORDER_GET_HOSPITAL = HTTP_URL + "hospital/list";// 获取医院列表

	/**
	 * These history fields reach the same services as the getByOrderId group above, but through
	 * their get paths. Within this group, only the analysis entry uses a list path,
	 * getListByOrderId.
	 */
	public static String USER_MYORDERS_REBACK_FENZHEN = HTTP_URL + "triage/get";// 历史反馈——分诊
	public static String USER_MYORDERS_REBACK_PEIZHEN = HTTP_URL + "withDiagnosis/get";// 历史反馈——陪诊
	public static String USER_MYORDERS_REBACK_ZHENHOU = HTTP_URL + "treatmentServe/get";// 历史反馈——诊后
	public static String USER_MYORDERS_REBACK_FANGAN =HTTP_URL + "physicalProgramme/get";// 历史反馈——方案
	public static String USER_MYORDERS_REBACK_XIEZHU = HTTP_URL + "inspectAssist/get";// 历史反馈——协助
	public static String USER_MYORDERS_REBACK_FENXI = HTTP_URL + "inspectAnalysis/getListByOrderId";// 获取分析反馈列表


	public static String USER_GET_STORE = HTTP_URL + "store/get";// 获取门店信息

	// 接口 消息
	public static String MSG_EVENT = HTTP_URL + "promotion/list"; // 获取促销信息列表
	public static String MSG_EVENT_APPLY = HTTP_URL + "promApply/apply"; // 促销申请开团
	public static String MSG_SYSTEM = HTTP_URL + "message/list"; // 获取系统消息列表
	public static String MSG_SYSTEM_READ = HTTP_URL + "message/readMessage"; // 系统消息阅读

	public static String MSG_SYSTEM_AGREE = HTTP_URL + "friend/agree"; // 加为好友
	public static String MSG_SYSTEM_ACCEPT_ASSIST = HTTP_URL + "assist/accept"; // 接受团队协助

	/**
	 * This field and MSG_SYSTEM_TEAM_ADDMENBER carry the same comment but point at different
	 * paths, joinAccept and addAccept. The field a caller reads decides which of the two it
	 * reaches.
	 */
	public static String MSG_SYSTEM_JOIN_TEAM_ACCEPT = HTTP_URL + "team/joinAccept"; // 同意加入团队

	public static String MSG_SYSTEM_TEAM_ADDMENBER = HTTP_URL + "team/addAccept"; // 同意加入团队

	public static String MSG_SYSTEM_NOAGREE = HTTP_URL + "friend/refuse"; // 拒绝加为好友
	public static String MSG_SYSTEM_DELETE = HTTP_URL + "message/deleteMessage"; // 删除消息
	public static String MSG_SYSTEM_CLEAR = HTTP_URL + "message/clearMessage"; // 清空消息
	public static String MSG_GET_SERID = HTTP_URL + "user/getUserIdByHId"; // 获取健康顾问用户id
	public static String MSG_GET_SER_INFO = HTTP_URL + "user/getUserListByHid"; // 获取健康顾问用户信息

	public static String USER_INFO = HTTP_URL + "user/info"; // 用户个人信息
	public static String MONEY_DETAIL = HTTP_URL + "brokerageJournalAccount/myBrokerageJournalAccount"; // 钱包明细
	public static String UPDATE_USER_INFO = HTTP_URL + "user/updateServ"; // 保存个人信息修改
	public static String USER_UPLOADPIC = HTTP_URL + "file/upload64";
	public static String USER_FEEDBACK = HTTP_URL + "feedback/save"; // 意见反馈
	public static String MY_USER_1 = HTTP_URL + "user/myLower"; // 我的会员一级
	public static String MY_USER_2 = HTTP_URL + "user/my2Lower"; // 我的会员二级
	public static String USER_DEPOSIT = HTTP_URL + "audit/apply"; // 提现

	// 接口
	public static String ABOUT_US =	HTTP_URL + "about/getAbout"; // 关于我们
	public static String HELP_LIST = HTTP_URL + "helpCenter/getHelpCenter"; // 帮助中心列表
	public static String USER_SETTING_HELP_LIST =HTTP_URL + "helpCenter/list"; // 帮助中心列表 ，顾问APP端

	public static String USER_CHECK_UPDATE = HTTP_URL + "versions/getVersions"; // 检查版本升级
	public static String USER_CUSTOMLIST = HTTP_URL + "order/myCustList"; // 获取会员列表

	public static String TREAT_RECORD =HTTP_URL +"treatRecord/myTreatRecord"; // 就诊记录

	// 个人信息部分
	public static String USER_NEARHEALTH = HTTP_URL + "nearHealth/myNearHealth";// 最近的身体状态
	public static String USER_FAMILY_GENETIC = HTTP_URL + "familyGenetic/myFamilyGenetic";// 获取家族遗传史列表

	public static String USER_ALLERG = HTTP_URL + "allergicHistory/myAllergicHistory"; // 过敏史
	public static String USER_DISEASE = HTTP_URL + "diseaseHistory/myDiseaseHistory";// 疾病史
	public static String USER_SHOUSHU = HTTP_URL + "operationHistory/myOperationHistory";// 手术史
	public static String USER_WAISHANG = HTTP_URL + "woundHistory/myWoundHistory";// 外伤史
	public static String USER_SHUXUE = HTTP_URL + "transfusionHistory/myTransfusionHistory";// 输血史
	public static String USER_YICHUAN = HTTP_URL + "geneticDisease/myGeneticDisease";// 遗传病
	public static String USER_CANJI = HTTP_URL + "deformity/myDeformity"; // 残疾史

	// 个人习惯部分
	public static String USER_HABIT_WORK = HTTP_URL + "work/myWork";// 工作状态
	public static String USER_HABIT_SMOKE = HTTP_URL + "smoke/mySmoke"; // 吸烟史
	public static String USER_HABIT_ALCOHOL = HTTP_URL + "drinkWine/myDrinkWine"; // 喝酒习惯
	public static String USER_HABIT_TEA = HTTP_URL + "drinkTea/myDrinkTea"; // 喝茶习惯
	public static String USER_HABIT_SLEEP = HTTP_URL + "sleep/mySleep"; // 睡眠习惯
	public static String USER_HABIT_SPORT = HTTP_URL + "sport/mySport"; // 运动习惯
	public static String USER_HABIT_DIET = HTTP_URL + "diet/myDiet";// 饮食习惯

	// 个人就诊记录
	public static String USER_PASS_RECORD = HTTP_URL + "treatRecord/myTreatRecord"; // 就诊记录

	// 修改订单状态
	public static String ORDER_TRANFORM = HTTP_URL + "order/transform";

	// 获取认证状态
	public static String GET_STATE = HTTP_URL + "resume/getCheckStatus";
	public static String  GET_RESUME = HTTP_URL + "resume/get";// 获取个人简历
	public static String GET_EXPER= HTTP_URL + "workExperience/get";// 获取工作经历
	public static String SAVE_RESUME = HTTP_URL + "resume/save";// 保存个人简历
	public static String SAVE_EXPER= HTTP_URL + "workExperience/save";// 保存个人经历
	public static String DELETE_EXPER= HTTP_URL + "workExperience/delete";// 删除个人经历
	public static String GET_CARD = HTTP_URL + "resume/getIdUrl";//获取身份证号码及图片
	public static String GET_CERT= HTTP_URL + "resume/getCertificateUrl";//获取资格证书图片
	public static String SAVE_CARD = HTTP_URL + "resume/saveIdUrl";//保存身份证图片
	public static String SAVE_CERT= HTTP_URL + "resume/saveCertificateUrl";//保存资格证图片

	public static String SUIFANG_LIST = HTTP_URL + "followPlan/serFollowPlanList";//顾问，管家随访计划列表
	public static String SUIFANG_LIST_CLIENT = HTTP_URL + "followPlan/followPlanListByCustId";//顾客随访计划列表
	public static String SUIFANG_ADD = HTTP_URL + "followPlan/saveFollowPlan";//生成随访计划
	/**
	 * Ending a follow-up plan is sent to the deleteFollowPlan path; no separate end path exists
	 * among these fields.
	 */
	public static String SUIFANG_END = HTTP_URL + "followPlan/deleteFollowPlan";//结束随访计划
	
}
