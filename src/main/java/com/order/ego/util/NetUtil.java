/*
 * Sends HTTP requests and reads the replies as UTF-8 text. doPost builds a form body from a map
 * and writes it to the connection, and read drains any connection's response body into a string;
 * XmlUtil also uses read for its GET calls.
 */
package com.order.ego.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * http请求
 */
public class NetUtil {

	/**
	 * 以表单(UTF-8)方式POST参数, 值为null时发送空值, 返回服务器的应答报文
	 */
	public static MsgModel doPost(String url, Map<String, String> params) throws Exception {
		StringBuilder data = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// An ampersand goes before every pair but the first, and a null value leaves only the
			// key and equals sign, so {a=1, b=null} becomes a=1&b=.
			if (data.length() > 0) {
				data.append("&");
			}
			data.append(URLEncoder.encode(e.getKey(), "UTF-8")).append("=");
			if (e.getValue() != null) {
				data.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30 * 1000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(data.toString().getBytes("UTF-8"));
		out.close();
		MsgModel msgModel = new MsgModel();
		msgModel.setMsg(read(conn));
		return msgModel;
	}

	/**
	 * 读取应答报文(UTF-8)
	 */
	static String read(HttpURLConnection conn) throws Exception {
		InputStream instream = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		// Loops until read returns -1; a read of zero bytes writes nothing and the loop continues.
		while ((n = instream.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}
		instream.close();
		return new String(out.toByteArray(), "UTF-8");
	}
}
