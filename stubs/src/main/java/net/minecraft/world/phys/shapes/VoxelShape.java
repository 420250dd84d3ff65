// Stand-in for Minecraft's VoxelShape.
package net.minecraft.world.phys.shapes;

/** A block's collision shape; this stand-in only knows "none" and "the full cube". */
public class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(true);
    public static final VoxelShape BLOCK = new VoxelShape(false);
    private final boolean empty;

    private VoxelShape(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() { return empty; }
}
