/*
 * Fans log calls out to every registered LogTree. The static debug, warn, info and fatal methods
 * delegate to compositeLogger, whose overrides loop over the current loggers array and pass the
 * same arguments to each entry in order. The array starts as the shared EMPTY_LOGGERS, so until a
 * caller assigns a new array every log call does nothing. Because loggers is volatile and each
 * loop reads the field once, assigning a new array is seen by later calls, while a loop already
 * running finishes over the array it started with.
 */
package app.logging;

import java.util.ArrayList;

import org.jetbrains.annotations.NonNls;

/**
 このアプリで統一してLogを吐き出すためのクラス。
*/
public final class Logger
{
    /***
     * ログ出力先の基底クラス
     **/
    public abstract static class LogTree
    {

        /**
         * Holds a separate value per thread, so a tag set on one thread is never seen by another.
         */
        public final ThreadLocal<String> explicitTag = new ThreadLocal<>();

        /**
         * ログメッセージの出力
         *
         * @param msg ログ表示するテキスト
         * @param args メッセージの引数
         */
        public abstract void verbose(String msg, Object... args);

        /**
         * ログメッセージの出力
         *
         * @param msg ログ表示するテキスト
         * @param args メッセージの引数
         */
        public abstract void debug(String msg, Object... args);

        /**
         * ログメッセージの出力
         *
         * @param throwable エラー情報
         */
        public abstract void warn(Throwable throwable);

        /**
         * ログメッセージの出力
         *
         * @param throwable エラー情報
         * @param message ログ表示するテキスト
         * @param args メッセージの引数
         */
        public abstract void logError(Throwable throwable, String message, Object... args);

        /**
         * ログメッセージの出力
         *
         * @param msg ログ表示するテキスト
         * @param args メッセージの引数
         */
        public abstract void info(String msg, Object... args);

        /**
         * ログメッセージの出力
         *
         * @param msg ログ表示するテキスト
         * @param args メッセージの引数
         */
        public abstract void fatal(String msg, Object... args);
    }

    public static final LogTree[] EMPTY_LOGGERS = new LogTree[] {};

    static {
        new ArrayList<>();
    }

    /**
     * Replace the whole array rather than changing its elements in place; volatile makes the new
     * array visible to other threads.
     */
    public static volatile LogTree[] loggers = EMPTY_LOGGERS;

    /** デバッグログに記載する */
    public static void debug(@NonNls String msg, Object... args) {
        // Message and varargs are passed through unformatted; any formatting is left to each
        // LogTree.
        compositeLogger.debug(msg, args);
    }

    /** 警告ログに記載する */
    public static void warn(Throwable tr) {
        compositeLogger.warn(tr);
    }

    /** 情報ログに記載する */
    public static void info(@NonNls String msg, Object... args) {
        compositeLogger.info(msg, args);
    }

    /** 致命的な問題をログに記載する */
    public static void fatal(@NonNls String msg, Object... args) {
        compositeLogger.fatal(msg, args);
    }

    /**
     * 登録されている全てのLogTreeへ転送する
     */
    public static final LogTree compositeLogger = new LogTree() {

        // verbose and logError have no static wrapper, so callers reach them through
        // compositeLogger directly.
        @Override
        public void verbose(String msg, Object... args) {
            // With an empty array nothing is forwarded; an exception from one tree ends the loop,
            // so later trees miss that message.
            for (LogTree logger : loggers) {
                logger.verbose(msg, args);
            }
        }

        @Override
        public void debug(String msg, Object... args) {
            for (LogTree logger : loggers) {
                logger.debug(msg, args);
            }
        }

        @Override
        public void warn(Throwable tr) {
            for (LogTree logger : loggers) {
                logger.warn(tr);
            }
        }

        @Override
        public void logError(Throwable tr, String msg, Object... args) {
            for (LogTree logger : loggers) {
                logger.logError(tr, msg, args);
            }
        }

        @Override
        public void info(String msg, Object... args) {
            for (LogTree logger : loggers) {
                logger.info(msg, args);
            }
        }

        @Override
        public void fatal(String msg, Object... args) {
            for (LogTree logger : loggers) {
                logger.fatal(msg, args);
            }
        }
    };
}
