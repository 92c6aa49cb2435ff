package com.cynefen.net.mail.interfaces;

import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Attachment;

/** Progress of one attachment download: started, 0..100, then finished, failed or stopped. */
public interface AttDownLoadCallback {

	void downloadStarted(C35Attachment attachment);

	void updateProgress(C35Attachment attachment, int progress);

	void downloadFinished(C35Attachment attachment, Account account);

	void downloadFailed(C35Attachment attachment);

	void downloadStoped(C35Attachment attachment);
}
