// 替身：jspSmartUpload 的表单参数，见 SmartUpload
package com.jspsmart.upload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each form field's values in arrival order, keyed by name.
 */
public class Request {
  private Map<String, List<String>> values = new HashMap<String, List<String>>();

  void add(String name, String value) {
    if (!values.containsKey(name)) {
      values.put(name, new ArrayList<String>());
    }
    values.get(name).add(value);
  }

  public String getParameter(String name) {
    String[] v = getParameterValues(name);
    return v == null ? null : v[0];
  }

  public String[] getParameterValues(String name) {
    List<String> v = values.get(name);
    return v == null ? null : v.toArray(new String[0]);
  }
}
