/*
 * Makes random tokens from 16 SecureRandom bytes; Base64 flags 11 (URL_SAFE, NO_WRAP, NO_PADDING)
 * give 22 characters.
 */
package app.core;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Random;

public abstract class RandomTokens {
	public static final Random random = new SecureRandom();

	public static String generateToken() {
		byte[] array = new byte[16];
		random.nextBytes(array);
		return Base64.encodeToString(array, 11);
	}
}
