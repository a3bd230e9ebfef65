/*
 * Provides RSA helpers on the BouncyCastle provider: it generates 1024-bit key pairs, turns a
 * Base64 X.509 public key string into a PublicKey, and encrypts or decrypts with PKCS#1 padding.
 * The String overloads Base64-encode the ciphertext on the way out and decode it on the way in.
 * The byte-level methods print and swallow any failure and return null, and the String overloads
 * pass that null on.
 */
package com.norvonia.tyywedding.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class RSAUtils {
	private static final Provider PROVIDER = new BouncyCastleProvider();
	private static final int KEY_SIZE = 1024;

	private RSAUtils() {
	}

	/**
	 * Returns null if the provider offers no RSA generator.
	 */
	public static KeyPair generateKeyPair() {
		KeyPair ret = null;
		try {
			final KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA",
					PROVIDER);
			kpg.initialize(KEY_SIZE, new SecureRandom());
			ret = kpg.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * With PKCS#1 v1.5 padding a 1024-bit key takes at most 128 - 11 = 117 bytes; longer data
	 * makes doFinal throw, so the result is null.
	 */
	public static byte[] encrypt(final PublicKey key,
			final byte[] data) {
		byte[] res = null;
		try {
			final Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding",
					PROVIDER);
			c.init(Cipher.ENCRYPT_MODE, key);
			res = c.doFinal(data);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public static String encrypt(final PublicKey key,
			final String data) {
		// This and the String decrypt both use the platform default charset, which text needs to
		// round-trip.
		byte[] temp = encrypt(key, data.getBytes());
		return temp != null ? Base64.encodeToString(temp, Base64.DEFAULT)
				: null;
	}

	public static byte[] decrypt(final PrivateKey key,
			final byte[] data) {
		byte[] res = null;
		try {
			final Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding",
					PROVIDER);
			c.init(Cipher.DECRYPT_MODE, key);
			res = c.doFinal(data);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public static String decrypt(final PrivateKey key,
			final String data) {
		byte[] res = decrypt(key, Base64.decode(data, 1024));
		return res != null ? new String(res) : null;
	}

	/**
	 * 功能：根据Base64编码的密钥字符串获得公钥对象
	 *
	 */
	public static PublicKey getPublicKey(String pk) throws Exception{
		byte[] keyBytes;
		// decode把字符串转化为byte数组，处理传过来的密钥字符串
		keyBytes = Base64.decode(pk, 1024);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		// The key factory comes from the default providers rather than BouncyCastle, and bad key
		// bytes make generatePublic throw to the caller.
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		return publicKey;
	}

	/**
	 * Demonstration round trip that generates a pair, exports and reparses the public key,
	 * encrypts a sample string and decrypts it with the private key, printing each step.
	 */
	public static void main(final String[] args) throws Exception {
		final KeyPair kp = RSAUtils.generateKeyPair();
		// 获取公钥和私钥
		RSAPublicKey publicKey = (RSAPublicKey) kp.getPublic();
		RSAPrivateKey privateKey = (RSAPrivateKey) kp.getPrivate();
		System.out.println(publicKey);

		byte[] keyBytes = publicKey.getEncoded();
		String pk = new BASE64Encoder().encode(keyBytes);
		System.out.println(pk);
		String mi = RSAUtils.encrypt(RSAUtils.getPublicKey(pk), "123456");
		System.out.println(mi);
		String ming = decrypt(privateKey, mi);
		System.out.println(ming);
	}

	/**
	 * Parse errors are thrown to the caller, while encryption errors yield null.
	 */
	public static String jiami(String pk,String password) throws Exception {

		String mi = RSAUtils.encrypt(RSAUtils.getPublicKey(pk), password);
		return mi;
	}



}
