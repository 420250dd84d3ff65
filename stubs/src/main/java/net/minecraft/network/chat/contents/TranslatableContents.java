// Stand-in for Minecraft's TranslatableContents.
package net.minecraft.network.chat.contents;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.util.GsonHelper;

/**
 * A translation key with %s arguments, resolved from the assets/<ns>/lang/<language>.json files
 * on the class path in the client's language, then en_us, then the key itself.
 */
public record TranslatableContents(String key, Object[] args) implements ComponentContents {
    /** The client's language; the launcher sets it (e.g. "de_de"). */
    public static volatile String language = "en_us";
    private static final Map<String, Map<String, String>> TABLES = new HashMap<>();

    private static synchronized Map<String, String> table(String lang) {
        return TABLES.computeIfAbsent(lang, l -> {
            Map<String, String> table = new HashMap<>();
            GsonHelper.listJson("assets").forEach((file, json) -> {
                if (file.matches("[^/]+/lang/" + l + "\\.json")) json.forEach((k, v) -> table.put(k, String.valueOf(v)));
            });
            return table;
        });
    }

    @Override
    public String text() {
        String format = table(language).getOrDefault(key, table("en_us").getOrDefault(key, key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c == '%' && i + 1 < format.length()) {
                char d = format.charAt(i + 1);
                if (d == '%') { out.append('%'); i++; continue; }
                // %s takes the next argument, %2$s a numbered one.
                int end = format.indexOf('s', i + 1);
                String spec = end < 0 ? "" : format.substring(i + 1, end);
                if (spec.isEmpty() || spec.matches("\\d+\\$")) {
                    int n = spec.isEmpty() ? next++ : Integer.parseInt(spec.substring(0, spec.length() - 1)) - 1;
                    Object arg = n < args.length ? args[n] : "";
                    out.append(arg instanceof Component comp ? comp.getString() : String.valueOf(arg));
                    i = end;
                    continue;
                }
            }
            out.append(c);
        }
        return out.toString();
    }
}
