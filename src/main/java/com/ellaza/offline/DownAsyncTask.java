/*
 * Downloads every piece file of a NaviDataEntity on a background thread, resuming each one from
 * the bytes already on disk, and reports progress as DownloadInfo messages. doInBackground posts
 * each message to mHandler, whose handleMessage passes it to the DownAsyncTaskInfoCallback and
 * applies the data once COMPLETED arrives. stop and remove only set flags that the loops check
 * between reads and between pieces. When the background work returns, onPostExecute drops the task
 * from OfflineDataManager.
 */
package com.ellaza.offline;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ellaza.mapdal.NaviDataEntity;
import com.ellaza.mapdal.NaviDataEntity.NaviDataDownload;
import com.ellaza.mapdal.NaviDataManager;
import com.ellaza.offline.OfflineDataManager.Status;
import com.ellaza.offline.bean.DownloadInfo;
import com.ellaza.offline.listener.DownAsyncTaskInfoCallback;
import com.ellaza.offline.utils.DownUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownAsyncTask extends AsyncTask<NaviDataEntity , Integer, String>{
	
	static final String TAG = "DownAsyncTask";
	
	/**
	 * Set by stop() and remove() from other threads and read by doInBackground before every chunk
	 * read and before every piece.
	 */
	private boolean stop = false;
	private boolean remove = false;
	private boolean finish = false;
	
	private NaviDataEntity entity;
	private long mCurrentPositon;
	private long mLength;
	
	private DownAsyncTaskInfoCallback mCallBack;
	
	public DownAsyncTask(NaviDataEntity entity, DownAsyncTaskInfoCallback mCallBack) {
		this.entity = entity;
		this.mCallBack = mCallBack;
	}
	
	public void setDownAsyncTaskInfoCallback(DownAsyncTaskInfoCallback callback) {
		mCallBack = callback;
	}
	
	@Override
    protected String doInBackground(NaviDataEntity ... params) {
		Log.d(TAG, "doInBackground()");
		// mCurrentPositon starts at the bytes already downloaded for the whole entity and grows by
		// each chunk, so progress spans all pieces instead of restarting per piece.
		mCurrentPositon = DownUtils.getCurrentProgress(entity);
		Log.d(TAG, "init mCurrentPositon:"+mCurrentPositon);
		mLength = DownUtils.getTotalLength(entity);
		Message infoMessage = Message.obtain();
		infoMessage.obj = new DownloadInfo(entity, mLength, mCurrentPositon, OfflineDataManager.Status.START);
		mHandler.sendMessage(infoMessage);
		NaviDataDownload[] downs = entity.downloads;
		if (!DownUtils.isEmpty(downs)) {
			for (int i = 0; i < downs.length && !stop && !remove; i++) {
				InputStream input = null;
				RandomAccessFile oSavedFile = null;
				URL url = null;
				HttpURLConnection httpConnection = null;
				long seekSize = 0;
				NaviDataDownload down = downs[i]; 
				String down_path = Constants.APPPATH + down.tempPath;
				DownUtils.createDirIfNeed(down_path);
				File down_file = new File(down_path);
				try {
					String down_url = down.url;

					// A regular file whose length equals down.size counts as done and is skipped,
					// a shorter file is resumed, and a directory at the path is deleted so the
					// piece starts from byte 0.
					if (down_file.exists()) {
						if (down_file.isDirectory()) {
							down_file.delete();
							Log.d(TAG, "delete dir");
						} else {
							seekSize = down_file.length();
							if (seekSize == down.size) {
								Log.d(TAG, " to download the next!!!");
								//满足条件跳到下一个
								continue;
							} 
						}
					} else { 
						boolean result = down_file.createNewFile();
						Log.d(TAG, down.tempPath + (result ? ":创建文件成功" : ":创建失败"));
					}
					
					url = new URL(down_url);
					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.setAllowUserInteraction(true);
					httpConnection.setRequestMethod("GET");
					httpConnection.setRequestProperty("User-Agent", "NetFox");
					// Example: with 300 of 1000 bytes on disk the header is "bytes=300-" and the
					// file is seeked to 300, so the server's bytes continue right after the
					// existing ones.
					httpConnection.setRequestProperty("Range", "bytes=" + seekSize + "-");
					input = httpConnection.getInputStream();
					oSavedFile = new RandomAccessFile( down_file, "rw"); 
					oSavedFile.seek(seekSize);
					Log.d(TAG, "number:"+i+" --seek:"+seekSize);
					byte[] b = new byte[1024 * 100]; 
					int nRead;
					// Ends on end of stream or when a flag is set; each chunk is written, then one
					// LOADING message is posted.
					while(!stop&&!remove) {
						nRead = input.read(b);
						System.out.println(nRead);
						if (nRead == -1) {
							Log.d(TAG, "finish load number:"+i);
							finish = true;
							break;
						}
						oSavedFile.write(b, 0, nRead);
						mCurrentPositon += nRead;
						Message message = Message.obtain();
						message.obj = new DownloadInfo(entity, mLength, mCurrentPositon, OfflineDataManager.Status.LOADING);
						mHandler.sendMessage(message);
					} 
					// The flags are tested in this order, so a task both stopped and removed
					// reports PAUSE; REMOVE always reports position 0.
					if (stop) {
						Message message = Message.obtain();
						message.obj = new DownloadInfo(entity, mLength, mCurrentPositon, OfflineDataManager.Status.PAUSE);
						mHandler.sendMessage(message);
						Log.d(TAG, "stop load number:"+i);
					} else if (remove) {
						Message message = Message.obtain();
						message.obj = new DownloadInfo(entity, mLength, 0, OfflineDataManager.Status.REMOVE);
						mHandler.sendMessage(message);
						Log.d(TAG, "remove load number:"+i);
					} else if (finish) {
						// COMPLETED is posted only once DownUtils reports every piece finished;
						// otherwise the loop moves on to the next piece.
						if (DownUtils.hasFinishDownloadWholeFiles(entity)) {
							Message message = Message.obtain();
							message.obj = new DownloadInfo(entity, mLength, mCurrentPositon, OfflineDataManager.Status.COMPLETED);
							mHandler.sendMessage(message);
							Log.d(TAG, "download completed "+" number:"+i);
						} 
					}
				} catch (IOException e) {
					e.printStackTrace();
					Message message = Message.obtain();
					message.obj = new DownloadInfo(entity, mLength, mCurrentPositon, OfflineDataManager.Status.FAIL);
					mHandler.sendMessage(message);
					break;
				}  finally {
					try { 
						if (input != null) {
							input.close();
							if (oSavedFile != null) {
								oSavedFile.close();
								oSavedFile = null;
							}
							if (httpConnection != null) {
								httpConnection.disconnect(); 
								httpConnection = null;
							}
							url = null;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The dataId is what onPostExecute receives as its result.
		return entity.dataId;
    }
	
	public void stop() {
		Log.d(TAG, "stop");
		stop = true;
	}
	
	public void remove() {
		Log.d(TAG, "remove");
		remove = true;
	}
	
	/**
	 * Built with the looper of the thread that constructs the task, so the callback and
	 * applyDataWithMoveFile run on that thread, not on the download thread.
	 */
	private Handler mHandler = new Handler(Looper.myLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mCallBack != null && msg != null && msg.obj instanceof DownloadInfo) {
				DownloadInfo message = (DownloadInfo)msg.obj;
				mCallBack.updateDownloadInfo(message);
				// The data is applied only when the entity has no local data yet.
				if (OfflineDataManager.Status.COMPLETED == message.status&&!entity.hasLocalData) {
					NaviDataManager.getInstance().applyDataWithMoveFile(entity);
				}
			}
		}
	};
	
	@Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d("OfflineDataManager", "onPostExecute");
        // Dropping the entry lets a later start for the same dataId create a fresh task;
        // removeTask also calls stop, which no longer matters once the work has returned.
        OfflineDataManager.getInstance().removeTask(entity.dataId);
    }
}
