/*
 * Plays one audio item at a time from an ExplainData. It streams the item when its file is not on
 * disk and plays the file with the local MediaPlayer when it is. playAudio works as a toggle
 * through the playing flag: a call with playing true starts playback and clears the flag, and the
 * next call stops the chosen player and sets it again. clickPlay, onPlay, onPause and
 * stopPlayAudio then act on whichever player playerType names, and isPlaying, getDuration and
 * getCurrent read from it.
 */
package com.order.ego.service.player;

import android.media.MediaPlayer;

import com.order.ego.model.ExplainData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Wraps two playback paths: a StreamMediaPlayer for files not yet on disk (playerType 1) and the
 * local MediaPlayer (playerType 2). Every control method branches on playerType, so it must be set
 * before any of them acts on a path.
 */
public class PlayerEngine {
	private String mp3Url;
	public String localPath;
	public String fileName;
	public String suffix; 
	public String imgName;

	public ExplainData ed;

	public boolean flag, flag1;

	public final static int PLAY = 1, STOP = 2;
	public StreamMediaPlayer audioStreamer;

	/**
	 * playing is true when the next playAudio call should start playback and false when it should
	 * stop it. musicPlay, stopPlayAudio and onDestroy set it true so that the next call starts.
	 */
	public boolean playing = true, tplaying = true;

	// 创建MediaPlayer对象
	public MediaPlayer mediaPlayer;

	/** 初始化 */
	public int playerType = 0;// 0--初始化，1--Streammediaplayer,2--mediaplayer
	/**
	 * In the code shown, only seekPlay touches this, clearing it after each seek.
	 */
	public boolean isChanging = false;// 互斥变量，防止定时器与SeekBar拖动时进度冲突  

