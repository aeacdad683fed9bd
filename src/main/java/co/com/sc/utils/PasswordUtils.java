package co.com.sc.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class PasswordUtils {

	/**
	 * SHA-1 de la clave (bytes UTF-8) en 40 caracteres hexadecimales en minuscula,
	 * sin ':' ni '|' que separan el historial de claves
	 * */
	public static String getSha1HashFromPassword(String password) {
		try {
			// Every Java platform must offer SHA-1, so the catch cannot normally run; a null
			// password throws NullPointerException.
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			return HexFormat.of().formatHex(sha1.digest(password.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
