// 替身：系统的登录不在本项目中；把请求的 YGID、YGZH、YGXM 做成 UserInfor 放入会话
package com.ijipin.system;

import com.ijipin.tool.Convert;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Puts a UserInfor built from request parameters into the session.
 */
public class Login extends HttpServlet {
  protected void service(HttpServletRequest request, HttpServletResponse response) {
    UserInfor user = new UserInfor();
    user.setYGID(Integer.parseInt(Convert.toZeroStr(request.getParameter("YGID"))));
    user.setYGZH(request.getParameter("YGZH"));
    user.setYGXM(request.getParameter("YGXM"));
    request.getSession().setAttribute("UserInfor", user);
  }
}
