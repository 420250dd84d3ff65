// Stand-in for Minecraft's WalkAnimationState.
package net.minecraft.world.entity;

/** How far and how fast a living entity's legs have swung, for renderers. */
public class WalkAnimationState {
    private float speedOld, speed, position;

    public void update(float movement) {
        speedOld = speed;
        speed += (Math.min(1.0F, movement * 4.0F) - speed) * 0.4F;
        position += speed;
    }

    public float speed(float partial) { return speedOld + (speed - speedOld) * partial; }
    public float position(float partial) { return position - speed * (1.0F - partial); }
}
