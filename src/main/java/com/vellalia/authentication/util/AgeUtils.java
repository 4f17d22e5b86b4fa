package com.vellalia.authentication.util;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

public class AgeUtils {
    /** Whole years from the birth date in an 18-digit ID card (digits 7 to 14, yyyyMMdd) to today. */
    public static int getAgeFromIdCard(String idCard) {
        // For 11010519491231002X this parses 19491231. A string shorter than 14 characters or an
        // invalid date throws.
        LocalDate birthday = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        return Period.between(birthday, LocalDate.now()).getYears();
    }
}
