// Stand-in for Minecraft's Input.
package net.minecraft.client.player;

/** The movement keys and impulses the client sends for the player. */
public class Input {
    public float leftImpulse;
    public float forwardImpulse;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
}
