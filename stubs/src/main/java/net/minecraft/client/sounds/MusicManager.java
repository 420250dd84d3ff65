// Stand-in for Minecraft's MusicManager.
package net.minecraft.client.sounds;

/** No music is played in the stand-in, so there is nothing to stop. */
public class MusicManager {
    public void stopPlaying() {
    }
}
