// Stand-in for Minecraft's Component: literal and translatable text, translated from the mods' en_us lang files.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import net.fabricmc.loader.api.FabricLoader;

public final class Component {
    /**
     * Only %s and %n$s are replaced, while Minecraft's translations also turn %% into one percent
     * sign, which this stub leaves as it is.
     */
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?s");
    private static Map<String, String> translations;

    private final String key;
    private final Object[] arguments;
    private final boolean literal;

    private Component(String key, Object[] arguments, boolean literal) {
        this.key = key;
        this.arguments = arguments;
        this.literal = literal;
    }

    public static Component translatable(String key, Object... arguments) {
        return new Component(key, arguments, false);
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], true);
    }

    public String getString() {
        if (literal) return key;
        String pattern = translations().getOrDefault(key, key);
        Matcher matcher = ARGUMENT.matcher(pattern);
        StringBuilder text = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            int index = matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
            Object argument = index < arguments.length ? arguments[index] : "";
            String value = argument instanceof Component component ? component.getString() : String.valueOf(argument);
            matcher.appendReplacement(text, Matcher.quoteReplacement(value));
        }
        return matcher.appendTail(text).toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            translations = new HashMap<>();
            for (JsonObject mod : FabricLoader.getInstance().mods()) {
                // Only each mod's en_us file is read, whatever language is chosen, whereas the
                // game also layers other languages and resource packs.
                String file = "/assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
                try (InputStream in = Component.class.getResourceAsStream(file)) {
                    if (in == null) continue;
                    translations.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                            new TypeToken<Map<String, String>>() { }.getType()));
                } catch (IOException exception) {
                    throw new IllegalStateException(file, exception);
                }
            }
        }
        return translations;
    }
}
