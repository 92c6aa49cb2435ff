/*
 * Plain holder for one downloaded block: its index, the total block count, its bytes and a length,
 * all set and read through accessors with no checks.
 */
package com.cynefen.net.mail.command.response;

public class DownloadDataResponse {
    private int currentBlock;
    /**
     * The array is stored and returned by reference, so later changes made by a caller show
     * through.
     */
    private byte[] dataContent;
    private int dataLength;
    private int totalBlock;

    public int getCurrentBlock() {
        return this.currentBlock;
    }

    public byte[] getDataContent() {
        return this.dataContent;
    }

    public int getDataLength() {
        return this.dataLength;
    }

    public int getTotalBlock() {
        return this.totalBlock;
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

    public void setTotalBlock(int totalBlock) {
        this.totalBlock = totalBlock;
    }
}
