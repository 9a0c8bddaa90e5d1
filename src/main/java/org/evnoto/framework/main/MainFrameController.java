/*
 * Concrete frame controller; all behaviour comes unchanged from AbstractFrameController.
 */
package org.evnoto.framework.main;

/**
 * 用于主框架页面,如frameset和header的跳转.
 */
public class MainFrameController extends AbstractFrameController {
	private static final long serialVersionUID = 8626828689983829329L;

}
