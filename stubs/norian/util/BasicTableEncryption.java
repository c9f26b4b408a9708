/*
 * Working replacement for the host's column encryption: AES-256/GCM from the JDK, with a key made
 * from the setting oasis.encryption.key and the table number. Text is Base64 of IV + cipher text.
 */
package norian.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import istad.chs.DBLogin;

public class BasicTableEncryption
{
	static final String DEFAULT_KEY = "oasis-payments-table-key";
	static final int IV_LENGTH = 12;
	static final SecureRandom random = new SecureRandom();

	final int nTable;

	public BasicTableEncryption(int nTable)
	{
		this.nTable = nTable;
	}

	/**
	 * Null stays null and "" stays "".
	 */
	public String encrypt(String strPlain)
	{
		if (strPlain == null || strPlain.isEmpty()) return strPlain;
		try
		{
			byte[] abIV = new byte[IV_LENGTH];
			random.nextBytes(abIV);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(128, abIV));
			byte[] abCipher = cipher.doFinal(strPlain.getBytes(StandardCharsets.UTF_8));
			byte[] abAll = Arrays.copyOf(abIV, IV_LENGTH + abCipher.length);
			System.arraycopy(abCipher, 0, abAll, IV_LENGTH, abCipher.length);
			return Base64.getEncoder().encodeToString(abAll);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException("Encryption failed", e);
		}
	}

	/**
	 * Null stays null and "" stays ""; text that was not made by encrypt with the same key and
	 * table throws IllegalArgumentException.
	 */
	public String decrypt(String strCipher)
	{
		if (strCipher == null || strCipher.isEmpty()) return strCipher;
		try
		{
			byte[] abAll = Base64.getDecoder().decode(strCipher.trim());
			if (abAll.length <= IV_LENGTH) throw new IllegalArgumentException("Not an encrypted value");
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(128, abAll, 0, IV_LENGTH));
			byte[] abPlain = cipher.doFinal(abAll, IV_LENGTH, abAll.length - IV_LENGTH);
			return new String(abPlain, StandardCharsets.UTF_8);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalArgumentException("Not an encrypted value for this key and table", e);
		}
	}

	SecretKeySpec getKey() throws GeneralSecurityException
	{
		String strKey = DBLogin.getSetting("oasis.encryption.key", DEFAULT_KEY) + ":" + nTable;
		byte[] abKey = MessageDigest.getInstance("SHA-256").digest(strKey.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(abKey, "AES");
	}
}
