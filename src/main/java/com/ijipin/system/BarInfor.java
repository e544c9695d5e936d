/*
 * Holds one LM row; SJLM stays visible within the package so Bar can walk upward.
 */
package com.ijipin.system;

import java.sql.ResultSet;
import java.sql.SQLException;

// 栏目：编号、名称、上级栏目(0为顶层)
public class BarInfor {
  private int LMID;
  private String LMMC;
  int SJLM;

  BarInfor(ResultSet rs) throws SQLException {
    LMID = rs.getInt("LMID");
    LMMC = rs.getString("LMMC");
    // A NULL parent reads as 0, which marks the top level.
    SJLM = rs.getInt("SJLM");
  }

  public int getLMID() {
    return LMID;
  }

  public String getLMMC() {
    return LMMC;
  }
}
