/*
 * Downloads an app update package to external storage and reports progress through a notification
 * and an optional ProgressNum client. onStartCommand reads the URL and load type and shows a
 * waiting notification. A background thread then compares the remote content length with any
 * finished file: equal sizes post DOWNLOAD_OK, and otherwise a DownloadTask writes a temporary
 * file. The DownloadListener turns task outcomes into updateHandler messages, which check the
 * package's version code and either announce success or delete the files and download again after
 * one second. wifiSwitchState resumes or pauses the task, and a null downloadTask is the shared
 * sign that no download is running.
 */
package com.galmera.tv.yd.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.galmera.tv.yd.R;
import com.galmera.tv.yd.interfaces.WifiSwitch_Interface;
import com.galmera.tv.yd.resume.DownloadListener;
import com.galmera.tv.yd.resume.DownloadTask;
import com.galmera.tv.yd.resume.WifiSwitch_Presenter;
import com.galmera.tv.yd.utils.APKInfoUtil;
import com.galmera.tv.yd.utils.CacheManager;
import com.galmera.tv.yd.utils.StringUtils;
import com.galmera.tv.yd.utils.ToastUtil;

import java.io.File;

public class UpdateService extends Service implements WifiSwitch_Interface
{
	/**
	 * One notification id is reused, so each notify replaces the notification shown before it.
	 */
	private int UPDATE_FLAG_ID = 0;
	/**
	 * The leading slash lets this be appended directly to updateDir.toString(), giving
	 * ".../YdDaliyNewsUpdate/tvrongmei.tmp", the path every DownloadTask writes to.
	 */
	public static String apkName = "/tvrongmei.tmp";
	/**
	 * This name has no slash, so callers join it with "/" or new File(dir, name) to get
	 * ".../YdDaliyNewsUpdate/tvrongmei.apk", the finished file that the size check and DOWNLOAD_OK
	 * look for.
	 */
	public static String apkNames = "tvrongmei.apk";
	
	private static final int DOWNLOAD_COMPLETE = 0;
	private static final int DOWNLOAD_FAIL = 1;
	private static final int DOWNLOAD_PAUSED = 2;
	private static final int DOWNLOAD_OK = 4;

	private String downloadUrl;
	/**
	 * strUpdateUrl comes from the start intent; downloadUrl is copied from it each time a task
	 * starts, and the DOWNLOAD_COMPLETE fallback opens it with ACTION_VIEW.
	 */
	private String strUpdateUrl;
	
	/**
	 * Read from the "loadType" extra with default 0; only 0 shows progress, 1 makes fail and pause
	 * messages do nothing, and the value is passed to DownloadTask as a string.
	 */
	private int loadType;
	private File updateDir = null;
	private File updateFile = null;
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	/* 跳转到指定Activity */
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;

	/**
	 * Null whenever no download runs: every listener callback clears it, and each start path
	 * creates a task only after checking for null.
	 */
	private DownloadTask downloadTask;
	private WifiSwitch_Presenter wifiSwitch_presenter;

