package com.dornelia.quickclick.common.cache;

import com.dornelia.quickclick.QuickClickAbout;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Description of this machine for the licence check, loaded by name by CacheInfoImpl.
 * toString() gives four segments separated by 'Z': product name, major version, processor count
 * and machine id (the hardware address of the first network interface, its bytes in hex
 * separated by 'G'; "00G00G00G00G00G00" when there is none).
 */
public class CacheDescription {

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(QuickClickAbout.PRODUCT_NAME.toUpperCase()).append('Z');
		buf.append(QuickClickAbout.MAJOR_VERSION).append('Z');
		buf.append(Runtime.getRuntime().availableProcessors()).append('Z');
		buf.append(getMachineId());
		return buf.toString();
	}

	private String getMachineId() {
		try {
			Enumeration e = NetworkInterface.getNetworkInterfaces();
			while (e != null && e.hasMoreElements()) {
				NetworkInterface ni = (NetworkInterface) e.nextElement();
				byte[] mac = ni.isLoopback() ? null : ni.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i < mac.length; i++) {
					if (i > 0) {
						buf.append('G');
					}
					String s = Integer.toHexString(mac[i] & 0xFF).toUpperCase();
					buf.append(s.length() < 2 ? "0" + s : s);
				}
				return buf.toString();
			}
		} catch (Exception ex) {
			// no interface readable: no machine id
		}
		return "00G00G00G00G00G00";
	}
}
