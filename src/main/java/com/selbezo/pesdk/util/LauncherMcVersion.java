/*
 * Parses a dotted version name into major, minor and beta numbers. The first two parts must be
 * integers, and beta stays 0 unless some part starts with b.
 */
package com.selbezo.pesdk.util;

/**
 * A Minecraft PE version name: "0.12.1" is 0, 12, beta 0; "0.12.0.b9" is 0, 12, beta 9.
 */
public class LauncherMcVersion {
	private int major;
	private int minor;
	private int beta;

	public LauncherMcVersion(String versionName) {
		// Fewer than two parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
		// throws NumberFormatException.
		String[] parts = versionName.split("\\.");
		major = Integer.parseInt(parts[0]);
		minor = Integer.parseInt(parts[1]);
		// Every part is checked, so when several parts start with b, the last one sets beta.
		for (String part : parts) {
			if (part.startsWith("b")) {
				beta = Integer.parseInt(part.substring(1));
			}
		}
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getBeta() {
		return beta;
	}
}
