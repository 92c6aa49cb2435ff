/*
 * Carries one block of an attachment upload together with its position among the blocks. A nested
 * enum gives fixed codes to four attachment kinds.
 */
package com.cynefen.net.mail.command.request;

public class UpLoadAttachmentRequest extends BaseRequest {
	private int currentBlock;

	private byte[] dataContent;

	/**
	 * Stored apart from dataContent; the setters do not check that it matches the array's length.
	 */
	private int dataLength;

	private String fileName;

	private int totalBlock;

	public int getCurrentBlock() {
		return currentBlock;
	}

	public byte[] getDataContent() {
		return dataContent;
	}

	public int getDataLength() {
		return dataLength;
	}

	public String getFileName() {
		return fileName;
	}

	public int getTotalBlock() {
		return totalBlock;
	}

	public void setCurrentBlock(int currentBlock) {
		this.currentBlock = currentBlock;
	}

	public void setDataContent(byte[] dataContent) {
		this.dataContent = dataContent;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setTotalBlock(int totalBlock) {
		this.totalBlock = totalBlock;
	}

	public enum AttachmentType {

		ATT(1),

		RESOURCE(2),

		EML(3),

		RELAY_ATT(4);

		private int type;

		/**
		 * Each constant passes its code here, so getType returns 1 to 4 in declaration order.
		 */
		AttachmentType(int type) {
			this.type = type;
		}

		public final int getType() {
			return type;
		}
	}
}
