package com.lorravel.frame.util;

import b.b.ao;

import java.io.File;
import java.util.Date;
import java.util.Properties;

/**
 * 邮件发送工具类
 *
 */
public class MailSender extends b.b.c_2 {
    
    private String host = null;
    private String port = null;
    private String user = null;
    private String password = null;
    private String from = null;
    private String to = null;
    private String subject = null;
    private String body = null;
    
    private Properties properties = null;
    private b.b.s transport = new b.b.b.l();
    
    public MailSender() {
        
    }
    
    @Override
    public b.b.w a() {
        return new b.b.w(user, password);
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
     */
    public void send() {
        // Runs before the try, so an unset host or port makes Properties.put throw a
        // NullPointerException out to the caller.
        configure();
        try {
            b.b.ad session = b.b.ad.b(properties, this);
            b.b.b.j body = new b.b.b.j();
            body.n(this.body);
            transport.a(body, 0);
            
            b.b.b.k mimeMessage = new b.b.b.k(session);
            mimeMessage.a(new b.b.b.f_2(from));
            mimeMessage.a(b.b.b.k.a_2.a, new b.b.b.f_2(to));
            mimeMessage.k(subject);
            mimeMessage.a(new Date());
            mimeMessage.a(transport);
            ao.a(mimeMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 添加附件
     * @param file 附件
     * @throws Exception
     */
    public void addAttachment(File file) throws Exception {
        b.b.b.j fileBodyPart = new b.b.b.j();
        fileBodyPart.h(file.getPath());
        // Parts are added to the same field instance, so they remain for every later send.
        transport.b(fileBodyPart);
    }
    
    private void configure() {
        b.a.n mc = (b.a.n) b.a.c_2.a();
        // Each string maps a MIME type to a com.sun.mail handler class, in mailcap syntax.
        mc.d("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        mc.d("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        mc.d("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        mc.d("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mc.d("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
        b.a.c_2.a(mc);
        
        // Rebuilt on every send, so it reflects the latest setter values.
        properties = new Properties();
        
        properties.put("mail.smtp.host", host);
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.port", port);
        // The same port serves the SMTP connection and the SSL socket factory.
        properties.put("mail.smtp.socketFactory.port", port);
        properties.put("mail.transport.protocol", "smtp");
        properties.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        // With fallback off, JavaMail does not retry with a plain socket if the SSL connection
        // fails.
        properties.put("mail.smtp.socketFactory.fallback", "false");
    }
    
}
