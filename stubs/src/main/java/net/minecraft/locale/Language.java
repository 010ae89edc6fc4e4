package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the game's Language: en_us texts, filled by standin.Loader from the mods' lang files.
public class Language {
    public static final Map<String, String> TEXTS = new HashMap<>();

    public static String get(String key) { return TEXTS.getOrDefault(key, key); }
}
