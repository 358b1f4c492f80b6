/*
 * Routes all logging through Timber, tags each entry with the caller's class name and prefixes the
 * text with "Class.method" so an entry can be traced to its source. install must run before
 * anything is printed, because Timber drops calls when no tree is planted. Each level (v, d, i, w,
 * e) has the same four shapes: with or without a Throwable, and with or without a free-text
 * message. The values are handed to Timber as formatting arguments.
 */
package com.nd.hy.android.elearning.data.utils;

import android.support.annotation.NonNull;

import timber.log.Timber;

/**
 * 打印统一log输出控制
 */
public class Logger {
    //使用timber包log框架，tag区分多加statuc tag方便识别
    public static void install() {
        // DebugTree writes to Android's Log. Planting adds to Timber's list of trees, so calling
        // install twice prints every entry twice.
        Timber.plant(new Timber.DebugTree());
    }


    /**
     * 使用更详细的log打印，方便问题确认
     *
     * @param classTag  当前log所在的class的SimpleName
     * @param methodTag 当前log所在的方法名称
     * @param values    所有可变参数
     */
    public static void v(@NonNull final String classTag, @NonNull final String methodTag, final Object... values) {
        // Timber.tag applies only to the very next log call on the current thread, so it has to be
        // issued immediately before the Timber.v below.
        Timber.tag(classTag);
        // With classTag "ExamActivity" and methodTag "onCreate", the logged text is
        // "ExamActivity.onCreate".
        Timber.v(new StringBuilder(classTag).append(".")
                .append(methodTag).toString(), values);
    }

    /**
     * Adds a free-text message after a colon. For example, message "id=%s" with values {42} gives
     * "ExamActivity.onCreate: id=42", because Timber runs String.format only when values is
     * non-empty.
     */
    public static void v(@NonNull final String classTag, @NonNull final String methodTag, @NonNull final String message, final Object... values) {
        Timber.tag(classTag);
        Timber.v(new StringBuilder(classTag).append(".")
                .append(methodTag).append(": ").append(message).toString(), values);
    }

    /**
     * Throwable variant: Timber appends the stack trace of t to the built text.
     */
    public static void v(final Throwable t, @NonNull final String classTag, @NonNull final String methodTag, final Object... values) {
        Timber.tag(classTag);
        Timber.v(t, new StringBuilder(classTag).append(".")
                .append(methodTag).toString(), values);
    }

    /**
     * Combines the throwable with the colon-separated message. The tag is still set first, for the
     * same one-shot reason.
     */
    public static void v(final Throwable t, @NonNull final String classTag, @NonNull final String methodTag, @NonNull final String message, final Object... values) {
        Timber.tag(classTag);
        Timber.v(t, new StringBuilder(classTag).append(".")
                .append(methodTag).append(": ").append(message).toString(), values);
    }

    /**
     * 使用更详细的log打印，方便问题确认
     *
     * @param classTag  当前log所在的class的SimpleName
     * @param methodTag 当前log所在的方法名称
     * @param values    所有可变参数
     */
    public static void d(@NonNull final String classTag, @NonNull final String methodTag, final Object... values) {
        // Debug level, built the same way as v. Each overload sets the tag again because the
        // previous call consumed it.
        Timber.tag(classTag);
        Timber.d(new StringBuilder(classTag).append(".")
                .append(methodTag).toString(), values);
    }

    public static void d(@NonNull final String classTag, @NonNull final String methodTag, @NonNull final String message, final Object... values) {
        Timber.tag(classTag);
        Timber.d(new StringBuilder(classTag).append(".")
                .append(methodTag).append(": ").append(message).toString(), values);
    }

    /**
     * Debug with a throwable; the stack trace of t follows the "Class.method" text.
     */
    public static void d(final Throwable t, @NonNull final String classTag, @NonNull final String methodTag, final Object... values) {
        Timber.tag(classTag);
        Timber.d(t, new StringBuilder(classTag).append(".")
                .append(methodTag).toString(), values);
    }

    public static void d(final Throwable t, @NonNull final String classTag, @NonNull final String methodTag, @NonNull final String message, final Object... values) {
        Timber.tag(classTag);
        Timber.d(t, new StringBuilder(classTag).append(".")
                .append(methodTag).append(": ").append(message).toString(), values);
    }

