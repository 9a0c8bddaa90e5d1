/*
 * Event listener whose single callback receives a Connection reported as closed.
 */
package com.dornelia.quickclick.common.ds;

import java.sql.Connection;
import java.util.EventListener;

/**
 * 连接被代理监听
 */
public interface ConnectionDelegeteListener extends EventListener {
  void connectionClosed(Connection conn);
}
