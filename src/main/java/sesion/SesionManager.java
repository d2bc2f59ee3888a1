/*
 * Checks a typed password against a stored PBKDF2 record by deriving the key again with the
 * record's own iteration count and salt, then comparing bytes. A lazily created singleton gives
 * access, and the class keeps no per-call state.
 */
package sesion;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Manejo de sesión de DD: validación de contraseñas de usuario. Las contraseñas se guardan como
 * "pbkdf2$&lt;iteraciones&gt;$&lt;salt base64&gt;$&lt;hash base64&gt;" (PBKDF2WithHmacSHA256).
 */
public class SesionManager {

    private static final String ALGORITMO = "PBKDF2WithHmacSHA256";
    private static final String PREFIJO = "pbkdf2";

    private static SesionManager instancia;

    private SesionManager() {
    }

    public static synchronized SesionManager getInstance() {
        if (instancia == null) {
            instancia = new SesionManager();
        }
        return instancia;
    }

    /**
     * @param plano contraseña escrita por el usuario
     * @param guardado hash guardado en la BD0
     * @return true si la contraseña corresponde al hash; false si no, o si el hash no tiene el
     *         formato esperado
     */
    public boolean validaPassword(String plano, String guardado) {
        if (plano == null || guardado == null) {
            return false;
        }
        // The record is split on the dollar sign. A record with extra or missing fields, or
        // another prefix, is rejected before anything is decoded.
        String[] partes = guardado.split("\\$");
        if (partes.length != 4 || !PREFIJO.equals(partes[0])) {
            return false;
        }
        try {
            int iteraciones = Integer.parseInt(partes[1]);
            byte[] salt = Base64.getDecoder().decode(partes[2]);
            byte[] esperado = Base64.getDecoder().decode(partes[3]);
            // The key length in bits comes from the stored hash, so a 32-byte hash derives 256
            // bits and both arrays have the same size.
            PBEKeySpec spec = new PBEKeySpec(plano.toCharArray(), salt, iteraciones, esperado.length * 8);
            byte[] calculado = SecretKeyFactory.getInstance(ALGORITMO).generateSecret(spec).getEncoded();
            // Clears the spec's copy of the password characters once the key has been derived.
            spec.clearPassword();
            // isEqual looks at every byte, whatever position the first difference is at.
            return MessageDigest.isEqual(esperado, calculado);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            // A non-numeric iteration count or bad base64 throws IllegalArgumentException
            // (NumberFormatException is a subclass). An unavailable algorithm or an invalid spec
            // throws GeneralSecurityException. Both are reported as a mismatch.
            return false;
        }
    }
}
