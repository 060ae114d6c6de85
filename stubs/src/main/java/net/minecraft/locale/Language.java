// Stand-in for Minecraft 1.20.1's Language: the en_us translations of the loaded mods.
package net.minecraft.locale;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import standin.Json;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {
    }

    /** Reads assets/NAMESPACE/lang/en_us.json from the class path, when there is one. */
    public static void load(String namespace) {
        String path = "/assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getResourceAsStream(path)) {
            if (in != null) {
                Map<String, String> entries = Json.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType());
                TRANSLATIONS.putAll(entries);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The translation, or the key itself when there is none. */
    public static String get(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
