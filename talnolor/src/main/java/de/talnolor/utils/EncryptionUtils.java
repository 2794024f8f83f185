/*
 * AES/CBC/PKCS5Padding helpers plus hashing. encrypt returns Base64 ciphertext, and decrypt
 * reverses it; both take a caller-supplied key and build the same fixed 16-byte IV, so the two
 * pair up. decryptStream decrypts a whole stream with the built-in KEY. digest hashes a string to
 * lowercase hex, and md5 and md5Utf8 are shortcuts to it. The string methods return null on any
 * failure, while the stream method throws.
 */
package de.talnolor.utils;

import android.util.Base64;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils
{
	/**
	 * Sixteen bytes, which AES accepts as a 128-bit key; used only by decryptStream.
	 */
	private static byte[] KEY = new byte[] {  'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '_' };

	/**
	 * Uppercase table; digest lowercases toHex output afterwards.
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String encrypt(byte[] value, byte[] key)
	{
		String enc = null;
		try
		{
			// The key must be 16, 24 or 32 bytes long, otherwise init throws and null is returned.
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");

			// Initialisiere und verschlüssele!
			c.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[16]));
			// Base64.DEFAULT wraps lines and adds a trailing newline, and decrypt's Base64.decode
			// accepts that form.
			enc = new String(Base64.encode(c.doFinal(value), Base64.DEFAULT));
		}
		catch (Exception e)
		{
			// Only the exception class is logged, so callers must treat a null result as failure.
			Log.i("EncryptionUtils", e.getClass() + " on encrypting value with AES/CBC/PKCS5Padding");
		}
		return enc;
	}

	public static String decrypt(byte[] encValue, byte[] key)
	{
		String value = null;

		try
		{
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

			// Instanz erzeugen
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");

			// Initialisiere und entschlüssele!
			c.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[16]));
			// The plaintext bytes are turned into a String with the platform default charset.
			value = new String(c.doFinal(Base64.decode(encValue, Base64.DEFAULT)));
		}
		catch (Exception e)
		{
			Log.i("EncryptionUtils", e.getClass() + " on decrypting value with AES/CBC/PKCS5Padding");
		}
		return value;
	}


	public static void decryptStream(InputStream encSource, OutputStream decTarget)
	{
		try
		{
			SecretKeySpec skeySpec = new SecretKeySpec(KEY, "AES");

			// Instanz erzeugen
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");

			// Initialisiere und entschlüssele!
			c.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[16]));

			// update may hold back the last block for padding removal, returning null or fewer
			// bytes; doFinal releases the rest. For example, a 48-byte ciphertext read as one
			// chunk yields at most 32 bytes from update.
			byte[] b_buffer = new byte[64];
			int i_bytes_read;
			byte[] ba_mal;

			while ((i_bytes_read = encSource.read(b_buffer)) != -1)
			{
				ba_mal = c.update(b_buffer, 0, i_bytes_read);
				if (ba_mal != null)
					decTarget.write(ba_mal);
			}
			ba_mal = c.doFinal();
			if (ba_mal != null)
				decTarget.write(ba_mal);
			// Flushes but closes neither stream; the caller owns both.
			decTarget.flush();
		}
		catch (Exception e)
		{
			Log.i("EncryptionUtils", e.getClass() + " on decrypting value with AES/CBC/PKCS5Padding");
			// Unlike the string methods, failure surfaces as an exception, and decTarget may
			// already hold partial output.
			throw new IllegalStateException("Decrypting stream with AES/CBC/PKCS5Padding failed", e);
		}
	}

	public static String digest(String algorithm, String value, String encoding)
	{
		String result = null;
		if (value != null)
		{
			byte[] buffer;
			try
			{
				buffer = value.getBytes(encoding); 
			}
			catch (Exception e)
			{
				// An unsupported encoding name falls back to the platform default charset instead
				// of failing.
				buffer = value.getBytes();
			}
			try
			{
				// An unknown algorithm name throws here, and the method then returns null.
				MessageDigest md = MessageDigest.getInstance(algorithm);
				md.reset();
				md.update(buffer);
				// For example, MD5 gives 16 bytes, which become 32 lowercase hex characters.
				result = toHex(md.digest()).toLowerCase(Locale.ROOT);
			}
			catch (Exception ex)
			{
				// ignore
			}
		}

		return result;
	}

	public static String md5Utf8(String str)
	{
		return md5(str, "UTF-8");
	}

	public static String md5(String str, String encoding)
	{
		return digest("MD5", str, encoding);
	}

	public static String toHex(byte[] data)
	{
		char[] hexChars = new char[data.length * 2];
		for (int i = 0; i < data.length; i++)
		{
			// The mask turns a signed byte into 0..255; for example, byte -1 becomes 255, written
			// as "FF".
			int j = data[i] & 0xFF;
			hexChars[(i * 2)] = HEX_DIGITS[(j >>> 4)];
			hexChars[(i * 2 + 1)] = HEX_DIGITS[(j & 0xF)];
		}
		return new String(hexChars);
	}
}
