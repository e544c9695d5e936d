/*
 * Copies the name, type and category of one ZD row from the ResultSet's current row at
 * construction.
 */
package com.ijipin.property;

import java.sql.ResultSet;
import java.sql.SQLException;

// 字段：名称(列名和表单名)、类型、类别(2为主键)
public class FieldInfor {
  private String ZDMC;
  private String ZDLX;
  private int ZDLB;

  FieldInfor(ResultSet rs) throws SQLException {
    ZDMC = rs.getString("ZDMC");
    ZDLX = rs.getString("ZDLX");
    // getInt gives 0 for SQL NULL.
    ZDLB = rs.getInt("ZDLB");
  }

  public String getZDMC() {
    return ZDMC;
  }

  public String getZDLX() {
    return ZDLX;
  }

  public int getZDLB() {
    return ZDLB;
  }
}
