package net.elrivo.butterfly.shop.common.util;

/**
 * 문자열에 대한 유틸 
 */
public class StringUtil {
    /**
     * 문자열의 내용은 비었거나 공백문자인지 확인.
     * 
     * @param value
     *            문자열
     * @return 내용이 비었거나 공백문자 여부
     */
    public static boolean isNullSpace(Object value) {
        // True for null, "" and whitespace-only text such as "   ". Any object is checked through
        // its toString.
        boolean retBool = false;
        
        if (value != null) {
            if (value.toString().trim().equals("")) {
                retBool = true;
            }
        } else {
            retBool = true;
        }
        
        return retBool;
    }
    
    /**
     * 값이 Null 이면 공백("")으로 리턴한다.
     * @param value 체크할 값
     * @return 문자열
     */
    public static String getNullToSpace(Object value) {
        return ((value == null) ? "" : value.toString());
    }
    
    /**
     * 값이 공백이나 Null 이면 0 으로 리턴한다.
     * @param value 공백인지 체크할 값
     * @return 정수
     */
    public static int getNullToZero(Object value) {
        int nVal = 0;
        
        if (value != null) {
            try {
                // The value is trimmed first. Text that does not parse or is out of int range
                // gives 0, e.g. " 42 " gives 42, while "4.2" and "2147483648" give 0.
                nVal = Integer.parseInt(value.toString().trim());
            } catch (Exception ignore) {
            }
        }
        
        return nVal;
    }
}
