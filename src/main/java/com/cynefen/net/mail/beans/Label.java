/*
 * Holds a label's id, display name, colour and an order value as a plain bean. It has a full
 * constructor, an empty one, and getters and setters.
 */
package com.cynefen.net.mail.beans;

public class Label {
    private String labelId;
    private String labelName;
    private String labelColor;
    /**
     * Sort key supplied by callers; this class does not compare labels itself.
     */
    private long orderValue;

    public Label(String labelId, String labelName, String labelColor, long orderValue) {
        this.labelId = labelId;
        this.labelName = labelName;
        this.labelColor = labelColor;
        this.orderValue = orderValue;
    }

    /**
     * Leaves all fields null or zero, for filling through the setters.
     */
    public Label() {
    }

    public String getLabelColor() {
        return labelColor;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public long getOrderValue() {
        return orderValue;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setOrderValue(long orderValue) {
        this.orderValue = orderValue;
    }
}
