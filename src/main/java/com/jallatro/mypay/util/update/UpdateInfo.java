/*
 * Plain mutable bean for an offered install package: ad id, title, APK URL and description. Every
 * field is null until its setter runs, and no value is checked.
 */
package com.jallatro.mypay.util.update;

/**
 * 下载的安装包信息
 */
public final class UpdateInfo {
	private String adId;
	private String title;
	private String apkUrl;
	private String description;

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
