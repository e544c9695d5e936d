/*
 * Hands out integer keys per table from table ZJ with one upsert; each call opens and closes its
 * own connection.
 */
package com.ijipin.database;

import java.sql.ResultSet;

// 主键表 ZJ 中每张表的最后主键，从1开始递增
public class KeyGenerator {
  private static KeyGenerator instance = new KeyGenerator();

  public static KeyGenerator getInstance() {
    return instance;
  }

  public synchronized int getNextKey(String table) throws Exception {
    DataConn dc = new DataConn();
    try {
      ResultSet rs = dc.prepare(
          "INSERT INTO ZJ (BM, ZJ) VALUES (?, 1) ON CONFLICT (BM) DO UPDATE SET ZJ = ZJ.ZJ + 1 RETURNING ZJ", table).executeQuery();
      rs.next();
      return rs.getInt(1);
    } finally {
      dc.close();
    }
  }
}
