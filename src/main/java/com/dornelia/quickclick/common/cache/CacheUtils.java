/*
 * Loads classes under com.dornelia.quickclick. through one shared class loader. When normal
 * delegation cannot find such a class, the loader reads an encoded .clas_ resource, reverses its
 * byte encoding and checks a signature before defining it. The static entry points getClass and
 * getBytes both go through the lazily created instance from getCacheUtils, so classes defined here
 * share one namespace and one cache. generateByte turns a name into bytes, decodeBytes and
 * downsample prepare the data, getPublicKey supplies the verification key, and loadClass defines
 * and caches the result. Static callers get null on failure, and the cause is reported on Console
 * as a message ending in a numeric code.
 */
package com.dornelia.quickclick.common.cache;

import com.dornelia.quickclick.common.Console;
import com.dornelia.quickclick.utils.codec.SafeCode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Hashtable;
import java.util.Map;

/**
 * 提供无侵入式的代码加密的缓存策略
 */
public class CacheUtils extends ClassLoader
{
	/**
	 * Holds the classes this loader has defined itself, keyed by full name, so a hit skips both
	 * delegation and decoding. Hashtable synchronizes each call, and loadClass is synchronized as
	 * well.
	 */
	private Map<String,Class> caches = new Hashtable<String,Class>();
	
	/**
	 * Holds the shared instance, which getCacheUtils creates on first use.
	 */
	private static CacheUtils cacheUtils = null;
	/**
	 * Fixed text placed between the class name and the numeric failure code in every Console
	 * message of this class. Each message then ends with the code and a closing bracket, for
	 * example code 0x03 for an IOException in generateByte.
	 */
	private static final String safeCode = SafeCode.decode("~27~20~6c~6f~61~64~20~66~61~69~6c~65~64~21~20~63~6f~64~65~5b");
	
