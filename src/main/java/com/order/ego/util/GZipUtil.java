/*
 * Turns a string into compressed text and back. gZip encodes the string as UTF-8, gzips it and
 * wraps the bytes in single-line Base64; unGZip undoes those steps in reverse order.
 */
package com.order.ego.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 字符串压缩与解压: UTF-8编码后gzip压缩, 再Base64转成文本; unGZip反之
 */
public class GZipUtil {

	/**
	 * null和空串原样返回
	 */
	public String gZip(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes("UTF-8"));
		// Closing writes the gzip trailer; reading the buffer before this would give incomplete
		// data.
		gzip.close();
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * null和空串原样返回
	 */
	public String unGZip(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return str;
		}
		// Input that is not valid Base64, or not gzip data, makes this throw instead of returning
		// partial text.
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = gzip.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}
		gzip.close();
		return new String(out.toByteArray(), "UTF-8");
	}
}
