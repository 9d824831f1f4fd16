/*
 * Holds everything needed to send one mail as mutable fields with getters and setters and no
 * validation. The recipient, copy and attachment arrays are stored and returned as the same
 * references, so changing an array after setting it changes what this holder sees. Nothing has a
 * default, and unset fields stay null.
 */
package com.solvovex.framework.mail;

import java.io.File;

/**
 * 邮件信息：SMTP服务器及其账号、发信人、收信人、抄送人、主题、正文和附件，交给MailUtil发送
 */
public class MailInfo {
    private String smtp; // SMTP服务器
    private String smtpUser; // SMTP账号
    private String smtpPassword; // SMTP密码
    private String from; // 发信人
    /**
     * Addresses are kept as given. Nothing here checks their format or that the array is
     * non-empty.
     */
    private String[] to; // 收信人
    private String[] copyTo; // 抄送人
    private String subject; // 主题
    private String content; // 正文
    private File[] attachment; // 附件

    public String getSmtp() {
        return smtp;
    }

    public void setSmtp(String smtp) {
        this.smtp = smtp;
    }

    public String getSmtpUser() {
        return smtpUser;
    }

    public void setSmtpUser(String smtpUser) {
        this.smtpUser = smtpUser;
    }

    public String getSmtpPassword() {
        return smtpPassword;
    }

    public void setSmtpPassword(String smtpPassword) {
        this.smtpPassword = smtpPassword;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String[] getTo() {
        return to;
    }

    public void setTo(String[] to) {
        this.to = to;
    }

    public String[] getCopyTo() {
        return copyTo;
    }

    public void setCopyTo(String[] copyTo) {
        this.copyTo = copyTo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public File[] getAttachment() {
        return attachment;
    }

    public void setAttachment(File[] attachment) {
        this.attachment = attachment;
    }
}
