/*
 * Runs a scripted self-test of the client when the ehy.autotest system property is true. The
 * static initializer fills one list of timed steps from one of three scripts (showcase, short or
 * the long tour), and tick, which must be called once per client tick, does the rest. While no
 * world is loaded it hands off to onTitleScreen, which may first step through a menu-screenshot
 * phase and then creates a fresh creative world with a fixed seed. Once a player exists it counts
 * ticks, runs every step whose tick equals the count (sending a command, switching language or
 * taking a screenshot), and stops the client at a fixed final tick.
 */
package net.talnenex.client;

import java.util.ArrayList;
import java.util.List;

import net.talnenex.TalneNex;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPresets;

/**
 * Scripted self-test: enable with -Dehy.autotest=true. Creates a creative world, runs a timed
 * command script, and takes screenshots.
 */
public final class AutoTest {
    private AutoTest() {}

    /**
     * Boolean.getBoolean is true only when the system property equals "true" ignoring case; it is
     * read once when the class loads.
     */
    public static final boolean ENABLED = Boolean.getBoolean("ehy.autotest");

    /**
     * Built only by cmd and shot, so exactly one of command and screenshot is non-null; tick is
     * compared against ticksInWorld.
     */
    private record Step(int tick, String command, String screenshot) {}

    /**
     * Filled only during class initialization and never sorted; tick scans the whole list every
     * tick, so steps may be added out of tick order.
     */
    private static final List<Step> STEPS = new ArrayList<>();

    /**
     * Set once world creation is requested, so onTitleScreen never creates a second world.
     */
    private static boolean worldRequested;
    /**
     * Starts at -1 so the first tick with a player increments it to 0.
     */
    private static int ticksInWorld = -1;

    private static void cmd(int tick, String command) {
        STEPS.add(new Step(tick, command, null));
    }

    private static void shot(int tick, String name) {
        STEPS.add(new Step(tick, null, name));
    }

    private static final boolean SHORT = Boolean.getBoolean("ehy.autotest.short");
    private static final boolean SHOWCASE = Boolean.getBoolean("ehy.autotest.showcase");

    static {
        // Showcase wins when both properties are set; with neither, the long script runs.
        if (SHOWCASE) {
            showcase();
        } else if (SHORT) {
            // Short run: a few effects with screenshots, fast exit.
            cmd(60, "time set 1000");
            cmd(62, "gamerule doDaylightCycle false");
            cmd(64, "gamerule doMobSpawning false");
            cmd(66, "ehy intro");

            // Living blocks summoned in front of the player.
            cmd(80, "ehy hatred @s 60");
            cmd(82, "ehy pause");
            cmd(90, "weather clear");
            // Yaw 0 faces south with a slight downward pitch; the ^ local offsets below are then
            // measured from this view.
            cmd(100, "tp @s ~ ~ ~ 0 15");
            cmd(110, "summon everything_hates_you:living_block ^-1.2 ^ ^3.5 {NoAI:1b,Rotation:[180f,0f],ehy_block:{Name:\"minecraft:oak_log\",Properties:{axis:\"y\"}},ehy_size:1.0f}");
            cmd(112, "summon everything_hates_you:living_block ^1.2 ^ ^3.5 {NoAI:1b,Rotation:[180f,0f],ehy_block:{Name:\"minecraft:stone\"},ehy_size:1.0f}");
            cmd(114, "summon everything_hates_you:living_block ^ ^ ^7 {NoAI:1b,Rotation:[180f,0f],ehy_block:{Name:\"minecraft:mossy_cobblestone\"},ehy_size:2.6f}");
            shot(140, "b1_living_blocks");
            cmd(160, "kill @e[type=everything_hates_you:living_block]");

            // Effects and notifications.
            cmd(170, "ehy trigger ground_rises");
            // The same trigger fires twice, two ticks apart.
            cmd(172, "ehy trigger ground_rises");
            shot(195, "b2_ground_rises");
            shot(230, "b3_ground_rises_later");
            cmd(300, "kill @e[type=everything_hates_you:living_block]");
            cmd(305, "ehy trigger the_forest_wakes");
            shot(345, "b4_forest_wakes");
            // Not a server command: tick recognises the "!lang " prefix and sets the language
            // config on the client instead of sending it.
            cmd(380, "!lang de");
            cmd(385, "kill @e[type=everything_hates_you:living_block]");
            cmd(390, "ehy trigger mob_trash_talk");
            cmd(395, "ehy trigger block_talks");
            cmd(400, "ehy trigger fake_advancement");
            shot(430, "w1_german");
            // The wheel — spin, slow down, land, settle
            cmd(450, "ehy wheel life");
            // Screenshots are spaced out so the spinning, slowing and settled states of the wheel
            // are each captured.
            shot(500, "w2_wheel_spinning");
            shot(545, "w3_wheel_slowing");
            shot(595, "w4_wheel_result");
            shot(680, "w5_after_life");
        } else {
            longScript();
        }
    }

