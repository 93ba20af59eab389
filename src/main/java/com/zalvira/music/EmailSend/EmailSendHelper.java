/*
 * Collects a user's problem report and mails it with a zipped attachment. The caller registers a
 * listener through initEmaiSender, which also reports a prefilled contact address; sendEmai then
 * checks network, description and file, zips the file beside itself, and starts a background
 * thread that fetches mail-server details via GetEmailinfo, builds the message and sends it with
 * MailSender. Every outcome reaches the caller only through listener callbacks, each skipped when
 * no listener is set.
 */
package com.zalvira.music.EmailSend;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.utils.NetWorkUtils;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.ZipUtils;
import com.zalvira.music.tools.ErrorReporter;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailSendHelper {

    private IEmialSendHelperLisenter lisenter;
    /**
     * Lazily created single instance; its listener field is shared by all callers of getInstance,
     * so a later initEmaiSender replaces the earlier listener.
     */
    private static EmailSendHelper helper;

    private EmailSendHelper(){}

    public static EmailSendHelper getInstance(){
        if (helper==null){
            helper=new EmailSendHelper();
        }
        return helper;
    }
    /**
     * Call this before sendEmai, otherwise its progress and error messages have no listener to
     * reach.
     */
    public void  initEmaiSender(IEmialSendHelperLisenter lisenter){
        this.lisenter=lisenter;
        init();
    }

    /**
     * Each failed check shows a message and returns early, in the order network, empty
     * description, missing file.
     */
    public void sendEmai(Context context, String errorDescroption, String SenderEmailforcontact, String filePath){
        if (!NetWorkUtils.isConnected(context)){
            notifyShowToast(context.getResources().getString(R.string.netword_error));
            return;
        }

        if(TextUtils.isEmpty(errorDescroption)){
            notifyShowToast(context.getResources().getString(R.string.error_description_cannot_be_empty));
            return;
        }
        File file=new File(filePath);
        if (!file.exists()) {
            notifyShowToast(context.getResources().getString(R.string.file_not_exit_submit_failed));
            return;
        }
        // The archive goes in the source file's folder under a fixed name, so every send reuses
        // the same path.
        String zipFilePath=file.getParentFile().getAbsolutePath()+File.separator+"email_appsdk.zip";
        try {
            File zipFile=new File(zipFilePath);
            ZipUtils.zipFiles(new File[]{file},zipFile);
            // In this branch and in the IOException catch only a log line is written; no listener
            // callback fires.
            if (zipFile.exists()){
                notifyStartSendEmail();
                startToSend(errorDescroption,SenderEmailforcontact,zipFile);
            }else {
                Log.e("EmailSendHelper", "sendEmai: send failed!!!!,email_appsdk.zip not exist");
            }
        } catch (IOException e) {
            Log.e("EmailSendHelper", "sendEmai: send failed!!!!");
            e.printStackTrace();
        }
    }

    /**
     * Sending and the success or failure callbacks run on background threads (this one, then
     * GetEmailinfo's own thread and asynchronous call) rather than on the caller's thread.
     */
    private void startToSend(String errorDescroption, String SenderEmailforcontact, File file) {
        new Thread(){
            @Override
            public void run() {
                new GetEmailinfo().getEmialInfo(new GetEmailInfoLiseter() {
                    @Override
                    public void Success(EmailInfo emailInfo) {
                        MailSenderInfo mailSenderInfo = creatMail(errorDescroption, SenderEmailforcontact, emailInfo);
                        MailSender sender = new MailSender();
                        boolean b = sender.sendFileMail(mailSenderInfo, file);
                        Log.w("EmailSendHelper", "startToSend: "+b );
                        if (b){
                            notifySendEmailSuccess();
                        }else {
                            notifySendEmailFailed();
                        }
                    }

                    @Override
                    public void Failed() {
                        notifySendEmailFailed();
                    }
                });
            }
        }.start();
    }

    /**
     * Prefills the contact field: the active user's email is passed on unless it is empty or ends
     * with the suffix checked below, in which case an empty string is sent, as it is when no user
     * is active.
     */
    private void init() {
        HibyUser hibyUser = UserManager.getInstance().currentActiveUser();
        if (hibyUser!=null){
            String s = hibyUser.email();
            if (!TextUtils.isEmpty(s) && !s.endsWith("@musicvendor.example")){
                notifyEmailPropare(s);
            }else{
                notifyEmailPropare("");
            }
        }else {
            notifyEmailPropare("");
        }
    }

    private void notifyEmailPropare(String emilAddress) {
        if (lisenter!=null){
            lisenter.senderEmailPropare(emilAddress);
        }
    }

    private void notifyShowToast(String message){
        if (lisenter!=null){
            lisenter.showMessage(message);
        }
    }
    private void notifyStartSendEmail(){
        if (lisenter!=null){
            lisenter.startSendEmail();
        }
    }
    private void notifySendEmailSuccess(){
        if (lisenter!=null){
            lisenter.sendEmailSuccess();
        }
    }
    private void notifySendEmailFailed(){
        if (lisenter!=null){
            lisenter.sendEmailFailed();
        }
    }


    //单个检查
    public boolean isEmail(String strEmail) {
        // Empty or null input is rejected before the regex; matches() requires the whole string to
        // fit: word characters joined by -, + or ., an @, then a domain with at least one dot.
        if(TextUtils.isEmpty(strEmail)){
            return false;
        }
        Pattern pattern = Pattern
                .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");//复杂匹配
        Matcher matcher = pattern.matcher(strEmail);
        return matcher.matches();

    }

    /**
     * Joins the contact address, the description and the ErrorReporter information string, then
     * turns every newline into a <br> tag. The subject is the description cut to 15 characters,
     * e.g. a 40-character description gives its first 15 while a 10-character one is used whole.
     * Host, sender account, password and recipient come from emailInfo, and the sender account
     * doubles as the from address.
     */
    private MailSenderInfo creatMail(String errorDescroption, String SenderEmailforcontact, EmailInfo emailInfo) {
        String errorInfor="用户的联系邮箱：" + SenderEmailforcontact + "\n" +
                " 错误描述：\n" + errorDescroption +
                "\n\n" + ErrorReporter.getInstance().CreateInformationString();
        errorInfor=errorInfor.replace("\n", "<br>");
        String substring;
        if (errorDescroption.length() > 15) {
            substring = errorDescroption.substring(0, 15);
        } else {
            substring = errorDescroption;
        }
        MailSenderInfo mailInfo = new MailSenderInfo();
        mailInfo.setMailServerHost(emailInfo.getMailServerHost());
        mailInfo.setMailServerPort("25");
        mailInfo.setValidate(true);
        mailInfo.setUserName(emailInfo.getSendUserName());
        mailInfo.setPassword(emailInfo.getPassword());//您的邮箱密码
        mailInfo.setFromAddress(emailInfo.getSendUserName());
        mailInfo.setToAddress(emailInfo.getRecevieUserName());
        mailInfo.setSubject(substring);
        mailInfo.setContent(errorInfor);
        return mailInfo;
    }
}
