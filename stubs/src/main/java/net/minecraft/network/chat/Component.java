// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/** A piece of text: own contents, a style and appended siblings. */
public interface Component {
    ComponentContents getContents();

    List<Component> getSiblings();

    Style getStyle();

    /** The plain text: the contents, then every sibling's text. */
    default String getString() {
        StringBuilder b = new StringBuilder(getContents().text());
        for (Component sibling : getSiblings()) b.append(sibling.getString());
        return b.toString();
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new PlainTextContents.LiteralContents(text));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    static MutableComponent empty() {
        return literal("");
    }
}
