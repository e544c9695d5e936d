/*
 * Reads column rows from LM and follows the SJLM links upward to name a column's ancestors.
 */
package com.ijipin.system;

import com.ijipin.database.DataConn;
import java.sql.ResultSet;

// 栏目表 LM
public class Bar {
  private DataConn dc;

  public Bar(DataConn dc) {
    this.dc = dc;
  }

  public BarInfor getInfor(int id) throws Exception {
    ResultSet rs = dc.prepare("SELECT * FROM LM WHERE LMID=?", id).executeQuery();
    return rs.next() ? new BarInfor(rs) : null;
  }

  // 各级上级栏目的名称，从顶层起
  public String getParentBarName(int id) throws Exception {
    String names = "";
    // The walk starts at the parent, so the id's own name is left out, and it ends when getInfor
    // finds no row, as for SJLM 0. For a chain 5→3→1 where 3 is named B and 1 is named A, the
    // result is "A > B".
    for (BarInfor b = getInfor(getInfor(id).SJLM); b != null; b = getInfor(b.SJLM)) {
      names = b.getLMMC() + (names.equals("") ? "" : " > " + names);
    }
    return names;
  }
}
