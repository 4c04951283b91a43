/*
 * Stores and reads the explain rows of scenic spots. insertOrUpdate lets ScenicBiz write the base
 * row and then fills the extra columns by explain_id. Both read methods go through getExplains,
 * which runs one parameterised select via CommonBiz.getDataList and maps each row map back to an
 * ExplainData, decoding down_url, resource_path, explain_img and mp3_url. The two reads differ
 * only in the filter column.
 */
package com.order.ego.db;

import android.content.Context;

import com.order.ego.db.scenic.CommonBiz;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.ExplainData;
import com.order.ego.util.GZipUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 景点讲解的数据库操作（表explain）。
 * The row itself is written by ScenicBiz.insertOrUpdate(ExplainData); this class adds the columns
 * the player reads back: mp3_url, resource_path and down_url gzip-encoded like explain_img, as
 * the readers here and in ScenicBiz expect.
 */
public class ExplainBiz {
	/**
	 * Closed at the end of every insertOrUpdate.
	 */
	private DatabaseOpeation db;
	private ScenicBiz scenicBiz;

	public ExplainBiz(Context context) {
		this.db = new DatabaseOpeation(context);
		this.scenicBiz = new ScenicBiz(context);
	}

	/**
	 * 增加或更新讲解
	 */
	public void insertOrUpdate(ExplainData explainData) {
		// ScenicBiz must run first, because the update below only changes a row that already has
		// this explain_id and does nothing if none exists.
		scenicBiz.insertOrUpdate(explainData);
		try {
			GZipUtil gu = new GZipUtil();
			String sql = "update [explain] set mp3_url=?, resource_path=?, down_url=?, explain_preferential=?, scenic_content=? where explain_id=?";
			// Only the three path fields are gzip-encoded; explain_preferential and scenic_content
			// are stored as given.
			db.getWritableDatabase().execSQL(sql, new Object[] { gu.gZip(explainData.getMp3Url()), gu.gZip(explainData.getResourcePath()),
					gu.gZip(explainData.getDownurl()), explainData.getExplain_preferential(), explainData.getScenicContent(),
					explainData.getExplainId() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The helper is closed even when the update throws, and that failure is only logged.
			db.close();
		}
	}

	/**
	 * 取得景点的全部讲解，没有时返回空列表
	 */
	public List<ExplainData> getExplainByScenicId(String scenicId) {
		return getExplains("scenic_id", scenicId);
	}

	/**
	 * 取得一条讲解，没有时返回null
	 */
	public ExplainData getExplainByExplainId(String explainId) {
		List<ExplainData> list = getExplains("explain_id", explainId);
		// If several rows share the id, the first one returned is used.
		return list.size() > 0 ? list.get(0) : null;
	}

	private List<ExplainData> getExplains(String column, String value) {
		List<ExplainData> explainList = new ArrayList<ExplainData>();
		// column is joined into the SQL text, so it must be one of the fixed names the two callers
		// pass; the value goes through the ? parameter.
		String sql = "select down_url,lat,longs,explain_preferential,scenic_content,resource_path,explain_img,mp3_url,"
				+ "flag,idx,scenic_id,explain_id,explain_name from [explain] where " + column + "=?";
		List<String> listParams = new ArrayList<String>();
		listParams.add(value);
		try {
			// A failure here or while mapping is logged, and the rows mapped so far are returned,
			// possibly none.
			List<HashMap> listHash = CommonBiz.getDataList(db, sql, listParams);
			GZipUtil gu = new GZipUtil();
			for (HashMap hashMap : listHash) {
				ExplainData explainData = new ExplainData();
				// text turns a null column into the empty string before unGZip sees it.
				explainData.setDownurl(gu.unGZip(text(hashMap, "down_url")));
				explainData.setLat(text(hashMap, "lat"));
				explainData.setLongs(text(hashMap, "longs"));
				explainData.setExplain_preferential(text(hashMap, "explain_preferential"));
				explainData.setScenicContent(text(hashMap, "scenic_content"));
				explainData.setResourcePath(gu.unGZip(text(hashMap, "resource_path")));
				explainData.setExplainImg(gu.unGZip(text(hashMap, "explain_img")));
				explainData.setMp3Url(gu.unGZip(text(hashMap, "mp3_url")));
				// flag and idx default to 0 when null; a non-numeric value throws, which ends the
				// loop and keeps only the earlier rows.
				explainData.setFlag(hashMap.get("flag") != null ? Integer.parseInt(hashMap.get("flag").toString()) : 0);
				explainData.setIdx(hashMap.get("idx") != null ? Integer.parseInt(hashMap.get("idx").toString()) : 0);
				explainData.setScenicId(text(hashMap, "scenic_id"));
				explainData.setExplainId(text(hashMap, "explain_id"));
				explainData.setExplainName(text(hashMap, "explain_name"));
				explainList.add(explainData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return explainList;
	}

	private String text(HashMap hashMap, String key) {
		// Null becomes the empty string; any other value goes through toString.
		return hashMap.get(key) != null ? hashMap.get(key).toString() : "";
	}
}
