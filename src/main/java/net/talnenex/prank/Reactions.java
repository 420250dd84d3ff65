/*
 * Runs the mod's one-off reactions to player actions: mining an ore, chopping a log, using a water
 * bucket mid-fall, using a bed, tossing an item and chatting. The player's PlayerMemory gates
 * every path: nothing happens until it is introduced. Its mood sets the odds of a roll on the
 * shared Voice.RANDOM, and on success the world is changed and a line is queued through Voice. The
 * ore, log, bucket and bed paths also stop early when HateEngine reports calm. The only state kept
 * here is FLED, a static map that counts how often the ore at a position has already moved.
 */
package net.talnenex.prank;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.talnenex.Config;
import net.talnenex.HateEngine;
import net.talnenex.Lang;
import net.talnenex.Scheduler;
import net.talnenex.Voice;
import net.talnenex.WorldMemory;
import net.talnenex.core.German;
import net.talnenex.core.Gifts;
import net.talnenex.core.Grudge;
import net.talnenex.core.Lines;
import net.talnenex.core.Mood;
import net.talnenex.core.PlayerMemory;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;

import org.joml.Vector3f;

/** One-shot and reactive pranks, grouped by the event that triggers them. */
public final class Reactions {

    private Reactions() {}

    /**
     * True with probability p, because nextFloat is uniform in [0, 1). A p of 0 never fires and a
     * p of 1 always does.
     */
    private static boolean chance(float p) {
        return Voice.RANDOM.nextFloat() < p;
    }

    /**
     * Draws one template from pool and hands kv to Lines.fill. The calls here pass kv as a key
     * then its value, for example "ore", name.
     */
    private static String pick(String[] pool, Object... kv) {
        return Lines.fill(Lines.pick(Voice.RANDOM, pool), kv);
    }

    // --- mining torment -----------------------------------------------------

    private static final Map<String, Integer> FLED = new HashMap<>();

    /**
     * Keys FLED by dimension id plus BlockPos.asLong, so the same coordinates in two dimensions
     * are counted apart.
     */
    private static String key(Level level, BlockPos pos) {
        return level.dimension().location() + "@" + pos.asLong();
    }

    /** Ores only move into natural stone. */
    private static boolean host(BlockState s) {
        // Air, ores and anything else outside these two base-stone tags can never take the ore's
        // place.
        return s.is(BlockTags.BASE_STONE_OVERWORLD) || s.is(BlockTags.BASE_STONE_NETHER);
    }

