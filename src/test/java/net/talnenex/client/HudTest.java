/*
 * Checks that the HUD layers and entity renderers paint what they should. It reads pixels of the
 * main render target and the block renderer's record of drawn block states and poses. A pixel
 * equal to SKY means nothing was drawn there; any other value means a layer painted it. Each HUD
 * test turns one config switch off and puts it back in finally, so later tests start with it on.
 * Each test begins with pranks paused and the player at full health.
 */
package net.talnenex.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.talnenex.Config;
import net.talnenex.InGame;
import net.talnenex.TalneNex;
import net.talnenex.WorldMemory;
import net.talnenex.entity.GrudgeEntity;
import net.talnenex.entity.LivingBlockEntity;
import net.talnenex.entity.WatcherEntity;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 14 and 18: the HUD layers draw into the GUI frame, the entity renderers run each frame. */
class HudTest extends InGame {
    /** The stand-in's backdrop where the world would be. */
    static final int SKY = 0x78A7FF;

    /**
     * Masks off the alpha byte so the value compares with the 24-bit SKY; x and y are
     * render-target pixels.
     */
    static int pixel(int x, int y) {
        return Minecraft.getInstance().getMainRenderTarget().image.getRGB(x, y) & 0xFFFFFF;
    }

    @BeforeEach
    void calm() {
        type("/ehy pause");
        player().setHealth(player().getMaxHealth());
    }

    @Test
    void moodFaceShowsAfterTheIntroWhileTheHudIsOn() {
        ticks(80);
        // After 80 ticks without the intro, the face spot at 20,20 is still bare.
        assertEquals(SKY, pixel(20, 20), "no face before the intro");
        type("/ehy intro", "wait 320");
        // 320 ticks after the intro something covers that spot; with SHOW_HUD off, one tick later
        // it is bare again.
        assertNotEquals(SKY, pixel(20, 20), "the face fades in");
        Config.SHOW_HUD.set(false);
        try {
            ticks(1);
            assertEquals(SKY, pixel(20, 20));
        } finally {
            Config.SHOW_HUD.set(true);
        }
    }

    @Test
    void glareAndJumpscareCoverTheScreenOnlyWithJumpscaresOn() {
        type("/ehy trigger glare", "wait 2");
        // A spot near the bottom-left corner. The glare passes when its blue and green bytes are
        // both below 40, as with a near-black or a red pixel.
        int corner = pixel(2, 470);
        assertTrue((corner & 0xFF) < 40 && (corner >> 8 & 0xFF) < 40, Integer.toHexString(corner));
        ticks(20);
        // The glare is gone 20 ticks later.
        assertEquals(SKY, pixel(2, 470), "the glare ends");
        type("/ehy trigger jumpscare", "wait 1");
        assertNotEquals(SKY, pixel(2, 470), "face or static over everything");
        ticks(60);
        Config.JUMPSCARES.set(false);
        try {
            // With JUMPSCARES off, neither the glare nor the jumpscare paints the corner.
            type("/ehy trigger glare", "/ehy trigger jumpscare", "wait 2");
            assertEquals(SKY, pixel(2, 470));
        } finally {
            Config.JUMPSCARES.set(true);
        }
    }

    @Test
    void lowHealthBleedsAndBeatsUnlessBloodIsOff() {
        // After one tick, dropping to 4 health and waiting 30 ticks must play the warden heartbeat
        // sound and tint the left edge at 1,240.
        ticks(1);
        player().setHealth(4);
        String out = ticks(30);
        assertTrue(out.contains("[sound] minecraft:entity.warden.heartbeat"), out);
        assertNotEquals(SKY, pixel(1, 240), "red vignette at the edge");
        player().setHealth(20);
        // After 140 ticks at full health the edge is bare again.
        ticks(140);
        assertEquals(SKY, pixel(1, 240), "splats dried up");
        Config.BLOOD_SCREEN.set(false);
        try {
            player().setHealth(4);
            out = ticks(30);
            // With BLOOD_SCREEN off, the same drop gives neither the sound nor the tint.
            assertFalse(out.contains("warden.heartbeat"), out);
            assertEquals(SKY, pixel(1, 240));
        } finally {
            Config.BLOOD_SCREEN.set(true);
        }
    }

