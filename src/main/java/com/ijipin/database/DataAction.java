/*
 * Builds INSERT, UPDATE and DELETE text from caller strings and runs it on the given DataConn;
 * each method reports failure as false and keeps the database error's first line for getMessage.
 */
package com.ijipin.database;

import java.sql.SQLException;

// 按页面给出的表名、字段和SQL值新增、更新、删除记录
public class DataAction {
  private DataConn dc;
  private String message = "";

  public DataAction(DataConn dc) {
    this.dc = dc;
  }

  public boolean add(String table, String[] names, String[] values) {
    // Values are pasted in as SQL text, so strings must already be quoted: names {"A","B"} with
    // values {"1","'x'"} give INSERT INTO T (A,B) VALUES (1,'x').
    return run("INSERT INTO " + table + " (" + String.join(",", names) + ") VALUES (" + String.join(",", values) + ")", null);
  }

  public boolean update(String table, String[] names, String[] values, String where) {
    StringBuffer sb = new StringBuffer("UPDATE ").append(table).append(" SET ");
    for (int i = 0; i < names.length; i++) {
      sb.append(i > 0 ? "," : "").append(names[i]).append("=").append(values[i]);
    }
    return run(sb.append(" WHERE ").append(where).toString(), null);
  }

  // 删除 keyField 为所选 ids 之一的记录
  public boolean delete(String table, String keyField, String[] ids) {
    return run("DELETE FROM " + table + " WHERE " + keyField + "=?", ids);
  }

  private boolean run(String sql, String[] ids) {
    try {
      if (ids == null) {
        dc.prepare(sql).executeUpdate();
      } else {
        // One DELETE runs per id, in order. A failure stops the loop after the earlier ids have
        // already run, and an empty array deletes nothing yet still returns true.
        for (String id : ids) {
          dc.prepare(sql, id).executeUpdate();
        }
      }
      return true;
    } catch (SQLException e) {
      // 只取首行：页面把它放进 alert('...')
      message = e.getMessage().split("\n")[0];
      return false;
    }
  }

  public String getMessage() {
    return message;
  }
}
