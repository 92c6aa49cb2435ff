package com.cynefen.net.mail.activity;

import java.util.TimerTask;

/**
 * The periodic auto-save of MessageCompose: saves the draft when something changed since the last
 * save.
 */
final class AutoSaveTimerTask extends TimerTask {
	final MessageCompose compose;

	AutoSaveTimerTask(MessageCompose compose) {
		this.compose = compose;
	}

	@Override
	public final void run() {
		if (MessageCompose.mDraftNeedsSaving) {
			MessageCompose.mDraftNeedsSaving = false;
			compose.saveDraft();
		}
	}
}
