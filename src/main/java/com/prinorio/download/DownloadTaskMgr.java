/*
 * Keeps one process-wide table of download tasks keyed by package name, fills it from the database
 * on a background thread, and mirrors foreground tasks into a user list and an unfinished list.
 * Public calls start, pause, resume and cancel tasks. A foreground start pauses background tasks,
 * and background tasks resume only on Wi-Fi with auto_load set to "on". All tasks report through
 * one shared DownloadState callback, which checks the CRC, moves the temp file into place, writes
 * channel info and installs, or schedules a retry. UI listeners are called through a main-looper
 * Handler: message 5 drives a speed refresh and message 9 a delayed retry.
 */
package com.prinorio.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.prinorio.BaseApplication;
import com.prinorio.beans.ClientInfo;
import com.prinorio.beans.GameBean;
import com.prinorio.database.dao.GameDAO;
import com.prinorio.local.datasource.mygame.MyGamesDataSource;
import com.prinorio.net.datasource.statistics.StatisticsGameEvent;
import com.prinorio.threads.SQLSingleThreadExcutor;
import com.prinorio.util.CRCUtils;
import com.prinorio.util.DataStoreUtils;
import com.prinorio.util.FileUtils;
import com.prinorio.util.JLog;
import com.prinorio.util.StatisticsUtils;
import com.prinorio.wallechannelreader.ChannelInfo;
import com.prinorio.wallechannelreader.ChannelReader;
import com.meituan.android.walle.ChannelWriter;
import com.meituan.android.walle.SignatureNotFoundException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class DownloadTaskMgr {

	private final static String TAG = "DownloadTaskMgr";
	/**
	 * Master map holding foreground and background tasks. It also serves as the lock for compound
	 * changes to this map and to the two lists below.
	 */
	private HashMap<String, DownloadTask> loadGametasks;

	/**
	 * Filled only through addUserLoadTask and emptied only in removeTask. Entries whose gameCode
	 * equals FileUtils.CFG_GAMECODE_SELF_CAMECODE never get in.
	 */
	private ArrayList<DownloadTask> userLoadTasks;// 用户正在下载的任务，不包含后台下载任务
	
	/**
	 * Subset of userLoadTasks that were not in state 1 when added. Its size is the count given to
	 * count listeners, and checkDownloadSucess drops a foreground task from it once install is
	 * started.
	 */
	private ArrayList<DownloadTask> loadingTasks;//loading画面展示
	
	private DownloadState loadListener;
	private Handler loadHandler;

	private static DownloadTaskMgr instance = null;

	private GameDAO loadGameDAO;
	
	/**
	 * Compared with the task's gamePackingMode in renameDownloadGameAPP to pick how the channel is
	 * written into the APK.
	 */
	private static int SIGN_VERSION_V1 = 1; 
	private static int SIGN_VERSION_V2 = 2;
	
	private HashSet<UIDownLoadListener> uiListners;
	/**
	 * Scratch copy of uiListners that is iterated instead of the live set. A listener can then add
	 * or remove itself inside its callback without breaking the loop.
	 */
	private HashSet<UIDownLoadListener> loopListners;
	private HashSet<UIDownloadCountListener> countListener;
	
	//失败任务重新下载时间间隔(毫秒)
	private static int RETRY_DOWNLOAD_INTERVAL = 1000 * 6;

	/**
	 * Lazily creates the manager. The constructor starts the database load, so the first call is
	 * what triggers it.
	 */
	public static DownloadTaskMgr getInstance() {
		if (instance == null) {
			instance = new DownloadTaskMgr();
		}
		return instance;
	}
	
	private DownloadTaskMgr() {
		initDownloadAppMode();
	}
	
	private void initDownloadAppMode() {
		JLog.vipLog("initDownloadAppMode");
		loadGameDAO = GameDAO.getInstance();

		// Bound to the main looper so every UI callback runs on the main thread, whatever thread
		// posted the message.
		loadHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (5 == msg.what) {
					// Dropping other pending 5 messages keeps a single refresh chain.
					// updateLoadingNetSpeed reposts 5 one second later only while some task is in
					// state 3, so the chain ends when none is.
					loadHandler.removeMessages(msg.what);
					updateLoadingNetSpeed();
					notifyUIDownloadState(msg.what, msg.arg1, (String) msg.obj);
				}else if(9 == msg.what){
					String gamePkgName=(String) msg.obj;
					if(TextUtils.isEmpty(gamePkgName)){return;}
					
					// The task is looked up again because it may have been cancelled during the
					// delay. autoStart is false, so reloadCount is kept and the retry cap in
					// startDownloadTask applies.
					DownloadTask task=getDownloadTask(gamePkgName);
					if(task!=null){	
						startDownload(task.loadGame, task.isBackgroundTask(), false);
						notifyUIDownloadState(5, msg.arg1, (String) msg.obj);
					}
				}else {
					notifyUIDownloadState(msg.what, msg.arg1, (String) msg.obj);
				}
			}

		};
		
		// One listener object is handed to every task in startDownloadTask, so all tasks share
		// these two callbacks.
		loadListener = new DownloadState() {

			@Override
			public void onDownloadState(int gameDownloadState, String gamePkgName, int err) {				
				DownloadTask task = getDownloadTask(gamePkgName);
				if (task == null) {
					return;
				}
				
				task.gameDownloadState = gameDownloadState;
				Log.e("DownloadState", gamePkgName+"--downloadstate--"+gameDownloadState);
				Log.e("DownloadUrl", gamePkgName+"--downloadUrl--"+task.loadUrl);
				if (1 == gameDownloadState) {
					// State 1 means the transfer finished; the file is verified before the state
					// is trusted.
					task.resetDownloadRunnable();
					//下载完成
					boolean checkResule = checkDownloadSucess(task.loadGame.gamePkgType,
							task.loadGame.gamePackingMode, gamePkgName);
					Log.e("DownloadCheckSucess", "checkResule=="+checkResule);
					if (!checkResule) {// 检查下载是否成功
						// A failed check counts as a retry and sets state 2. The retry's
						// startDownload then sees state 2 and resets the task to start over.
						// Returning here skips both the database write and the UI notice.
						task.reloadCount++;
						task.gameDownloadState=2;
						retryDownload(task);
						return;
					}else{
						loadGameDAO.updateState(gamePkgName, gameDownloadState);
					}

					//前台任务下载成功，继续下载后台任务
					if (!task.isBackgroundTask()) {
						continueBackgroundDownload();
					}

				}else if (2 == gameDownloadState
						|| 4 == gameDownloadState) {
					task.resetDownloadRunnable();
					//停止，更新状态
					loadGameDAO.updateState(gamePkgName,
							gameDownloadState);
					// Only server, network and incomplete errors retry automatically. Other stops
					// fall through to resume background work and notify the UI.
					if(Download.ERR_SERVER==err||Download.ERR_NET==err||Download.ERR_INCOMPLETE==err){
						task.gameDownloadState=gameDownloadState;
						task.reloadCount++;
						retryDownload(task);
						return;
					}
					
					if (!task.isBackgroundTask()) {
						//如果当前暂停的是前台任务，继续下载后台任务
						continueBackgroundDownload();						
					}
				}

				// Background tasks are filtered out by the boolean overload, so their state
				// changes never reach UI listeners.
				notifyDLTaskUIMsgToHandler(gameDownloadState, gamePkgName, err, task.isBackgroundTask());

			}
			
			private void retryDownload(DownloadTask task){
				
				if(task==null||task.loadGame==null){return;}
				Message msg=Message.obtain();
				msg.what=9;
				msg.obj=task.loadGame.gamePkgName;
				// Posts message 9 after RETRY_DOWNLOAD_INTERVAL (6000 ms); the handler performs
				// the restart.
				loadHandler.sendMessageDelayed(msg, RETRY_DOWNLOAD_INTERVAL);
			}

			@Override
			public void updateDownloadProgress(String gamePkgName, long curSize,
					long totalSize) {
				DownloadTask task = getDownloadTask(gamePkgName);
				if (task == null) {
					return;
				}
									
				task.setDownloadSize(totalSize, curSize);
				// Every progress callback is persisted, so sizes survive a restart of the process.
				loadGameDAO.updateDownloadSize(gamePkgName, curSize, totalSize);
				
			}
		};
		loadGametasks = new HashMap<String, DownloadTask>();
		userLoadTasks=new ArrayList<DownloadTask>();
		loadingTasks=new ArrayList<DownloadTask>();
		initDownloadGameTaskFromDB();
	}

	/**
	 * 数据库异步操作
	 */
	private void initDownloadGameTaskFromDB() {
		// Runs on the shared single SQL thread, so the map stays empty until this finishes.
		SQLSingleThreadExcutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				HashMap<String, DownloadTask> gameTasks = loadGameDAO
						.getAllDownloadExeTask();
				if (gameTasks == null) {
					return;
				}
				synchronized (loadGametasks) {
					// An entry already in the map for the same package is replaced by the database
					// copy.
					loadGametasks.putAll(gameTasks);
					
					Iterator<Map.Entry<String, DownloadTask>> iterator=loadGametasks.entrySet().iterator();
					for(;iterator.hasNext();){
						Map.Entry<String, DownloadTask> entry=iterator.next();
						DownloadTask task=entry.getValue();
						if (task.isBackgroundTask()) {
							continue;
						}
						// Only foreground tasks are listed for the user; background ones stay only
						// in the map.
						addUserLoadTask(task);
					}
				}
				//延迟刷新界面
				notifyDLTaskUIMsgToHandler(1000, null, 0,5000L);
			}
		});
	}
	
	private void addUserLoadTask(DownloadTask task){
		
		if(task==null){return;}
		if(FileUtils.CFG_GAMECODE_SELF_CAMECODE.equals(task.loadGame.gameCode)){return;}
		userLoadTasks.add(task);
		// Finished tasks still appear in the user list but are not counted as loading.
		if(1!=task.gameDownloadState){
			loadingTasks.add(task);
		}
	}

	public void notifyRefreshUI(int msg){
		notifyDLTaskUIMsgToHandler(msg, null, 0, false);
	}
	
	private void notifyDLTaskUIMsgToHandler(int msgType, String pkgName,
			int errorCode, boolean isBackground) {
		// 后台任务不通知界面
		if (!isBackground) {
			notifyDLTaskUIMsgToHandler(msgType, pkgName, errorCode,0L);
		}
	}
	
	/**
	 * A delay of 0 posts at once. The Handler passes what, arg1 and obj straight to
	 * notifyUIDownloadState.
	 */
	private synchronized void notifyDLTaskUIMsgToHandler(int msgType, String pkgName,
			int errorCode,long delayTime){
		Message msg = Message.obtain();
		msg.what = msgType;
		msg.arg1 = errorCode;
		msg.obj = pkgName;
		loadHandler.sendMessageDelayed(msg,delayTime);
		
	}

	/**
	 * @return 0 正常，8192 网络未连接，8193 存储不可用
	 */
	private int checkNetAndSpace() {
		// Network is checked first, so with neither network nor storage the result is 8192.
		if (ClientInfo.networkType == ClientInfo.NETWORK_NONE) {// 无网络连接
			return 8192;
		}

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

		if (!sdCardExist) {
			return 8193;
		} 

		return 0;
	}

	/**
	 * Both callers hold the loadGametasks lock. The leftover temp file is deleted first so a new
	 * task starts from an empty file.
	 */
	private DownloadTask newDownloadTask(GameBean game, boolean backTaskFlag) {
		String gamePkgName = game.gamePkgName;

		DownloadTask.deleteTmpDownloadFile(game.gameCode);
		DownloadTask task = new DownloadTask(game);
		loadGametasks.put(gamePkgName, task);

		// 是否后台下载标志
		task.setBackgroundTaskFlag(backTaskFlag);

		// 游戏信息插入数据库
		loadGameDAO.insertGame(task);

		downloadStatistics(game, backTaskFlag);

		if (!backTaskFlag) {
			//非后台任务添加到用户任务列表
			addUserLoadTask(task);
			notifyDownloadCountChanged();
		}
		
		return task;
	}

	public static void downloadStatistics(GameBean game, boolean backTaskFlag) {
		if (game == null || game.gameCode == null) {
			return;
		}

		String gamePkgName = game.gamePkgName;
		// Event type: app not installed gives 10. Installed gives 16, then 17 if isPirateGame, and
		// 18 for background, the last check winning. For example, installed, pirate and background
		// ends as 18.
		short gameEventType = 10;
		byte gameEventFrom = StatisticsGameEvent.GAMEEVENT_FROM_MARKET;

		if (AppManagerCenter.isAppExist(gamePkgName)) {
			gameEventType = 16;

			if (MyGamesDataSource.getInstance().isPirateGame(gamePkgName)) {
				gameEventType = 17;
			}

			// 后台下载
			if (backTaskFlag) {
				gameEventType = 18;
			}
			gameEventFrom = StatisticsGameEvent.GAMEEVENT_FROM_SELF;
		} else {

			// For apps not installed, the source is market when itemType is 4, third-party when
			// fromOtherSource is set, and self otherwise.
			if (4 == game.itemType) {
				gameEventFrom = StatisticsGameEvent.GAMEEVENT_FROM_MARKET;
			}else if(game.fromOtherSource){
				//来自第三方应用
				gameEventFrom = StatisticsGameEvent.GAMEEVENT_FROM_THIRD_APP_MARKET;				
			}else{
				gameEventFrom = StatisticsGameEvent.GAMEEVENT_FROM_SELF;
			}
		}
		StatisticsUtils.addGameEvent(new StatisticsGameEvent(
				gameEventType, game.gameCode, gamePkgName, Byte.valueOf(gameEventFrom),game.listcode),
				true);
	}

	/**
	 * 供外部程序调用，可指定下载某个任务
	 */
	public void startDownloadApi(GameBean game, boolean backTaskFlag) {
		
		// autoStart is true, so a start from outside resets reloadCount and is never blocked by
		// the retry cap.
		startDownload(game, backTaskFlag, true);
		Log.e("downloadGame", "downloadGame=="+game.toString());
	}

	public void addDownloadTask(GameBean game) {
		if (game == null) {
			return;
		}

		// Check and create happen under one lock so two calls cannot make two tasks for one
		// package. An existing task returns early and sends no refresh.
		synchronized (loadGametasks) {
			DownloadTask task = getDownloadTask(game.gamePkgName);
			if (task != null) {
				return;
			}

			task = newDownloadTask(game, false);
		}

		notifyRefreshUI(1001);
	}

	private void startDownload(GameBean downGame, boolean backTaskFlag, boolean autoStart) {

		if (downGame != null && downGame.gameDownloadUrl != null) {
			Log.e("download_url", "downloadurl===="+downGame.gameDownloadUrl);
		}
		// A game missing the package name, game code or URL is ignored without any notice.
		if (downGame == null || downGame.gamePkgName == null
				|| downGame.gameCode == null || downGame.gameDownloadUrl == null) {
			return;
		}

		String gamePkgName = downGame.gamePkgName;
		synchronized (loadGametasks) {

			DownloadTask task = getDownloadTask(gamePkgName);
			int checkResult = checkNetAndSpace();

			// 磁盘不可用、网络未连接等错误，新任务插入数据库，并通知界面
			if (checkResult != 0) {

				// With no network or storage, the task is still recorded so it shows in the list.
				// The UI then gets state 2 with the 8192 or 8193 code.
				if (task == null) {// 第一次下载
					newDownloadTask(downGame, backTaskFlag);
				}

				notifyDLTaskUIMsgToHandler(2, gamePkgName, checkResult, backTaskFlag);

			} else {

				if (task == null) {// 第一次下载
					task = newDownloadTask(downGame, backTaskFlag);
				} else {// 旧任务

					// A background task requested in the foreground is promoted, persisted, and
					// added to the user lists.
					if (task.isBackgroundTask() && !backTaskFlag) {
						//任务从后台变成了前台
						task.setBackgroundTaskFlag(backTaskFlag);
						//更新数据库
						loadGameDAO.updateGameFlag(task);
						addUserLoadTask(task);
					}
					
					// 版本更新或任务已停止时，重置任务并更新数据库，然后从头开始下载
					if (downGame.gameVersionCode > task.loadGame.gameVersionCode
							|| 2 == task.gameDownloadState) {
						task.resetTask(downGame);
						loadGameDAO.updateGame(task);

					} else if (1 == task.gameDownloadState) {
						//下载完成但没有安装，重新安装
						File gameFile = new File(
								FileUtils.getGameAPKFilePath(task.loadGame.gameCode));
						if (gameFile.exists()) {
							if (!backTaskFlag) {
								//前台下载完成重新安装
								AppManagerCenter.installGameApk(task.loadGame);
								
								notifyDLTaskUIMsgToHandler(
									1,
									task.loadGame.gamePkgName, 0, 1000L);
							}
							return;
						} else {
							//只是状态是完成，实际apk文件不存在，重新下载
							task.gameDownloadState=2;
						}
					}

				}

				// 前台任务暂停所有后台任务
				if (!task.isBackgroundTask()) {
					// A foreground start pauses every background task so the two do not compete.
					pauseAllBackgroundDownload();
				}

				// 主动开始时重置重试次数
				if (autoStart) {
					task.reloadCount = 0;
				}

				startDownloadTask(task, autoStart);
			}
		}
	}

	/**
	 * 暂停所有后台任务
	 */
	public void pauseAllBackgroundDownload() {
		
		if (loadGametasks == null || loadGametasks.size() == 0) {
			return;
		}

		synchronized (loadGametasks) {
			Iterator<Map.Entry<String, DownloadTask>> it = loadGametasks
					.entrySet().iterator();
			while (it.hasNext()) {
				DownloadTask task=it.next().getValue();
				if (!task.isBackgroundTask()) {
					continue;
				}

				pauseDownloadTask(task, false);
			}
		}
	}

	/**
	 * 开始所有后台任务
	 */
	public void continueBackgroundDownload() {

		//在wifi状态下才会自动断点下载后台任务
		if (!ClientInfo.isWifiNet()) {
			return;
		}
		//用户开启了自动下载
		if (!"on".equals(DataStoreUtils.readLocalInfo("auto_load"))) {
			return;
		}

		if (loadGametasks == null || loadGametasks.size() == 0) {
			return;
		}

		int checkResult = checkNetAndSpace();
		if (checkResult != 0) {
			return;
		}

		JLog.i(TAG, "continueBackgroundDownload");

		synchronized (loadGametasks) {
			Iterator<Map.Entry<String, DownloadTask>> it = loadGametasks
					.entrySet().iterator();
			while (it.hasNext()) {
				DownloadTask task = it.next().getValue();
				if (1 == task.gameDownloadState) {
					//跳过已下载完成的任务
					continue;
				}
				
				if(task.isBackgroundTask()){
					// isAutoLoad is true, so background resumes bypass the retry cap.
					startDownloadTask(task, true);
				}
			}
		}
	}

	/**
	 * Removes the task from the map, both lists, the database and the temp file, then cancels it.
	 * The UI gets 7 unless the task was background, and count listeners are told even when no task
	 * existed.
	 */
	public void cancelDownload(GameBean game) {
		if (game == null || game.gamePkgName == null) {
			return;
		}
		DownloadTask downloadTask = removeTask(game.gamePkgName);
		if (downloadTask != null) {
			downloadTask.cancelTask();

			notifyDLTaskUIMsgToHandler(7,
					game.gamePkgName, 0, downloadTask.isBackgroundTask());
		}
		notifyDownloadCountChanged();
	}

	/**
	 * Same removal as cancelDownload but with no UI or count notification.
	 */
	public void deleteDownloadTask(GameBean game) {
		if (game == null || game.gamePkgName == null) {
			return;
		}

		DownloadTask downloadTask = removeTask(game.gamePkgName);
		if (downloadTask != null) {
			downloadTask.cancelTask();
		}
	}

	public void pauseDownload(GameBean game, boolean userPuase) {
		if (game == null || game.gamePkgName == null) {
			return;
		}

		DownloadTask downloadTask = getDownloadTask( game.gamePkgName);
		pauseDownloadTask(downloadTask, userPuase);
	}

	private void pauseDownloadTask(DownloadTask task, boolean userPause) {

		if (task == null) {
			return;
		}

		//停止任务
		task.pauseTask(userPause);
		//更新数据库
		loadGameDAO.updateGameFlag(task);
	}

	/**
	 * 开始所有停止的任务
	 * @param continueUserPause  true表示可以继续用户停止的任务
	 */
	public void continueAllDownload(boolean continueUserPause) {

		if (loadGametasks == null || loadGametasks.size() == 0) {
			return;
		}

		int checkResult = checkNetAndSpace();
		if (checkResult != 0) {
			return;
		}

		JLog.i(TAG, "continueAllDownload");

		synchronized (loadGametasks) {

			Iterator<Map.Entry<String, DownloadTask>> it = loadGametasks
					.entrySet().iterator();
			while (it.hasNext()) {
				DownloadTask task=it.next().getValue();
				if (1 == task.gameDownloadState) {
					continue;
				}
								
				if(!continueUserPause){
					//不继续用户停止的任务
					if(task.isUserPause()){
						continue;
					}
				}

				if(!task.isBackgroundTask()){
					startDownloadTask(task, continueUserPause);	
				}
				
			}
		}
	}

	private void startDownloadTask(DownloadTask task, boolean isAutoLoad) {
		// Does nothing if the task is already loading.
		if (task != null && !task.taskIsLoading()) {
			
			//isAutoLoad控制一次性请求次数,isAutoLoad==true的时候不算在内
			if(task.reloadCount>=3&&!isAutoLoad){
				pauseDownload(task.loadGame, false);
				StatisticsUtils.addGameEvent(new StatisticsGameEvent((short) 111,task.loadGame.gameCode,task.loadGame.gamePkgName,StatisticsGameEvent.GAMEEVENT_FROM_SELF,task.loadGame.listcode), true);
				return;
			}
			
			//停止状态重新开始时统计
			if(2==task.gameDownloadState){
			   downloadStatistics(task.loadGame, task.isBackgroundTask());	
			}
			
			task.startTask(loadListener);
			loadGameDAO.updateGameFlag(task);

			// Starts the message-5 speed refresh one second later.
			notifyDLTaskUIMsgToHandler(5,task.loadGame.gamePkgName, 0, 1000L);
			
		}
	}

	public void pauseAllDownload() {

		if (loadGametasks == null || loadGametasks.size() == 0) {
			return;
		}

		synchronized (loadGametasks) {
			Iterator<Map.Entry<String, DownloadTask>> it = loadGametasks
					.entrySet().iterator();
			while (it.hasNext()) {
				DownloadTask task = it.next().getValue();
				// Passes each task's own user-pause flag, so the pause-all keeps that flag as it
				// was.
				pauseDownloadTask(task, task.isUserPause());
			}
		}
	}

	public boolean hasDownloadingTask() {

		
		if (loadGametasks == null || loadGametasks.size() == 0) {
			return false;
		}

		synchronized (loadGametasks) {
			Iterator<Map.Entry<String, DownloadTask>> it = loadGametasks
					.entrySet().iterator();
			while (it.hasNext()) {
				DownloadTask task = it.next().getValue();

				// Only foreground tasks count as downloading here.
				if (task.isBackgroundTask()) {
					continue;
				}

				if (task.taskIsLoading()) {
					return true;
				}
			}
			return false;
		}
	}

	public int getDownloadProgress(String gamePkgName) {
		DownloadTask task = getDownloadTask(gamePkgName);
		if (task == null) {
			return 0;
		}
		// Unknown packages report 0.
		return task.progress;
	}

	/**
	 * 设置UI监听器
	 * 
	 * @param listener
	 *            下载回调
	 */
	public void setUIDownloadListener(UIDownLoadListener listener) {
		if (uiListners == null) {
			// Created lazily; adding the same listener twice keeps one entry.
			uiListners = new HashSet<UIDownLoadListener>();
		}
		uiListners.add(listener);
	}

	/**
	 * 移除UI监听器 destory时移除
	 * 
	 * @param listener
	 */
	public void removeUIDownloadListener(UIDownLoadListener listener) {
		if (uiListners == null) {
			return;
		}
		uiListners.remove(listener);
	}

	public GameBean getDownloadGameByPkgname(String pkgname) {
		DownloadTask task = getDownloadTask(pkgname);
		if (task == null) {
			return null;
		}
		return task.loadGame;
	}

	public void installedGame(String gamePkgName) {
		DownloadTask task = getDownloadTask(gamePkgName);
		// Tells listeners (message 6) that a foreground task's package was installed; background
		// tasks are not reported.
		if(task!=null&&!task.isBackgroundTask()){
			notifyDLTaskUIMsgToHandler(6, gamePkgName, 0,
			task.isBackgroundTask());
		}		
	}

	private void notifyUIDownloadState(int downstate, int err, String pkg) {
		
		// Runs on the main thread from the Handler and returns at once when no listener is
		// registered.
		if(uiListners == null || uiListners.size() == 0){return;}

		if (loopListners == null) {
			loopListners = new HashSet<UIDownLoadListener>();
		}
		loopListners.clear();
		loopListners.addAll(uiListners);

		for (UIDownLoadListener listener : loopListners) {				
			listener.handleDownloadState(downstate, err, pkg);
		}
		loopListners.clear();

	}

	private DownloadTask removeTask(String gamePkgName) {
		
		if (gamePkgName == null) {
			return null;
		}
		
		synchronized (loadGametasks) {
			// The lists are cleared before the null check. addUserLoadTask never adds null, so a
			// missing task leaves them unchanged.
			DownloadTask task=loadGametasks.remove(gamePkgName);
			userLoadTasks.remove(task);
			loadingTasks.remove(task);
			if(task==null){return null;}
			
			DownloadTask.deleteTmpDownloadFile(task.loadGame.gameCode);
			loadGameDAO.deleteData(gamePkgName);
			
			return task;
		}
	}

	public DownloadTask getDownloadTask(String gamePkgName) {
		// Plain lookup without the lock, used both inside and outside locked sections.
		return loadGametasks.get(gamePkgName);
	}
	
	public boolean DownloadTaskCotain(String packeageName){
		return loadGametasks.get(packeageName)!=null;
	}

	/**
	 * 
	 * @param gamePkgType
	 *            游戏包类型
	 * @param signVersion
	 *            签名版本
	 */
	private boolean checkDownloadSucess(int gamePkgType, int signVersion,
			String gamePkgName) {

		if (gamePkgName == null) {
			return false;
		}

		DownloadTask task = this.getDownloadTask(gamePkgName);
		if (task == null) {
			return false;
		}
		
		try {
			
			String gameCode = task.loadGame.gameCode;
			String packageName=task.loadGame.gamePkgName;
			//检查checkKey
			if(!checkFileValid(task)){
				 StatisticsUtils.addGameEvent(new StatisticsGameEvent((short) 110, gameCode, gamePkgName,StatisticsGameEvent.GAMEEVENT_FROM_SELF,task.loadGame.listcode,task.loadUrl), true);
				return false;
			}
			
			boolean renameSucess = renameDownloadGameAPP(gamePkgType,
					signVersion, gameCode);
			
			if (renameSucess) {
				Log.e("dzq", "下载成功");	
				short eventType=11;
				byte gameFrom=StatisticsGameEvent.GAMEEVENT_FROM_SELF;
				
				if(AppManagerCenter.isAppExist(packageName)){
					eventType=20;
				}
				
				if(task.isBackgroundTask()){
					eventType=19;
				}
				gameFrom=task.loadGame.fromOtherSource?StatisticsGameEvent.GAMEEVENT_FROM_THIRD_APP_MARKET : StatisticsGameEvent.GAMEEVENT_FROM_SELF;
				
				StatisticsUtils.addGameEvent(new StatisticsGameEvent(
						eventType, gameCode, packageName,
						Byte.valueOf(gameFrom),task.loadGame.listcode), true);

				if (!task.isBackgroundTask()) {
					Log.e("dzq", "下载成功  调用安装方法");
					AppManagerCenter.installGameApk(task.loadGame);
					synchronized (loadGametasks) {
						loadingTasks.remove(task);
					}
				}
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * With no check key, the copy from MyGamesDataSource is used, and with no stored copy the CRC
	 * is skipped. If the stored URL differs, task.loadGame is replaced and false is returned, so
	 * the retry resets the task to the stored URL.
	 */
	private boolean checkFileValid(DownloadTask task){
		String gamePkgName=task.loadGame.gamePkgName;
		
		String checkKey=task.loadGame.gameCheckKey;
		if(TextUtils.isEmpty(checkKey)){
		   GameBean sqlGame=MyGamesDataSource.getInstance().getGameByPkgName(gamePkgName);
		   if(sqlGame==null){return true;}
		   
		   if(sqlGame.gameDownloadUrl!=null){			   
			   if(!sqlGame.gameDownloadUrl.equals(task.loadGame.gameDownloadUrl)){
				   task.loadGame=sqlGame;
				   return false;
			   }			   
			   checkKey=sqlGame.gameCheckKey;
		   }			
		}

		JLog.info("CheckKey gameCode is "+task.loadGame.gameCode+", pkgName is "+task.loadGame.gamePkgName);
		return CRCUtils.checkCRC(FileUtils.getDownloadTmpFilePath(task.loadGame.gameCode), checkKey);
	}

	private boolean renameDownloadGameAPP(int gamePkgType,
			int signVersion, String gameCode) throws IOException {
		File fromFile = new File(FileUtils.getDownloadTmpFilePath(gameCode));
		File toFile = new File(FileUtils.getGameAPKFilePath(gameCode));

		// The old APK is deleted first so renameTo can move the temp file onto that path.
		if (toFile.exists()) {
			toFile.delete();
		}

		if (fromFile.exists() && fromFile.renameTo(toFile)) {
			Log.w("pkgType", "pkgType="+gamePkgType);
			Log.w("packingMode", "packingMode="+signVersion);
			// Nonzero gamePkgType writes the client channel into the APK, but only if it has none.
			// A channel such as "abc&xyz" is cut to "abc" before writing.
			if (gamePkgType != 0) {

				String newChannel = ClientInfo
						.getchannelCodeV1V2(BaseApplication.appContext);
				if(newChannel!=null&&newChannel.contains("&")){
					newChannel=newChannel.split("&")[0];
				}
				Log.e("newChannel", "newChannel:"+newChannel);
				Log.e("DownloadTaskMgr", "signVerison:V"+signVersion);
				 // V2 uses Walle's ChannelReader and ChannelWriter. A missing signature is printed
				 // and ignored, and the method still returns true.
				 if (signVersion == SIGN_VERSION_V2) {
					 ChannelInfo oldChannel=ChannelReader.get(toFile);
					 String oldV2Channel="";
					 if(oldChannel!=null){
						 oldV2Channel=oldChannel.getChannel();
					 }
					 
					 Log.e("oldChannel", "oldV2Channel:"+oldV2Channel);
					 try {
						 if(TextUtils.isEmpty(oldV2Channel)){
							 ChannelWriter.put(toFile, newChannel);
						 }			 
					} catch (SignatureNotFoundException e) {
						e.printStackTrace();
					}

				} else if (signVersion == SIGN_VERSION_V1) {
					String oldChannel =MCPTool.readContent(toFile,null);
					Log.e("oldChannel", "oldChannel:"+oldChannel);
					// The string "null" is treated as no channel, the same as a null result.
					if (oldChannel==null||"null".equals(oldChannel)) {
						try {
							MCPTool.write(toFile, newChannel, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * 下载数量监听器
	 */
	public void setDownloadCountListener(UIDownloadCountListener listener){
		if(countListener==null){
			countListener=new HashSet<UIDownloadCountListener>();
		}
		
		countListener.add(listener);
	}
	
	public void removeDownloadCountListener(UIDownloadCountListener listener){
		if(countListener==null){return;}
		countListener.remove(listener);
	}
	
	private void notifyDownloadCountChanged(){
		
		if(countListener==null||countListener.size()==0){return;}
		
		// The count is the size of loadingTasks. It is sent on the caller's thread, not through
		// the Handler.
		int count=loadingTasks.size();
		for(UIDownloadCountListener listener:countListener){
			listener.onDownloadCountListener(count);
		}
	}
	
	/**
	 * 获得正在下载的数量
	 */
	public int getDownloadCount(){		
		return loadingTasks.size();
	}

	/**
	 * 获取所有的下载任务，包括已经下载完的，不包括后台任务
	 */
	public ArrayList<DownloadTask> getDownloadTasks() {
		return userLoadTasks;
	}
	
	/**
	 * 计算每隔loading过程中的网速
	 */
	private void updateLoadingNetSpeed(){
		synchronized (loadGametasks) {
			Iterator<Map.Entry<String, DownloadTask>> it = loadGametasks.entrySet().iterator();
			boolean hasLoading=false;
			String gamePkgName=null;
			while(it.hasNext()){
				
				DownloadTask task=it.next().getValue();
				// Only state-3 tasks have their speed updated. The package of the last one found
				// is sent with the next message 5.
				if(3==task.gameDownloadState){					
					task.updateNetSpeed();
					hasLoading=true;
					gamePkgName=task.loadGame.gamePkgName;
				}
			}

			if(hasLoading){
				notifyDLTaskUIMsgToHandler(5, gamePkgName, 0,
				1000L);	
			}		
		}
	}	
}