	public PlayerEngine() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setLooping(false);
	}

	/***
	 * 播放音频
	 */
	public void startMediaPlay(String url, String localPath) throws Exception {
		// The old streamer is interrupted before the field is overwritten, since no other
		// reference to it is kept here.
		if(audioStreamer != null) {
			audioStreamer.interrupt();
		}
		audioStreamer = new StreamMediaPlayer();
		audioStreamer.startStreaming(url, localPath);
	};

	public void musicPlay(ExplainData ed) throws Exception {
		playing = true;
		playAudio(ed);
	}

	/**
	 * Reads the Content-Length the server reports for url. Returns 1 when the URL is malformed or
	 * the connection cannot be opened, and -1 when the server sends no length.
	 */
	public long getFileLength(String url) {
		long file_size = 1;
		HttpURLConnection http = null;
		// 取得资源大小
		try {
			http = (HttpURLConnection) new URL(url).openConnection();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (http != null) {
			file_size = http.getContentLength();
			http.disconnect();
		}

		return file_size;
	}

	/**
	 * 声音播放
	 * 
	 * @throws Exception
	 */
	public void playAudio(ExplainData ed) throws Exception {
		this.ed = ed;
		if (playing) {
			
			localPath = ed.getResourcePath();
			mp3Url = ed.getMp3Url();
			imgName = ed.getExplainImg();
			File mp3 = new File(ed.getResourcePath());
			// Three cases. A missing file is streamed from mp3Url into localPath. A file shorter
			// than the server's length is played by path: for example, 400000 bytes on disk
			// against 1000000 reported. Otherwise the file is played through its descriptor. If
			// the server is unreachable the length is 1, so any non-empty file takes the last
			// branch.
			if (!mp3.exists()) {
				startMediaPlay(mp3Url, localPath);
				// playerType is set only after startMediaPlay returns, so if it throws, the
				// previous type stays.
				playerType = 1;
			} else if (mp3.length() < getFileLength(mp3Url)) {
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
				} 
				// reset returns a reused player to the idle state, where setDataSource is allowed
				// again.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(ed.getResourcePath());
				mediaPlayer.prepare();
				mediaPlayer.start();
				playerType = 2;
			} else {
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
				} 
				mediaPlayer.reset();
				File file = new File(ed.getResourcePath());
				FileInputStream fis = new FileInputStream(file);
				mediaPlayer.setDataSource(fis.getFD());
				fis.close();
				mediaPlayer.prepare();
				mediaPlayer.start();
				playerType = 2;
			}
			// Clearing the flag makes the next playAudio call take the stop branch below.
			playing = false;
		} else {
			playing = true;
			// This branch uses stop, not pause, so the player cannot simply start again without
			// being prepared anew.
			if (playerType == 1) {
				if (audioStreamer.getMediaPlayer() != null) {

					audioStreamer.getMediaPlayer().stop();
				}
			} else if (playerType == 2) {
				if (mediaPlayer != null) {

					mediaPlayer.stop();
				}
			}
		}
	}
	/**
	 * 用户单击事件（播放、暂停）
	 * @throws Exception 
	 */
	public void clickPlay() throws Exception{//0--初始化，1--Streammediaplayer,2--mediaplayer
		// Toggles pause and resume on the active player and does nothing while playerType is 0.
		// When that player is null it falls back to playAudio, which starts the item only if
		// playing is true.
		if(playerType ==1){
			if (audioStreamer.getMediaPlayer() != null) {
				if(audioStreamer.getMediaPlayer().isPlaying()){
					audioStreamer.getMediaPlayer().pause();
				}else{
					audioStreamer.getMediaPlayer().start();
				}
			} else {
				playAudio(ed);
			}
		}else if(playerType ==2){
			if (mediaPlayer != null) {
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();
				}else{
					mediaPlayer.start();
				}
			} else {
				mediaPlayer = new MediaPlayer();
				playAudio(ed);
			}
		}
	}
	
	/**
	 * 进入界面恢复播放
	 * @throws Exception 
	 */
	public void onPlay() throws Exception{//0--初始化，1--Streammediaplayer,2--mediaplayer
		// Resumes only when not already playing. For a stream whose player does not exist yet, it
		// calls playAudio only after stopPlayAudio has marked the streamer interrupted, so an
		// ongoing download is left alone.
		if(playerType ==1){
			if (audioStreamer.getMediaPlayer() != null) {
				if(!isPlaying()){
					audioStreamer.getMediaPlayer().start();
				}
			} else if (audioStreamer.isInterrupted) {
				// 下载中的音频还没有播放器，停止或释放后才重新播放
				playAudio(ed);
			}
		}else if(playerType ==2){
			if (mediaPlayer != null) {
				if(!isPlaying()){
					mediaPlayer.start();
				}
			} else {
				mediaPlayer = new MediaPlayer();
				playAudio(ed);
			}
		}
	}
	
	/**
	 * 突然来电，暂停音乐
	 */
	public void onPause(){
		// Pauses rather than stops, so onPlay and clickPlay can resume from the same position.
		if(playerType ==1){
			if (audioStreamer.getMediaPlayer() != null) {
				if(audioStreamer.getMediaPlayer().isPlaying()){
					audioStreamer.getMediaPlayer().pause();
				}
			} 
		}else if(playerType ==2){
			if (mediaPlayer != null) {
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();
				}
			} 
		}
	}

	public void onDestroy() {
		// The streamer is interrupted only once it has a player, so a stream still downloading
		// without one is left running.
		playing = true;
		if (audioStreamer != null) {
			if (audioStreamer.getMediaPlayer() != null) {
				audioStreamer.interrupt();// 解除资源
			} 
		}

		// Both players are nulled after release (interrupt does it for the stream) so clickPlay and
		// onPlay build a fresh player instead of using a released one.
		if (mediaPlayer != null) {
			mediaPlayer.release();// 解除资源
			mediaPlayer = null;
		} 

	}

	/**
	 * When the stream has no player yet, marking the streamer interrupted is what later lets
	 * onPlay restart it.
	 */
	public void stopPlayAudio() {
		playing = true;
		if(playerType == 1){
			if (audioStreamer.getMediaPlayer() != null) {
				audioStreamer.getMediaPlayer().stop();
			} else {
				audioStreamer.isInterrupted = true;
			}
		}
		if(playerType == 2){
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
		}
		
	}

	/**
	 * 播放进度
	 * 
	 * @param msec
	 * @return
	 */
	public int seekPlay(int msec) {
		// Clamps msec to the range from 0 to the duration, then seeks only the local MediaPlayer,
		// even when playerType is 1. With a 180000 ms track, 200000 becomes 180000 and -50 becomes
		// 0. If mediaPlayer is null, msec is returned unchanged.
		int progress = msec;
		if (mediaPlayer != null) {
			
			if (progress > mediaPlayer.getDuration()) {
				progress = mediaPlayer.getDuration();
			} else if (progress < 0) {
				progress = 0;
			}
			
			mediaPlayer.seekTo(progress);
		}

		isChanging=false;

		return progress;
	}
	/**
	 * Returns false while no path is chosen (playerType 0) or its player is null. getDuration and
	 * getCurrent return 0 in the same cases.
	 */
	public boolean isPlaying(){
		boolean isplay = false;
		if(playerType ==1){
			if (audioStreamer.getMediaPlayer() != null) {
				isplay = audioStreamer.getMediaPlayer().isPlaying();
			}
		}else if(playerType ==2){
			if (mediaPlayer != null) {
				isplay = mediaPlayer.isPlaying();
			}
		}
		return isplay;
	}
	public int getDuration(){
		int d = 0;
		if(playerType ==1){
			if (audioStreamer.getMediaPlayer() != null) {
				d = audioStreamer.getMediaPlayer().getDuration();
			}
		}else if(playerType ==2){
			if (mediaPlayer != null) {
				d = mediaPlayer.getDuration();
			}
		}
		return d;
	}
	public int getCurrent(){
		int p = 0;
		if(playerType ==1){
			if (audioStreamer.getMediaPlayer() != null) {
				p = audioStreamer.getMediaPlayer().getCurrentPosition();
			}
		}else if(playerType ==2){
			if (mediaPlayer != null) {
				p = mediaPlayer.getCurrentPosition();
			}
		}
		return p;
	}

}
