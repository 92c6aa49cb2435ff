/*
 * Holds one mail's sender list, subject, timestamp, address and preview text, and orders mails by
 * timestamp through compareTo.
 */
package com.cynefen.net.mail.beans;

public class MailBean implements Comparable {
    String senderList;
    String subject;
    long date;
    String emailAddress;
    String preView;

    public MailBean(String sender, String mailSubject, long mailTime, String mailAddress, String mailViewMessage) {
        senderList = sender;
        subject = mailSubject;
        date = mailTime;
        emailAddress = mailAddress;
        preView = mailViewMessage;
    }

    /**
     * Returns only the sign of the date difference, since casting a long difference to int could
     * overflow and flip the sign; for dates 5 and 3 it returns 1. A null argument fails the
     * instanceof test and compares as equal, returning 0.
     */
    public int compareTo(MailBean other) {
        if (other instanceof MailBean) {
            long diff = date - other.date;
            return diff > 0 ? 1 : diff < 0 ? -1 : 0;
        } else {
            return 0;
        }
    }

    /**
     * Raw Comparable bridge; a non-MailBean argument throws ClassCastException on the cast.
     */
    public int compareTo(Object other) {
        return compareTo((MailBean) other);
    }

    public long getDate() {
        return date;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPreView() {
        return preView;
    }

    public String getSenderList() {
        return senderList;
    }

    public String getSubject() {
        return subject;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setPreView(String preView) {
        this.preView = preView;
    }

    public void setSenderList(String senderList) {
        this.senderList = senderList;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

}
