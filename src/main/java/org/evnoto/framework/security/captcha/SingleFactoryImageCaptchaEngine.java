/*
 * Image CAPTCHA engine built from one factory, wrapped in the one-element array the JCaptcha
 * superclass constructor expects.
 */
package org.evnoto.framework.security.captcha;

import com.octo.captcha.engine.image.DefaultImageCaptchaEngine;
import com.octo.captcha.image.ImageCaptchaFactory;

class SingleFactoryImageCaptchaEngine extends DefaultImageCaptchaEngine
{

	public SingleFactoryImageCaptchaEngine(ImageCaptchaFactory factory)
	{
		super(new ImageCaptchaFactory[] { factory });
	}
}
