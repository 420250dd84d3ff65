// Stand-in for Minecraft's CommonListenerCookie.
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ClientInformation;

/** What a joining client brought along: its profile and settings. */
public record CommonListenerCookie(GameProfile gameProfile, ClientInformation clientInformation) {
    public static CommonListenerCookie createInitial(GameProfile profile, boolean transferred) {
        return new CommonListenerCookie(profile, ClientInformation.createDefault());
    }
}
