/*
 * Wraps the app's server calls. Each public method builds a GET URL with UTF-8 encoded parameters,
 * HttpURlConn fetches the reply and unpacks it through ModuleUpdateFactory.parseXml, and getValue
 * copies single tag values from that XML into a model object. A reply of "0" means no data and
 * makes every getValue call return null.
 */
package com.order.ego.util;

import com.order.ego.model.LoginData;
import com.order.ego.model.RegisterInfoData;
import com.order.ego.model.ScenicOrder;
import com.order.ego.service.ModuleUpdateFactory;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * 与服务器交互: GET请求并解析应答报文
 */
public class XmlUtil {

	/**
	 * GET请求, 返回解压后的xml; 无数据时返回"0"
	 */
	public static String HttpURlConn(URL url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(30 * 1000);
		conn.setRequestMethod("GET");
		// The raw reply is trimmed before unpacking, so surrounding whitespace never reaches the
		// parser.
		return parseXml(NetUtil.read(conn).trim());
	}

	/**
	 * 取出xml_file节点内容并解压, 节点值为"0"时返回"0"
	 */
	public static String parseXml(String xmlContent) throws Exception {
		return ModuleUpdateFactory.parseXml(xmlContent);
	}

	/**
	 * 登录, 返回是否成功和用户id
	 */
	public static LoginData doLoginGet(String username, String password) throws Exception {
		String xml = HttpURlConn(new URL("http://mobile.tickets.example//userLogin.do?userName=" + encode(username)
				+ "&password=" + encode(password)));
		LoginData loginData = new LoginData();
		// Login succeeds only when the result tag holds exactly "1"; a missing tag gives "" and a
		// no-data reply gives null, and both count as failure.
		loginData.setResult("1".equals(getValue(xml, "result")));
		// user_id is null for a no-data reply and "" when the tag is missing or empty.
		loginData.setUser_id(getValue(xml, "user_id"));
		return loginData;
	}

	/**
	 * 注册, 密码由服务器以短信发送
	 */
	public static RegisterInfoData doRegisterGet(String username) throws Exception {
		String xml = HttpURlConn(new URL("http://mobile.tickets.example//userRegister.do?userName=" + encode(username)));
		RegisterInfoData info = new RegisterInfoData();
		info.setMessage(getValue(xml, "message"));
		return info;
	}

	/**
	 * 找回密码, 新密码由服务器以短信发送
	 */
	public static RegisterInfoData doForgetPasswordGet(String username) throws Exception {
		String xml = HttpURlConn(new URL("http://mobile.tickets.example//forgetPassword.do?userName=" + encode(username)));
		RegisterInfoData info = new RegisterInfoData();
		info.setMessage(getValue(xml, "message"));
		return info;
	}

	/**
	 * 提交订单, 返回的订单带订单号和returnFlag
	 */
	public static ScenicOrder doAddOrder(ScenicOrder order) throws Exception {
		// Parameters are appended in a fixed order, and each value is UTF-8 encoded, so a space
		// becomes + and non-ASCII text is sent as percent escapes.
		StringBuffer url = new StringBuffer("http://mobile.tourdemo.example//addReservation.do?");
		url.append("sceneryId=" + encode(order.getScenicId()));
		url.append("&sceneryName=" + encode(order.getScenicName()));
		url.append("&ticketTypeId=" + encode(order.getTicketTypeId()));
		url.append("&ticketType=" + encode(order.getType()));
		url.append("&price=" + encode(order.getPrice()));
		url.append("&personalTicketNum=" + encode(order.getCount()));
		url.append("&gotoDate=" + encode(order.getTime()));
		url.append("&getName=" + encode(order.getTakeUserName()));
		url.append("&getPhone=" + encode(order.getTakePhoneNumber()));
		url.append("&userId=" + encode(order.getUserId()));
		url.append("&paywayId=" + encode(order.getPaywayId()));
		String xml = HttpURlConn(new URL(url.toString()));
		// Both results are written onto the order that was passed in, and that same object is
		// returned, so the caller's instance changes in place.
		order.setOrderCode(getValue(xml, "reservationsCode"));
		order.setReturnFlag(getValue(xml, "returnFlag"));
		return order;
	}

	/**
	 * 支付订单, returnFlag为"1"时成功
	 */
	public static ScenicOrder doPayOrder(ScenicOrder order) throws Exception {
		String xml = HttpURlConn(new URL("http://mobile.tourdemo.example//payReservation.do?reservationsCode="
				+ encode(order.getOrderCode()) + "&userId=" + encode(order.getUserId())));
		// Only returnFlag changes; a no-data reply sets it to null, which is not the success value
		// "1".
		order.setReturnFlag(getValue(xml, "returnFlag"));
		return order;
	}

	/**
	 * 取updateTime之后更新过的景点
	 */
	public static String doUpdateScenic(String updateTime) throws Exception {
		// Returns the unpacked XML itself, or "0" when there is no data, and leaves the parsing to
		// the caller.
		return HttpURlConn(new URL("http://mobile.travelguide.example//searchScenery.do?updateDate=" + encode(updateTime)));
	}

	/**
	 * 第一个tagName节点的值; 无数据时为null
	 */
	private static String getValue(String xml, String tagName) throws Exception {
		// "0" is handled before parsing because it is not XML and would make the parser throw.
		if (xml == null || "0".equals(xml)) {
			return null;
		}
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		// The search covers the whole tree under the root, so a nested tag with the same name also
		// matches; only the first match is used.
		Node node = doc.getDocumentElement().getElementsByTagName(tagName).item(0);
		// A tag that is present but empty gives "" instead of null, so callers can tell an empty
		// field from a no-data reply; surrounding whitespace is trimmed.
		return node == null || node.getFirstChild() == null ? "" : node.getFirstChild().getNodeValue().trim();
	}

	/**
	 * 对URL参数值编码，null按"null"处理.
	 */
	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
}
