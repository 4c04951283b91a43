/*
 * Runs the player as a started, unbound Android service. Each start intent names an explain id;
 * the service loads that item through ExplainBiz and plays it. A Timer then retries playback while
 * it is stopped and no call is active, for at most one minute. Clients send broadcasts carrying an
 * action; handleAction applies the action to the PlayerEngine, ends the retry timer and broadcasts
 * back the playing state, duration, position and error flag. A phone-state listener pauses
 * playback during calls.
 */
package com.order.ego.service.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.order.ego.db.ExplainBiz;
import com.order.ego.model.ExplainData;

import java.util.Timer;
import java.util.TimerTask;

public class PlayerEngineService extends Service {

	PlayerEngine player;
	PlayerReceiver mplayerReceiver;

	// 广播标识
	public final static String PLAYER_SERVICE_RECEIVER = "playerServiceReceiver";
	// 通知客户端
	public final static String PLAYER_CLIENT_BROADCAST = "playerClientBroadcast";

	// 客户端动作
	public final static String CLIENT_ACTION = "clientAction";
	public final static String ACTION = "action";
	public final static String ACTION_PLAY = "play";
	public final static String ACTION_STOP = "stop";
	public final static String ACTION_PAUSE = "pause";
	public final static String ACTION_REPLAY = "replay";
	public final static String ACTION_SEEK = "seek";
	public final static String ACTION_EXIT = "exit";
	// 回传客户端
	public final static String IS_PLAY = "isPaly";
	public final static String PLAY_LOAD = "loading";
	public final static String PLAY_DURATION = "playDuration";
	public final static String PLAY_CURRENT = "playCurrent";
	public final static String ERROR_MSG = "error_msg";
	private String explainId;
	ExplainData explainData;
	/**
	 * onStart sets this even when musicPlay failed, so a later ACTION_PLAY toggles through
	 * clickPlay instead of loading the item again.
	 */
	private boolean isLoad;
	ExplainBiz explainBiz;
	/**
	 * Holds the string "null" or "error" and is sent to clients under ERROR_MSG.
	 */
	String errorMsg;
	Timer timer;// 重播定时器
	TimerTask taskReplay,finishTimer;
	
	//是否有电话
	private TelephonyManager mTelephonyManager;  
	private PhoneStateListener mPhoneStateListener;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = new PlayerEngine();
		isLoad = false;
		explainBiz = new ExplainBiz(this);
		errorMsg = "null";

		// 注册广播接收者
		mplayerReceiver = new PlayerReceiver();
		IntentFilter playerFilter = new IntentFilter();
		playerFilter.addAction(PLAYER_SERVICE_RECEIVER);
		registerReceiver(mplayerReceiver, playerFilter);
		
