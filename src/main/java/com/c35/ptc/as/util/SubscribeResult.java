/*
 * Mutable holder for a subscription reply: a trial flag, the trial expiry as unparsed text, and a
 * numeric code, read and written through plain accessors.
 */
package com.c35.ptc.as.util;

/**
 * 購読結果を保持するクラス
 */
public class SubscribeResult {

	// 試用であるか否か
	boolean isTrial;

	// 試用期限
	String trialExpire;

	// エラーコード
	int code;

	public int getCode() {
		return code;
	}

	public String getTrialExpire() {
		return trialExpire;
	}

	public boolean isTrial() {
		return isTrial;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setTrial(boolean isTrial) {
		this.isTrial = isTrial;
	}

	public void setTrialExpire(String trialExpire) {
		this.trialExpire = trialExpire;
	}


}
