/*
 * Builds one JavaMail Session when the class loads and reuses it for every message. sendEmail
 * fills a MimeMessage from an EmailBean and hands it to Transport. A missing or unreadable
 * settings file leaves the session null, which makes every send return false instead of throwing.
 */
package com.torvarex.bigdata.haiheservice.util;

import com.torvarex.bigdata.haiheservice.bean.EmailBean;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends plain-text mail over SMTP. Settings come from classpath config/email.properties (UTF-8),
 * handed to JavaMail as they are: mail.smtp.host, mail.smtp.port, mail.from (sender), and, for a
 * server that wants a login, mail.user and a non-empty mail.password; other mail.* keys also apply.
 */
public class EmailUtils {
    private static Logger logger = LogManager.getLogger(EmailUtils.class);

    private static final String CONF_PATH = "config/email.properties";

    /**
     * This runs once during class initialisation. Errors are logged rather than thrown, and later
     * edits to the file are not read again.
     */
    private static final Session SESSION = createSession();

    private static Session createSession() {
        Properties properties = new Properties();
        try (InputStream in = EmailUtils.class.getClassLoader().getResourceAsStream(CONF_PATH)) {
            if (in == null) {
                logger.error(CONF_PATH + " not found");
                return null;
            }
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            logger.error("加载配置文件失败!", e);
            return null;
        }
        String user = properties.getProperty("mail.user");
        String password = properties.getProperty("mail.password");
        // With no password, the session has no Authenticator and mail.smtp.auth is not forced, so
        // mail.user alone does not cause a login.
        if (StringUtils.isEmpty(password)) {
            return Session.getInstance(properties);
        }
        // This overrides any mail.smtp.auth value in the file. JavaMail asks the Authenticator for
        // credentials only when authentication is on.
        properties.setProperty("mail.smtp.auth", "true");
        return Session.getInstance(properties, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                // user is captured from the file and is null when mail.user is absent.
                return new PasswordAuthentication(user, password);
            }
        });
    }

    /**
     * True once the server accepted the mail; false when settings are missing or sending fails.
     */
    public static boolean sendEmail(EmailBean bean) {
        if (SESSION == null) {
            return false;
        }
        try {
            MimeMessage message = new MimeMessage(SESSION);
            // With no argument, the sender is taken from the session's mail.from property.
            message.setFrom();
            // Each entry becomes one TO recipient. A malformed address throws AddressException, a
            // MessagingException, so nothing is sent and false is returned.
            for (String to : bean.getTo()) {
                message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
            }
            // The UTF-8 charset lets non-ASCII subjects and bodies, such as Chinese text, be
            // encoded correctly.
            message.setSubject(bean.getSubject(), "UTF-8");
            message.setText(bean.getContent(), "UTF-8");
            message.setSentDate(new Date());
            // Opens a connection, sends and closes it on every call.
            Transport.send(message);
            return true;
        } catch (MessagingException e) {
            logger.error("send email failed", e);
            return false;
        }
    }
}
