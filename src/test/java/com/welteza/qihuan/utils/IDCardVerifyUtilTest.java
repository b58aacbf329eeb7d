/*
 * Checks IDCardVerifyUtil.IDCardValidate by the exact message it returns. Valid 18-digit numbers,
 * with an upper- or lower-case final X, and a 15-digit number get the success text. Each kind of
 * fault gets its own message.
 */
package com.welteza.qihuan.utils;

import org.junit.Test;

import java.text.ParseException;

import static org.junit.Assert.assertEquals;

/** The ID card rule the real-name step (and the password reset) rests on. */
public class IDCardVerifyUtilTest {
    private static final String VALID = "该身份证有效！";

    @Test
    public void validNumbersPassAndEachFaultHasItsMessage() throws ParseException {
        assertEquals(VALID, IDCardVerifyUtil.IDCardValidate("11010519491231002X"));
        assertEquals(VALID, IDCardVerifyUtil.IDCardValidate("11010519491231002x"));
        assertEquals(VALID, IDCardVerifyUtil.IDCardValidate("440304198506153216"));
        assertEquals(VALID, IDCardVerifyUtil.IDCardValidate("440304850615321"));  // old 15-digit form, 1985

        // Has 16 digits, which is neither 15 nor 18.
        assertEquals("身份证号码长度应该为15位或18位。", IDCardVerifyUtil.IDCardValidate("4403041985061532"));
        assertEquals("身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。", IDCardVerifyUtil.IDCardValidate("4403041985A6153216"));
        // The birth date is 30 February 1985, which does not exist.
        assertEquals("身份证生日无效。", IDCardVerifyUtil.IDCardValidate("440304198502303213"));
        // A birth year of 1899 is rejected as out of range, as is 2099 below.
        assertEquals("身份证生日不在有效范围。", IDCardVerifyUtil.IDCardValidate("440304189912313217"));
        // The region code 99 is refused.
        assertEquals("身份证地区编码错误。", IDCardVerifyUtil.IDCardValidate("990304198506153213"));
        // Differs from the valid 440304198506153216 only in its final check digit.
        assertEquals("身份证无效，不是合法的身份证号码。", IDCardVerifyUtil.IDCardValidate("440304198506153215"));
        assertEquals("身份证生日不在有效范围。", IDCardVerifyUtil.IDCardValidate("440304209906153216"));  // born in 2099
    }
}
