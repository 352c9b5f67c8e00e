/*
 * Holds the server endpoint URLs, each built once at class load by appending a path to one base
 * address. Some fields are static final and the rest are plain static, so only the latter can be
 * reassigned at runtime.
 */
package com.lanrotec;

public class ContextUrl {
	/**
	 * The base comes from the yishang.server system property, falling back to a default. It must
	 * end with "/" because the paths below are appended without a separator.
	 */
	private static String Ip = System.getProperty("yishang.server", "http://203.0.113.10/");
	/**
	 * 登录接口
	 */
	public final static String LoginUrl = Ip + "interface/company.php/user/companyLogin/";
	/**
	 * 排号
	 */
	public static String addQueue = Ip + "thirdapi/open-api.php/Queue/addQueue";
	/**
	 * 餐台
	 */
	public static String queueSettingList = Ip + "thirdapi/open-api.php/Queue/queueSettingList";
	/**
	 * 暂停排队
	 */
	public static String stopQueue = Ip + "thirdapi/open-api.php/Queue/stopQueue";
	/**
	 * 查看队列
	 */
	public static String getQueue = Ip + "thirdapi/open-api.php/Queue/getQueue";
	/**
	 * 订单列表
	 */
	public static String OrderList = Ip + "thirdapi/appcnes.php/App/orderList";
	/**
	 * 叫号
	 */
	public static String nextQueue = Ip + "thirdapi/open-api.php/Queue/nextQueue";
	/**
	 * 意见反馈
	 */
	public static final String Feedback = Ip + "thirdapi/appcnes.php/App/addFeedback/";
	/**
	 * 会员列表
	 */
	public static final String MemberList = Ip + "thirdapi/appcnes.php/App/getCnesUserList/";
	/**
	 * 会员详情
	 */
	public static final String MemberDetail = Ip + "thirdapi/appcnes.php/App/getUserInfo/";
	/**
	 * 订单验证列表
	 */
	public static final String OrderVerifyList = Ip + "thirdapi/appcnes.php/App/getOrderVerifyList/";
	/**
	 * 订单验证
	 */
	public static final String OrderVerify = Ip + "thirdapi/appcnes.php/App/orderVerify/";
	/**
	 * 推送
	 */
	public static final String Pushcoid = Ip + "thirdapi/appcnes.php/App/pushcoid/";
	/**
	 * 商家核销
	 */
	public static final String CompanyVerify = Ip + "thirdapi/appcnes.php/App/companyVerify/";
}