    /**
     * Showcase run: one screenshot per feature.
     */
    private static void showcase() {
        // Hides command feedback in chat so it does not show in the screenshots.
        cmd(40, "gamerule sendCommandFeedback false");
        cmd(42, "gamerule doDaylightCycle false");
        cmd(44, "gamerule doMobSpawning false");
        cmd(46, "time set 1000");
        cmd(48, "weather clear");
        // Flat grass floor with clear air above it.
        cmd(52, "fill ~-14 ~-1 ~-14 ~14 ~-1 ~14 grass_block");
        cmd(54, "fill ~-14 ~ ~-14 ~14 ~12 ~14 air");
        cmd(56, "tp @s ~ ~ ~ 0 12");
        cmd(60, "ehy pause");
        cmd(70, "ehy intro");

        // 1 THE CAST — living blocks placed on the ground in front of the player
        cmd(300, "ehy hatred @s 60");
        // "positioned over motion_blocking_no_leaves" moves the spawn point to the surface height
        // at that column, so each block stands on the ground.
        cmd(320, "execute positioned ^-1.6 ^ ^4 positioned over motion_blocking_no_leaves run summon everything_hates_you:living_block ~ ~ ~ {NoAI:1b,Rotation:[180f,0f],ehy_block:{Name:\"minecraft:oak_log\",Properties:{axis:\"y\"}},ehy_size:1.0f}");
        cmd(322, "execute positioned ^1.6 ^ ^4.5 positioned over motion_blocking_no_leaves run summon everything_hates_you:living_block ~ ~ ~ {NoAI:1b,Rotation:[185f,0f],ehy_block:{Name:\"minecraft:stone\"},ehy_size:1.0f}");
        cmd(324, "execute positioned ^0.2 ^ ^9 positioned over motion_blocking_no_leaves run summon everything_hates_you:living_block ~ ~ ~ {NoAI:1b,Rotation:[180f,0f],ehy_block:{Name:\"minecraft:mossy_cobblestone\"},ehy_size:2.6f}");
        cmd(326, "execute positioned ^-4 ^ ^7 positioned over motion_blocking_no_leaves run summon everything_hates_you:living_block ~ ~ ~ {NoAI:1b,Rotation:[160f,0f],ehy_block:{Name:\"minecraft:grass_block\"},ehy_size:1.0f}");
        shot(420, "s01_living_blocks");
        // At tick 440 this kill clears only the living blocks, so the mobs stay for the insult
        // shot. It runs before the fake_advancement trigger added later for the same tick.
        cmd(440, "kill @e[type=everything_hates_you:living_block]");
        // Everything insults you at once — mobs in front of the player
        cmd(390, "summon cow ^-2 ^ ^4 {Rotation:[180f,0f]}");
        cmd(391, "summon pig ^1.5 ^ ^3.5 {Rotation:[180f,0f]}");
        cmd(392, "summon sheep ^3.5 ^ ^6 {Rotation:[200f,0f]}");
        cmd(393, "summon villager ^-0.5 ^ ^7 {Rotation:[180f,0f],NoAI:1b}");
        cmd(394, "summon chicken ^-4 ^ ^5 {Rotation:[160f,0f]}");
        // Several insults in a row, not one voice.
        for (int i = 0; i < 6; i++) cmd(420 + i * 2, "ehy trigger mob_trash_talk");
        cmd(434, "ehy trigger block_talks");
        cmd(440, "ehy trigger fake_advancement");
        shot(470, "s02_everything_insults_you");
        // Removes every non-player entity before the next section.
        cmd(520, "kill @e[type=!player]");

        // 2 THE WHEEL OF FATE
        cmd(540, "ehy wheel death");
        shot(668, "s03_wheel_of_fate");
        shot(675, "s04_wheel_verdict");

        // 3 SURVIVE AT ALL
        cmd(760, "ehy hatred @s 90");
        // With regeneration off, the 7 damage at tick 800 takes survival health from 20 to 13 and
        // keeps it there for the blood screenshot.
        cmd(780, "gamerule naturalRegeneration false");
        cmd(782, "gamemode survival");
        cmd(784, "summon cow ^ ^ ^3");
        cmd(800, "damage @s 7 minecraft:generic");
        cmd(802, "kill @e[type=cow]");
        shot(806, "s05_blood");
        // Heals the player before switching back to creative.
        cmd(830, "effect give @s instant_health 1 5");
        cmd(832, "gamemode creative");

        // 4 THE FOREST WAKES — logs placed around the player
        cmd(840, "tp @s ~ ~ ~ 0 5");
        // Each fill spans one column from ^ to ^4 or ^5 high, making upright log pillars in front
        // of the player.
        cmd(842, "fill ^-4 ^ ^7 ^-4 ^4 ^7 oak_log");
        cmd(843, "fill ^ ^ ^9 ^ ^5 ^9 oak_log");
        cmd(844, "fill ^4 ^ ^8 ^4 ^4 ^8 birch_log");
        cmd(845, "fill ^-2 ^ ^12 ^-2 ^5 ^12 dark_oak_log");
        cmd(860, "ehy trigger the_forest_wakes");
        shot(905, "s06_forest_wakes");

        // 5 WEATHER THAT REMEMBERS YOU
        cmd(1000, "kill @e[type=!player]");
        cmd(1010, "tp @s ~ ~ ~ 0 -30");
        cmd(1015, "ehy trigger animal_rain");
        shot(1060, "s07_animal_rain");

        // 6 THE FLOOR IS LAVA
        cmd(1150, "kill @e[type=!player]");
        cmd(1160, "tp @s ~ ~ ~ 0 40");
        cmd(1165, "ehy trigger floor_is_lava");
        shot(1205, "s08_floor_is_lava");

        // 7 THE HUNT + BEHIND YOU
        cmd(1400, "time set 14000");
        cmd(1405, "tp @s ~ ~ ~ 0 0");
        cmd(1420, "ehy trigger behind_you");
        shot(1428, "s09_behind_you");
        cmd(1500, "ehy trigger jumpscare");
        shot(1503, "s10_jumpscare");
        cmd(1560, "ehy trigger the_hunt");
        // Of all entities named Hunter, turns the player toward the furthest one.
        cmd(1585, "tp @s ~ ~ ~ facing entity @e[name=Hunter,limit=1,sort=furthest] feet");
        shot(1590, "s11_the_hunt");

        // 8 THE GRUDGE — daytime
        cmd(1700, "ehy stop");
        cmd(1702, "kill @e[type=!player]");
        cmd(1720, "time set 6000");
        cmd(1725, "ehy debug seed");
        cmd(1730, "ehy trigger the_grudge");
        // Two negated type filters together spare both players and the grudge entity.
        cmd(2040, "kill @e[type=!player,type=!everything_hates_you:the_grudge]");
        cmd(2050, "tp @s ~ ~ ~ facing entity @e[type=everything_hates_you:the_grudge,limit=1] eyes");
        shot(2060, "s12_the_grudge");
    }

