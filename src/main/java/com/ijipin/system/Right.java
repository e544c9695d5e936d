package com.ijipin.system;

import com.ijipin.database.DataConn;
import java.sql.PreparedStatement;

// 权限：栏目版主表 LMBZ
public class Right {
  private DataConn dc;

  public Right(DataConn dc) {
    this.dc = dc;
  }

  public boolean isBarManager(int ygid, int lmid) throws Exception {
    PreparedStatement ps = dc.getConnection().prepareStatement("SELECT 1 FROM LMBZ WHERE YGID=? AND LMID=?");
    ps.setInt(1, ygid);
    ps.setInt(2, lmid);
    return ps.executeQuery().next();
  }
}
