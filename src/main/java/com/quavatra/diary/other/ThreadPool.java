/*
 * Shares one fixed pool of ten worker threads across the app; both entry points recreate the pool
 * if the field has been set to null.
 */
package com.quavatra.diary.other;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

  public static ExecutorService executor = Executors.newFixedThreadPool(10);

  public static void execute(Runnable task) {
    if (executor == null) {
      executor = Executors.newFixedThreadPool(10);
    }
    executor.execute(task);
  }

  public static void submit(Runnable task) {
    if (executor == null) {
      executor = Executors.newFixedThreadPool(10);
    }
    // The Future from submit is dropped, so an exception thrown by the task stays inside it and is
    // never reported.
    executor.submit(task);
  }
}
