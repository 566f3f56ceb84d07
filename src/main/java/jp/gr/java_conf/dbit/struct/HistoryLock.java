package jp.gr.java_conf.dbit.struct;

public final class HistoryLock {
   /**
    * Shared monitor that keeps history trimming and writing together.
    */
   public static final HistoryLock INSTANCE = new HistoryLock();

   /** The same monitor, under the name the storage move locks it by. */
   public static final HistoryLock lock = INSTANCE;
}
