/*
 * Static logging helpers e, i, d and w share one pattern. When arguments are given, they look up
 * the calling class and format the message. A format that does not match is caught and its stack
 * trace printed rather than thrown. Only the variant taking an Exception also prints that
 * exception's stack trace, and it does so before anything else.
 */
package com.cynefen.sdk;

import java.util.IllegalFormatException;

public class CynefenLog {

    /**
     * printStackTrace runs on e first, whatever the arguments, so a null e throws
     * NullPointerException here.
     */
    public static void e(Exception e, String log, Object... arguments) {
        e.printStackTrace();
        // A null or empty arguments array skips formatting, so in that case a message containing %
        // signs is never parsed.
        if (arguments != null && arguments.length > 0) {
            try {
                getCallerCallerClassName();
                // A mismatch such as %d given a string throws an IllegalFormatException subtype,
                // which is caught below; a null log with arguments instead throws
                // NullPointerException, which is not caught.
                String.format(log, arguments);
            } catch (final IllegalFormatException ufce) {
                ufce.printStackTrace();
            }
        } else {
            getCallerCallerClassName();
        }
    }

    public static void e(String log, Object... arguments) {
        if (arguments != null && arguments.length > 0) {
            try {
                getCallerCallerClassName();
                String.format(log, arguments);
            } catch (final IllegalFormatException ufce) {
                ufce.printStackTrace();
            }
        } else {
            getCallerCallerClassName();
        }
    }

    public static void i(String log, Object... arguments) {
        if (arguments != null && arguments.length > 0) {
            try {
                getCallerCallerClassName();
                String.format(log, arguments);
            } catch (final IllegalFormatException ufce) {
                ufce.printStackTrace();
            }
        } else {
            getCallerCallerClassName();
        }
    }

    public static void d(String log, Object... arguments) {

        if (arguments != null && arguments.length > 0) {
            try {
                getCallerCallerClassName();
                String.format(log, arguments);
            } catch (final IllegalFormatException ufce) {
                ufce.printStackTrace();
            }
        } else {
            getCallerCallerClassName();
        }
    }

    public static void w(String log, Object... arguments) {

        if (arguments != null && arguments.length > 0) {
            try {
                getCallerCallerClassName();
                String.format(log, arguments);
            } catch (final IllegalFormatException ufce) {
                ufce.printStackTrace();
            }
        } else {
            getCallerCallerClassName();
        }
    }

    /**
     * Returns the first class outside CynefenLog and java.lang.Thread, but only once a frame of a
     * different class follows it. Example: frames Thread, CynefenLog, A, A, B give A; frames ending
     * in A alone give null.
     */
    private static String getCallerCallerClassName() {

        String callerClassName = null;
        int i = 1;

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        while (i < stackTraceElements.length) {

            StackTraceElement stackTraceElement = stackTraceElements[i];

            // indexOf(...) != 0 is a prefix test, so any class whose name starts with
            // java.lang.Thread, such as java.lang.ThreadGroup, is skipped too.
            if (!stackTraceElement.getClassName().equals(CynefenLog.class.getName())
                    && stackTraceElement.getClassName().indexOf("java.lang.Thread") != 0) {
                if (callerClassName == null) {
                    callerClassName = stackTraceElement.getClassName();
                } else if (!callerClassName.equals(stackTraceElement.getClassName())) {
                    return callerClassName;
                }
            }

            i++;
        }

        // Reached when the stack ends before a second distinct outside class appears, including a
        // stack made only of CynefenLog and Thread frames.
        return null;
    }

}
