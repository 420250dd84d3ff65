// Stand-in for Minecraft's Cow.
package net.minecraft.world.entity.animal;

public class Cow extends Animal {
}
