// Stands in for the TinyPinyin library's PinyinDict: words whose readings override the
// character-by-character ones; mapping() maps each word to one upper-case reading per character.
package com.github.promeg.pinyinhelper;

import java.util.Map;

public interface PinyinDict {
    Map<String, String[]> mapping();
}
