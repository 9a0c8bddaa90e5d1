/*
 * Renders an image CAPTCHA with the JCaptcha library and checks answers, keying each challenge on
 * the caller's HTTP session id. The bean properties (size, font range, character set, length,
 * image format) configure one JCaptcha service that getImageCaptchaService builds lazily and keeps
 * in a static field. Every instance therefore shares whichever configuration was in place when the
 * first challenge was requested. outputCaptcha asks that service for a challenge under the session
 * id and streams the encoded image. validateCaptcha later sends the typed code to the same service
 * under the same id, so both calls must come from one session.
 */
package org.evnoto.framework.security.captcha;

import com.octo.captcha.component.image.backgroundgenerator.BackgroundGenerator;
import com.octo.captcha.component.image.backgroundgenerator.FunkyBackgroundGenerator;
import com.octo.captcha.component.image.color.ColorGenerator;
import com.octo.captcha.component.image.color.RandomRangeColorGenerator;
import com.octo.captcha.component.image.fontgenerator.FontGenerator;
import com.octo.captcha.component.image.fontgenerator.RandomFontGenerator;
import com.octo.captcha.component.image.textpaster.RandomTextPaster;
import com.octo.captcha.component.image.textpaster.TextPaster;
import com.octo.captcha.component.image.wordtoimage.ComposedWordToImage;
import com.octo.captcha.component.image.wordtoimage.WordToImage;
import com.octo.captcha.component.word.wordgenerator.RandomWordGenerator;
import com.octo.captcha.component.word.wordgenerator.WordGenerator;
import com.octo.captcha.image.gimpy.GimpyFactory;
import com.octo.captcha.service.captchastore.FastHashMapCaptchaStore;
import com.octo.captcha.service.image.DefaultManageableImageCaptchaService;
import com.octo.captcha.service.image.ImageCaptchaService;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * CAPTCHA 图像生成处理类
 * 
 */
public class JCaptchaImageProcessor implements CaptchaProcessor
{

	/**
	 * Shared by all instances and built once, so changing any generation property below after the
	 * first challenge has no effect on it.
	 */
	private static ImageCaptchaService imageCaptchaService; // CAPTCHA 服务类

	/**
	 * Passed to ImageIO.write and also used to build the content type, so "png" gives image/png;
	 * unlike the other properties it is read again on every request.
	 */
	private String imageType = "png"; // 生产的 CAPTCHA 图片格式
	private int height = 70; // CAPTCHA 图片高度
	private int width = 200; // CAPTCHA 图片宽度
	private int minFontSize = 25; // CAPTCHA 图片文字最小值
	private int maxFontSize = 35; // CAPTCHA 图片文字最大值
	/**
	 * Pool of characters the random word is drawn from; charNumber is given to the text paster as
	 * both its minimum and its maximum length.
	 */
	private String chars = "abcdefghijklmnopqrstuvwxyz"; // CAPTCHA 图片包含的文字
	private int charNumber = 4; // CAPTCHA 图片包含的文字的个数

	public String getImageType()
	{
		return imageType;
	}

	public void setImageType(String imageType)
	{
		this.imageType = imageType;
	}

	public String getChars()
	{
		return chars;
	}

	public void setChars(String chars)
	{
		this.chars = chars;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getMaxFontSize()
	{
		return maxFontSize;
	}

	public void setMaxFontSize(int maxFontSize)
	{
		this.maxFontSize = maxFontSize;
	}

	public int getMinFontSize()
	{
		return minFontSize;
	}

	public void setMinFontSize(int minFontSize)
	{
		this.minFontSize = minFontSize;
	}

	public int getCharNumber()
	{
		return charNumber;
	}

	public void setCharNumber(int charNumber)
	{
		this.charNumber = charNumber;
	}

	@SuppressWarnings("deprecation")
	protected ImageCaptchaService getImageCaptchaService() throws Exception
	{
		// The class-wide lock makes the null check and the construction one step, so concurrent
		// first requests cannot build two services; later calls still take the lock just to read
		// the field.
		synchronized (JCaptchaImageProcessor.class)
		{
		if (imageCaptchaService == null)
		{
			// 基于Map的验证码保存器
			FastHashMapCaptchaStore captchaStore = new FastHashMapCaptchaStore();
			// 随机的文字生成器
			WordGenerator wordGenerator = new RandomWordGenerator(chars);
			// 对生成器中的文字进行随机的颜色制定
			RandomRangeColorGenerator colorGenerator = new RandomRangeColorGenerator(new int[] { 0, 0 }, new int[] { 0, 50 }, new int[] { 0, 100 });
			// 在前景图片中放置文字的生成器
			TextPaster textPaster = new RandomTextPaster(new Integer(charNumber), new Integer(charNumber), colorGenerator, Boolean.TRUE);
			// 背景生成器
			BackgroundGenerator backgroundGenerator = new FunkyBackgroundGenerator(new Integer(width), new Integer(height), new ColorGenerator()
			{
				@Override
				public Color getNextColor()
				{
					return new Color(240, 240, 240); // 浅灰色
				}
			});
			// 字体生成器
			FontGenerator fontGenerator = new RandomFontGenerator(new Integer(minFontSize), new Integer(maxFontSize));
			// 单个文字转换为图片的组合生成器
			WordToImage wordToImage = new ComposedWordToImage(fontGenerator, backgroundGenerator, textPaster);
			// CAPTCHA 引擎
			SingleFactoryImageCaptchaEngine engine = new SingleFactoryImageCaptchaEngine(new GimpyFactory(wordGenerator, wordToImage));
			// CAPTCHA 服务类
			imageCaptchaService = new DefaultManageableImageCaptchaService(captchaStore, engine, 180, 100000, 75000);
		}
		return imageCaptchaService;
		}
	}

	public void outputCaptcha(HttpServletRequest request, HttpServletResponse response) throws Exception
	{

		byte[] captchaBytes;
		// The image is encoded into memory first, so an encoding failure can still be answered
		// with a 500 error before any bytes reach the response.
		ByteArrayOutputStream imgOutputStream = new ByteArrayOutputStream();
		try
		{
			// The session id is the challenge key, so each new image for a session is requested
			// under the same key that validateCaptcha will use.
			String captchaId = request.getSession().getId();
			BufferedImage challengeImage = getImageCaptchaService().getImageChallengeForID(captchaId);
			ImageIO.write(challengeImage, imageType, imgOutputStream);

			captchaBytes = imgOutputStream.toByteArray();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Problem generating captcha image.");
			return;
		}

		// These headers stop browsers and proxies from caching the image, so each load fetches a
		// fresh challenge.
		response.setHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader("Expires", 0);
		response.setContentType("image/" + imageType);

		ServletOutputStream outStream = response.getOutputStream();
		outStream.write(captchaBytes);
		outStream.flush();
		outStream.close();
	}

	public boolean validateCaptcha(HttpServletRequest request, String captchaCode)
	{

		String captchaId = request.getSession().getId();

		// Any exception from the service is printed and leaves valid null, which the return below
		// reports as false.
		Boolean valid = null;
		try
		{
			valid = getImageCaptchaService().validateResponseForID(captchaId, captchaCode);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return valid != null ? valid.booleanValue() : false;
	}

}
