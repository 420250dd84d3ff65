package net.talnenex.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the world remembers about one player.
 */
public class PlayerMemory {

    /** The hatred score, 0..100. The mood is derived from this, not stored. */
    public float hatred;

    /** Accumulated counts per grudge category. */
    public final EnumMap<Grudge, Integer> counts = new EnumMap<Grudge, Integer>(Grudge.class);

    /** Tally of broken blocks per block id. */
    public final Map<String, Integer> brokenBlocks = new HashMap<String, Integer>();

    /** Cooldowns: key -> tick when it expires. */
    public final Map<String, Long> cooldowns = new HashMap<String, Long>();

    /** False until the voice has made first contact. */
    public boolean introduced;

    /** Ticks this player has played. */
    public long playTicks;

    /** Tick of the next prank (-1 = unset). */
    public long nextPrankTick = -1;

    /** Last prank key. */
    public String lastPrank = "";

    /** Mood ordinal seen last, to detect mood changes. */
    public int lastMoodOrdinal;

    /** The last victim's name and type. */
    public String lastVictimName = "";
    /**
     * The remaining victim fields follow in the same group. victimFamilySent starts true, and
     * reset() restores it to true.
     */
    public String lastVictimType = "";
    public long lastVictimTick;
    public boolean victimFamilySent = true;

    /** Grudge duel: encounter count, victory count, active state and cooldown. */
    public int grudgeEncounters;
    public int grudgeVictories;
    public boolean grudgeActive;
    public long grudgeCooldownUntil;

    /** Accumulated gift tiredness. */
    public float giftFatigue;

    /** Last apology tick. */
    public long lastApologyTick;

    /** Last chat-reply tick. */
    public long lastChatReplyTick;

    public Mood mood() {
        // Recomputed on every call, so it always matches the current hatred.
        return Mood.of(hatred);
    }

    public int count(Grudge g) {
        Integer v = counts.get(g);
        return v == null ? 0 : v;
    }

    /** Bumps a category count and returns the count BEFORE the increment. */
    public int bump(Grudge g, int amount) {
        int before = count(g);
        // Example: a count of 4 bumped by 1 stores 5 and returns 4. A category never bumped starts
        // from 0.
        counts.put(g, before + amount);
        return before;
    }

    public void addHatred(float amount) {
        // Clamped to 0..MAX. For example, 98 + 5 gives 100, and 3 - 10 gives 0.
        hatred = Math.max(0f, Math.min(Mood.MAX, hatred + amount));
    }

    public boolean onCooldown(String id, long now) {
        Long until = cooldowns.get(id);
        // Expiry is exclusive: at tick == until the cooldown is already over. An id that was never
        // set is not on cooldown.
        return until != null && now < until;
    }

    public void setCooldown(String id, long now, long ticks) {
        // Overwrites any earlier expiry for the same id, even a later one.
        cooldowns.put(id, now + ticks);
    }

    public void recordBroken(String blockId) {
        Integer v = brokenBlocks.get(blockId);
        brokenBlocks.put(blockId, v == null ? 1 : v + 1);
    }

    public int totalBroken() {
        int n = 0;
        for (int v : brokenBlocks.values()) {
            n += v;
        }
        return n;
    }

    /** Blocks with the highest tally, biggest first. */
    public List<Map.Entry<String, Integer>> topBroken(int limit) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(brokenBlocks.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                // Descending by count. Counts start at 1 and only grow, so the subtraction stays
                // small. Tie order follows HashMap iteration order and is not fixed.
                return b.getValue() - a.getValue();
            }
        });
        // The result is a view of a fresh list, not of brokenBlocks. A limit at or above the size
        // returns every entry.
        return entries.size() > limit ? entries.subList(0, limit) : entries;
    }

    /** The category with the highest count x hatredPerAction, or null. */
    public Grudge worstGrudge() {
        Grudge worst = null;
        float worstScore = 0f;
        for (Map.Entry<Grudge, Integer> e : counts.entrySet()) {
            Grudge g = e.getKey();
            // Categories with no positive weight never count as the worst.
            if (g.hatredPerAction <= 0f) {
                continue;
            }
            float score = e.getValue() * g.hatredPerAction;
            // Strict > leaves null when every score is 0. On ties, the earlier grudge wins,
            // because EnumMap iterates in enum order.
            if (score > worstScore) {
                worstScore = score;
                worst = g;
            }
        }
        return worst;
    }

    /** After a grudge duel victory: hatred drops to 30 and most counts are halved. */
    public void forgiveAfterVictory() {
        grudgeActive = false;
        grudgeVictories++;
        // Hatred is set to 30 whatever its value was, so the mood becomes SPITEFUL.
        hatred = 30f;
        brokenBlocks.clear();
        for (Grudge g : Grudge.values()) {
            if (g != Grudge.DEATHS && g != Grudge.GIFTS && g != Grudge.APOLOGIES) {
                // Integer halving rounds down: 7 becomes 3, and 1 becomes 0. Deaths, gifts and
                // apologies are kept whole.
                counts.put(g, count(g) / 2);
            }
        }
    }

    /** Back to square one. */
    public void reset() {
        hatred = 0f;
        counts.clear();
        brokenBlocks.clear();
        cooldowns.clear();
        introduced = false;
        playTicks = 0;
        nextPrankTick = -1;
        lastPrank = "";
        // Ordinal 0 is INDIFFERENT, which matches hatred 0.
        lastMoodOrdinal = 0;
        lastVictimName = "";
        lastVictimType = "";
        victimFamilySent = true;
        // Duel encounter and victory totals are left as they are. lastVictimTick, lastApologyTick
        // and lastChatReplyTick are left as they are too.
        grudgeActive = false;
        grudgeCooldownUntil = 0;
        giftFatigue = 0f;
    }
}
