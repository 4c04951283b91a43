/*
 * Static helpers for network text and local files. downloadByUrl reads a URL through readStream
 * into a UTF-8 string, deleteFile removes a tree depth-first, and fileRemove renames a file over
 * any existing target. moveMp3 and moveImage apply fileRemove to files under
 * baseSaveUrl/zip/<scenicId>/: audio goes to the path SystemConfig.getExplainMp3File returns, and
 * images are renamed in place to the explain id.
 */
package com.order.ego.common;

import com.order.ego.model.GlobalStatic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具类
 */
public class FileUtil {

	/*
	 * 通过URL下载内容，失败时返回空字符串
	 */
	public static String downloadByUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// There is no status check; an error status makes getInputStream throw, which ends in
			// the empty string like any other failure.
			return readStream(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/*
	 * 把输入流全部读成字符串（UTF-8）
	 */
	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			// The stream is closed even when reading fails; the exception still reaches the
			// caller.
			in.close();
		}
		return new String(out.toByteArray(), "UTF-8");
	}

	/*
	 * 删除文件或文件夹（含子文件）
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children go first because File.delete removes only empty directories.
				deleteFile(f);
			}
		}
		file.delete();
	}

	/*
	 * 移动文件，目标文件已存在时覆盖
	 */
	public static void fileRemove(String from, String to) {
		if (from == null || to == null) {
			return;
		}
		File src = new File(from);
		if (!src.exists()) {
			return;
		}
		File dest = new File(to);
		// Missing parent directories are created so the rename has a folder to land in.
		if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
			dest.getParentFile().mkdirs();
		}
		if (dest.exists()) {
			// Removing an existing target first gives the overwrite behaviour, since renameTo may
			// refuse to replace a file.
			dest.delete();
		}
		src.renameTo(dest);
	}

	/*
	 * 把解压出来的mp3移到讲解的资源路径
	 */
	public static void moveMp3(String scenicId, String explainId, String mp3Name) {
		fileRemove(GlobalStatic.baseSaveUrl + "/zip/" + scenicId + "/" + mp3Name,
				SystemConfig.getExplainMp3File(scenicId, explainId));
	}

	/*
	 * 重命名解压出来的图片，与讲解对应
	 */
	public static void moveImage(String scenicId, String explainId, String imgName) {
		String dir = GlobalStatic.baseSaveUrl + "/zip/" + scenicId + "/";
		// Example: scenicId 5, explainId 12 and imgName a.jpg move zip/5/a.jpg to zip/5/12 in the
		// same folder, with no extension.
		fileRemove(dir + imgName, dir + explainId);
	}
}
