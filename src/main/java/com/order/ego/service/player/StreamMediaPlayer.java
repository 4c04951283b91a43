/*
 * A background thread downloads a URL to a file and then plays that file. The isInterrupted flag,
 * read by the download loop and by startMediaPlayer, lets another thread cancel both steps.
 * Creating the player, getMediaPlayer and interrupt all hold the object lock, so interrupt either
 * stops playback before it starts or releases a player that is already running.
 */
package com.order.ego.service.player;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络音频播放
 * Plays an mp3 that is not on disk yet: a thread downloads it to its local path and then plays
 * the saved file. getMediaPlayer stays null until the player is prepared. Setting isInterrupted
 * (or calling interrupt) stops the download; a stopped or failed download leaves no partial file.
 */
public class StreamMediaPlayer {

	/**
	 * Volatile, so the download thread sees a cancel written by another thread without taking the
	 * lock.
	 */
	public volatile boolean isInterrupted = false;

	private MediaPlayer mediaPlayer;

	public StreamMediaPlayer() {
	}

	/**
	 * 开始下载并播放
	 * @param mediaUrl mp3地址
	 * @param localPath 本地保存路径
	 */
	public void startStreaming(final String mediaUrl, final String localPath) throws Exception {
		new Thread() {
			@Override
			public void run() {
				File file = new File(localPath);
				// Stays false if downloadAudio throws, so an exception also leads to the file
				// being deleted.
				boolean done = false;
				try {
					done = downloadAudio(mediaUrl, file);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!done) {
					file.delete();
					return;
				}
				try {
					startMediaPlayer(localPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 下载音频文件
	 * @return false when interrupted or the server answers with an error
	 */
	private boolean downloadAudio(String mediaUrl, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(mediaUrl).openConnection();
		try {
			// Ten seconds to connect and twenty per read; a stalled server ends the download with
			// an exception instead of blocking the thread forever.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buf = new byte[16 * 1024];
				int len;
				while ((len = is.read(buf)) != -1) {
					// Checked after each read, so a cancel takes effect within one 16 KB chunk or
					// one read timeout.
					if (isInterrupted) {
						return false;
					}
					fos.write(buf, 0, len);
				}
			} finally {
				fos.close();
				is.close();
			}
			// A cancel that arrives after the last chunk still reports failure, so the caller
			// deletes even a complete file.
			return !isInterrupted;
		} finally {
			conn.disconnect();
		}
	}

	private synchronized void startMediaPlayer(String localPath) throws Exception {
		// Checked under the same lock as interrupt, so a cancel that arrives after the download
		// never leaves a player running.
		if (isInterrupted) {
			return;
		}
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(localPath);
		player.prepare();
		player.start();
		mediaPlayer = player;
	}

	public synchronized MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * 停止下载与播放
	 */
	public synchronized void interrupt() {
		isInterrupted = true;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
