/*
 * Checks the validators in RegularUtils against accepted and rejected phone numbers and e-mail
 * addresses, and checks that DateTimeUtil parses, splits and prints dates in one pattern. Each
 * loop passes the case itself as the assertion message, so a failure names the input that broke.
 */
package com.zentanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zentanix.util.DateTimeUtil;
import com.zentanix.util.RegularUtils;

import java.util.Date;

import org.junit.Test;

/** The phone and e-mail patterns that sign-up, recovery, profile and feedback check, and the date formats. */
public class RulesTest {
    /**
     * The one pattern used both to parse strings and to print the current time, so the round trip
     * at the end depends on getNowDateString writing exactly this layout.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void phonePattern() {
        for (String ok : new String[]{"13800000001", "15912345678", "19900000000"}) {
            assertTrue(ok, RegularUtils.checkPhone(ok));
        }
        // Rejected: empty, ten and twelve digits, a second digit of 2, a first digit other than 1,
        // a letter, and a leading space, so the match must cover the whole string.
        for (String bad : new String[]{"", "1380000000", "138000000012", "12800000001", "23800000001", "1380000000a", " 13800000001"}) {
            assertFalse(bad, RegularUtils.checkPhone(bad));
        }
    }

    @Test
    public void emailPattern() {
        for (String ok : new String[]{"a@b.cn", "first.last+tag@mail.example.com", "t_3-x@my-shop.com.cn"}) {
            assertTrue(ok, RegularUtils.isEmail(ok));
        }
        // Rejected: no dot in the domain, no at sign, an empty local or domain part, a space, and
        // a trailing dot.
        for (String bad : new String[]{"", "me@shop", "me.t3.cn", "@b.cn", "a@.cn", "a b@c.cn", "a@b.cn."}) {
            assertFalse(bad, RegularUtils.isEmail(bad));
        }
    }

    /** A liked item's date (FORMAT) becomes its day and English month; the current time is written in FORMAT. */
    @Test
    public void dateFormats() {
        Date d = DateTimeUtil.formatStringByFormat("2024-03-09 23:59:59", FORMAT);
        assertEquals(9, DateTimeUtil.getDay(d));
        assertEquals("Mar", DateTimeUtil.getENmonths(DateTimeUtil.getMonth(d)));
        d = DateTimeUtil.formatStringByFormat("2023-12-31 00:00:00", FORMAT);
        assertEquals(31, DateTimeUtil.getDay(d));
        assertEquals("Dec", DateTimeUtil.getENmonths(DateTimeUtil.getMonth(d)));
        assertEquals("Jan", DateTimeUtil.getENmonths(1));
        // A date in another layout yields null instead of throwing.
        assertNull(DateTimeUtil.formatStringByFormat("09/03/2024", FORMAT));
        String now = DateTimeUtil.getNowDateString();
        assertTrue(now, now.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // Parsing the printed time back must land within two seconds of now, since seconds
        // precision already drops up to one second.
        long parsed = DateTimeUtil.formatStringByFormat(now, FORMAT).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - parsed) < 2000);
    }
}
