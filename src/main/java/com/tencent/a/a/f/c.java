/*
 * Static helpers for three jobs, plus Date conversion. a(Context) and b(Context) read the
 * telephony device and subscriber ids, and either one falls back to a random 16-byte Base64 value
 * when the id can't be read or is empty. a(Serializable) turns an object into Java serialization
 * bytes and writes each byte as two letters; c(String) reverses both steps. The instance methods
 * convert a Date to epoch milliseconds and back.
 */
package com.tencent.a.a.f;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.alipay.a.a.d;
import com.alipay.a.a.e;
import com.base.common.util.DataUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.Random;

public final class c
	implements d, e
{
	/**
	 * Logs the app id at debug level through b.a.c, then returns a new a built from the context
	 * and the id.
	 */
	public static a a(Context context, String appId)
	{
		com.tencent.a.a.b.a.c("MicroMsg.PaySdk.WXFactory", "createWXAPI, appId = " + appId + ", checkSignature = false");
		return new a(context, appId);
	}

	// Builds a random 16-byte value from time and random ints, encoded as text
	private static String a()
	{
		// Bytes 0-3 hold the low 32 bits of epoch seconds and bytes 4-7 the truncated nanoTime;
		// bytes 8-15 hold two random ints. Each group is laid out in whatever byte order
		// DataUtil.intToBytes produces.
		int seconds = (int)(System.currentTimeMillis() / 1000L);
		int nanos = (int)System.nanoTime();
		int random1 = new Random().nextInt();
		int random2 = new Random().nextInt();
		byte[] secondsBytes = DataUtil.intToBytes(seconds);
		byte[] nanosBytes = DataUtil.intToBytes(nanos);
		byte[] random1Bytes = DataUtil.intToBytes(random1);
		byte[] random2Bytes = DataUtil.intToBytes(random2);
		byte[] nonceBytes = new byte[16];
		System.arraycopy(secondsBytes, 0, nonceBytes, 0, 4);
		System.arraycopy(nanosBytes, 0, nonceBytes, 4, 4);
		System.arraycopy(random1Bytes, 0, nonceBytes, 8, 4);
		System.arraycopy(random2Bytes, 0, nonceBytes, 12, 4);
		// NO_WRAP keeps the output on one line; 16 bytes encode to 24 characters, the last two of
		// them '=' padding.
		return Base64.encodeToString(nonceBytes, Base64.NO_WRAP);
	}

	/**
	 * Returns the telephony device id. It uses the generated random value instead when the context
	 * or service is null, the lookup throws, or the id is null or empty, so the result is never
	 * null or empty.
	 */
	public static String a(Context context)
	{
		String did = null;
		if(context != null){
			try{
				TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				if(tm != null)
					did = tm.getDeviceId();
			}catch(Exception ignored){
				
			}
		}
		// a(String) is the null-or-empty test, so an empty id also takes the fallback.
		if(a(did))
			did = a();
		
		return did;
	}

	/**
	 * Returns "" for null input and null when serialization throws. Otherwise it returns the
	 * object's serialization bytes in the two-letters-per-byte form that c(String) reads back.
	 */
	public static String a(Serializable serializable)
	{
		String str;
		if (serializable == null)
		{
			str = "";
		}
		else
		{
			try
			{
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
				objectStream.writeObject(serializable);
				// Closing flushes the object stream, so toByteArray sees every byte written.
				objectStream.close();
				byte[] bytes = byteStream.toByteArray();
				str = a(bytes);
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
				str = null;
			}
		}
		return str;
	}

	// Each byte becomes two letters 'a'..'p', high nibble first
	private static String a(byte[] bytes)
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++)
		{
			// The shift binds before the mask, so even a negative byte gives 0..15. Byte 0x3C
			// gives 'a'+3 = 'd', then 'a'+12 = 'm'; (byte)0xF0 shifts to -1 and masks to 15, which
			// gives 'p'.
			int high = (0xF & bytes[i] >> 4) + 97;
			buffer.append((char)high);
			int low = (0xF & bytes[i]) + 97;
			buffer.append((char)low);
		}
		return buffer.toString();
	}

	/**
	 * Null-or-empty test, also used by both identifier fallbacks.
	 */
	public static boolean a(String text)
	{
		return (text == null) || (text.length() <= 0);
	}

	/**
	 * Polynomial hash with multiplier 31 over the chars, the same formula as String.hashCode,
	 * wrapping on int overflow. For example, "ab" gives 97*31+98 = 3105, "" gives 0, and null
	 * throws.
	 */
	public static int b(String text)
	{
		int hash = 0;
		if (text.length() > 0)
		{
			char[] chars = text.toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				hash = hash * 31 + chars[j];
			}
		}
		return hash;
	}

	/**
	 * Same pattern as a(Context), but for the subscriber id, with the same random fallback.
	 */
	public static String b(Context context)
	{
		String str = null;
		if(context != null){
			try{
				TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				if(tm != null)
					str = tm.getSubscriberId();
			}catch(Exception ignored){
				
			}
		}
		if(a(str))
			str = a();
		return str;
	}

	/**
	 * Returns null for null or empty input, or when decoding or reading the object throws;
	 * otherwise it returns the object rebuilt from the letter form.
	 */
	public static Object c(String text)
	{
		Object result = null;
		if ((text != null) && (text.length() != 0))
		{
			try
			{
				// d(text) expects an even-length string of letters 'a'..'p', as a(byte[]) writes
				// them. An odd length makes charAt throw, and the catch turns that into null.
				ByteArrayInputStream byteStream = new ByteArrayInputStream(d(text));
				ObjectInputStream objectStream = new ObjectInputStream(byteStream);
				result = objectStream.readObject();
			}
			catch (Exception ignored)
			{
			}
		}
		return result;
	}

	// Reverses the letter encoding of a(byte[])
	private static byte[] d(String text)
	{
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < text.length(); i += 2)
		{
			char highChar = text.charAt(i);
			// The first letter sets the top nibble and the second letter's value is added to it;
			// "dm" gives (3 << 4) + 12 = 60, which is 0x3C.
			bytes[(i / 2)] = (byte)((highChar - 'a') << 4);
			char lowChar = text.charAt(i + 1);
			int index = i / 2;
			bytes[index] = (byte)(lowChar - 'a' + bytes[index]);
		}
		return bytes;
	}

	/**
	 * Returns the Date's milliseconds since the epoch as a Long; a value that isn't a Date makes
	 * the cast throw ClassCastException.
	 */
	@Override
	public final Object a(Object value)
	{
		Long time = ((Date)value).getTime();
		return time;
	}

	/**
	 * True when type is Date or a subclass of it.
	 */
	@Override
	public final boolean a(Class<?> type) {
		return Date.class.isAssignableFrom(type);
	}

	/**
	 * Inverse of a(Object): builds a Date from a Long millisecond count and ignores type.
	 */
	@Override
	public final Object a(Object value, Type type) {
		return new Date(((Long)value).longValue());
	}
}
