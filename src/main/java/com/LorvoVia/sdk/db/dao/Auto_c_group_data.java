/*
 * Holds one shared Auto_c_group_db, created when the class loads, and hands it out behind the
 * Auto_i_group_db interface.
 */
package com.LorvoVia.sdk.db.dao;

/**
 * 讨论组数据访问的入口
 */
public class Auto_c_group_data {

	private static final Auto_i_group_db group_db = new Auto_c_group_db();

	public static Auto_i_group_db get_group_db() {
		return group_db;
	}
}