    // An ore about to be mined may jump to a nearby stone block further from
    // the player. The odds grow with the mood and with how often that ore has
    // already fled; after three escapes it gives up.
    public static boolean oreFlee(ServerPlayer p, BlockPos pos, BlockState ore) {
        if (HateEngine.calm(WorldMemory.of(p), HateEngine.now(p))) return false;
        // Only blocks in the ORES tag qualify, and only while the terrain-pranks setting allows
        // it.
        if (!ore.is(Tags.Blocks.ORES) || !Config.safe(Config.TERRAIN_PRANKS, true)) return false;
        PlayerMemory memory = WorldMemory.of(p);
        if (!memory.introduced) return false;
        Mood mood = memory.mood();
        boolean precious = ore.is(Tags.Blocks.ORES_DIAMOND)
                || ore.is(Tags.Blocks.ORES_EMERALD)
                || ore.is(Tags.Blocks.ORES_NETHERITE_SCRAP);
        // Plain ores never flee while ANNOYED, and any mood not listed gives 0, so chance(0) below
        // always fails.
        float chance = switch (mood) {
            case ANNOYED -> precious ? 0.35F : 0;
            case SPITEFUL -> precious ? 0.50F : 0.15F;
            case HOSTILE -> precious ? 0.65F : 0.25F;
            case UNHINGED -> precious ? 0.80F : 0.40F;
            default -> 0;
        };
        ServerLevel level = p.serverLevel();
        String k = key(level, pos);
        int fled = FLED.getOrDefault(k, 0);
        // Example: iron ore while ANNOYED starts at 0, but after one escape it rolls at 0.75.
        if (fled > 0) chance = Math.max(chance, 0.75F); // escape never gets cheaper
        // This check runs before the roll. On the attempt after the third escape, the counter is
        // dropped and mining goes ahead, so a fourth escape can only begin again from zero.
        if (fled >= 3) {
            FLED.remove(k);
            Voice.say(p, pick(Lines.ORE_GIVE_UP));
            return false;
        }
        if (!chance(chance)) return false;
        // New home: the nearby host block that puts the most distance
        // between the ore and the player, with a little randomness.
        Vec3 eye = p.getEyePosition();
        BlockPos best = null;
        double bestScore = -1e9;
        // Scans the 5x5x5 cube around the ore, 124 candidates once the ore's own spot is skipped.
        for (int dx = -2; dx <= 2; dx++) for (int dy = -2; dy <= 2; dy++)
        for (int dz = -2; dz <= 2; dz++) {
            if (dx == 0 && dy == 0 && dz == 0) continue;
            BlockPos t = pos.offset(dx, dy, dz);
            if (!host(level.getBlockState(t))) continue;
            // Skips any candidate whose centre lies within 1.5 blocks of the player's eyes.
            if (t.closerToCenterThan(eye, 1.5)) continue; // never on the player
            Vec3 tc = Vec3.atCenterOf(t);
            // Score is how much farther the candidate sits from the eyes than the ore does, plus
            // up to 1.5 of jitter. Example: ore 3.0 away, candidate 4.2 away, jitter 0.3 gives
            // 1.5.
            double score = tc.distanceTo(eye) - Vec3.atCenterOf(pos).distanceTo(eye)
                    + Voice.RANDOM.nextDouble() * 1.5;
            if (score > bestScore) {
                bestScore = score;
                best = t;
            }
        }
        // Because the jitter alone can pass 0.2, the ore may still land sideways or slightly
        // closer. A gain of -0.5 with jitter 1.0 scores 0.5.
        if (best == null || bestScore < 0.2) return false; // nowhere better: stand and fight
        // The host's state is read before the ore overwrites it, so the two blocks truly trade
        // places.
        BlockState hostState = level.getBlockState(best);
        // Swap the ore with its new host so no hole is left behind.
        level.setBlock(best, ore, 3);
        level.setBlock(pos, hostState, 3);
        // The counter moves with the ore to its new key, one higher.
        FLED.remove(k);
        FLED.put(key(level, best), fled + 1);
        // A simple size cap; clearing it resets every ore's escape count at once.
        if (FLED.size() > 512) FLED.clear();
        Vec3 from = Vec3.atCenterOf(pos);
        Vec3 to = Vec3.atCenterOf(best);
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, ore),
                from.x, from.y, from.z, 20, 0.3, 0.3, 0.3, 0.05);
        // Nine points from i = 0 to 8, both ends included, draw a trail from the old spot to the
        // new one.
        for (int i = 0; i <= 8; i++) {
            Vec3 v = from.lerp(to, i / 8.0);
            level.sendParticles(ParticleTypes.CRIT, v.x, v.y, v.z, 2, 0.05, 0.05, 0.05, 0);
        }
        level.playSound(null, pos, SoundEvents.VILLAGER_NO, SoundSource.BLOCKS,
                1.0F, 1.3F + Voice.RANDOM.nextFloat() * 0.4F);
        level.playSound(null, best, SoundEvents.STONE_HIT, SoundSource.BLOCKS, 1.0F, 1.5F);
        if (fled == 0 && (precious || chance(0.3F))) { // the first one gets the public humiliation
            // For example, "Diamond Ore" becomes "diamond". Names that lack the exact " ore" text
            // pass through unchanged.
            String name = ore.getBlock().getName().getString()
                    .toLowerCase(Locale.ROOT).replace(" ore", "");
            Voice.sayLater(p, 15, pick(Lines.ORE_FLEE, "ore", name));
        }
        return true;
    }

    // --- logging ------------------------------------------------------------

    // Now and then a chopped log comes back down on the player's head.
    public static void timber(ServerPlayer p, BlockState log) {
        if (HateEngine.calm(WorldMemory.of(p), HateEngine.now(p))) return;
        PlayerMemory memory = WorldMemory.of(p);
        if (!memory.introduced || !memory.mood().atLeast(Mood.SPITEFUL)) return;
        long now = HateEngine.now(p);
        // The cooldown is read here but only started once the drop really happens, so a failed air
        // check does not use it up.
        if (memory.onCooldown("timber", now) || !chance(0.12F)) return;
        ServerLevel level = p.serverLevel();
        BlockPos above = p.blockPosition().above(6);
        // Checks blocks 2 to 7 above the feet, which covers the spawn point at 6 and the cell
        // above it.
        for (int i = 0; i < 6; i++) { // needs open air above the player
            if (!level.getBlockState(p.blockPosition().above(2 + i)).isAir()) return;
        }
        memory.setCooldown("timber", now, 500L);
        // Uses the log block's default state, so the chopped log's own properties are not carried
        // over.
        var fb = FallingBlockEntity.fall(level, above, log.getBlock().defaultBlockState());
        // The falling log hurts 1.5 per block fallen, capped at 6.
        fb.setHurtsEntities(1.5F, 6);
        fb.dropItem = true;
        level.playSound(null, above, SoundEvents.WOOD_BREAK, SoundSource.BLOCKS, 1.0F, 0.6F);
        Voice.sayLater(p, 25, pick(Lines.TIMBER));
    }

    // --- MLG ----------------------------------------------------------------

    // A water bucket used mid-fall (at least 4 blocks) may evaporate instead:
    // the bucket is emptied and the blocks below are resent to the client.
    public static boolean mlg(ServerPlayer p, ItemStack stack) {
        if (HateEngine.calm(WorldMemory.of(p), HateEngine.now(p))) return false;
        // The prank needs the player airborne, at least 4 blocks into the fall and not already in
        // water.
        if (!stack.is(Items.WATER_BUCKET) || p.onGround() || p.fallDistance < 4
                || p.isInWater()) return false;
        PlayerMemory memory = WorldMemory.of(p);
        if (!memory.introduced) return false;
        // NEUTRAL and any other unlisted mood give 0, so water always works for them.
        float chance = switch (memory.mood()) {
            case ANNOYED -> 0.30F;
            case SPITEFUL -> 0.50F;
            case HOSTILE -> 0.70F;
            case UNHINGED -> 0.85F;
            default -> 0F;
        };
        if (!chance(chance)) return false;
        // Creative players keep the full bucket.
        if (!p.getAbilities().instabuild)
            p.setItemInHand(stack == p.getItemInHand(InteractionHand.OFF_HAND)
                    ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND, new ItemStack(Items.BUCKET));
        ServerLevel level = p.serverLevel();
        level.playSound(null, p.blockPosition(), SoundEvents.FIRE_EXTINGUISH,
                SoundSource.BLOCKS, 1.0F, 1.0F);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, p.getX(), p.getY() - 1, p.getZ(),
                20, 0.4, 0.4, 0.4, 0.02);
        // The position is captured now, before the player falls further, so the resend targets
        // where the water would have gone.
        BlockPos base = p.blockPosition();
        Scheduler.after(1, () -> { // resend the blocks so the client drops any predicted water
            // Resends a 3x3 column from the feet down 6 blocks, 63 block updates in all.
            for (int dy = 0; dy >= -6; dy--)
                for (int dx = -1; dx <= 1; dx++)
                    for (int dz = -1; dz <= 1; dz++) {
                        p.connection.send(new ClientboundBlockUpdatePacket(level, base.offset(dx, dy, dz)));
                    }
        });
        Voice.sayLater(p, 6, pick(Lines.MLG));
        return true;
    }

    // --- beds ---------------------------------------------------------------

    // At night a bed may refuse, walk away, or (when unhinged) explode.
    public static boolean bed(ServerPlayer p, BlockPos pos, BlockState state) {
        if (HateEngine.calm(WorldMemory.of(p), HateEngine.now(p))) return false;
        if (!(state.getBlock() instanceof BedBlock)) return false;
        PlayerMemory memory = WorldMemory.of(p);
        if (!memory.introduced || !memory.mood().atLeast(Mood.SPITEFUL)) return false;
        ServerLevel level = p.serverLevel();
        // Only at night, or during a thunderstorm, even by day.
        if (level.isDay() && !level.isThundering()) return false;
        // Skips dimensions where beds cannot set a spawn.
        if (!BedBlock.canSetSpawn(level)) return false;
        // The default branch covers UNHINGED, since moods below SPITEFUL already returned.
        float chance = switch (memory.mood()) {
            case SPITEFUL -> 0.35F;
            case HOSTILE -> 0.50F;
            default -> 0.60F;
        };
        if (!chance(chance)) return false;
        // One roll picks the outcome. UNHINGED with a roll under 25 explodes if explosions are
        // enabled. A roll under 70 tries a walk. Anything else, or a walk that finds no room, is a
        // refusal.
        int roll = Voice.RANDOM.nextInt(100);
        if (memory.mood() == Mood.UNHINGED && roll < 25
                && Config.safe(Config.BED_EXPLOSIONS, true)) {
            // Power 2.5, no fire, and ExplosionInteraction.NONE leaves the blocks intact.
            level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    2.5F, false, Level.ExplosionInteraction.NONE);
            Voice.sayLater(p, 20, pick(Lines.BED_BOOM));
            return true;
        }
        if (roll < 70 && Config.safe(Config.TERRAIN_PRANKS, true)
                && walkBed(level, pos, state)) {
            Voice.sayLater(p, 10, pick(Lines.BED_WALK));
            return true;
        }
        level.playSound(null, pos, SoundEvents.VILLAGER_NO, SoundSource.BLOCKS, 1.0F, 0.8F);
        Voice.say(p, pick(Lines.BED_REFUSE));
        return true;
    }

    /** Picks the bed up and sets it down a few blocks away. */
    private static boolean walkBed(ServerLevel level, BlockPos clicked, BlockState state) {
        Direction facing = state.getValue(HorizontalDirectionalBlock.FACING);
        // If the foot was clicked, the head lies one step along the bed's facing.
        BlockPos head = state.getValue(BedBlock.PART) == BedPart.HEAD
                ? clicked : clicked.relative(facing);
        BlockPos foot = head.relative(facing.getOpposite());
        BlockState headState = level.getBlockState(head);
        BlockState footState = level.getBlockState(foot);
        // Both halves must still be beds; otherwise nothing moves.
        if (!(headState.getBlock() instanceof BedBlock)
                || !(footState.getBlock() instanceof BedBlock)) return false;
        // Up to 50 random targets within 6 blocks on each horizontal axis and 1 up or down. If all
        // fail, the caller falls back to a refusal.
        for (int attempt = 0; attempt < 50; attempt++) {
            int dx = Voice.RANDOM.nextInt(13) - 6;
            int dz = Voice.RANDOM.nextInt(13) - 6;
            int dy = Voice.RANDOM.nextInt(3) - 1;
            // Offsets with a Manhattan distance under 3, such as (1, 1), are skipped.
            if (Math.abs(dx) + Math.abs(dz) < 3) continue; // not a hop, a walk
            BlockPos nf = foot.offset(dx, dy, dz);
            BlockPos nh = nf.relative(facing);
            if (!fits(level, nf) || !fits(level, nh)) continue;
            // Flag 35 adds the drop-suppression bit to 3, so removing the bed yields no item.
            level.setBlock(head, Blocks.AIR.defaultBlockState(), 35);
            level.setBlock(foot, Blocks.AIR.defaultBlockState(), 35);
            // The saved states keep their facing and part, so the bed is rebuilt with the same
            // orientation one pair of cells over.
            level.setBlock(nf, footState, 3);
            level.setBlock(nh, headState, 3);
            level.sendParticles(ParticleTypes.POOF, foot.getX() + 0.5, foot.getY() + 0.5,
                    foot.getZ() + 0.5, 15, 0.5, 0.2, 0.5, 0.02);
            level.sendParticles(ParticleTypes.POOF, nf.getX() + 0.5, nf.getY() + 0.5,
                    nf.getZ() + 0.5, 15, 0.5, 0.2, 0.5, 0.02);
            level.playSound(null, nf, SoundEvents.WOOL_PLACE, SoundSource.BLOCKS, 1.0F, 0.6F);
            return true;
        }
        return false;
    }

    private static boolean fits(ServerLevel level, BlockPos pos) {
        // A spot fits when it and the cell above are air and the block below has a sturdy top
        // face.
        return level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir()
                && level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }

    // --- gifts --------------------------------------------------------------

    // Tossed items with a gift value are judged two seconds later: unwanted
    // ones are thrown back, the rest are accepted and lower the hatred.
    public static void toss(ServerPlayer p, ItemEntity item) {
        PlayerMemory memory = WorldMemory.of(p);
        if (!memory.introduced) return;
        String id = BuiltInRegistries.ITEM.getKey(item.getItem().getItem()).toString();
        Float per = Gifts.value(id);
        // A null value means the item is no gift and is left alone.
        if (per == null) return;
        // 40 ticks is two seconds. The item's state at that moment decides, not its state at the
        // toss.
        Scheduler.after(40, () -> {
            // If the item was picked up or despawned, or the player left, nothing happens.
            if (!item.isAlive() || p.hasDisconnected()) return;
            ServerLevel level = (ServerLevel) item.level();
            String name = item.getItem().getHoverName().getString().toLowerCase(Locale.ROOT);
            if (per < 0) {
                // unwanted gift: thrown back at the player
                Vec3 back = p.position().subtract(item.position());
                // Guards against normalising a zero vector when the item sits exactly on the
                // player.
                Vec3 dir = back.lengthSqr() < 0.01 ? new Vec3(0, 0, 0) : back.normalize();
                // Throws the item back at a horizontal speed of 0.6 toward the player, with a
                // fixed upward lift of 0.5.
                item.setDeltaMovement(dir.x * 0.60, 0.5, dir.z * 0.60);
                level.playSound(null, item.blockPosition(), SoundEvents.VILLAGER_NO,
                        SoundSource.NEUTRAL, 1.0F, 0.9F);
                memory.addHatred(1.0F);
                Voice.say(p, pick(Lines.GIFT_BAD, "item", name));
                return;
            }
            // Past 60 fatigue the gift is left lying and hatred is unchanged; nothing here lowers
            // fatigue.
            if (memory.giftFatigue > 60) {
                Voice.say(p, pick(Lines.GIFT_TIRED));
                return;
            }
            // Example: a value of 2.0 times 16 items gives 32. Fatigue rises by 32, hatred drops
            // by the 30 cap, and the GREAT line plays because 32 is at least 15.
            float total = per * item.getItem().getCount();
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER, item.getX(), item.getY() + 0.3,
                    item.getZ(), 15, 0.3, 0.3, 0.3, 0);
            level.sendParticles(new DustParticleOptions(new Vector3f(1.0F, 0.85F, 0.2F), 1.2F),
                    item.getX(), item.getY() + 0.3, item.getZ(), 15, 0.3, 0.5, 0.3, 0);
            level.playSound(null, item.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                    SoundSource.NEUTRAL, 1.5F, 1.2F);
            item.discard();
            memory.giftFatigue += total;
            memory.addHatred(-Math.min(total, 30.0F));
            memory.bump(Grudge.GIFTS, 1);
            Voice.say(p, pick(total >= 15 ? Lines.GIFT_GREAT : Lines.GIFT_GOOD));
            HateEngine.sync(p, memory, true);
        });
    }

    // --- chat ---------------------------------------------------------------

    private static boolean has(String msg, String... words) {
        for (String w : words) if (msg.contains(w)) return true;
        return false;
    }

    // Answers chat messages by keyword: apologies, insults, questions, kind
    // words and greetings, and rarely anything else.
    public static void chat(ServerPlayer p, String raw) {
        PlayerMemory memory = WorldMemory.of(p);
        if (!memory.introduced) return;
        long now = HateEngine.now(p);
        // After any reply, chat is ignored for the next 60 ticks.
        if (now - memory.lastChatReplyTick < 60) return;
        // The padding spaces let whole-word keys such as " ty " and " hi " match at the start or
        // end of a message.
        String t = " " + raw.toLowerCase(Locale.ROOT) + " ";
        String reply = null;
        String followUp = null;
        // Branches are tried in order and the first match wins, so "sorry, idiot" counts as an
        // apology.
        if (has(t, "sorry", "apolog", "forgive", "entschuldig", "tut mir leid",
                "my bad", "pardon", "verzeih")) {
            if (now - memory.lastApologyTick < 2400) {
                // Spam does not renew lastApologyTick, so the window still runs from the last
                // accepted apology.
                reply = pick(Lines.APOLOGY_SPAM); // apologies within two minutes count as spam
            } else {
                memory.lastApologyTick = now;
                memory.bump(Grudge.APOLOGIES, 1);
                // Acceptance falls from 0.35 to 0.20 once the mood is HOSTILE or worse, and a
                // rejection still counts as an apology.
                if (chance(memory.mood().atLeast(Mood.HOSTILE) ? 0.20F : 0.35F)) {
                    memory.addHatred(-8.0F);
                    reply = pick(Lines.APOLOGY_ACCEPT);
                } else if (memory.count(Grudge.TREES) > 5 && chance(0.35F)) {
                    reply = memory.count(Grudge.TREES) + " trees, and THAT is your apology?";
                } else {
                    reply = pick(Lines.APOLOGY_REJECT);
                }
            }
        } else if (has(t, "hate you", "stupid", "dumb", "idiot", "shut up",
                "trash", "worst", "sucks", " noob", "ugly",
                "dumm", "blöd", "fuck", "scheiß", "scheiss", "hurensohn")) {
            memory.addHatred(3.0F);
            reply = pick(Lines.INSULT);
        } else if (has(t, "why", "warum", "wtf", "what did i do", "was hab ich")) {
            reply = pick(Lines.WHY);
            // The follow-up is a ledger summary in German or English, chosen by the player's
            // language.
            followUp = Lang.german(p)
                    ? German.ledgerSummary(memory) : Lines.ledgerSummary(memory);
        } else if (has(t, "love you", "thank", " ty ", "danke", "<3",
                "good world", "liebe dich", "nice world")) {
            memory.addHatred(-0.5F);
            reply = pick(Lines.LOVE);
        } else if (has(t, " hi ", "hello", " hey ", "hallo", " sup ", "servus", "moin")) {
            reply = pick(Lines.GREET);
        } else if (has(t, "minecraft")) {
            reply = pick(Lines.NAME);
        } else if (chance(0.08F)) {
            reply = pick(Lines.RANDOM_CHAT);
        }
        if (reply == null) return;
        memory.lastChatReplyTick = now;
        // Replies come 25 to 49 ticks later, and a follow-up 45 ticks after that.
        int delay = 25 + Voice.RANDOM.nextInt(25);
        Voice.sayLater(p, delay, reply);
        if (followUp != null) Voice.sayLater(p, delay + 45, followUp);
    }
}
