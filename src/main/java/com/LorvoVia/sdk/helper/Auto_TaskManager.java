/*
 * Holds two shared executors for background work. One is a pool of three threads where extra tasks
 * wait in a queue; the other is a single thread that runs its tasks one after another in
 * submission order.
 */
package com.LorvoVia.sdk.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池：工作线程池与单线程池
 */
public class Auto_TaskManager {

	private static final Auto_TaskManager instance = new Auto_TaskManager();

	private final ExecutorService workThreadPool = Executors.newFixedThreadPool(3);
	private final ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();

	public static Auto_TaskManager getInstance() {
		return instance;
	}

	public ExecutorService getworkThreadPool() {
		return workThreadPool;
	}

	public ExecutorService getSingleThreadPool() {
		return singleThreadPool;
	}
}
