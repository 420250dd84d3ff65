// Stand-in for Minecraft's ClientInformation.
package net.minecraft.server.level;

/** The settings a client tells the server about, here only its language (e.g. "de_de"). */
public record ClientInformation(String language) {
    public static ClientInformation createDefault() {
        return new ClientInformation("en_us");
    }
}
