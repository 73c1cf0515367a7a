/*
 * Bit-mask-filtered logging helpers. Each d, e, i, v and w overload checks its bit in the shared
 * static sLogLevel and builds a "[methodName] message" line, with a stack trace appended when a
 * Throwable is given. It passes that line, with the matching android.util.Log priority and the
 * fixed tag LECMediaplayer, to LecPlayer.print_native. The format variants first run formatString,
 * which tolerates type mismatches. Because print_native lives in LecPlayer, the first log call
 * initializes that class and loads its native library.
 */
package com.letv.lecplayer;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class LogTool {

    private static final String TAG = "LECMediaplayer"; 

    /**
     * These are the priorities actually sent to print_native; the *_LEVEL bits below only decide
     * whether a call prints at all.
     */
    private static final int VERBOSE = Log.VERBOSE;  
    private static final int DEBUG = Log.DEBUG;   
    private static final int INFO = Log.INFO;  
    private static final int WARN = Log.WARN;  
    private static final int ERROR = Log.ERROR;  
    
    public final static int VERBOSE_LEVEL   = 0x0001;
    public final static int DEBUG_LEVEL = 0x0002;
    public final static int INFO_LEVEL = 0x0004;
    public final static int WARN_LEVEL =0x0008;
    public final static int ERROR_LEVEL=0x0010;
    
    /**
     * The default mask 0x1E enables everything except verbose, so v() calls print nothing until
     * VERBOSE_LEVEL is added.
     */
    private static int sLogLevel = DEBUG_LEVEL | INFO_LEVEL | WARN_LEVEL | ERROR_LEVEL;
    
      
    private static final String buildLog(String methodName, String msg, Throwable tr) {  
        if (tr != null) {  
            // With a throwable, the trace follows a newline; when getStackTraceString returns an
            // empty string, the message simply ends in that newline. With no throwable, methodName
            // "Cde" and msg "x" give "[Cde] x".
            msg = msg + '\n' + getStackTraceString(tr);  
        }  
        return new StringBuffer().append('[') 
                .append(methodName)
                .append("] ")  
                .append(msg).toString();  
    }  
    
    private static final void print(int level, String tag,String msg) {  
    	LecPlayer.print_native(level,tag,msg);
    }  
  
    /**
     * This replaces the whole mask rather than adding bits: setLogLevel(WARN_LEVEL | ERROR_LEVEL),
     * that is 0x18, leaves only w and e active.
     */
    public static final void setLogLevel(int level) {  
        sLogLevel = level;  
    }  
  
    public static final void d(String methodName, String msg) {  
        if ((sLogLevel & DEBUG_LEVEL) != 0) {  
            print(DEBUG, TAG, buildLog(methodName, msg, null));  
        }  
    }  
  
    public static final void d(String methodName, String format,Object... args) {  
        d(methodName, null, format, args);  
    }  
  
    public static final void d(String methodName, Throwable tr, String format,  
            Object... args) {  
        if ((sLogLevel & DEBUG_LEVEL) != 0) {  
            print(DEBUG, TAG, buildLog(methodName, formatString(format, args), tr));  
        }  
    }  
  
    /**
     * Java prefers this non-varargs overload when the third argument is a Throwable. So d(tag,
     * "msg", ex) appends the stack trace instead of treating ex as a format argument.
     */
    public static final void d(String methodName, String msg, Throwable tr) {  
        if ((sLogLevel & DEBUG_LEVEL) != 0) {  
            print(DEBUG, TAG, buildLog(methodName, msg, tr));  
        }  
    }  
  
    public static final void e(String methodName, String msg) {  
        if ((sLogLevel & ERROR_LEVEL) != 0) {  
            print(ERROR, TAG, buildLog(methodName, msg, null));  
        }  
    }  
  
    public static final void e(String methodName, Throwable tr, String format,  
            Object... args) {  
        if ((sLogLevel & ERROR_LEVEL) != 0) {  
        	print(ERROR, TAG, buildLog(methodName, formatString(format, args), tr));  
        }  
    }  
  
    public static final void e(String methodName, String format, Object... args) {  
        e(methodName, null, format, args);  
    }  
  
    public static final void e(String methodName, String msg, Throwable tr) {  
        if ((sLogLevel & ERROR_LEVEL) != 0) {  
            print(ERROR, TAG, buildLog(methodName, msg, tr));  
        }  
    }  
  
    public static final void i(String methodName, String msg) {  
        if ((sLogLevel & INFO_LEVEL) != 0) {  
            print(INFO, TAG, buildLog(methodName, msg, null));  
        }  
    }  
  
    public static final void i(String methodName, Throwable tr, String format,  
            Object... args) {  
        if ((sLogLevel & INFO_LEVEL) != 0) {  
            print(INFO, TAG, buildLog(methodName, formatString(format, args), tr));  
        }  
    }  
  
    public static final void i(String methodName, String format, Object... args) {  
        i(methodName, null, format, args);  
    }  
  
    public static final void i(String methodName, String msg, Throwable tr) {  
        if ((sLogLevel & INFO_LEVEL) != 0) {  
            print(INFO, TAG, buildLog(methodName, msg, tr));  
        }  
    }  
  
    public static final void v(String methodName, String msg) {  
        if ((sLogLevel & VERBOSE_LEVEL) != 0) {  
            print(VERBOSE, TAG, buildLog(methodName, msg, null));  
        }  
    }  
  
    public static final void v(String methodName, Throwable tr, String format,  
            Object... args) {  
        if ((sLogLevel & VERBOSE_LEVEL) != 0) {  
            print(VERBOSE, TAG, buildLog(methodName, formatString(format, args), tr));  
        }  
    }  
  
    public static final void v(String methodName, String format, Object... args) {  
        v(methodName, null, format, args);  
    }  
  
    public static final void v(String methodName, String msg, Throwable tr) {  
        if ((sLogLevel & VERBOSE_LEVEL) != 0) {  
            print(VERBOSE, TAG, buildLog(methodName, msg, tr));  
        }  
    }  
  
    public static final void w(String methodName, String msg) {  
        if ((sLogLevel & WARN_LEVEL) != 0) {  
            print(WARN, TAG, buildLog(methodName, msg, null));  
        }  
    }  
  
    public static final void w(String methodName, Throwable tr, String format,  
            Object... args) {  
        if ((sLogLevel & WARN_LEVEL) != 0) {  
            print(WARN, TAG, buildLog(methodName, formatString(format, args), tr));  
        }  
    }  
  
    public static final void w(String methodName, String format, Object... args) {  
        w(methodName, null, format, args);  
    }  
  
    public static final void w(String methodName, String msg, Throwable tr) {  
        if ((sLogLevel & WARN_LEVEL) != 0) {  
            print(WARN, TAG, buildLog(methodName, msg, tr));  
        }  
    }  
  
    private static String formatString(String msg, Object... args) {  
        try {  
            // Turning %d and %f into %s lets any argument type fill those slots: "count(%d)" with
            // the String "5" gives "count(5)" instead of throwing. Flagged forms such as %5d or
            // %.2f are not rewritten.
            msg = String.format(msg.replaceAll("%d", "%s").replaceAll("%f", "%s"), args);  
        } catch (Exception e) {  
            // This call resolves to the two-String e overload, which does not call formatString,
            // so a failure here cannot recurse. Afterwards the unformatted pattern is returned
            // with each argument appended after ", ": "n=%d %d" with the one argument 3 becomes
            // "n=%d %d, 3".
            LogTool.e(TAG, "formatString failed. " + e.toString());  
            if (args != null) {  
                for (Object o : args) {  
                    msg += ", " + o;  
                }  
            }  
        }  
        return msg;  
    }  
  
    public static String getStackTraceString(Throwable tr) {  
        if (tr == null) {  
            return "";  
        }  
  
        // no stack trace for errors caused by an unknown host
        for (Throwable t = tr; t != null; t = t.getCause()) {  
            if (t instanceof UnknownHostException) {  
                return "";  
            }  
        }  
  
        // The PrintWriter is created without auto-flush, so the flush before toString is what
        // ensures the whole trace is in the buffer.
        StringWriter sw = new StringWriter();  
        PrintWriter pw = new PrintWriter(sw, false);  
        tr.printStackTrace(pw);  
        pw.flush();  
        return sw.toString();  
    }  
}
