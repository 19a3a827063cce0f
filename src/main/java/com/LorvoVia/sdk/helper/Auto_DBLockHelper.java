/*
 * Wraps one process-wide ReentrantReadWriteLock whose write side callers take and release around
 * database writes. lockWrite and unLockWrite must be paired on the same thread, and that thread
 * may lock again reentrantly.
 */
package com.LorvoVia.sdk.helper;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 数据库写锁：批量写入期间其他写入等待
 */
public class Auto_DBLockHelper {

	private static final Auto_DBLockHelper instance = new Auto_DBLockHelper();

	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	public static Auto_DBLockHelper getInstance() {
		return instance;
	}

	public void lockWrite() {
		lock.writeLock().lock();
	}

	public void unLockWrite() {
		lock.writeLock().unlock();
	}
}
