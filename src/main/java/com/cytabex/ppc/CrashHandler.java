/*
 * Keeps one shared handler that, once init has run, catches uncaught exceptions of threads without
 * their own handler. It writes a short report (time, package, device, thread, stack trace) through
 * FileUtils.writeString, then hands the exception to whichever default handler was installed
 * before it.
 */
package com.cytabex.ppc;

import android.content.Context;
import android.os.Build;

import com.prinorio.util.FileUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception's report to FileUtils.CFG_APP_CRASH_FILE, which the next
 * MainApplication.initApp() reads and deletes, then lets the previous handler end the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // The previous handler must be read before this one is installed; reading it afterwards
        // would return this handler, and uncaughtException would call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter report = new StringWriter();
        PrintWriter pw = new PrintWriter(report);
        pw.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        pw.println("app: " + context.getPackageName());
        pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        pw.println("thread: " + thread.getName());
        ex.printStackTrace(pw);
        pw.flush();
        FileUtils.writeString(FileUtils.CFG_APP_CRASH_FILE, report.toString());
        // With no previous handler the report is still written, but nothing else runs.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
