// Stand-in for Minecraft's CommonListenerCookie.
package net.minecraft.server.network;

public class CommonListenerCookie {
}
