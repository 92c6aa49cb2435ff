package com.c35.ptc.as.util;

import android.a.f;

/**
 * 試用情報を保持するクラス
 */
public class TrialBeen {

	// 試用であるか否か
	private boolean isTrial;

	// 試用期間
	private f trialExpire;

	public f getTrialExpire() {
		return trialExpire;
	}

	public boolean isTrial() {
		return isTrial;
	}

	public void setTrial(boolean isTrial) {
		this.isTrial = isTrial;
	}

	public void setTrialExpire(f trialExpire) {
		this.trialExpire = trialExpire;
	}

}