    /**
     * 使用更详细的log打印，方便问题确认
     *
     * @param classTag  当前log所在的class的SimpleName
     * @param methodTag 当前log所在的方法名称
     * @param values    所有可变参数
     */
    public static void i(@NonNull final String classTag, @NonNull final String methodTag, final Object... values) {
        Timber.tag(classTag);
        // Info level, with the same text layout as the verbose and debug overloads.
        Timber.i(new StringBuilder(classTag).append(".")
                .append(methodTag).toString(), values);
    }


    public static void i(@NonNull final String classTag, @NonNull final String methodTag, @NonNull final String message, final Object... values) {
        Timber.tag(classTag);
        Timber.i(new StringBuilder(classTag).append(".")
                .append(methodTag).append(": ").append(message).toString(), values);
    }

    /**
     * Info with a throwable. t comes first, matching Timber's own signature.
     */
    public static void i(final Throwable t, @NonNull final String classTag, @NonNull final String methodTag, final Object... values) {
        Timber.tag(classTag);
        Timber.i(t, new StringBuilder(classTag).append(".")
                .append(methodTag).toString(), values);
    }

    public static void i(final Throwable t, @NonNull final String classTag, @NonNull final String methodTag, @NonNull final String message, final Object... values) {
        Timber.tag(classTag);
        Timber.i(t, new StringBuilder(classTag).append(".")
                .append(methodTag).append(": ").append(message).toString(), values);
    }

    /**
     * 使用更详细的log打印，方便问题确认
     *
     * @param classTag  当前log所在的class的SimpleName
     * @param methodTag 当前log所在的方法名称
     * @param values    所有可变参数
     */
    public static void w(@NonNull final String classTag, @NonNull final String methodTag, final Object... values) {
        Timber.tag(classTag);
        // Warning level; a DebugTree passes these to Log at WARN priority.
        Timber.w(new StringBuilder(classTag).append(".")
                .append(methodTag).toString(), values);
    }

    public static void w(@NonNull final String classTag, @NonNull final String methodTag, @NonNull final String message, final Object... values) {
        Timber.tag(classTag);
        Timber.w(new StringBuilder(classTag).append(".")
                .append(methodTag).append(": ").append(message).toString(), values);
    }

    public static void w(final Throwable t, @NonNull final String classTag, @NonNull final String methodTag, final Object... values) {
        Timber.tag(classTag);
        Timber.w(t, new StringBuilder(classTag).append(".")
                .append(methodTag).toString(), values);
    }

    public static void w(final Throwable t, @NonNull final String classTag, @NonNull final String methodTag, @NonNull final String message, final Object... values) {
        Timber.tag(classTag);
        Timber.w(t, new StringBuilder(classTag).append(".")
                .append(methodTag).append(": ").append(message).toString(), values);
    }

    /**
     * 使用更详细的log打印，方便问题确认
     *
     * @param classTag  当前log所在的class的SimpleName
     * @param methodTag 当前log所在的方法名称
     * @param values    所有可变参数
     */
    public static void e(@NonNull final String classTag, @NonNull final String methodTag, @NonNull final String message, final Object... values) {
        // Error level declares the message overload first, but Java chooses an overload by
        // argument types, not declaration order. A call with three Strings matches this overload,
        // which is more specific, rather than the varargs-only form below.
        Timber.tag(classTag);
        Timber.e(new StringBuilder(classTag).append(".")
                .append(methodTag).append(": ").append(message).toString(), values);
    }

    public static void e(@NonNull final String classTag, @NonNull final String methodTag, final Object... values) {
        Timber.tag(classTag);
        Timber.e(new StringBuilder(classTag).append(".")
                .append(methodTag).toString(), values);
    }

    /**
     * Error with a throwable, the form for logging a caught exception together with its stack
     * trace.
     */
    public static void e(final Throwable t, @NonNull final String classTag, @NonNull final String methodTag, final Object... values) {
        Timber.tag(classTag);
        Timber.e(t, new StringBuilder(classTag).append(".")
                .append(methodTag).toString(), values);
    }

    /**
     * Error with a throwable and a message, using the same "Class.method: message" layout as the
     * other levels.
     */
    public static void e(final Throwable t, @NonNull final String classTag, @NonNull final String methodTag, @NonNull final String message, final Object... values) {
        Timber.tag(classTag);
        Timber.e(t, new StringBuilder(classTag).append(".")
                .append(methodTag).append(": ").append(message).toString(), values);
    }
}
