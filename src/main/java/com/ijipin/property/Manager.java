package com.ijipin.property;

import com.ijipin.database.DataConn;
import java.sql.PreparedStatement;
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
      PreparedStatement ps = dc.getConnection().prepareStatement("DELETE FROM " + table + " WHERE JLID=?");
      ps.setInt(1, recordId);
      ps.executeUpdate();
      ps = dc.getConnection().prepareStatement("INSERT INTO " + table + " (JLID, YGID) VALUES (?,?)");
      for (int i = 0; ygids != null && i < ygids.length; i++) {
        ps.setInt(1, recordId);
        ps.setString(2, ygids[i]);
        ps.executeUpdate();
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
