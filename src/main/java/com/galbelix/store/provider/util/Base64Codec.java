/*
 * Converts between bytes and standard Base64 text using A-Z, a-z, 0-9, '+' and '/' with '='
 * padding. encode packs each three bytes into 24 bits and emits four characters, inserting a space
 * after every fifteen groups; decodeTo skips whitespace before each group, so text from encode
 * decodes back to the same bytes.
 */
package com.galbelix.store.provider.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {

	private static final char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	/**
	 * Maps a character to its 6-bit value by its offset within its range, e.g. 'a' gives 97-97+26
	 * = 26 and '5' gives 53-48+52 = 57; '=' counts as 0 so padded groups still combine, and any
	 * other character throws.
	 */
	private static int decodeChar(char c) {
		if (c >= 'A' && c <= 'Z') {
			return ((int) c) - 65;
		} else if (c >= 'a' && c <= 'z') {
			return ((int) c) - 97 + 26;
		} else if (c >= '0' && c <= '9') {
			return ((int) c) - 48 + 26 + 26;
		} else {
			switch (c) {
			case '+':
				return 62;
			case '/':
				return 63;
			case '=':
				return 0;
			default:
				throw new RuntimeException("unexpected code: " + c);
			}
		}
	}

	private static void decodeTo(String s, OutputStream out) throws IOException {
		// Reads four characters per group without checking what remains, so each group after the
		// skipped whitespace must be complete; a '=' in third position stops after one byte and
		// one in fourth position after two, ending the decode.
		for (int i = 0;; i += 4) {
			// 跳过所有空格字符
			while (i < s.length() && s.charAt(i) <= ' ') {
				i++;
			}
			// 如果已经到达字符串的末尾，则退出
			if (i == s.length())
				break;
			int i0 = (decodeChar(s.charAt(i)) << 18) + (decodeChar(s
					.charAt(i + 1)) << 12) + (decodeChar(s.charAt(i + 2)) << 6)
					+ decodeChar(s.charAt(i + 3));
			// 首先进行位与运算，之后再写入输出流
			out.write((i0 >> 16) & 255);
			if (s.charAt(i + 2) == '=')
				break;
			out.write((i0 >> 8) & 255);
			if (s.charAt(i + 3) == '=')
				break;
			out.write(i0 & 255);
		}
	}

	public static byte[] decode(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeTo(s, bos);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] decodedBytes = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException ex) {
			System.err.println("Error while decoding BASE64: " + ex.toString());
		}
		return decodedBytes;
	}

	public static String encode(byte[] bytes) {
		int i;

		int nBytes = bytes.length;
		StringBuffer buf = new StringBuffer((nBytes * 3) / 2);
		int iCh = 0;
		i = 0;
		while (i <= nBytes - 3) {
			int byte0 = bytes[i++] & 0xff;
			int byte1 = bytes[i++] & 0xff;
			int byte2 = bytes[i++] & 0xff;

			int buff = (byte0 << 16) | (byte1 << 8) | byte2;

			buf.append(alphabet[(buff >> 18) & 0x3F]);
			buf.append(alphabet[(buff >> 12) & 0x3F]);
			buf.append(alphabet[(buff >> 6) & 0x3F]);
			buf.append(alphabet[buff & 0x3F]);

			// The post-increment counts groups, so the space falls after the fifteenth, thirtieth
			// and later groups, i.e. every 60 characters.
			if (iCh++ >= 14) { 
				buf.append(" ");
				iCh = 0;
			}
		}

		// One or two leftover bytes are padded: for the single byte 0xFF, buff is 0xFF0000, giving
		// indexes 63 and 48, so the output is "/w==".
		if (i == nBytes - 2) {
			int byte0 = bytes[i++] & 0xff;
			int byte1 = bytes[i++] & 0xff;
			int buff = (byte0 << 16) | (byte1 << 8);

			buf.append(alphabet[(buff >> 18) & 0x3F]);
			buf.append(alphabet[(buff >> 12) & 0x3F]);
			buf.append(alphabet[(buff >> 6) & 0x3F]);
			buf.append("=");
		} else if (i == nBytes - 1) {
			int byte0 = bytes[i++] & 0xff;

			int buff = (byte0 << 16);
			buf.append(alphabet[(buff >> 18) & 0x3F]);
			buf.append(alphabet[(buff >> 12) & 0x3F]);
			buf.append("==");
		}

		return buf.toString();

	}
}
