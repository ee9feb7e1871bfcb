/*
 * Streams one URL into a file on a background thread, writing at the task's completed offset so
 * that a partial file can be resumed. On a first run it takes the total length from a response
 * header. Once the length is known it sends a range request instead. Progress goes to the listener
 * at most about every 200 ms, and the outcome is reported through onDownloadResult.
 */
package com.elnorix;

import android.util.Log;

import com.elnorix.stringfog.StringDecryptor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 单线程下载器
 */
public class Downloader {
	/**
	 * Checked before each read; when true the loop exits without reporting any result.
	 */
	private boolean stopped;
	private int startOffset = 0;


	/**
	 * Returns at once; the work runs on a new thread started by each call.
	 */
	public void downLoad(DownloadTask downloadTask,boolean resuming , DownloadProgressListener callback){

		new Thread(new Runnable() {
			@Override
			public void run() {
				int readLen = 0;
				byte[] buff = new byte[8192];
				RandomAccessFile raf = null;
				HttpURLConnection httpURLConnection = null;
				BufferedInputStream bis = null;
				try {
					File folder = new File(downloadTask.getPath());
					if(!folder.exists()){
						folder.mkdirs();
					}
					File file = new File(downloadTask.getPath()+StringDecryptor.decrypt(new byte[]{}, new byte[]{}) 
									+downloadTask.getName());
					raf = new RandomAccessFile(file, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
					URL url = new URL(downloadTask.getUrl());
					httpURLConnection=(HttpURLConnection)url.openConnection();
					httpURLConnection.setConnectTimeout(60000);
					httpURLConnection.setReadTimeout(60000);
					httpURLConnection.setRequestMethod(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
					// A zero length means unknown, so it is parsed from a response header; a
					// missing or non-numeric value ends in the NumberFormatException branch.
					// Otherwise a range header built from the completed and total lengths is sent.
					if (downloadTask.getContentLen() == 0){
						downloadTask.setContentLen(Long.parseLong(
								httpURLConnection.getHeaderField(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
					}
					else { 
						httpURLConnection.setRequestProperty(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})
								 +downloadTask.getCompletedLen()
								+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+downloadTask.getContentLen());  
					}
					// Writing starts where the last run stopped, so resumed bytes land after the
					// ones already on disk.
					raf.seek(downloadTask.getCompletedLen());  
					httpURLConnection.connect();
					bis=new BufferedInputStream(httpURLConnection.getInputStream());
					long curTimeStamp = System.currentTimeMillis();
					startOffset=(int)downloadTask.getCompletedLen();
					while (!stopped &&  (readLen = bis.read(buff)) != -1) {
						raf.write(buff, 0, readLen);
						downloadTask.setCompletedLen(downloadTask.getCompletedLen() + readLen); 
						int completed = (int) downloadTask.getCompletedLen();
						long nowTimeStamp = System.currentTimeMillis();
						long deltaTime = nowTimeStamp - curTimeStamp;
						if (deltaTime>200) {
							int percent;
							// When resuming, the header value is treated as the remaining part, so
							// the starting offset is added: start 400, header 600 and completed
							// 700 give 100*700/1000 = 70.
							if (resuming) {
								percent =  (int)(100f * completed / (startOffset+Long.parseLong(
										httpURLConnection.getHeaderField(StringDecryptor.decrypt(new byte[]{}, new byte[]{})))));
							}else {
								percent =  (int)(100f * completed / (Long.parseLong(
												httpURLConnection.getHeaderField(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))))) ;
							}
							if (callback != null) {
								callback.onProgress(percent);
							}
							curTimeStamp = nowTimeStamp;
						}
					}
					// Success is reported only when the stream ended; a stop leaves readLen at the
					// last chunk size and reports nothing.
					if (readLen == -1) {
						 callback.onDownloadResult(true);
					}

				} catch (IOException | NumberFormatException e) {
					callback.onDownloadResult(false);
					e.printStackTrace();
					Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), e.toString());
				} finally {
					try {
						if (raf != null) {
							raf.close();
						}
						if (bis != null) {
							bis.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (httpURLConnection != null) {
						httpURLConnection.disconnect();
					}
				}
			}
		}).start();

	}

}
