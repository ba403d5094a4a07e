// Stands in for the TinyPinyin library's Pinyin, handing on to pinyin4j. toPinyin gives each Chinese
// character its upper-case toneless reading (ü as V), leaves other characters as they are, and
// joins them with the separator; words of the dictionaries given to init (longest match first) get
// the dictionary's readings.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each init call replaces the whole word table and its longest key, so dictionaries from earlier
 * calls are dropped. toPinyin never matches one-character keys, because n stops above 1. After a
 * dictionary match it moves ahead one character per reading, so each reading must stand for
 * exactly one character.
 */
public class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    private static Map<String, String[]> words = new HashMap<String, String[]>();
    private static int longest;

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static Config newConfig() {
        return new Config();
    }

    public static void init(Config config) {
        Map<String, String[]> all = new HashMap<String, String[]>();
        int max = 0;
        for (PinyinDict dict : config.dicts) {
            all.putAll(dict.mapping());
        }
        for (String word : all.keySet()) {
            max = Math.max(max, word.length());
        }
        words = all;
        longest = max;
    }

    public static String toPinyin(String str, String separator) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < str.length(); ) {
            String[] readings = null;
            for (int n = Math.min(longest, str.length() - i); n > 1 && readings == null; n--) {
                readings = words.get(str.substring(i, i + n));
            }
            if (readings == null) {
                readings = new String[]{reading(str.charAt(i))};
            }
            for (String reading : readings) {
                if (out.length() > 0) {
                    out.append(separator);
                }
                out.append(reading);
            }
            i += readings.length;
        }
        return out.toString();
    }

    private static String reading(char c) {
        try {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return all == null || all.length == 0 ? String.valueOf(c) : all[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Config {
        private final List<PinyinDict> dicts = new ArrayList<PinyinDict>();

        public Config with(PinyinDict dict) {
            dicts.add(dict);
            return this;
        }
    }
}