    /** The full script: a long tour of what the mod does. */
    private static void longScript() {
        // --- Act 1: First contact (calm) ---------------------------------
        cmd(60, "time set 1000");
        cmd(62, "gamerule doDaylightCycle false");
        cmd(64, "gamerule doMobSpawning false");
        cmd(66, "ehy debug seed");
        cmd(80, "ehy intro");
        // Each screenshot follows its command with enough delay for the effect to appear on
        // screen.
        shot(250, "01_first_contact");

        cmd(300, "ehy hatred @s 30");

        // --- Act 2: Fake everything --------------------------------------
        shot(345, "02_spiteful_subtitle");
        cmd(420, "ehy trigger fake_advancement");
        shot(450, "03_fake_advancement");
        cmd(520, "give @s diamond_sword");
        cmd(530, "ehy trigger rename_item");
        shot(575, "04_renamed_sword");
        cmd(640, "ehy trigger fake_death");
        shot(690, "05_fake_death");
        cmd(900, "ehy trigger fake_disconnect");
        shot(950, "06_fake_disconnect");
        cmd(1150, "ehy trigger fake_delete");
        shot(1240, "07_fake_delete");

        // --- Act 3: Reach and presence -----------------------------------
        cmd(1450, "ehy hatred @s 90");
        shot(1510, "08_unhinged_hud");
        cmd(1560, "ehy trigger glare");
        shot(1563, "09_glare");
        cmd(1650, "summon cow ^-2 ^ ^5");
        cmd(1652, "summon cow ^2 ^ ^6");
        cmd(1654, "summon pig ^ ^ ^7");
        cmd(1656, "summon zombie ^3 ^ ^4");
        cmd(1680, "ehy trigger the_stare");
        shot(1720, "10_the_stare");

        // --- Act 4: The grudge ----------------------------------------------
        cmd(1800, "kill @e[type=!player]");
        cmd(1820, "ehy trigger the_grudge");
        shot(1900, "11_grudge_cinematic");
        // Turns the camera to the first grudge entity so it is framed in the next shot.
        cmd(2120, "tp @s ~ ~ ~ facing entity @e[type=everything_hates_you:the_grudge,limit=1] eyes");
        shot(2130, "12_the_grudge");
        cmd(2180, "tp @s ~ ~ ~ facing entity @e[type=everything_hates_you:the_grudge,limit=1] feet");
        shot(2190, "13_the_grudge_closer");
        // "by @s" attributes the 2000 damage to the player as a player attack.
        cmd(2220, "damage @e[type=everything_hates_you:the_grudge,limit=1] 2000 minecraft:player_attack by @s");
        shot(2232, "14_grudge_falls_apart");
        shot(2420, "15_forgiven");

        // --- Act 5: Personality, reactions, and the world biting back -----
        cmd(2460, "ehy status");
        shot(2480, "16_status");
        cmd(2500, "ehy hatred @s 90");
        cmd(2502, "kill @e[type=!player]");
        cmd(2504, "weather clear");
        cmd(2510, "tp @s ~ ~ ~ 0 10");
        // Animals summoned in front of the player for the insults.
        cmd(2520, "summon cow ^-2 ^ ^5");
        cmd(2522, "summon pig ^2 ^ ^5");
        cmd(2524, "summon villager ^ ^ ^7");
        cmd(2526, "summon sheep ^-4 ^ ^8");
        cmd(2560, "ehy trigger mob_trash_talk");
        cmd(2562, "ehy trigger mob_trash_talk");
        cmd(2564, "ehy trigger mob_trash_talk");
        cmd(2566, "ehy trigger mob_trash_talk");
        cmd(2570, "ehy trigger block_talks");
        cmd(2575, "ehy trigger pebble");
        shot(2590, "17_everything_insults_you");
        cmd(2640, "ehy trigger uprising");
        shot(2660, "18_uprising");
        cmd(2760, "kill @e[type=!player]");
        cmd(2770, "tp @s ~ ~ ~ 0 -35");
        cmd(2780, "ehy trigger animal_rain");
        shot(2815, "19_animal_rain");

        // --- Act 6: Weather that remembers you ----------------------------
        cmd(2900, "ehy trigger anvil_rain");
        shot(2925, "20_anvil_rain");
        cmd(3050, "kill @e[type=!player]");
        // --- More attacks --------------------------------------------------
        cmd(3060, "tp @s ~ ~ ~ 0 20");
        cmd(3070, "ehy trigger time_out");
        shot(3095, "21_time_out");
        cmd(3240, "ehy trigger tnt_surprise");
        shot(3260, "22_tnt_surprise");
        cmd(3330, "ehy trigger upside_down");
        shot(3360, "23_upside_down");
        cmd(3520, "ehy trigger invert_controls");
        shot(3530, "24_inverted_controls");

        // --- Act 7: Blood and gore --------------------------------------------
        cmd(3740, "ehy pause");
        cmd(3742, "kill @e[type=!player]");
        cmd(3744, "gamemode survival");
        cmd(3746, "tp @s ~ ~ ~ 0 0");
        // Survival mode was set just before, so this damage and the one at tick 3880 actually
        // lower health.
        cmd(3760, "damage @s 6 minecraft:generic");
        shot(3764, "25_blood_screen");
        cmd(3800, "summon cow ^ ^ ^4");
        cmd(3830, "kill @e[type=cow]");
        shot(3833, "26_gore");
        cmd(3880, "damage @s 9 minecraft:generic");
        shot(3905, "27_dying");
        // Restores health before returning to creative for the rest of the script.
        cmd(3930, "effect give @s instant_health 1 5");
        cmd(3935, "gamemode creative");

        // --- Act 8: The funhouse --------------------------------------------
        cmd(3980, "ehy trigger jumpscare");
        shot(3985, "28_jumpscare");
        cmd(4060, "ehy trigger jumpscare");
        shot(4065, "29_jumpscare_again");
        cmd(4140, "ehy trigger behind_you");
        shot(4150, "30_behind_you");
        // --- Act 9: The world bites back ---------------------------------
        cmd(4220, "tp @s ~ ~ ~ 0 55");
        cmd(4225, "ehy trigger floor_is_lava");
        shot(4270, "31_floor_is_lava");
        cmd(4420, "tp @s ~ ~ ~ 0 -45");
        cmd(4425, "ehy trigger meteor_shower");
        shot(4480, "32_meteors");
        cmd(4600, "tp @s ~ ~ ~ 0 0");
        cmd(4605, "ehy trigger blood_rain");
        shot(4660, "33_blood_rain");

        // --- Act 10: The Hunt -----------------------------------------------
        cmd(4700, "ehy trigger the_hunt");
        // A 100-tick gap is left so the hunt has time to play out before the shot.
        shot(4800, "34_the_hunt");
        cmd(4850, "kill @e[type=!player]");

        // --- Act 11: Everything rises ---------------------------------------
        cmd(4855, "tp @s ~ ~ ~ 0 25");
        cmd(4860, "ehy trigger everything_rises");
        shot(4895, "35_everything_rises");
        shot(4935, "36_living_blocks_close");
        // --- Act 12: the forest wakes ----------------------------------------
        cmd(5000, "kill @e[type=!player]");
        cmd(5005, "tp @s ~ ~ ~ 0 0");
        cmd(5010, "ehy trigger the_forest_wakes");
        shot(5060, "37_forest_wakes");

        // --- Act 13: the boulder ---------------------------------------------
        cmd(5150, "kill @e[type=!player]");
        cmd(5155, "ehy trigger boulder");
        // Face the boulder before each shot.
        cmd(5157, "tp @s ~ ~ ~ facing entity @e[type=everything_hates_you:living_block,limit=1] feet");
        shot(5175, "38_boulder");
        cmd(5230, "tp @s ~ ~ ~ facing entity @e[type=everything_hates_you:living_block,limit=1] feet");
        shot(5240, "39_boulder_closer");
    }