		 mTelephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	        mPhoneStateListener = new PhoneStateListener(){
	        	@Override
	        	public void onCallStateChanged(int state, String incomingNumber) {
	        		// Ringing and off-hook both pause playback. Nothing here resumes it after the
	        		// call; only the retry task does that, and only while its timer still runs.
	        		if(state != TelephonyManager.CALL_STATE_IDLE){
	        			if(player != null){
	        				player.onPause();
	        			}
	        		}
	        	}
	        	};
	        mTelephonyManager.listen(mPhoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);  
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// 开启定时器Check播放状态，
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		timer = new Timer();
		
		
		// 重播Service
	    	if(taskReplay!=null){
	    		taskReplay.cancel();
	    		taskReplay = null;
	    	}
			// Restarts playback whenever it has stopped and no call is on, for as long as the timer
			// lives.
			taskReplay = new TimerTask() {
				// 用于周期性执行的方法
				public void run() {
					if (!player.isPlaying() && mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
						if (isLoad) {
							try {
								// Errors are swallowed, because an uncaught exception would end
								// the Timer thread and with it every later retry.
								player.onPlay();
							} catch (Exception e) {
							}
						}
					}
				}
		};
		//播放一分钟后将关闭限时器
		if(finishTimer!=null){
			finishTimer.cancel();
			finishTimer = null;
		}
		finishTimer = new TimerTask() {
			public void run() {
				// Cancelling the timer stops the retries but leaves the player in whatever state
				// it is in.
				timer.cancel();
			}
		};
		explainId = intent.getStringExtra("eld_id");
		// The previous item is stopped first, and musicPlay forces playing to true so that
		// playAudio takes its start branch for the new item.
		player.stopPlayAudio();
		explainData = explainBiz.getExplainByExplainId(explainId);
		try {
			player.musicPlay(explainData);
		} catch (Exception e) {
			// setErrorMsg stops the player, closes the timer and broadcasts the error at once.
			setErrorMsg();
			e.printStackTrace();
		}
		isLoad = true;
		// First check after 3000 ms, then every 1500 ms. finishTimer ends both after 60000 ms.
		// After an error setErrorMsg has closed the timer: nothing is scheduled.
		if (timer != null) {
			timer.schedule(taskReplay, 3 * 1000, 3 * 500);// 自启动
			timer.schedule(finishTimer, 1*60*1000);//1分钟
		}

	}

	private void closeTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
	public void onDestroy() {
		// The timer, which could call onPlay, is stopped and the receiver removed before the
		// player is released.
		closeTimer();
		unregisterReceiver(mplayerReceiver);
		mTelephonyManager.listen(mPhoneStateListener,PhoneStateListener.LISTEN_NONE);//取消监听   
		super.onDestroy();
		// 释放资源
		player.onDestroy();
	}

	class PlayerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getStringExtra(CLIENT_ACTION);
			// The seek position is 0 when the intent carries none.
			int seek = intent.getIntExtra(ACTION_SEEK, 0);
			handleAction(action, seek);
		}
	}

	/**
	 * Any action ends the retry timer, so automatic restarts only cover the time before the user
	 * first acts. Unknown actions such as "update" only report the current state. Returns the
	 * action, or an empty string for exit, which sends no broadcast. A null action throws
	 * NullPointerException.
	 */
	public String handleAction(String action, int seek) {
		Intent intent = new Intent(PLAYER_CLIENT_BROADCAST);
	
		if (action.equals(ACTION_PLAY)) {
			try {
				// Before anything has been loaded, the stored explainData is played fresh.
				if (isLoad) {
					player.clickPlay();
				} else {
					player.musicPlay(explainData);
					isLoad = true;
				}
			} catch (Exception e) {
				setErrorMsg();
				e.printStackTrace();
			}
			closeTimer();
		} else if (action.equals(ACTION_STOP)) {
			player.stopPlayAudio();
			closeTimer();
		} else if (action.equals(ACTION_PAUSE)) {
			player.onPause();
			closeTimer();
		} else if (action.equals(ACTION_SEEK)) {
			handleSeekAction(seek);
			closeTimer();
		}else if (action.equals(ACTION_REPLAY)) {
			try {
				player.onPlay(); 
			} catch (Exception e) {
				setErrorMsg();
				e.printStackTrace();
			}
			closeTimer();
		}else if (action.equals(ACTION_EXIT)) {
			closeTimer();
			return "";
		}
		intent.putExtra(IS_PLAY, player.isPlaying());
		intent.putExtra(PLAY_DURATION, player.getDuration());
		intent.putExtra(PLAY_CURRENT, player.getCurrent());
		intent.putExtra(ERROR_MSG, errorMsg);
		sendBroadcast(intent);

		// The error is sent in a single broadcast and then cleared.
		if (errorMsg.equals("error")) {
			errorMsg = "null";
		}
		return action;

	}
	/**
	 * errorMsg is set before calling handleAction, so that broadcast carries "error". That call
	 * then resets it to "null". When this runs inside an outer handleAction, the outer broadcast
	 * therefore sends "null".
	 */
	private void setErrorMsg() {
		if (player != null) {
			player.stopPlayAudio();
		}
		errorMsg = "error";
		closeTimer();
		handleAction("update", 0);
	}
	private void handleSeekAction(int seek) {
		// Only the local MediaPlayer is sought, as in seekPlay.
		player.seekPlay(seek);
	}


}
