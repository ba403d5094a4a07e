// Stands in for TinyPinyin's Chinese city dictionary: place-name readings of city names whose
// characters read otherwise on their own (重庆 CHONG QING, 长沙 CHANG SHA, 厦门 XIA MEN, ...).
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinDict;

import java.util.HashMap;
import java.util.Map;

public class CnCityDict implements PinyinDict {
    private static final String[] CITIES = {
            "重庆 CHONG QING", "长沙 CHANG SHA", "长春 CHANG CHUN", "长治 CHANG ZHI", "长兴 CHANG XING",
            "长葛 CHANG GE", "长乐 CHANG LE", "长汀 CHANG TING", "厦门 XIA MEN", "成都 CHENG DU",
            "都江堰 DU JIANG YAN", "都匀 DU YUN", "蚌埠 BENG BU", "六安 LU AN", "乐清 YUE QING",
            "番禺 PAN YU", "单县 SHAN XIAN", "涡阳 GUO YANG", "铅山 YAN SHAN", "东阿 DONG E",
            "莘县 SHEN XIAN", "洪洞 HONG TONG", "枞阳 ZONG YANG", "蔚县 YU XIAN", "浚县 XUN XIAN",
            "歙县 SHE XIAN", "筠连 JUN LIAN", "大埔 DA BU", "尉犁 YU LI"};
    private static CnCityDict instance;
    private final Map<String, String[]> mapping = new HashMap<String, String[]>();

    private CnCityDict() {
        for (String city : CITIES) {
            String[] parts = city.split(" ", 2);
            mapping.put(parts[0], parts[1].split(" "));
        }
    }

    /**
     * The context is ignored in this stub, which builds its words from the short list above;
     * TinyPinyin's CnCityDict loads its much larger city list from the app's assets.
     */
    public static synchronized CnCityDict getInstance(Context context) {
        if (instance == null) {
            instance = new CnCityDict();
        }
        return instance;
    }

    @Override
    public Map<String, String[]> mapping() {
        return mapping;
    }
}
