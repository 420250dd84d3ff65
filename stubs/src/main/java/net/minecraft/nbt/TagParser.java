// Stand-in for Minecraft's TagParser.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Reads SNBT text: compounds {key:value,...}, lists [a,b], strings ("quoted" or bare words) and
 * numbers with the suffix b (byte), f (float) or d (double); without one an integer or a double.
 */
public class TagParser {
    private final String text;
    private int at;

    private TagParser(String text) {
        this.text = text;
    }

    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(text);
        if (p.value() instanceof CompoundTag tag && p.at == text.length()) return tag;
        throw p.error();
    }

    private Object value() throws CommandSyntaxException {
        if (eat('{')) {
            CompoundTag tag = new CompoundTag();
            while (!eat('}')) {
                String key = word();
                if (!eat(':')) throw error();
                tag.values.put(key, value());
                eat(',');
            }
            return tag;
        }
        if (eat('[')) {
            ListTag list = new ListTag();
            while (!eat(']')) {
                list.add(value());
                eat(',');
            }
            return list;
        }
        if (eat('"')) {
            StringBuilder s = new StringBuilder();
            while (!eat('"')) {
                eat('\\');
                s.append(peek());
                at++;
            }
            return s.toString();
        }
        String w = word();
        String digits = w.substring(0, w.length() - 1);
        try {
            // Only the b, f and d suffixes are known, so 5L, 5s, true and false come back as
            // strings, where Minecraft reads a long, a short and the bytes 1 and 0.
            return switch (Character.toLowerCase(w.charAt(w.length() - 1))) {
                case 'b' -> Byte.parseByte(digits);
                case 'f' -> Float.parseFloat(digits);
                case 'd' -> Double.parseDouble(digits);
                default -> w.contains(".") ? (Object) Double.parseDouble(w) : (Object) Integer.parseInt(w);
            };
        } catch (NumberFormatException e) {
            return w;
        }
    }

    /** A bare word: letters, digits and . _ + - */
    private String word() throws CommandSyntaxException {
        int start = at;
        // No whitespace is skipped anywhere, unlike Minecraft's parser, so {a: 1} is an error.
        while (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || "._+-".indexOf(text.charAt(at)) >= 0)) {
            at++;
        }
        if (at == start) throw error();
        return text.substring(start, at);
    }

    private char peek() throws CommandSyntaxException {
        if (at >= text.length()) throw error();
        return text.charAt(at);
    }

    private boolean eat(char c) {
        if (at >= text.length() || text.charAt(at) != c) return false;
        at++;
        return true;
    }

    private CommandSyntaxException error() {
        return new CommandSyntaxException("Invalid NBT at character " + at + ": " + text);
    }
}
