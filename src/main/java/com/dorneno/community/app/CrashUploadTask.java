/*
 * Background job that mails a crash log file. The file's text becomes the mail body and the file
 * is also attached; host, user, password and recipient come from AppConfig constants, and the
 * subject comes from the CrashReporter when one exists. After a send the file is renamed, so it no
 * longer counts as a pending log.
 */
package com.dorneno.community.app;

import com.dorneno.community.api.AppConfig;
import com.lorravel.frame.util.MailSender;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.util.TimeUtils;

import java.io.File;

class CrashUploadTask implements Runnable {

        final AppLifecycleManager app;
        final File file;

        CrashUploadTask(AppLifecycleManager app, File file) {
            this.app = app;
            this.file = file;
        }

        @Override
        public void run() {
            // If any step throws, the exception is only printed and the rename is skipped, so the
            // file stays in place and is sent again on a later start.
            try {
                // Mail the crash log as the body and as an attachment
                MailSender sender = new MailSender();
                sender.setHost(AppConfig.SECRET_VALUE_1);
                sender.setPort("465");
                sender.setUser(AppConfig.SECRET_VALUE_2);
                sender.setPassword(AppConfig.SECRET_VALUE_3);
                sender.setFrom(AppConfig.SECRET_VALUE_2);
                sender.setTo(AppConfig.SECRET_VALUE_4);
                // With no reporter, no subject is set.
                if (app.crashReporter != null) {
                    sender.setSubject(app.crashReporter.getSubject());
                }
                sender.setBody(StringUtils.readFileText(file));
                sender.addAttachment(file);
                sender.send();

                // Archive this log file
                String timestamp = TimeUtils.getTimeString(
                        "yyyyMMddHHmmss");
                // The new name is the old path plus an underscore and the 14-digit yyyyMMddHHmmss
                // time string.
                file.renameTo(new File(file.getPath() + "_" + timestamp));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
