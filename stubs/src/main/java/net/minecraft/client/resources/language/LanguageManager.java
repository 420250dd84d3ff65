// Stand-in for Minecraft's LanguageManager.
package net.minecraft.client.resources.language;

import net.minecraft.network.chat.contents.TranslatableContents;

/** The client's language code, the one that translated text is shown in. */
public class LanguageManager {
    public String getSelected() {
        return TranslatableContents.language;
    }

    public void setSelected(String code) {
        TranslatableContents.language = code;
    }
}