    /**
     * For the short and showcase runs, spends 200 menu ticks taking title and menu screenshots
     * first; after that, or directly for the long run, it waits until the title screen is shown
     * and then requests the world once.
     */
    public static void onTitleScreen(Minecraft mc) {
        if (!ENABLED || worldRequested) return;
        if ((SHORT || SHOWCASE) && menuTicks < 200) {
            // Menu phase (no world yet): title and menu screenshots, then the menu in German.
            if (mc.getOverlay() != null) return;
            menuTicks++;
            if (menuTicks == 40 && mc.getOverlay() == null && mc.screen instanceof TitleScreen)
                net.minecraft.client.Screenshot.grab(mc.gameDirectory, "ehy_m1_title.png",
                        mc.getMainRenderTarget(), c -> {});
            // Replaces the title screen with the mod's menu, passing the title screen in.
            if (menuTicks == 45 && mc.screen instanceof TitleScreen t)
                mc.setScreen(new EhyMenuScreen(t));
            if (menuTicks == 70)
                net.minecraft.client.Screenshot.grab(mc.gameDirectory, "ehy_m2_menu.png",
                        mc.getMainRenderTarget(), c -> {});
            // Switches to German and HARD, then calls init again so the menu is rebuilt with the
            // new settings before the screenshot at tick 100.
            if (menuTicks == 75 && mc.screen instanceof EhyMenuScreen) {
                net.talnenex.Config.LANGUAGE.set("de");
                net.talnenex.Config.DIFFICULTY.set(net.talnenex.core.Difficulty.HARD);
                mc.screen.init(mc, mc.screen.width, mc.screen.height);
            }
            if (menuTicks == 100)
                net.minecraft.client.Screenshot.grab(mc.gameDirectory, "ehy_m3_menu_german.png",
                        mc.getMainRenderTarget(), c -> {});
            // Puts language and difficulty back to auto and MEDIUM before leaving the menu; ticks
            // 106 to 199 only count.
            if (menuTicks == 105) {
                net.talnenex.Config.LANGUAGE.set("auto");
                net.talnenex.Config.DIFFICULTY.set(net.talnenex.core.Difficulty.MEDIUM);
                if (mc.screen != null) mc.screen.onClose();
            }
            return;
        }
        if (!(mc.screen instanceof TitleScreen)) return;
        worldRequested = true;
        // The current time in milliseconds makes each run's world name, and so its save folder,
        // new.
        String name = "ehy_autotest_" + System.currentTimeMillis();
        // Creative, not hardcore, NORMAL difficulty, and commands allowed, which the script's
        // commands need.
        LevelSettings settings = new LevelSettings(
                name, GameType.CREATIVE, false, Difficulty.NORMAL, true,
                new GameRules(), WorldDataConfiguration.DEFAULT);
        // Seed 424242 with structures on and no bonus chest, so every run starts on the same
        // terrain.
        mc.createWorldOpenFlows().createFreshLevel(
                name, settings, new WorldOptions(424242L, true, false),
                WorldPresets::createNormalWorldDimensions, mc.screen);
    }

