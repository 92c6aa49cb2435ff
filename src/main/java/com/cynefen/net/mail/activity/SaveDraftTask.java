package com.cynefen.net.mail.activity;

/**
 * Saves the compose screen's message as a draft; run on its own thread by MessageCompose.onSave.
 */
final class SaveDraftTask implements Runnable {
	final MessageCompose compose;

	SaveDraftTask(MessageCompose compose) {
		this.compose = compose;
	}

	@Override
	public final void run() {
		compose.saveDraft();
	}
}
