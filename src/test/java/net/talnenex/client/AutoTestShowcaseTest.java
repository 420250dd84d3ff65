/*
 * Runs the showcase AutoTest in a fresh temporary game directory until the insult scene's
 * screenshot exists. It then checks that cows, pigs, sheep, a villager and chickens stand within
 * 16 blocks of the player, and quits.
 */
package net.talnenex.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

/** Job 19: the showcase run shoots each scene with what was summoned for it. */
class AutoTestShowcaseTest {
    static {
        // Read once when the mod's AutoTest class loads, on the first client tick.
        System.setProperty("ehy.autotest", "true");
        System.setProperty("ehy.autotest.showcase", "true");
    }

    @Test
    void theInsultSceneIsShotWithItsMobs() throws Exception {
        Path dir = Files.createTempDirectory("ehy-showcase");
        Path shot = dir.resolve("screenshots/ehy_s02_everything_insults_you.png");
        Main.start("--gameDir", dir.toString(), "--username", "Dev");
        // Ticks one at a time and stops as soon as the screenshot file appears, for at most 2000
        // ticks. The entity check runs straight after, so it sees the world as it was when the
        // scene was shot.
        for (int i = 0; i < 2000 && !Files.exists(shot); i++) Main.tick(1);
        assertTrue(Files.exists(shot));
        Set<EntityType<?>> there = Main.player.serverLevel().getEntitiesOfClass(Entity.class,
                Main.player.getBoundingBox().inflate(16)).stream().map(Entity::getType).collect(Collectors.toSet());
        assertTrue(there.containsAll(Set.of(EntityType.COW, EntityType.PIG, EntityType.SHEEP, EntityType.VILLAGER,
                EntityType.CHICKEN)), there.toString());
        Main.quit();
    }
}