    @Test
    void renderersDrawTheGrudgeTheWatcherAndLivingBlocksEachFrame() {
        ServerLevel level = player().serverLevel();
        // Held by reference, so each later check sees what the latest frame drew; after a frame
        // with nothing to draw, the list is empty.
        List<BlockState> drawn = Minecraft.getInstance().getBlockRenderer().drawn;
        LivingBlockEntity block = TalneNex.LIVING_BLOCK.get().create(level);
        block.setup(Blocks.OAK_LOG.defaultBlockState(), 1f, false);
        block.setNoAi(true); // idle, as the AutoTest's summoned blocks
        spawn(block, 3);
        assertTrue(drawn.contains(Blocks.OAK_LOG.defaultBlockState()), "the living block's body");
        // Besides the log body, the living block's drawing includes white concrete.
        assertTrue(drawn.contains(Blocks.WHITE_CONCRETE.defaultBlockState()), "its teeth");
        ticks(1);
        assertTrue(drawn.contains(Blocks.OAK_LOG.defaultBlockState()), "drawn again next frame");

        WatcherEntity watcher = TalneNex.WATCHER.get().create(level);
        watcher.prey = player().getUUID();
        watcher.scareOnly = true; // a glimpse: it stands still
        spawn(watcher, 5);
        assertTrue(drawn.contains(Blocks.BONE_BLOCK.defaultBlockState()), "the Watcher's claws");

        GrudgeEntity grudge = TalneNex.GRUDGE.get().create(level);
        grudge.setup(player(), WorldMemory.of(player()));
        spawn(grudge, 8);
        // With the grudge in view, more than 40 block states are drawn, and they include every
        // state in the grudge's palette.
        assertTrue(drawn.size() > 40, "the Grudge's voxels: " + drawn.size());
        assertTrue(drawn.containsAll(grudge.palette()));

        // Discarding every entity except the player within 32 blocks leaves the next frame with
        // nothing drawn.
        level.getEntitiesOfClass(Entity.class, player().getBoundingBox().inflate(32), e -> e != player())
                .forEach(Entity::discard);
        ticks(1);
        assertTrue(drawn.isEmpty(), drawn.toString());
    }

    @Test
    void anAngryWatcherLeansAndReachesTowardsWhatItFaces() {
        ServerLevel level = player().serverLevel();
        // Clears the area first so the pose list holds only the watcher's parts, with the torso
        // third, after the two legs.
        level.getEntitiesOfClass(Entity.class, player().getBoundingBox().inflate(32), e -> e != player())
                .forEach(Entity::discard);
        WatcherEntity watcher = TalneNex.WATCHER.get().create(level);
        watcher.prey = player().getUUID();
        spawn(watcher, 1.5); // within reach, it strikes in fury
        assertTrue(watcher.isAngry());
        BlockRenderDispatcher r = Minecraft.getInstance().getBlockRenderer();
        double yaw = Math.toRadians(watcher.yBodyRotO); // the frame is drawn at partial tick 0
        // Facing for a yaw in radians is (-sin, 0, cos), so yaw 0 points along +z, toward where
        // the watcher was placed relative to the player.
        Vector3f ahead = new Vector3f((float) -Math.sin(yaw), 0f, (float) Math.cos(yaw));
        Matrix4f torso = r.poses.get(2); // drawn after the two legs
        // The top centre of the torso block lies further ahead than its bottom centre, so the
        // torso tilts forward.
        assertTrue(torso.transformPosition(new Vector3f(0.5f, 1f, 0.5f)).dot(ahead)
                > torso.transformPosition(new Vector3f(0.5f, 0f, 0.5f)).dot(ahead), "the torso leans forward");
        // Every bone block's centre must land more than one block ahead along the facing vector.
        for (int i = 0; i < r.drawn.size(); i++)
            if (r.drawn.get(i).is(Blocks.BONE_BLOCK))
                assertTrue(r.poses.get(i).transformPosition(new Vector3f(0.5f)).dot(ahead) > 1f, "the claws reach ahead");
    }

    /**
     * Places the entity dz blocks along +z from the player, adds it to the level and runs one tick
     * so a frame draws it.
     */
    private static void spawn(Entity e, double dz) {
        e.moveTo(player().getX(), player().getY(), player().getZ() + dz);
        player().serverLevel().addFreshEntity(e);
        ticks(1);
    }
}
