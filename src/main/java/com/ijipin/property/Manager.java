/*
 * Replaces the set of users linked to one record in a module's manager table; SQL errors come back
 * as false plus a one-line message.
 */
package com.ijipin.property;

import com.ijipin.database.DataConn;
import java.sql.SQLException;

// 记录的管理人员表：JLID, YGID
public class Manager {
  private String table;
  private DataConn dc;
  private String message = "";

  public Manager(String table, DataConn dc) {
    this.table = table;
    this.dc = dc;
  }

  // 记录的管理人员改为所选的用户
  public boolean add(int recordId, String[] ygids) {
    try {
      // Deleting first makes the result exactly ygids; null or empty ygids leave the record with
      // no managers.
      dc.prepare("DELETE FROM " + table + " WHERE JLID=?", recordId).executeUpdate();
      for (int i = 0; ygids != null && i < ygids.length; i++) {
        dc.prepare("INSERT INTO " + table + " (JLID, YGID) VALUES (?,?)", recordId, ygids[i]).executeUpdate();
      }
      return true;
    } catch (SQLException e) {
      message = e.getMessage().split("\n")[0];
      return false;
    }
  }

  public String getMessage() {
    return message;
  }
}
