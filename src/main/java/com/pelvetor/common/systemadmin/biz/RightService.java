/*
 * Holds no state or behaviour beyond its no-argument constructor.
 */
package com.pelvetor.common.systemadmin.biz;

/**
 * 权限（Right）操作的业务逻辑类
 */
public class RightService {
    
  public RightService() {
  }
}
