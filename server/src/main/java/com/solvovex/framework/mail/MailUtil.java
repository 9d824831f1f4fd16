/*
 * Builds and sends one email from a MailInfo, with a plain-text body, optional attachments and
 * optional CC recipients over SMTP. The constructor assembles everything in a fixed order: it puts
 * the SMTP host into props, creates the session, message and multipart, then sets the auth flag,
 * subject, body, attachments, sender and recipients. send() then attaches the multipart, dates the
 * message and delivers it using the SMTP credentials from MailInfo. Every failure is rethrown as
 * AppException with code -130. props is the JVM system properties object, so the keys set here
 * remain there after sending.
 */
package com.solvovex.framework.mail;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailUtil {
    private MimeMessage mimeMsg; // MIME邮件对象
    private Session session; // 邮件会话对象
    private Properties props; // 系统属性
    private Multipart mp; // Multipart对象,邮件内容,标题,附件等内容均添加到其中后再生成MimeMessage对象
    private MailInfo mailInfo;

    /**
     * setSmtpHost must run before createMimeMessage because the session is built from props.
     * createMimeMessage must run before the setters because they write into mimeMsg and mp. The
     * body is added before the attachments, so it is the first part of the multipart.
     */
    public MailUtil(MailInfo mailInfo) throws AppException {
        this.mailInfo = mailInfo;
        setSmtpHost(mailInfo.getSmtp());
        createMimeMessage();

        setNeedAuth(true); // 需要邮件验证
        setSubject(mailInfo.getSubject()); // 邮件主题
        setBody(mailInfo.getContent()); // 邮件正文

        if (mailInfo.getAttachment() != null)
            addFileAffix(mailInfo.getAttachment());// 增加附件

        setFrom(mailInfo.getFrom()); // 发件人
        setTo(mailInfo.getTo()); // 收件人
        // A null copy list skips CC entirely.
        if (mailInfo.getCopyTo() != null)
            setCopyTo(mailInfo.getCopyTo()); // 抄送
    }

    /*
     * 设置邮件服务器
     * @param hostName String
     */
    public void setSmtpHost(String hostName) {
        LogHandler.saveSystemRun("设置系统属性：mail.smtp.host = " + hostName);
        // Takes the system properties object itself, so mail.smtp.host is set for the whole JVM
        // and is visible to other code reading system properties.
        if (props == null)
            props = System.getProperties(); // 获得系统属性对象
        props.put("mail.smtp.host", hostName); // 设置SMTP主机
    }

    /*
     * 创建MIME邮件对象
     */
    public void createMimeMessage() throws AppException {
        // Get session object
        LogHandler.saveSystemRun("准备获取邮件会话对象！");
        try {
            // Passes no authenticator; credentials are supplied at connect time in send().
            session = Session.getInstance(props, null); // 获得邮件会话对象
        } catch (Exception e) {
            throw new AppException(-130, "获取邮件会话对象时发生错误！");
        }

        // creat MimeMessage object
        LogHandler.saveSystemRun("准备创建MIME邮件对象！");
        try {
            mimeMsg = new MimeMessage(session); // 创建MIME邮件对象
            mp = new MimeMultipart();
        } catch (Exception e) {
            throw new AppException(-130, "创建MIME邮件对象失败！"
                    + e.getMessage());
        }
    }

    /**
     * 设置SMTP是否需要验证
     *
     * @param need boolean
     */
    public void setNeedAuth(boolean need) {
        LogHandler.saveSystemRun("设置smtp身份认证：mail.smtp.auth = " + need);
        if (props == null)
            props = System.getProperties();
        // Passing false adds nothing and leaves an earlier "true" in place.
        if (need) {
            props.put("mail.smtp.auth", "true");
        }
    }

    /**
     * 设置邮件主题
     *
     * @param mailSubject String
     */
    public void setSubject(String mailSubject) throws AppException {
        LogHandler.saveSystemRun("设置邮件主题：" + mailSubject);
        try {
            mimeMsg.setSubject(mailSubject);
        } catch (Exception e) {
            throw new AppException(-130, "设置邮件主题发生错误！"
                    + e.getMessage());
        }
    }

    /**
     * 设置邮件正文
     *
     * @param mailBody String
     */
    public void setBody(String mailBody) throws AppException {
        LogHandler.saveSystemRun("设置邮件正文：" + mailBody);
        try {
            BodyPart bp = new MimeBodyPart();
            // The content type is fixed to plain text in GBK, so any HTML in mailBody is sent as
            // literal text.
            bp.setContent(mailBody, "text/" + "plain" + ";charset=GBK"); // 纯文本格式
            mp.addBodyPart(bp);
        } catch (Exception e) {
            throw new AppException(-130, "设置邮件正文时发生错误！"
                    + e.getMessage());
        }
    }

    /**
     * 增加邮件附件
     *
     * @param fp File[]
     */
    public void addFileAffix(File[] fp) throws AppException {
        // Null entries are skipped. A failure on any file aborts the loop, and files added before
        // it stay in the multipart.
        for (int i = 0; i < fp.length; i++) {
            if (fp[i] == null)
                continue;
            String fn = fp[i].getName();

            if (fn != null && !"".equals(fn)) {
                try {
                    // fn is used only for the log and error text; the attachment name comes from
                    // FileDataSource.getName.
                    fn = new String(fn.getBytes("gbk"));
                } catch (UnsupportedEncodingException e1) {
                    throw new AppException(-130, "获取文件名称时发生错误"
                            + e1.getMessage());
                }
            }
            LogHandler.saveSystemRun("增加邮件附件：" + fn);
            try {
                BodyPart bp = new MimeBodyPart();
                FileDataSource fileds = new FileDataSource(fp[i]);
                bp.setDataHandler(new DataHandler(fileds));
                bp.setFileName(fileds.getName());
                mp.addBodyPart(bp);
            } catch (Exception e) {
                throw new AppException(-130, "增加邮件附件："
                        + fn + "发生错误！" + e.getMessage());
            }
        }
    }

    /**
     * 设置发信人
     *
     * @param from String
     */
    public void setFrom(String from) throws AppException {
        LogHandler.saveSystemRun("设置发信人:" + from);
        try {
            mimeMsg.setFrom(new InternetAddress(from)); // 设置发信人
        } catch (Exception e) {
            throw new AppException(-130, "设置发信人时出错"
                    + e.getMessage());
        }
    }

    /**
     * 设置收信人
     *
     * @param to String[]
     */
    public void setTo(String[] to) throws AppException {
        // A null or empty recipient list is rejected before any address is parsed.
        if (to == null || to.length == 0) {
            throw new AppException(-130, "设置收信邮箱时，收信邮箱为空");
        }
        try {
            InternetAddress[] mailto = new InternetAddress[to.length];
            for (int i = 0; i < mailto.length; i++) {
                // Each entry is parsed as an InternetAddress, so one malformed address fails the
                // whole list.
                mailto[i] = new InternetAddress(to[i]);
            }
            mimeMsg.setRecipients(Message.RecipientType.TO, mailto);
        } catch (Exception e) {
            throw new AppException(-130, "设置收信邮箱时，收信邮箱为空"
                    + e.getMessage());
        }
    }

    /**
     * 设置抄送人
     *
     * @param ccto String[]
     */
    public void setCopyTo(String[] ccto) throws AppException {
        try {
            // An empty array leaves CC unset. A null array throws NullPointerException, which the
            // catch below reports as AppException.
            if (ccto.length > 0) {
                InternetAddress[] mailto = new InternetAddress[ccto.length];
                for (int i = 0; i < mailto.length; i++) {
                    mailto[i] = new InternetAddress(ccto[i]);
                }
                mimeMsg.setRecipients(Message.RecipientType.CC, mailto);
            }
        } catch (Exception e) {
            throw new AppException(-130, "设置抄送时，抄送邮箱为空"
                    + e.getMessage());
        }
    }

    /**
     * 发送邮件
     */
    public void send() throws AppException {
        try {
            mimeMsg.setSentDate(new Date());

            // 把mail的内容设置为一个multipart
            mimeMsg.setContent(mp);
            // saveChanges updates the headers, such as the MIME type, from the multipart just set,
            // before sending.
            mimeMsg.saveChanges();

            LogHandler.saveSystemRun("正在发送邮件....");
            Transport transport = session.getTransport("smtp");
            try {
                // 连接服务器的邮箱
                transport.connect(mailInfo.getSmtp(), mailInfo.getSmtpUser(), mailInfo.getSmtpPassword());

                // 把邮件发送出去
                transport.sendMessage(mimeMsg, mimeMsg.getAllRecipients());
                LogHandler.saveSystemRun("发送邮件成功！");
            } finally {
                // Closes the connection whether or not sendMessage succeeds.
                transport.close();
            }
        } catch (Exception e) {
            throw new AppException(-130, "邮件发送失败！"
                    + e.getMessage());
        }
    }
}
