package com.ijipin.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

// 数据库连接，参数取自 dataconn.properties
public class DataConn {
  private Connection conn;

  public DataConn() throws Exception {
    Properties p = new Properties();
    p.load(DataConn.class.getResourceAsStream("/dataconn.properties"));
    Class.forName(p.getProperty("driver"));
    conn = DriverManager.getConnection(p.getProperty("url"), p);
  }

  public Connection getConnection() {
    return conn;
  }

  public void close() {
    try {
      conn.close();
    } catch (Exception e) {
    }
  }
}
