/*
 * Holds one SX row's table names and attachment folder, copied from the ResultSet's current row.
 */
package com.ijipin.property;

import java.sql.ResultSet;
import java.sql.SQLException;

// 模块：数据表、附件表、附件目录、管理人员表(后三者为空即没有)
public class ModuleInfor {
  private String SXBM;
  private String SXFJ;
  private String SXFJLJ;
  private String SXGL;

  ModuleInfor(ResultSet rs) throws SQLException {
    SXBM = rs.getString("SXBM");
    SXFJ = rs.getString("SXFJ");
    // getString gives null for SQL NULL, so "none" may arrive as null rather than as an empty
    // string.
    SXFJLJ = rs.getString("SXFJLJ");
    SXGL = rs.getString("SXGL");
  }

  public String getSXBM() {
    return SXBM;
  }

  public String getSXFJ() {
    return SXFJ;
  }

  public String getSXFJLJ() {
    return SXFJLJ;
  }

  public String getSXGL() {
    return SXGL;
  }
}
