// Stand-in for Minecraft's I18n: translates from assets/<mod id>/lang/<code>.json of each mod the host
// loaded. The language code is the setting standin.lang (en_us by default).
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1074 {
    /** Host: the ids of the mods whose lang files are read. */
    public static final List<String> mods = new ArrayList<>();
    private static final Map<String, Map<String, String>> languages = new HashMap<>();

    public static String method_4662(String key, Object... args) {
        String code = System.getProperty("standin.lang", "en_us");
        String format = languages.computeIfAbsent(code, class_1074::load).get(key);
        return format == null ? key : String.format(format, args);
    }

    private static Map<String, String> load(String code) {
        Map<String, String> translations = new HashMap<>();
        for (String mod : mods) {
            InputStream in = class_1074.class.getClassLoader().getResourceAsStream("assets/" + mod + "/lang/" + code + ".json");
            if (in == null) continue;
            translations.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType()));
        }
        return translations;
    }
}
