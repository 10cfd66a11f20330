/*
 * Sends a plain-text email with optional file attachments over SMTP with SSL and password login,
 * through the JavaMail API. Callers set the host, port, credentials, addresses, subject and body
 * through setters, optionally add attachments, then call send. Each send rebuilds the session
 * properties from the current fields, puts the current body text first in the shared multipart,
 * and sends. The instance is its own Authenticator, so the session gets the user name and password
 * from getPasswordAuthentication.
 */
package com.lorravel.frame.util;

import javax.activation.CommandMap;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import java.io.File;
import java.util.Date;
import java.util.Properties;

/**
 * 邮件发送工具类
 *
 */
public class MailSender extends Authenticator {
    
    /**
     * All settings start null and are read only when send runs, so they can be set in any order
     * before it.
     */
    private String host = null;
    private String port = null;
    private String user = null;
    private String password = null;
    private String from = null;
    private String to = null;
    private String subject = null;
    private String body = null;
    
    private Properties properties = null;
    /**
     * One multipart is kept for the object's lifetime: attachments build up in it and it carries
     * over between sends.
     */
    private Multipart transport = new MimeMultipart();
    /**
     * Remembers the body part added by the last send so the next send can swap it out instead of
     * adding a second copy.
     */
    private MimeBodyPart textPart = null;
    
    public MailSender() {
        
    }
    
    /**
     * Called by JavaMail when the server asks for login, because this object is passed to
     * Session.getInstance.
     */
    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }
    
    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }
    
    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * 发送邮件
     *
     * @throws MessagingException when the mail could not be sent
     */
    public void send() throws MessagingException {
        // Properties are rebuilt from the fields on each send, so changes made through the setters
        // after an earlier send take effect.
        configure();
        try {
            // getInstance creates a new session with these properties and this object as its
            // authenticator.
            Session session = Session.getInstance(properties, this);
            MimeBodyPart body = new MimeBodyPart();
            body.setText(this.body);
            // The text part from an earlier send is removed so repeated sends keep a single body.
            if (textPart != null) {
                transport.removeBodyPart(textPart);
            }
            // Index 0 puts the text ahead of any attachments that were added already.
            transport.addBodyPart(body, 0);
            textPart = body;
            
            MimeMessage mimeMessage = new MimeMessage(session);
            mimeMessage.setFrom(new InternetAddress(from));
            mimeMessage.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
            mimeMessage.setSubject(subject);
            mimeMessage.setSentDate(new Date());
            mimeMessage.setContent(transport);
            // Transport.send opens the connection, logs in through getPasswordAuthentication,
            // sends and closes.
            Transport.send(mimeMessage);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is printed and rethrown as it is, so callers still get the
            // MessagingException.
            throw e;
        }
    }
    
    /**
     * 添加附件
     * @param file 附件
     * @throws Exception
     */
    public void addAttachment(File file) throws Exception {
        // The attachment is added to the shared multipart at the end, after the text part, and
        // stays there for later sends.
        MimeBodyPart fileBodyPart = new MimeBodyPart();
        fileBodyPart.attachFile(file.getPath());
        transport.addBodyPart(fileBodyPart);
    }
    
    private void configure() {
        // Registers content handlers in the process-wide default command map, so the text and
        // multipart parts can be written; the change affects other JavaMail users in the process
        // too.
        MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
        CommandMap.setDefaultCommandMap(mc);
        
        // A new Properties object on each call replaces the one from the previous send.
        properties = new Properties();
        
        properties.put("mail.smtp.host", host);
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.port", port);
        properties.put("mail.smtp.socketFactory.port", port);
        properties.put("mail.transport.protocol", "smtp");
        // The SMTP socket is opened as SSL on the given port, and fallback false stops a retry
        // over a plain socket.
        properties.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        properties.put("mail.smtp.socketFactory.fallback", "false");
    }
    
}