    /**
     * Counts menu-phase ticks only, separately from ticksInWorld.
     */
    private static int menuTicks;

    /**
     * Stays in the menu and world-creation path until both a player and a level exist.
     */
    public static void tick(Minecraft mc) {
        if (!ENABLED) return;
        if (mc.player == null || mc.level == null) {
            onTitleScreen(mc);
            return;
        }
        ticksInWorld++;
        for (Step s : STEPS) {
            if (s.tick() != ticksInWorld) continue;
            // "!lang " is six characters long, so substring(6) leaves the language code, e.g.
            // "de".
            if (s.command() != null && s.command().startsWith("!lang ")) {
                net.talnenex.Config.LANGUAGE.set(s.command().substring(6));
            } else if (s.command() != null) {
                TalneNex.LOG.info("[autotest] /{}", s.command());
                // sendCommand takes the command without its slash; the slash only appears in the
                // log line.
                mc.player.connection.sendCommand(s.command());
            } else {
                TalneNex.LOG.info("[autotest] screenshot {}", s.screenshot());
                // The file is named "ehy_" plus the step's name plus ".png", e.g.
                // "ehy_s05_blood.png".
                net.minecraft.client.Screenshot.grab(mc.gameDirectory,
                        "ehy_" + s.screenshot() + ".png", mc.getMainRenderTarget(), c -> {});
            }
        }
        // Each end tick falls after that script's last step (showcase 2060, short 680, long 5240),
        // then the client shuts down.
        if (ticksInWorld == (SHOWCASE ? 2100 : SHORT ? 720 : 5320)) {
            TalneNex.LOG.info("[autotest] done");
            mc.stop();
        }
    }
}
