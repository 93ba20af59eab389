package com.zalvira.music.EmailSend;

import android.util.Log;

import java.io.File;
import java.util.Date;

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

/** Sends a MailSenderInfo over SMTP (JavaMail), with a file attached. */
public class MailSender {

    /** Sends the mail as HTML with the file attached; true once the server took it. */
    public boolean sendFileMail(MailSenderInfo mailInfo, File file) {
        Authenticator authenticator = null;
        if (mailInfo.isValidate()) {
            final String userName = mailInfo.getUserName();
            final String password = mailInfo.getPassword();
            authenticator = new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(userName, password);
                }
            };
        }
        Session session = Session.getInstance(mailInfo.getProperties(), authenticator);
        try {
            Message mailMessage = new MimeMessage(session);
            mailMessage.setFrom(new InternetAddress(mailInfo.getFromAddress()));
            mailMessage.setRecipient(Message.RecipientType.TO, new InternetAddress(mailInfo.getToAddress()));
            mailMessage.setSubject(mailInfo.getSubject());
            mailMessage.setSentDate(new Date());
            Multipart multipart = new MimeMultipart();
            MimeBodyPart html = new MimeBodyPart();
            html.setContent(mailInfo.getContent(), "text/html; charset=utf-8");
            multipart.addBodyPart(html);
            MimeBodyPart attachment = new MimeBodyPart();
            attachment.attachFile(file);
            multipart.addBodyPart(attachment);
            mailMessage.setContent(multipart);
            Transport.send(mailMessage);
            return true;
        } catch (MessagingException | java.io.IOException e) {
            Log.e("MailSender", "sendFileMail: " + e.getMessage());
            return false;
        }
    }
}