	long completeSize = 0;
	int fileSize = 0;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Clients cast the returned binder to DownloadBinder to reach this service instance.
		return new DownloadBinder();
	}
	
	/**
	 * Each callback clears downloadTask first, so the restart checks in updateHandler see that no
	 * download is running.
	 */
	private DownloadListener listener = new DownloadListener() {
		@Override
		public void onProgress(int progress) {
			// Only load type 0 updates the notification and the ProgressNum client.
			if(loadType == 0){
				sendNotify(progress);
			}
		}

		@Override
		public void onSuccess() {
			downloadTask = null;
			// Removes the foreground state before the handler decides what to show next.
			stopForeground(true);
			Message message = updateHandler.obtainMessage();
			message.what = DOWNLOAD_COMPLETE;
			updateHandler.sendMessage(message);
		}

		@Override
		public void onDownloaded() {
			downloadTask = null;
			stopForeground(true);
			Message message = updateHandler.obtainMessage();
			message.what = DOWNLOAD_OK;
			updateHandler.sendMessage(message);
		}

		@Override
		public void onNetWork() {
			downloadTask = null;
			// Only a toast is shown; no message is posted, so nothing restarts the download from
			// here.
			Toast.makeText(UpdateService.this, "当前没网,请检查网络", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onFailed() {
			downloadTask = null;
			stopForeground(true);
			Message message = updateHandler.obtainMessage();
			message.what = DOWNLOAD_FAIL;
			updateHandler.sendMessage(message);
			Toast.makeText(UpdateService.this, "下载失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onPaused() {
			// Foreground state is kept here, unlike the other outcomes, because DOWNLOAD_PAUSED
			// may start a new task a second later.
			downloadTask = null;
			Message message = updateHandler.obtainMessage();
			message.what = DOWNLOAD_PAUSED;
			updateHandler.sendMessage(message);
		}

		@Override
		public void onCanceled() {
			downloadTask = null;
			stopForeground(true);
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the service, so toasts
	 * and notifications run there even when messages are posted from download or background
	 * threads.
	 */
	private Handler updateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWNLOAD_COMPLETE:
					int code = APKInfoUtil.apkInfo(updateFile.getPath(),UpdateService.this);
					// The value apkInfo reads from the file must be non-zero and, as a string,
					// equal the cached newVersionCode; for example 105 matches a cached "105",
					// while 0 or 104 goes to the cleanup branch.
					if(code != 0 && String.valueOf(code).equals(CacheManager.getInstance().readNewByPageFlag("newVersionCode"))){
						progressNum.complete(updateFile);
						updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, new Intent(), 0);
						updateNotification =  new Notification.Builder(UpdateService.this)
								.setSmallIcon(R.mipmap.ic_launcher)
								.setContentTitle("下载成功，点击开始安装")
								.setTicker("下载成功，点击开始安装")
								.setContentIntent(updatePendingIntent)
								.getNotification();
						updateNotificationManager.notify(UPDATE_FLAG_ID, updateNotification);
					}else {
						if(updateFile.exists()){
							updateFile.delete();
						}
						if(updateDir.exists()){
							updateDir.delete();
						}
						// The downloadinstall flag allows one retry: the first mismatch stores "1"
						// and downloads again, and a second mismatch clears the flag and hands the
						// URL to another app instead.
						if(StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("downloadinstall"))){
							CacheManager.getInstance().saveNewByPageFlag("downloadinstall","1");
							if(downloadTask != null){
								downloadTask.pauseDownload();
							}
						    Toast.makeText(UpdateService.this, "校验解析包，请稍等", Toast.LENGTH_SHORT).show();
							// The restart is posted one second later on a new Handler and re-reads
							// strUpdateUrl, so it uses the URL from the latest start command.
							if(downloadTask == null){
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										downloadUrl = strUpdateUrl;
										downloadTask = new DownloadTask(listener,UpdateService.this);
										downloadTask.execute(downloadUrl,updateDir.toString()+apkName,loadType+"");
									}
								},1000);
							}
						}else {
							if(downloadTask != null){
								downloadTask.pauseDownload();
							}
							CacheManager.getInstance().saveNewByPageFlag("downloadinstall","");
							Intent intent = new Intent();
							//执行动作
							intent.setAction(Intent.ACTION_VIEW);
							Uri content_url = Uri.parse(downloadUrl);
							intent.setData(content_url);
							// a service starts an activity in a task of its own
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}
					break;
				case DOWNLOAD_FAIL:
					// With load type 1 failures are ignored entirely.
					if(loadType != 1){
						updateNotification = new Notification.Builder(UpdateService.this)
								.setSmallIcon(R.mipmap.ic_launcher)
								.setContentTitle("下载失败，请检查网络或重试")
								.setTicker("下载失败，请检查网络或重试")
								.setContentIntent(updatePendingIntent)
								.getNotification();
						updateNotificationManager.notify(UPDATE_FLAG_ID, updateNotification);
						// A remaining task is cancelled; otherwise the temporary file is deleted
						// if a download was ever started.
						if (downloadTask != null) {
							downloadTask.cancelDownload();
						} else {
							if (downloadUrl != null) {
								if (updateFile.exists()) {
									updateFile.delete();
								}
								stopForeground(true);
							}
						}
						// Destroying and clearing the presenter makes the next onStartCommand
						// create a fresh one.
						if (wifiSwitch_presenter!=null) {
							wifiSwitch_presenter.onDestroy();
							wifiSwitch_presenter = null;
						}
						progressNum.isDown(false);
					}
					break;
				case DOWNLOAD_PAUSED:
                    // A pause reported by the task leads here, and a new task is started a second
                    // later unless one already exists.
                    if(loadType != 1){
                        progressNum.isDown(false);
                        if(downloadTask == null){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    downloadUrl = strUpdateUrl;
                                    downloadTask = new DownloadTask(listener,UpdateService.this);
                                    downloadTask.execute(downloadUrl,updateDir.toString()+apkName,loadType+"");
                                }
                            },1000);
                        }
                    }
					break;
				case DOWNLOAD_OK:
                    // If no finished .apk exists, the temporary file (the updateFile field) is
                    // renamed to it, for example ".../tvrongmei.tmp" becomes ".../tvrongmei.apk".
                    File updateFiles = new File(updateDir.toString() + "/" + apkNames);
                    if (!updateFiles.exists()) {
                        updateFiles = new File(updateDir, apkNames);
                        boolean success = updateFile.renameTo(updateFiles);
                        if (success) {
                            ToastUtil.show("成功");
                        } else {
                            ToastUtil.show("失败");
                        }
                    }
                    // The same version check as DOWNLOAD_COMPLETE, applied to the .apk.
                    int codes = APKInfoUtil.apkInfo(updateFiles.getPath(),UpdateService.this);
                    if(codes != 0 && String.valueOf(codes).equals(CacheManager.getInstance().readNewByPageFlag("newVersionCode"))){
                        progressNum.complete(updateFiles);
                        updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, new Intent(), 0);
                        updateNotification =  new Notification.Builder(UpdateService.this)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("下载成功，点击开始安装")
                                .setTicker("下载成功，点击开始安装")
                                .setContentIntent(updatePendingIntent)
                                .getNotification();
                        updateNotificationManager.notify(UPDATE_FLAG_ID, updateNotification);
                    }else {
                        // Unlike DOWNLOAD_COMPLETE there is no downloadinstall limit here: every
                        // mismatch deletes the file and downloads again.
                        if(updateFiles.exists()){
                            updateFiles.delete();
                        }
                        if(updateDir.exists()){
                            updateDir.delete();
                        }
                        // Clearing the field just before the check means the restart is always
                        // scheduled.
                        downloadTask = null;
                        Toast.makeText(UpdateService.this, "请稍等...", Toast.LENGTH_SHORT).show();
                        if (downloadTask == null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    downloadUrl = strUpdateUrl;
                                    downloadTask = new DownloadTask(listener, UpdateService.this);
                                    downloadTask.execute(downloadUrl, updateDir.toString() + apkName, loadType + "");
                                }
                            }, 1000);
                        }
                    }
                    break;
			}
		}
	};

	@Override
	public void wifiSwitchState(int state) {
		switch (state) {
			case 1:
				new Thread(new Runnable() {
					@Override
					public void run() {
						// These locals shadow the fields and point at the finished .apk, not the
						// temporary file.
						File updateDir = new File(Environment.getExternalStorageDirectory().getPath() + "/YdDaliyNewsUpdate");
						if (!updateDir.exists()) {
							updateDir.mkdirs();
						}
						File updateFile = new File(updateDir.toString() + "/" + apkNames);
						long lengths = 0;
						if (updateFile.exists()) {
							lengths = updateFile.length();
						}
						// URLs that do not start with "http" do nothing.
						if (strUpdateUrl.startsWith("http")) {
							long length = APKInfoUtil.getContentLength(strUpdateUrl);
							// Equal sizes count as a finished download: a remote length of 5242880
							// and a local .apk of 5242880 bytes posts DOWNLOAD_OK. With no local
							// file, lengths stays 0 and only a remote length of 0 would match.
							if (length == lengths) {
								Message msg = updateHandler.obtainMessage();
								msg.what = DOWNLOAD_OK;
								updateHandler.sendMessage(msg);
							} else {
								if (downloadTask == null) {
									try {
										new Thread();
										// Sleeps five seconds on this background thread, then
										// checks again so a task started meanwhile is not
										// duplicated.
										Thread.sleep(5000);
										// the start may have begun the download meanwhile
										if (downloadTask == null) {
											downloadUrl = strUpdateUrl;
											downloadTask = new DownloadTask(listener, UpdateService.this);
											downloadTask.execute(downloadUrl, updateDir.toString() + apkName, loadType + "");
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}).start();
				break;
			case 2:
                    if(downloadTask != null)
                    downloadTask.pauseDownload();
				break;
			case 3:
					if (downloadTask != null)
					downloadTask.pauseDownload();
				break;
		}
	}

	public class DownloadBinder extends Binder {
		/**
		 * Returns the enclosing service so a bound client can call setProgressNum.
		 */
		public UpdateService gerService(){
			return UpdateService.this;
		}
	}

	/**
	 * Set by a bound client; sendNotify checks it for null, but the handler calls complete and
	 * isDown on it directly, so it must be set before those messages arrive.
	 */
	private ProgressNum progressNum;
	public void setProgressNum(ProgressNum progressNum){
		this.progressNum = progressNum;
	}
	public interface ProgressNum{
		void progress(int num);
		void complete(File file);
		void isDown(boolean is);
	}

	@Override
	public int onStartCommand(Intent intent, int flags,int startId) {
		// The default return value from super asks the system to restart the service, and a
		// restart can deliver a null intent; that case does nothing.
		if(intent == null){
			return super.onStartCommand(intent,flags, startId);
		}
		if(wifiSwitch_presenter == null)
		wifiSwitch_presenter = new WifiSwitch_Presenter(UpdateService.this,UpdateService.this);
		completeSize = 0;
		fileSize = 0;
		// The extras are read on every start, even during a download, so later restarts use the
		// newest URL and load type.
		strUpdateUrl = intent.getStringExtra("strUpdateUrl");
		loadType = intent.getIntExtra("loadType",0);
		// Setup and the size check run only when no task exists; a start during a download only
		// updates the fields above.
		if(downloadTask == null){
		updateDir = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/YdDaliyNewsUpdate");
		if (!updateDir.exists()){
			updateDir.mkdir();
		}
		updateFile = new File(updateDir.toString() + apkName);
		/* 创建通知 */
		updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		updateNotification = new Notification();
		updateIntent = new Intent();
		updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, updateIntent, 0);
		// Android O and later need a channel before notifying; it is created with low importance
		// under the id "update".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("update", "update_channel", NotificationManager.IMPORTANCE_LOW);
			updateNotificationManager.createNotificationChannel(channel);
			updateNotification = new Notification.Builder(this)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle("请稍后")
					.setTicker("请稍后")
					.setContentIntent(updatePendingIntent)
					.setChannelId("update")
					.getNotification();
		} else {
			updateNotification = new Notification.Builder(UpdateService.this)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle("请稍后")
					.setTicker("请稍后")
					.setContentIntent(updatePendingIntent)
					.getNotification();
		}
		updateNotificationManager.notify(UPDATE_FLAG_ID, updateNotification);
		// The content-length lookup runs on a new thread, and the handler later receives its
		// result.
		new Thread(new Runnable(){
			@Override
			public void run() {
				File updateDir = new File(Environment.getExternalStorageDirectory().getPath()
						+ "/YdDaliyNewsUpdate");
				if (!updateDir.exists()){
					updateDir.mkdirs();
				}
				File updateFile = new File(updateDir.toString() + "/" + apkNames);
				long lengths = 0;
				if(updateFile.exists()){
					lengths = updateFile.length();
				}
				if(strUpdateUrl.startsWith("http")){
					long length = APKInfoUtil.getContentLength(strUpdateUrl);
					if(length == lengths){
						Message msg = updateHandler.obtainMessage();
						msg.what = DOWNLOAD_OK;
						updateHandler.sendMessage(msg);
					}else {
						// When the sizes differ, the task is started directly from this background
						// thread.
						downloadUrl = strUpdateUrl;
						downloadTask = new DownloadTask(listener,UpdateService.this);
						downloadTask.execute(downloadUrl,updateDir.toString()+apkName,loadType+"");
					}
				}
			}
		}).start();
		}
		return super.onStartCommand(intent,flags, startId);
	}

	/**
	 * Builds a new notification for each progress value with a custom layout; for example,
	 * progress 42 shows "42%" and fills the bar to 42 of 100.
	 */
	private void sendNotify(int progress) {
		updateNotification = new Notification.Builder(UpdateService.this)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle("")
				.setContentIntent(updatePendingIntent)
				.getNotification();
		if(progressNum != null)
		progressNum.progress(progress);
		// The custom view is set after the builder runs, replacing the builder's standard content
		// view.
		updateNotification.contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
		updateNotification.contentView.setTextViewText(R.id.notificationTitle, progress + "%");
		updateNotification.contentView.setProgressBar(R.id.notificationProgress, 100, progress, false);

		updateNotificationManager.notify(UPDATE_FLAG_ID, updateNotification);
	}
}
