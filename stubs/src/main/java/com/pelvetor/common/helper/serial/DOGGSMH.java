/*
 * Stand-in for the hardware dongle driver (a JNI wrapper around the vendor's native library),
 * which cannot be had on this machine. It behaves as if no dongle were attached: every read
 * fails with DOGException, so the dongle check in DogHelper stays in force and refuses.
 */
package com.pelvetor.common.helper.serial;

public class DOGGSMH {

	/** error number reported when no dongle can be found */
	public static final int ERROR_DOG_NOT_FOUND = 20001;

	public int DogCascade;
	public int DogPassword;
	public byte[] DogData;
	public int DogBytes;
	public int DogAddr;

	/**
	 * Reads DogBytes bytes at DogAddr from the dongle. No dongle is attached here, so this
	 * always fails.
	 */
	public String CallReadDog() throws DOGException {
		throw new DOGException(ERROR_DOG_NOT_FOUND);
	}
}
