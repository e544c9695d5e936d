/*
 * Checks column-moderator rights: the result is true when LMBZ has at least one row for that user
 * and column.
 */
package com.ijipin.system;

import com.ijipin.database.DataConn;

// 权限：栏目版主表 LMBZ
public class Right {
  private DataConn dc;

  public Right(DataConn dc) {
    this.dc = dc;
  }

  public boolean isBarManager(int ygid, int lmid) throws Exception {
    return dc.prepare("SELECT 1 FROM LMBZ WHERE YGID=? AND LMID=?", ygid, lmid).executeQuery().next();
  }
}
