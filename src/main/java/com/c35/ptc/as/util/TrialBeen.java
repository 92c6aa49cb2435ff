/*
 * Mutable holder for a trial flag and its expiry text, the same two values as SubscribeResult but
 * without a code.
 */
package com.c35.ptc.as.util;

/**
 * 試用情報を保持するクラス
 */
public class TrialBeen {

	// 試用であるか否か
	private boolean isTrial;

	// 試用期間
	private String trialExpire;

	public String getTrialExpire() {
		return trialExpire;
	}

	public boolean isTrial() {
		return isTrial;
	}

	public void setTrial(boolean isTrial) {
		this.isTrial = isTrial;
	}

	public void setTrialExpire(String trialExpire) {
		this.trialExpire = trialExpire;
	}

}
