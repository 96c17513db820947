/*
 * Implements a date-keyed password scheme built on a character substitution between the strOrigen
 * and strDestino tables, indexed modulo base. encode shifts each character's position in strOrigen
 * by key mod base and reads the result from strDestino, and decode reverses that shift.
 * generatePsw encodes the user name with today's yyyyMMdd number as key, puts that number in
 * front, then encodes the whole string again with masterKey. validPassword undoes both layers and
 * compares the result with the user name. The static message holds the outcome of the last
 * validation for all callers.
 */
package ar.com.welsatro.clientes.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Password {
    private static int orgIndex;
    private static int dstIndex;
    private static String strOrigen = "0123456789abcdefghijklmnñopqrstuvwxyzABCDEFGHIJKLMNÑOPQRSTUVWXYZ¡#";
    private static String strDestino = "OxzQT9khU3mEñWX78ad06pBCDISYZR5cjt1swiyANbGH24rMPeVvnqlJKLuoÑg¡#Ff";
    private static int base = 66;
    private static int masterKey = 19010101;
    private static DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    private static String message;

    public static String getMessage(){
        return message;
    }

    /**
     * Each character maps to exactly one character, so the output length is the 8 digits of the
     * key plus the user name length. validPassword relies on that 8-character prefix.
     */
    public static String generatePsw(String usrName) {
        Date date = new Date();

        int key = Integer.parseInt(dateFormat.format(date));
        String encodedUser = encode(usrName, key);
        String encodedPsw = encode(key + encodedUser, masterKey);
        return encodedPsw;
    }
    
    public static String generatePswConFecha(String usrName, String xfecha) {
        Date date = new Date();

        // A non-numeric string throws NumberFormatException.
        int key = Integer.parseInt(xfecha);
        String encodedUser = encode(usrName, key);
        String encodedPsw = encode(key + encodedUser, masterKey);
        return encodedPsw;
    }

    public static boolean validPassword(String usrName, String password){
        // The first 8 decoded characters hold the date, so shorter passwords are rejected before decoding
        if (password.length()<=8) {
            message = "Password Incorrecta";
            return false;
        }
        Date date = new Date();
        // masterKey is removed first, which exposes the 8-digit date; the rest is then decoded
        // with that date as key. If the prefix is not digits, parseInt throws
        // NumberFormatException instead of returning false.
        String decodedPsw = decode(password,masterKey);
        String cell_date = decodedPsw.substring(0,8);
        int key_cellDate = Integer.parseInt(cell_date);
        String decodedCellUser = decode(decodedPsw.substring(8,decodedPsw.length()),key_cellDate);
        // A matching user is accepted even when the embedded date differs from today. Only the
        // message changes, and the method returns true in both cases.
        if (decodedCellUser.equals(usrName)) {
            if (cell_date.equals(dateFormat.format(date))) {
                message = "Password correcta";
            } else {
                message = "Verificar fecha del dispositivo";
            }
            System.out.println(message);
            return true;
        }
        message = "Password incorrecta";
        return false;
    }

    public static String encode(String usrName, int key){
        String encodedPsw = "";
        // For example, key 70 gives a shift of 4, so position 10 in strOrigen maps to position 14
        // in strDestino, and position 64 wraps to (64+4)%66 = 2. A character absent from strOrigen
        // gives index -1, which maps to the entry one before the shift, or throws
        // StringIndexOutOfBoundsException when the shift is 0.
        int index = key % base;
        for (char orgChar:usrName.toCharArray()) {
            orgIndex = strOrigen.indexOf(orgChar);
            dstIndex = (orgIndex + index) % base;
            encodedPsw += strDestino.charAt(dstIndex);
        }
        return encodedPsw;
    }

    public static String decode(String password, int key){
        String decodedPsw = "";
        // Adding base minus the shift undoes encode's shift modulo base. With key 70 the index is
        // 62, and 14 + 62 = 76, and 76 % 66 = 10, which is back at the original position. When key
        // % base is 0, the index is 66, which acts as no shift.
        int index = base - (key % base);
        for (char orgChar:password.toCharArray()){
            orgIndex = strDestino.indexOf(orgChar);
            dstIndex = (orgIndex + index) % base;
            decodedPsw += strOrigen.charAt(dstIndex);
        }
        return decodedPsw;
    }
}
