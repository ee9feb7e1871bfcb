/*
 * Holds the state of one download: where the file goes, its source URL, the total length and how
 * many bytes are done, so that a later call can resume from the completed count.
 */
package com.elnorix;

/**
 * 下载任务
 *
 */
public class DownloadTask {
	 // 已经完成的
	private volatile long completedLength;
	 // 需要的内容长度
	private long contentLength;
	private String name;
	private String path;
	private String url;

	public DownloadTask(String name,String path,String url) {

		this.name = name;
		this.path = path;
		this.url = url;
	}

	public long getCompletedLen() {
		return completedLength;
	}

	public long getContentLen() {
		return contentLength;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}

	public void setCompletedLen(long len) {
		completedLength = len;
	}

	public void setContentLen(long len) {
		contentLength = len;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
