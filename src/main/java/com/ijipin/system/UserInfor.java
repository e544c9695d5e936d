/*
 * Plain holder of the logged-in user's id, account and name; YGID is 0 and the strings are null
 * until set.
 */
package com.ijipin.system;

// 登录的用户：员工编号、帐号、姓名
public class UserInfor {
  private int YGID;
  private String YGZH;
  private String YGXM;

  public int getYGID() {
    return YGID;
  }

  public void setYGID(int YGID) {
    this.YGID = YGID;
  }

  public String getYGZH() {
    return YGZH;
  }

  public void setYGZH(String YGZH) {
    this.YGZH = YGZH;
  }

  public String getYGXM() {
    return YGXM;
  }

  public void setYGXM(String YGXM) {
    this.YGXM = YGXM;
  }
}