	/** 解码 .clas_ 资源所用的密钥 */
	private static final byte[] decodeKey = new byte[]
		{
		(byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0,
		(byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0,
		(byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0
		};
	
	/** 序列化后的 DSA 公钥，用于校验类数据的签名 */
	private final static byte[] encodedPublicKey = new byte[]
			{
		(byte)-84, (byte)-19, (byte)0, (byte)5, (byte)115, (byte)114, (byte)0, (byte)34, (byte)115, (byte)117,
		(byte)110, (byte)46, (byte)115, (byte)101, (byte)99, (byte)117, (byte)114, (byte)105, (byte)116, (byte)121,
		(byte)46, (byte)112, (byte)114, (byte)111, (byte)118, (byte)105, (byte)100, (byte)101, (byte)114, (byte)46,
		(byte)68, (byte)83, (byte)65, (byte)80, (byte)117, (byte)98, (byte)108, (byte)105, (byte)99, (byte)75,
		(byte)101, (byte)121, (byte)-42, (byte)114, (byte)125, (byte)13, (byte)4, (byte)25, (byte)-21, (byte)123,
		(byte)2, (byte)0, (byte)1, (byte)76, (byte)0, (byte)1, (byte)121, (byte)116, (byte)0, (byte)22,
		(byte)76, (byte)106, (byte)97, (byte)118, (byte)97, (byte)47, (byte)109, (byte)97, (byte)116, (byte)104,
		(byte)47, (byte)66, (byte)105, (byte)103, (byte)73, (byte)110, (byte)116, (byte)101, (byte)103, (byte)101,
		(byte)114, (byte)59, (byte)120, (byte)114, (byte)0, (byte)25, (byte)115, (byte)117, (byte)110, (byte)46,
		(byte)115, (byte)101, (byte)99, (byte)117, (byte)114, (byte)105, (byte)116, (byte)121, (byte)46, (byte)120,
		(byte)53, (byte)48, (byte)57, (byte)46, (byte)88, (byte)53, (byte)48, (byte)57, (byte)75, (byte)101,
		(byte)121, (byte)-75, (byte)-96, (byte)29, (byte)-66, (byte)100, (byte)-102, (byte)114, (byte)-90, (byte)3,
		(byte)0, (byte)5, (byte)73, (byte)0, (byte)10, (byte)117, (byte)110, (byte)117, (byte)115, (byte)101,
		(byte)100, (byte)66, (byte)105, (byte)116, (byte)115, (byte)76, (byte)0, (byte)5, (byte)97, (byte)108,
		(byte)103, (byte)105, (byte)100, (byte)116, (byte)0, (byte)31, (byte)76, (byte)115, (byte)117, (byte)110,
		(byte)47, (byte)115, (byte)101, (byte)99, (byte)117, (byte)114, (byte)105, (byte)116, (byte)121, (byte)47,
		(byte)120, (byte)53, (byte)48, (byte)57, (byte)47, (byte)65, (byte)108, (byte)103, (byte)111, (byte)114,
		(byte)105, (byte)116, (byte)104, (byte)109, (byte)73, (byte)100, (byte)59, (byte)76, (byte)0, (byte)12,
		(byte)98, (byte)105, (byte)116, (byte)83, (byte)116, (byte)114, (byte)105, (byte)110, (byte)103, (byte)75,
		(byte)101, (byte)121, (byte)116, (byte)0, (byte)28, (byte)76, (byte)115, (byte)117, (byte)110, (byte)47,
		(byte)115, (byte)101, (byte)99, (byte)117, (byte)114, (byte)105, (byte)116, (byte)121, (byte)47, (byte)117,
		(byte)116, (byte)105, (byte)108, (byte)47, (byte)66, (byte)105, (byte)116, (byte)65, (byte)114, (byte)114,
		(byte)97, (byte)121, (byte)59, (byte)91, (byte)0, (byte)10, (byte)101, (byte)110, (byte)99, (byte)111,
		(byte)100, (byte)101, (byte)100, (byte)75, (byte)101, (byte)121, (byte)116, (byte)0, (byte)2, (byte)91,
		(byte)66, (byte)91, (byte)0, (byte)3, (byte)107, (byte)101, (byte)121, (byte)113, (byte)0, (byte)126,
		(byte)0, (byte)5, (byte)120, (byte)112, (byte)119, (byte)-12, (byte)48, (byte)-127, (byte)-15, (byte)48,
		(byte)-127, (byte)-88, (byte)6, (byte)7, (byte)42, (byte)-122, (byte)72, (byte)-50, (byte)56, (byte)4,
		(byte)1, (byte)48, (byte)-127, (byte)-100, (byte)2, (byte)65, (byte)0, (byte)-4, (byte)-90, (byte)-126,
		(byte)-50, (byte)-114, (byte)18, (byte)-54, (byte)-70, (byte)38, (byte)-17, (byte)-52, (byte)-9, (byte)17,
		(byte)14, (byte)82, (byte)109, (byte)-80, (byte)120, (byte)-80, (byte)94, (byte)-34, (byte)-53, (byte)-51,
		(byte)30, (byte)-76, (byte)-94, (byte)8, (byte)-13, (byte)-82, (byte)22, (byte)23, (byte)-82, (byte)1,
		(byte)-13, (byte)91, (byte)-111, (byte)-92, (byte)126, (byte)109, (byte)-10, (byte)52, (byte)19, (byte)-59,
		(byte)-31, (byte)46, (byte)-48, (byte)-119, (byte)-101, (byte)-51, (byte)19, (byte)42, (byte)-51, (byte)80,
		(byte)-39, (byte)-111, (byte)81, (byte)-67, (byte)-60, (byte)62, (byte)-25, (byte)55, (byte)89, (byte)46,
		(byte)23, (byte)2, (byte)21, (byte)0, (byte)-106, (byte)46, (byte)-35, (byte)-52, (byte)54, (byte)-100,
		(byte)-70, (byte)-114, (byte)-69, (byte)38, (byte)14, (byte)-26, (byte)-74, (byte)-95, (byte)38, (byte)-39,
		(byte)52, (byte)110, (byte)56, (byte)-59, (byte)2, (byte)64, (byte)103, (byte)-124, (byte)113, (byte)-78,
		(byte)122, (byte)-100, (byte)-12, (byte)78, (byte)-23, (byte)26, (byte)73, (byte)-59, (byte)20, (byte)125,
		(byte)-79, (byte)-87, (byte)-86, (byte)-14, (byte)68, (byte)-16, (byte)90, (byte)67, (byte)77, (byte)100,
		(byte)-122, (byte)-109, (byte)29, (byte)45, (byte)20, (byte)39, (byte)27, (byte)-98, (byte)53, (byte)3,
		(byte)11, (byte)113, (byte)-3, (byte)115, (byte)-38, (byte)23, (byte)-112, (byte)105, (byte)-77, (byte)46,
		(byte)41, (byte)53, (byte)99, (byte)14, (byte)28, (byte)32, (byte)98, (byte)53, (byte)77, (byte)13,
		(byte)-94, (byte)10, (byte)108, (byte)65, (byte)110, (byte)80, (byte)-66, (byte)121, (byte)76, (byte)-92,
		(byte)3, (byte)68, (byte)0, (byte)2, (byte)65, (byte)0, (byte)-123, (byte)88, (byte)24, (byte)-61,
		(byte)95, (byte)88, (byte)89, (byte)-77, (byte)-10, (byte)84, (byte)96, (byte)-8, (byte)-19, (byte)41,
		(byte)-10, (byte)88, (byte)-78, (byte)-14, (byte)-1, (byte)3, (byte)-72, (byte)-70, (byte)124, (byte)126,
		(byte)-11, (byte)97, (byte)121, (byte)-73, (byte)-119, (byte)5, (byte)-96, (byte)123, (byte)4, (byte)72,
		(byte)107, (byte)-68, (byte)-99, (byte)-31, (byte)54, (byte)-65, (byte)-84, (byte)-14, (byte)-109, (byte)-104,
		(byte)102, (byte)-43, (byte)23, (byte)-68, (byte)-38, (byte)108, (byte)-24, (byte)61, (byte)-65, (byte)-119,
		(byte)117, (byte)87, (byte)-42, (byte)-41, (byte)103, (byte)88, (byte)-109, (byte)-54, (byte)57, (byte)-20,
		(byte)120, (byte)115, (byte)114, (byte)0, (byte)20, (byte)106, (byte)97, (byte)118, (byte)97, (byte)46,
		(byte)109, (byte)97, (byte)116, (byte)104, (byte)46, (byte)66, (byte)105, (byte)103, (byte)73, (byte)110,
		(byte)116, (byte)101, (byte)103, (byte)101, (byte)114, (byte)-116, (byte)-4, (byte)-97, (byte)31, (byte)-87,
		(byte)59, (byte)-5, (byte)29, (byte)3, (byte)0, (byte)6, (byte)73, (byte)0, (byte)8, (byte)98,
		(byte)105, (byte)116, (byte)67, (byte)111, (byte)117, (byte)110, (byte)116, (byte)73, (byte)0, (byte)9,
		(byte)98, (byte)105, (byte)116, (byte)76, (byte)101, (byte)110, (byte)103, (byte)116, (byte)104, (byte)73,
		(byte)0, (byte)19, (byte)102, (byte)105, (byte)114, (byte)115, (byte)116, (byte)78, (byte)111, (byte)110,
		(byte)122, (byte)101, (byte)114, (byte)111, (byte)66, (byte)121, (byte)116, (byte)101, (byte)78, (byte)117,
		(byte)109, (byte)73, (byte)0, (byte)12, (byte)108, (byte)111, (byte)119, (byte)101, (byte)115, (byte)116,
		(byte)83, (byte)101, (byte)116, (byte)66, (byte)105, (byte)116, (byte)73, (byte)0, (byte)6, (byte)115,
		(byte)105, (byte)103, (byte)110, (byte)117, (byte)109, (byte)91, (byte)0, (byte)9, (byte)109, (byte)97,
		(byte)103, (byte)110, (byte)105, (byte)116, (byte)117, (byte)100, (byte)101, (byte)113, (byte)0, (byte)126,
		(byte)0, (byte)5, (byte)120, (byte)114, (byte)0, (byte)16, (byte)106, (byte)97, (byte)118, (byte)97,
		(byte)46, (byte)108, (byte)97, (byte)110, (byte)103, (byte)46, (byte)78, (byte)117, (byte)109, (byte)98,
		(byte)101, (byte)114, (byte)-122, (byte)-84, (byte)-107, (byte)29, (byte)11, (byte)-108, (byte)-32, (byte)-117,
		(byte)2, (byte)0, (byte)0, (byte)120, (byte)112, (byte)-1, (byte)-1, (byte)-1, (byte)-1, (byte)-1,
		(byte)-1, (byte)-1, (byte)-1, (byte)-1, (byte)-1, (byte)-1, (byte)-2, (byte)-1, (byte)-1, (byte)-1,
		(byte)-2, (byte)0, (byte)0, (byte)0, (byte)1, (byte)117, (byte)114, (byte)0, (byte)2, (byte)91,
		(byte)66, (byte)-84, (byte)-13, (byte)23, (byte)-8, (byte)6, (byte)8, (byte)84, (byte)-32, (byte)2,
		(byte)0, (byte)0, (byte)120, (byte)112, (byte)0, (byte)0, (byte)0, (byte)64, (byte)-123, (byte)88,
		(byte)24, (byte)-61, (byte)95, (byte)88, (byte)89, (byte)-77, (byte)-10, (byte)84, (byte)96, (byte)-8,
		(byte)-19, (byte)41, (byte)-10, (byte)88, (byte)-78, (byte)-14, (byte)-1, (byte)3, (byte)-72, (byte)-70,
		(byte)124, (byte)126, (byte)-11, (byte)97, (byte)121, (byte)-73, (byte)-119, (byte)5, (byte)-96, (byte)123,
		(byte)4, (byte)72, (byte)107, (byte)-68, (byte)-99, (byte)-31, (byte)54, (byte)-65, (byte)-84, (byte)-14,
		(byte)-109, (byte)-104, (byte)102, (byte)-43, (byte)23, (byte)-68, (byte)-38, (byte)108, (byte)-24, (byte)61,
		(byte)-65, (byte)-119, (byte)117, (byte)87, (byte)-42, (byte)-41, (byte)103, (byte)88, (byte)-109, (byte)-54,
		(byte)57, (byte)-20, (byte)120
			};
	
	/**
	 * Deserializes encodedPublicKey on the first call and keeps the result in publicKey, so later
	 * signature checks reuse the same key object instead of reading the stream again.
	 */
	private static PublicKey getPublicKey() throws IOException, ClassNotFoundException
	{
		if (publicKey == null)
		{
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(encodedPublicKey));
			try
			{
				publicKey = (PublicKey)in.readObject();
			}
			finally
			{
				// The finally block closes the stream even when readObject throws, and the
				// exception still propagates to generateByte.
				in.close();
			}
		}
		return publicKey;
	}

	private static PublicKey publicKey = null;
	
	/**
	 * Synchronized so that concurrent first callers all receive the same single instance.
	 */
	private static synchronized CacheUtils getCacheUtils()
	{
		if(cacheUtils == null)
			cacheUtils = new CacheUtils();
		return cacheUtils;
	}
	
	/**
	 * Loads and resolves a class through the shared loader. Any exception is printed, reported
	 * with code 5 and turned into null, so callers must check the result for null.
	 */
	public static Class getClass(String className)
	{
		try
		{
			return getCacheUtils().loadClass(className, true);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Console.println("Class '" + className  + safeCode + 0x05 + "]");
			return null;
		}
	}
	
	/**
	 * Returns the bytes generateByte produces for a name without defining a class. A null result
	 * means the resource was missing or reading it failed, and any exception escaping generateByte
	 * is reported with code 6.
	 */
	public static synchronized byte[] getBytes(String className)
	{
		try
		{
			return getCacheUtils().generateByte(className);
		}
		catch (Exception ex)
		{
			Console.println("Class '" + className  + safeCode + 0x06 + "]");
			return null;
		}
	}
	
	/**
	 * Names outside com.dornelia.quickclick. are always delegated and never cached here. Names inside
	 * the package are delegated first too, and only when delegation fails are they defined from
	 * generateByte. Classes obtained by delegation are returned directly: they are not cached and
	 * not resolved here.
	 */
	@Override
	protected synchronized Class loadClass(String classFullName, boolean resolve) throws
			ClassNotFoundException
	{
		Class classInstance = null;
		byte[] classObjectBytes = null;
		
		// Names outside the application package go first to the system class loader. If that
		// loader lacks them, Class.forName retries through the loader that defined CacheUtils.
		if (!classFullName.startsWith("com.dornelia.quickclick."))
		{
			try
			{
				classInstance = findSystemClass(classFullName);
			}
			catch (ClassNotFoundException | NoClassDefFoundError ex)
			{
				classInstance = Class.forName(classFullName);
			}
		}
		else if ((classInstance = caches.get(classFullName)) == null)
		{
			try
			{
				// getClass() here is CacheUtils at runtime, so the request goes to the loader that
				// loaded CacheUtils, then to the parent, then to the system loader. A class found
				// this way is returned at once and never reaches caches.
				ClassLoader loader = null;
				if ((loader = super.getClass().getClassLoader()) != null)
					return loader.loadClass(classFullName);
				else if ((loader = getParent()) != null)
					return loader.loadClass(classFullName);
				else
					return findSystemClass(classFullName);
			}
			catch (ClassNotFoundException ex)
			{
			}
			catch (java.lang.NoClassDefFoundError ex)
			{
			}

			// 常规加载失败时，从加密的类资源中解码并定义
			if ((classObjectBytes = generateByte(classFullName)) == null)
				throw new ClassNotFoundException(classFullName);
			// defineClass makes this instance the defining loader. Storing the result lets a later
			// request for the same name return it instead of defining that name a second time.
			if ((classInstance = defineClass(classFullName, classObjectBytes, 0, classObjectBytes.length)) == null)
				throw new ClassNotFoundException(classFullName);
			else
				caches.put(classFullName, classInstance);
			
			// Only freshly defined classes are resolved here, and a cache hit is returned as it
			// is.
			if (resolve)
				resolveClass(classInstance);
		}
		return classInstance;
	}

	/**
	 * Reverses the encoding in place by subtracting decodeKey[i % key length] from each byte with
	 * wraparound modulo 256, so the key repeats every 32 bytes. Example: value -120 with key 20
	 * gives -140, below Byte.MIN_VALUE, so the first branch yields (byte)(127 - (-128 + 120 + 20 -
	 * 1)) = 116, the same as -140 + 256.
	 */
	private static void decodeBytes(byte[] resultBytes)
	{
		for (int i = 0, L1 = resultBytes.length, L2 = decodeKey.length; i < L1; i ++)
		{
			int value = resultBytes[i];
			int key = 0;
			key = decodeKey[i % L2];
			if (key > 0)
			{
				if ((value - key) < Byte.MIN_VALUE)
					value = (byte)(Byte.MAX_VALUE - (Byte.MIN_VALUE - value + key - 1));
				else
					value -= key;
			}
			else
			{
				// Keys that are not positive take this branch, where the subtraction can only
				// overflow upward. Example: value 120 with key -20 gives 140, above
				// Byte.MAX_VALUE, so value becomes (byte)(120 + 20 - 127 - 1 - 128) = -116, which
				// equals 140 - 256.
				if ((value - key) > Byte.MAX_VALUE)
					value = (byte)(value - key - Byte.MAX_VALUE - 1 + Byte.MIN_VALUE);
				else
					value -= key;
			}
			resultBytes[i] = (byte)value;
		}
	}

	/**
	 * Shrinks data longer than 4096 bytes by keeping every forward-th byte, so the result is
	 * always shorter than 4096 bytes. Shorter data is returned as the same array. Example: 10000
	 * bytes gives forward = 10000 / 4096 + 1 = 3 and a 3333-byte result taken from indices 0, 3,
	 * ..., 9996. An array of exactly 4096 bytes is left unchanged.
	 */
	private static byte[] downsample(byte[] classObjectBytes)
	{
		final int SIZE = 4096;
		if (classObjectBytes.length > SIZE)
		{
			int forward = (classObjectBytes.length / SIZE) + 1;
			byte[] temp = new byte[classObjectBytes.length / forward];
			for (int z = 0; z < temp.length; z++)
				temp[z] = classObjectBytes[z * forward];
			classObjectBytes = temp;
		}
		return classObjectBytes;
	}

	/**
	 * Looks for an encoded .clas_ resource first and, if that is absent, for a plain .class
	 * resource; both lookups use the loader that loaded CacheUtils. Returns null when neither
	 * resource exists, when the signature check fails, or when any exception occurs.
	 */
	public byte[] generateByte(String classFullName)
	{
		byte[] resultBytes = null;
		try
		{
			InputStream stream = null;
			String tempClassPath = classFullName.replace('.', '/').concat(".clas_");
			if ((stream = super.getClass().getClassLoader().getResourceAsStream(tempClassPath)) != null)
			{
				try
				{
					ObjectInputStream in = null;
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] newClassDataBytes = new byte[1024];
					// Copies the whole resource in 1024-byte chunks, because read may return fewer
					// bytes than requested before it returns -1.
					int readLen = stream.read(newClassDataBytes);
					while (readLen != -1)
					{
						out.write(newClassDataBytes, 0, readLen);
						readLen = stream.read(newClassDataBytes);
					}

					// The buffer is decoded in place, and resultBytes is then reassigned to the
					// second serialized object. The value returned is therefore the inner class
					// data, not the decoded container.
					decodeBytes(resultBytes = out.toByteArray());
					// 解码后的数据依次为签名和类字节码
					in = new ObjectInputStream(new ByteArrayInputStream(resultBytes));
					byte[] signature = (byte[])in.readObject();
					resultBytes = (byte[])in.readObject();
					
					in.close();
					if (signature != null && resultBytes != null)
					{
						PublicKey publicKey = getPublicKey();
						// The algorithm name is built from three byte values and must suit the key
						// that getPublicKey deserializes. Otherwise getInstance or initVerify
						// throws, and the generic handler reports code 4.
						Signature sign = Signature.getInstance(new String(new byte[]{0x44, 0x53, 0x41}));
						sign.initVerify(publicKey);
						// The signature covers the downsampled bytes, so the signer must apply the
						// same downsample to the class data before signing; a signature over the
						// full bytes would not verify for data longer than 4096 bytes.
						byte[] temp2 = downsample(resultBytes);
						sign.update(temp2);
						if(!sign.verify(signature))
						{
							// On a mismatch the method returns null and reports code 0, which
							// makes loadClass throw ClassNotFoundException.
							resultBytes = null;
							Console.println("Class '" + classFullName + safeCode + 0x00 + "]");
						}
					}
				}
				finally
				{
					// The resource stream is closed whether decoding succeeds or throws.
					if (stream != null)
						stream.close();
				}
			}
			else
			{
				// Plain class files are read and returned unchanged, with no decoding and no
				// signature check.
				tempClassPath = classFullName.replace('.', '/').concat(".class");
				if ((stream = super.getClass().getClassLoader().getResourceAsStream(tempClassPath)) != null)
				{
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] newClassDataBytes = new byte[1024];
					int readLen = stream.read(newClassDataBytes);
					while (readLen != -1)
					{
						out.write(newClassDataBytes, 0, readLen);
						readLen = stream.read(newClassDataBytes);
					}
					resultBytes = out.toByteArray();
				}
			}
		}
		catch (StreamCorruptedException ex)
		{
			// StreamCorruptedException is a subclass of IOException, so it must be caught first to
			// report code 2 for data that does not form a valid object stream. Other I/O errors
			// give code 3, and everything else, including a ClassCastException from readObject,
			// gives code 4.
			Console.println("Class '" + classFullName + safeCode + 0x02 + "]");
			return null;
		}
		catch (IOException ex)
		{
			Console.println("Class '" + classFullName + safeCode + 0x03 + "]");
			return null;
		}
		catch (Exception ex)
		{
			Console.println("Class '" + classFullName + safeCode + 0x04 + "]");
			return null;
		}
		return resultBytes;
		
	}

}
