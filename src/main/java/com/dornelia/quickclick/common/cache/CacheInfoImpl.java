/*
 * Checks a signed license resource and reports the result through the value getHashCode returns.
 * getLicenseData reads the resource, unmasks it with MASK in convertByte, and
 * convertByteArrayToMap verifies a signature over a sampled copy of the map bytes with the key
 * deserialized from PUBLIC_KEY before reading the map. getKey runs decode on the map's licenseKey,
 * and getHashCode compares its 'Z'-separated fields with the local description, the processor
 * count, the OS or machine field and the expiry date. encode and decode are a base-36 digit cipher
 * with a random shift per digit and an eight-hex-digit checksum; getDescription uses encode to
 * give the local description in that form. The public key and the class used to find the resource
 * are kept in static fields after first use.
 */
package com.dornelia.quickclick.common.cache;

import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.StringHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.security.PublicKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

/**
 * 读取缓存信息。
 * 
 */
public class CacheInfoImpl 
	implements CacheInfo 
{	
	
	/**
	 * 验证签名要用的公钥序列化数据
	 */
	public static final byte[] PUBLIC_KEY = "PUBLIC_KEY_PLACEHOLDER".getBytes();
	
	/**
	 * 解析授权数据要用的掩码信息。
	 */
	public static final byte[] MASK = "MASK_PLACEHOLDER".getBytes();

	/**
	 * 公钥
	 */
	private static PublicKey publicKey = null;
	
	/**
	 * 说明信息
	 */
	private Object cacheDescription;
	
	/**
	 * 用于读取授权文件的类，延迟加载
	 */
	static Class quickClickAbout;
	
	/**
	 * 初始化信息。
	 */
	public CacheInfoImpl() {
		// If the description class cannot be loaded or built, cacheDescription stays null and
		// getCacheDescription throws; getHashCode then returns its unlicensed value and
		// getDescription returns null.
		try {
			Class clazz = CacheUtils.getClass("com.dornelia.quickclick.common.cache.CacheDescription");
			cacheDescription = clazz.newInstance();
		} catch(Exception ex) {
			// ignore
		}
	}
	
	/**
	 * 把一个字符转化成为数字。
	 * @param ch
	 * @return
	 */
	private static byte charToDigit(char ch) {
		// Digits map to 0-9 and letters of either case to 10-35, e.g. 'C' gives 12; other
		// characters give a negative value.
		return (byte) Character.getNumericValue(ch);
	}
	
	/**
	 * 把一个数字转换成为字符
	 * @param b
	 * @return
	 */
	private static char digitToChar(byte b) {
		// Inverse of charToDigit for 0-35: 5 gives '5', 12 gives 'C'.
		if (b < 10) {
			return (char) (48 + b);
		}
		return (char) (65 + b - 10);
	}
	
	/**
	 * 把一个数字往右移动，移动orderNum位
	 * @param b
	 * @param orderNum
	 * @return
	 */
	private static byte shiftForward(byte b, int orderNum) {
		int value;
		// Java's % keeps the sign, so a negative remainder is lifted into 0-35; e.g. b=30,
		// orderNum=10 gives 40 % 36 = 4.
		if ((value = (b + orderNum) % 36) < 0) {
			return (byte) (value + 36);
		}
		return (byte) value;
	}
	
	/**
	 * 把一个数字往左移动，移动orderNum位
	 * @param b
	 * @param orderNum
	 * @return
	 */
	private static byte shiftBackward(byte b, int orderNum) {
		int value;
		// Undoes shiftForward: b=4, orderNum=10 gives -6, lifted to 30.
		if ((value = (b - orderNum) % 36) < 0) {
			return (byte) (value + 36);
		}
		return (byte) value;
	}
	
	/**
	 * 加密算法
	 * <ol>
	 * <li>将待加密的字符转换成为数字;(A => 10, C => 12 ...)</li>
	 * <li>取数字的校验码。（校验码包括了0-9 A-F）</li>
	 * <li>数字按位移动，得到密文数字</li>
	 * <li>将校验码和密文用同样的运算进行运算</li>
	 * <li>将全部的密文数字转换成为密文。（10 => A，12=>C）</li>
	 * <li>得到密文。</li>
	 * </ol>
	 * @param params
	 * @param number
	 * @param checkCode
	 */
	public static String encode(String params, int number, int checkCode) {
		// The output has 4*(n+8) characters for n input characters; e.g. "AB" gives digits 10 and
		// 11, checksum 21 = hex "00000015", ten digits and twenty output characters.
		StringBuffer value = new StringBuffer();
		params = params.toUpperCase();
		int length = params.length();
		// The eight extra slots hold the hex digits of the checksum.
		int[] source = new int[length + 8];
		int check = 0;
		for (int i = 0; i < length; i++) {
			// 明文字符转换成数字
			source[i] = charToDigit(params.charAt(i));
			// 作简单校验，后续可以用到
			check = (check + source[i]) % Integer.parseInt("7FFFFF00", 16);
		}
		// 校验码内容，检查码长度，不足8位的以0填充
		String checkValue = Integer.toHexString(check);
		StringBuffer buf = new StringBuffer();
		// Pads the hex checksum with leading zeros to exactly eight digits, which decode relies
		// on.
		for (int i = 0; i < 8 - checkValue.length(); i++) {
			buf.append('0');
		}
		buf.append(checkValue);
		// 校验数据
		String checkParam = buf.toString();
		for (int i = 0; i < 8; i++) {
			source[length + i] = charToDigit(checkParam.charAt(i));
		}
		// 源字符串长度
		length = source.length;
		// 位移数据
		int[] shiftData = new int[length * 2];
		for (int i = 0; i < length; i++) {
			// Rounding a value in [0, 35) gives a random shift from 0 to 35, stored in front of
			// the digit it shifts.
			int randomNumber = Math.round((float)(Math.random() * 35));
			shiftData[i * 2] = randomNumber;
			shiftData[i * 2 + 1] = shiftForward((byte)source[i], randomNumber);
		}
		// 最终密文
		length = shiftData.length;
		for (int i = 0; i < length; i++) {
			// Each output position gets a second shift from its index; the product is divided as
			// an int before rounding, e.g. i=0, number=58, checkCode=1 gives 232/3 = 77.
			byte digit = shiftForward((byte)shiftData[i], Math.round((i + 4) * number * checkCode / 3));
			char ch = digitToChar(digit);
			value.append(ch);
		}
		return value.toString();
	}
	
	/**
	 * <ol>
	 * 解密码算法
	 * <li>取密码，将密码转换为数字</li>
	 * <li>用同样的算法计算取得校验码和密文</li>
	 * <li>取得密文数据</li>
	 * <li>计算源文信息的校验码</li>
	 * <li>比较校验码，如果相同，则返回密文的字符串表述，否则返回一个空串</li>
	 * </ol>
	 * @param source
	 * @param number
	 * @param checkCode
	 */
	public static String decode(String source, int number, int checkCode) {
		StringBuffer value = new StringBuffer();
		int length = source.length();
		int[] shiftData = new int[length];
		for (int i = 0; i < length; i++) {
			int x = charToDigit(source.charAt(i)) - 1;
			// Recomputes the same index-based shift encode applied, so it can be removed.
			int y = Math.round((i + 4) * number * checkCode / 3);
			shiftData[i] = shiftBackward((byte)x, y);
		}
		// Pairs are (random shift, shifted digit); removing the first from the second restores
		// each plain digit.
		int[] params = new int[length / 2];
		for (int i = 0; i < length / 2; i++) {
			int len = shiftData[i * 2];
			params[i] = shiftBackward((byte)shiftData[i * 2 + 1], len);
		}
		// 最终返回结果
		// 计算源数据的校验码
		length = params.length;
		int check = 0;
		// All digits except the last eight are the payload; their sum is compared with the stored
		// checksum.
		for (int i = 0; i < length - 8; i++) {
			value.append(digitToChar((byte)params[i]));
			check = (check + params[i]) % Integer.parseInt("7FFFFF00", 16);
		}
		// 校验码
		String checkCodeValue = "";
		// Input shorter than 16 characters makes this index negative and throws, as does any
		// checksum digit above F; getKey catches both.
		for (int i = length - 8; i < length; i++) {
			checkCodeValue = checkCodeValue + digitToChar((byte)params[i]);
		}
		// A checksum mismatch gives an empty string rather than an exception.
		if (Integer.parseInt(checkCodeValue, 16) != check) {
			// 解密码失败
			value.setLength(0);
		}
		return value.toString();
	}
	
	/**
	 * 获得公钥数据
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private static PublicKey getPublicKey() 
		throws IOException, ClassNotFoundException 
	{
		// The key is deserialized on the first call only and reused afterwards.
		if (publicKey == null) {
			final ObjectInputStream ois = new ObjectInputStream(
				new ByteArrayInputStream(PUBLIC_KEY)
			);
			try {
				publicKey = (PublicKey) ois.readObject();
			} finally {
				ois.close();
			}
		}
		return publicKey;
	}
	
	/**
	 * @see com.dornelia.quickclick.common.cache.CacheInfo#getHashCode(boolean)
	 */
	public long getHashCode(boolean cacheOpen) {
		// 随机生成的hash值
		long hashCode = (long) (Math.random() * 152960872) * 3;
		// hashCode is a multiple of 3; the licensed path returns it unchanged, every other path,
		// including any thrown Throwable, returns hashCode + 1.
		try {
			boolean licensed = false;
			// 授权信息
			Map map = getLicenseData();
			// 注册信息
			String cacheKey = getCacheDescription();
			// 获得Key
			String[] keys = getKey(map);
			String licensedKey = keys[0];
			// 授权类型
			String licenseType = keys[1];
			// Licensed only when a type is present and both the local description and the decoded
			// key exist; a failed decode in getKey leaves both key entries null.
			if (StringHelper.isNotEmpty(licenseType)) {
				licensed = cacheKey != null && licensedKey != null;
			}
			if (licensed) {
				// For OEM types fields 0 and 1 must match and field 3 of the key must be the
				// all-wildcard value.
				if ("OEM_STANDARD".equals(licenseType) || "OEM_ENTERPRISE".equals(licenseType) || "OEM_DEVELOPER".equals(licenseType)) {
					// 比较缓存中的说明内容
					String[] src = StringUtils.split(cacheKey, 'Z');
					// 解密的key
					String[] tar = StringUtils.split(licensedKey, 'Z');
					// 前两段信息要相同
					licensed = src[0].equals(tar[0]) && src[1].equals(tar[1]) && "00G00G00G00G00G00".equals(tar[3]);
					if (licensed) {
						// Field 2 is a processor cap where 0 means no limit; e.g. "4" on an
						// 8-processor machine fails.
						int maxNumber = Integer.parseInt(tar[2]);
						licensed = maxNumber == 0 || Runtime.getRuntime().availableProcessors() <= maxNumber;
					}
				} else if ("STANDARD".equals(licenseType) || "ENTERPRISE".equals(licenseType)) {
					// 比较缓存中的说明内容
					String[] src = StringUtils.split(cacheKey, 'Z');
					// 解密的key
					String[] tar = StringUtils.split(licensedKey, 'Z');
					// 前两段信息要相同
					licensed = src[0].equals(tar[0]) && src[1].equals(tar[1]);
					if (licensed) {
						int maxNumber = Integer.parseInt(tar[2]);
						licensed = maxNumber == 0 || Runtime.getRuntime().availableProcessors() <= maxNumber;
					}
					// key中没有指定机器标识时比较操作系统名和版本，否则比较机器标识
					if (licensed) {
						// With the wildcard in field 3 the OS name and version stored in the
						// license must equal the running JVM's; otherwise field 3 must match the
						// local description's field 3.
						if ("00G00G00G00G00G00".equals(tar[3])) {
							String osName = String.valueOf(map.get("osName"));
							String osVersion = String.valueOf(map.get("osVersion"));
							licensed = System.getProperty("os.name").equals(osName)
								&& System.getProperty("os.version").equals(osVersion);
						}
						else {
							licensed = src[3].equals(tar[3]);
						}
					}
				}
			}
			if (licensed) {
				// 检查有效期
				Date date = (Date) map.get("expiredTime");
				if (date != null) {
					// A license stays valid only strictly before expiredTime; a missing date means
					// no expiry.
					licensed = System.currentTimeMillis() < date.getTime();
				}
			}
			if (licensed) {
				// Text fields are converted from the license charset, GBK when none is given, to
				// the platform file.encoding before printing.
				String charset = (String) map.get("charset");
				if (StringHelper.isEmpty(charset)) {
					charset = "GBK";
				}
				// 打印license公司
				String company = StringHelper.validate((String) map.get("company"));
				company = StringHelper.translate(company, charset, System.getProperty("file.encoding"));
				System.out.print("[quickclick] Licensed to: " + company);
				String projectName = StringHelper.validate((String) map.get("projectName"));
				if (StringHelper.isNotEmpty(projectName) && !"N/A".equals(projectName)) {
					// 打印license项目
					projectName = StringHelper.translate(projectName, charset, System.getProperty("file.encoding"));
					System.out.print(" (" + projectName + ")");
				}
				System.out.print("\n");
				String comment = StringHelper.validate((String) map.get("comment"));
				if (StringHelper.isNotEmpty(comment)) {
					// 打印licence的说明
					comment = StringHelper.translate(comment, charset, System.getProperty("file.encoding"));
					System.out.print("[quickclick] Comment: " + comment);
					System.out.print("\n");
				}
				this.checkExpire(map);
				return hashCode;
			} else {
				// When unlicensed and cacheOpen is set, one CacheTask runs once after a random
				// delay of 1 to 2 seconds; new Timer() starts a non-daemon thread.
				if (cacheOpen) {
					// 定时执行缓存任务
					final Timer timer = new Timer();
					Class clazz = CacheUtils.getClass("com.dornelia.quickclick.common.cache.CacheTask");
					TimerTask task = (TimerTask) clazz.newInstance();
					timer.schedule(task, (long) (Math.random() * 1000 + 1000));
					this.checkExpire(map);
				}
			}
		} catch(Throwable ex){
			// 异常情况下与未授权时返回相同的值
			return hashCode + 1;
		}
		return hashCode + 1;
	}
	
	private void checkExpire(Map map) {
		// Prints the expiry one day earlier than the stored instant, e.g. a midnight expiredTime
		// shows the previous day.
		Date expiredDate = (Date) map.get("expiredTime");
		if (expiredDate == null) {
			return;
		}
		/**
		 * 显示的失效日期为前一天
		 */
		long days = 1000L * 60 * 60 * 24;
		expiredDate = new Date(expiredDate.getTime() - days);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		System.out.print("[quickclick] Expired date: " + sdf.format(expiredDate) + "\n");
	}

	/**
	 * 取得描述信息
	 * @return
	 */
	public String getDescription(int version){
		try {
			// Any failure, including a null description, yields null.
			return this.getEncodeCacheDescription(version);
		} catch(Throwable ex){
			return null;
		}
	}
	
	/**
	 * 取得所有对象缓存的信息
	 * @return
	 */
	public Map getAllCachedInfos(){
		// The map is read anew on each call, so removing licenseKey here does not affect later
		// reads.
		Map map = getLicenseData();
		if (map != null) {
			// 过滤掉授权码
			map.remove("licenseKey");
		}
		return map;
	}
	
	/**
	 * 取得缓存描述信息
	 * @return
	 */
	private String getCacheDescription(){
		return cacheDescription.toString();
	}
	
	/**
	 * 按照指定的版本号，获得加密后的缓存描述信息
	 * @param version
	 * @return
	 */
	private String getEncodeCacheDescription(int version){
		// The cipher number is fixed at 58 and the version is passed as checkCode.
		return encode(getCacheDescription(), 58, version);
	}
	
	/**
	 * 通过文件获得Key
	 * @param map
	 * @return
	 */
	private String[] getKey(Map map){
		// 0是授权, 1是授权类型
		String[] value = new String[2];
		try {
			String key = (String)map.get("licenseKey");
			// A missing checkKey fails the unboxing; the catch below then leaves both entries
			// null.
			int checkKey = (Integer) map.get("checkKey");
			// 解密用的固定参数
			int versionNumber = 98;
			value[0] = decode(key, versionNumber, checkKey);
			value[1] = (String)map.get("licenseType");
		}catch(Exception ex){
			// ignore
		}
		return value;
	}
	
	/**
	 * 对原始数据进行处理，按掩码进行修正
	 * @param bytes
	 */
	private static void convertByte(byte[] bytes) {
		int tmp;
		for (int i = 0; i < bytes.length; i++) {
			tmp = bytes[i];
			int len;
			// Subtracts the mask byte, cycling through MASK, with signed-byte wraparound; e.g.
			// -100 minus 50 gives 106, and 100 minus -50 gives -106.
			if ((len = MASK[i % MASK.length]) > 0) {
				if (tmp - len < -128) {
					tmp = (byte) (127 - (-128 - tmp + len - 1));
				} else {
					tmp = (byte) (tmp - len);
				}
			} else {
				if (tmp - len > 127) {
					tmp = (byte) (tmp - len - 127 - 1 - 128);
				} else {
					tmp = (byte) (tmp - len);
				}
			}
			bytes[i] = (byte) tmp;
		}
	}
	
	/**
	 * 对校验的数据长度进行修正
	 * @param bytes
	 */
	private static byte[] toByteArray(byte[] bytes){
		// 超过此长度时按步长取样
		int blockSize = 4096;
		// Arrays over 4096 bytes are sampled; e.g. 10000 bytes give step 3 and 3333 samples at
		// indexes 0, 3, 6 and so on. Shorter arrays are returned as is.
		if (bytes.length > blockSize) {
			int step = bytes.length / blockSize + 1;
			byte[] temp = new byte[bytes.length / step];
			for (int i = 0; i < temp.length; i++) {
				temp[i] = bytes[i * step];
			}
			bytes = temp;
		}
		return bytes; 
	}
	
	/**
	 * 验证签名并读取授权信息
	 * @param data
	 * @return Map
	 * @throws Exception 
	 */
	private Map convertByteArrayToMap(byte[] data) 
		throws Exception 
	{
		ObjectInputStream ois = null;
		Map map = null;
		ois = new ObjectInputStream(new ByteArrayInputStream(data)) {
			// The outer stream may only contain byte arrays; any other class descriptor throws
			// InvalidClassException.
			protected Class resolveClass(ObjectStreamClass desc)
				throws IOException, ClassNotFoundException
			{
				// 签名和数据部分只允许为字节数组
				if (!byte[].class.getName().equals(desc.getName())) {
					throw new InvalidClassException(desc.getName());
				}
				return super.resolveClass(desc);
			}
		};
		byte[] sig = (byte[]) ois.readObject();
		byte[] mapBits = (byte[]) ois.readObject();
		ois.close();
		// The first object is the signature and the second the serialized map; the map is read
		// only after verify succeeds, otherwise null is returned.
		if (sig != null && mapBits != null) {
			// 公开对应的公钥
			PublicKey publicKey = getPublicKey();
			Signature signature = Signature.getInstance(new String(new byte[]{0x44, 0x53, 0x41}));
			signature.initVerify(publicKey);
			// 对原始数据进行处理
			byte[] mapCandidates = toByteArray(mapBits);
			signature.update(mapCandidates);
			if (signature.verify(sig)) {
				ois = new ObjectInputStream(new ByteArrayInputStream(mapBits));
				map = (Map) ois.readObject();
				ois.close();
			}
		}
		return map;
	}
	
	
	/**
	 * 取得授权信息
	 * @return
	 */
	private Map getLicenseData(){
		//授权文件路径
		String resource = "/quickclick1-license.dat";
		
		// The class is resolved once and its getResourceAsStream is used; the leading "/" makes
		// the path absolute.
		if(quickClickAbout == null){
			// 延迟加载QuickClickAbout类，用于读取授权文件
			quickClickAbout = ClassHelper.createClass("com.dornelia.quickclick.QuickClickAbout");
		}
		
		// 读取文件失败
		InputStream is = quickClickAbout.getResourceAsStream(resource);
		// A missing resource gives null, which later makes getHashCode take its unlicensed path.
		if (is == null) {
			return null;
		}
		Map map = null;
		try {
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] block = new byte[1024];
				int len = is.read(block);
				while (len != -1) {
					buffer.write(block, 0, len);
					len = is.read(block);
				}
				byte[] bytes = buffer.toByteArray();
				is.read(bytes);
				// 正常数据
				convertByte(bytes);
				// 转换数据
				map = convertByteArrayToMap(bytes);
			} finally {
				is.close();
			}
		} catch (IOException ex) {
			// Read, signature and deserialization errors are printed and null is returned.
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return map;
	}
}
