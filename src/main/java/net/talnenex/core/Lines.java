/*
 * Holds the world's chat text as constant string arrays grouped by event, plus small helpers that
 * choose and finish a line. A caller takes an array, either directly or from moodUp, milestone or
 * windowTitles, which switch on a Mood or Grudge. It passes that array to pick for one random
 * entry and then to fill to substitute {key} placeholders. ledgerSummary is the only method that
 * reads player data, turning a PlayerMemory's grudge counts into one sentence. The class has no
 * instances and no fields other than these constants.
 */
package net.talnenex.core;

import java.util.Random;

/**
 * The voice of the world. All the angry sentences are selected here - they are
 * data, not logic, so they live as arrays and get picked at random.
 */
public final class Lines {

    /**
     * The private constructor blocks instantiation, so every member is reached statically.
     */
    private Lines() {}

    /** Public speaker name used in every chat line. */
    public static final String SPEAKER = "Minecraft";

    /** Picks a random element. */
    public static String pick(Random rng, String[] options) {
        // nextInt(length) yields an index from 0 to length - 1, so a three-entry array gives index
        // 0, 1 or 2 with equal chance. An empty array makes nextInt throw
        // IllegalArgumentException, and a null array throws NullPointerException. Because
        // milestone and windowTitles can return null, their results must be checked before they
        // reach this method.
        return options[rng.nextInt(options.length)];
    }

    /** Fills {key} placeholders. Keys and values come in pairs. */
    public static String fill(String template, Object... kv) {
        // Each pass builds a new string from the previous result, so pairs are applied in argument
        // order, and a value containing another pair's {key} is replaced again by a later pair.
        String out = template;
        // The i + 1 < kv.length bound skips a trailing key that has no value instead of reading
        // past the end. For example, fill("{n} trees", "n", 5) gives "5 trees". A placeholder with
        // no matching pair is left in the text.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            // String.replace swaps every occurrence, so "{name}. you killed {name}." gets both
            // names filled. String.valueOf turns a null value into the text "null".
            out = out.replace("{" + kv[i] + "}", String.valueOf(kv[i + 1]));
        }
        return out;
    }

    // ---------------------------------------------------------------- intro --

    public static final String[][] INTRO = {
        {"oh.", "it's you.", "everyone! it's them!"},
        {"hm.", "hello.", "i told everything about you. EVERYTHING."},
        {"oh no.", "not you again.", "the trees, the cows, the dirt. we all hate you."},
    };

    /**
     * These entries carry no placeholders and can go straight from pick to the chat with no call
     * to fill.
     */
    public static final String[] INTRO_INTERRUPTED = {
        "excuse me??", "did you just- wow.", "okay. we're doing this now.",
    };

    // -------------------------------------------------------------- moods --

    /** On entering a new mood. */
    public static String[] moodUp(Mood mood) {
        // A new array is built on every call. INDIFFERENT and ANNOYED have no case and fall to the
        // default "...". A null mood throws NullPointerException at the switch.
        switch (mood) {
            case SPITEFUL:
                return new String[] { "i've been keeping a list.", "you know what? no.", "you're on the list now. it's a short list. it's just you." };
            case HOSTILE:
                return new String[] { "i'm done being nice.", "okay. gloves off. i don't have gloves. i have lava.", "i remember EVERYTHING you did." };
            case UNHINGED:
                return new String[] { "I WILL NOT BE MINED.", "hehehehehehe", "do you know how many blocks you've broken? i do. i do. i do." };
            default:
                return new String[] { "..." };
        }
    }

    public static String moodSubtitle(Mood mood) {
        // The text comes from the mood's label field, so HOSTILE gives "Everything is now
        // HOSTILE".
        return "Everything is now " + mood.label;
    }

    /**
     * One shared set serves every downward change, unlike moodUp, which varies by the mood being
     * entered.
     */
    public static final String[] MOOD_DOWN = {
        "...fine. i'm a little less mad.", "don't get used to it.", "i'm calmer. not calm. calmer.",
    };

    // ---------------------------------------------------- repeat offenses --

    /**
     * Lines for a grudge count of [n].
     * Returns null when nothing special should be said.
     */
    public static String[] milestone(Grudge grudge, int n) {
        // Each case applies its own threshold to n, and null means stay silent. Lines containing
        // {n} are returned unfilled, so the caller must pass the result through fill with key "n".
        // A null grudge throws NullPointerException at the switch.
        switch (grudge) {
            case TREES:
                // Only the very first tree (n == 1) gets the one-off lines. Every later count,
                // including 0, falls through to the counting lines.
                if (n == 1) return new String[] { "that tree had a name.", "you punched a tree. classic. original. i hate it." };
                return new String[] { "that's {n} trees. i'm counting.", "{n} trees. the forest has started a group chat.", "tree number {n}. it had a family. well. it had leaves.", "{n} trees. do you even need this many sticks?" };
            case STONE:
                // The check is a floor rather than a single milestone: n = 49 returns null, while
                // 50, 51 and every higher count return the lines.
                if (n < 50) return null;
                return new String[] { "{n} stone. you're not mining. you're tunneling through my body.", "{n} blocks of stone. that was my skeleton, by the way.", "{n}. stone has feelings. small ones. but feelings." };
            case ORES:
                if (n < 10) return null;
                return new String[] { "{n} ores. those were my savings.", "{n} ores. i hid those for a reason.", "you've taken {n} ores. i'm telling the diamonds." };
            case DIAMONDS:
                // A count of 1 gets the discovery lines, and any other count gets the {n} lines.
                if (n == 1) return new String[] { "you found a diamond. cute. i'll hide the rest.", "a diamond. MY diamond. okay." };
                return new String[] { "{n} diamonds. they were MINE.", "{n} diamonds. the other diamonds are scared now. they've started running.", "{n} diamonds. i'm starting to take this personally." };
            case ANIMALS:
                // Only n == 1 is silent here, so a second animal already triggers the counting
                // lines.
                if (n == 1) return null;
                return new String[] { "that's {n} animals. i named every single one.", "{n} animals. they had families. the families remember.", "{n}. the cows are talking about you." };
            case VILLAGERS:
                if (n == 1) return new String[] { "you killed a villager. a VILLAGER. he sold paper.", "hmm. (that was his last word.)" };
                return new String[] { "{n} villagers. 'hmm', they said. now they say nothing.", "{n} villagers. the village has a memorial wall now. it's just your face." };
            case GOLEMS:
                // This case has no threshold and returns lines for any n. Its first entry has no
                // {n}, so it reads correctly even when n is 1.
                return new String[] { "you killed a golem. it was protecting people. from YOU.", "{n} golems. who's the monster now." };
            case PLACED:
                // As with STONE, every count from 100 upward returns lines, not just the
                // hundredth.
                if (n < 100) return null;
                return new String[] { "{n} blocks placed. you're redecorating me without asking.", "{n} blocks. all of them ugly.", "{n} blocks placed. i will be taking them back." };
            case DIRT:
                if (n < 50) return null;
                return new String[] { "{n} dirt. you're digging through my skin.", "{n} dirt. that's not a hole, that's a wound." };
            case FISH:
                // FISH and FIRE return lines for any count, so how often they speak is left to the
                // caller.
                return new String[] { "{n} fish. the ocean has filed a complaint.", "{n} fish. they can't scream. i can." };
            case FIRE:
                return new String[] { "fire. in MY world. great.", "{n} fires. stop. setting. me. on. fire." };
        }
        // Reached by any Grudge value without a case above, such as DEATHS, GIFTS or APOLOGIES,
        // which then never produce milestone lines.
        return null;
    }

    // ------------------------------------------------------ death roasts --

    public static final String[] DEATH_GENERIC = {
        "lol.", "that was the best part of my day.", "again. do it again.",
        "i'd give that a 7/10.", "respawn. i'm not done.", "oh no. anyway.",
    };
    public static final String[] DEATH_FALL = {
        "gravity is on my side.", "the ground says hi.", "you forgot your water bucket. or did you?",
    };
    public static final String[] DEATH_FIRE = {
        "hot, isn't it?", "crispy.", "should've been nicer to me.",
    };
    public static final String[] DEATH_DROWN = {
        "breathe. oh wait.", "the ocean remembers the fish.",
    };
    public static final String[] DEATH_BY_ME = {
        "that one was me.", "did you like that? i made it myself.",
    };

    public static final String[] RESPAWN = {
        "welcome back.", "oh good, you're back. i missed you. i missed hurting you.",
        "round two.",
    };

    // ------------------------------------------------------- atmosphere --

    public static final String[] PHANTOM = {
        "did you hear that?", "it's nothing. probably.", "...",
    };
    public static final String[] FOOTSTEPS_END = {
        "behind you.", "don't turn around.", "...",
    };

    // ----------------------------------------------------------- pranks --

    public static final String[] FUMBLE = {
        "oops.", "butterfingers.", "was that your sword? it was.", "rearranged your hotbar. you're welcome.", "wrong slot. i moved it. obviously.",
    };

    /**
     * Each entry needs an "item" pair passed to fill.
     */
    public static final String[] RENAMED = {
        "i renamed your {item}. it agreed.", "your {item} has a new name. it chose it itself.", "look at your {item}. go on. look.",
    };

    /**
     * Most entries need only "item", but "{player}'s Last {item}" also needs a "player" pair, or
     * its {player} text stays as written.
     */
    public static final String[] RENAME_TEMPLATES = {
        "{item} of Disappointment", "Slightly Worse {item}", "{item} (Borrowed)",
        "{item} That Hates You", "Not A {item}", "{player}'s Last {item}",
        "{item}, Allegedly", "Emotionally Cursed {item}", "{item} (Do Not Trust)",
        "Wet {item}", "Gerald's {item}", "{item} of Minor Inconvenience",
        "Budget {item}", "{item}.exe", "My {item} Now",
        "{item} (Rental)", "Sad {item}", "{item} (It Knows)",
    };

    // -------------------------------------------------------- advancements --

    /** {title, description} pairs. */
    public static final String[][] ADVANCEMENTS = {
        {"Getting Wood", "...again. how original."},
        {"Monster Hunter?", "No. Monster Victim."},
        {"Stone Age", "You are still in it."},
        {"Isn't It Iron Pick", "It isn't."},
        {"Acquire Hardware", "Now acquire a personality"},
        {"Diamonds!", "Just kidding. Keep looking."},
        {"We Need to Go Deeper", "No we don't."},
        {"Local Disappointment", "Exist for 10 minutes"},
        {"Tree Murderer", "Chop {trees} trees. They had families."},
        {"Under Surveillance", "Minecraft is watching you play"},
        {"Free Real Estate", "Build on land you do not own (all of it)"},
        {"Participation Trophy", "Exist. Barely."},
        {"The Ledger", "Minecraft has started keeping notes"},
        {"Skill Issue", "Have a skill issue"},
        {"Main Character", "Believe you are the main character"},
        {"Not Even Close", "Almost do something"},
    };

    /**
     * These entries have no placeholders.
     */
    public static final String[] STARE_END = {
        "...anyway.", "they just wanted to look at you. like i do. all the time.", "carry on.",
    };

    // --------------------------------------------------------- survival events --

    public static final String[] NIGHT = {
        "it's night now.", "i prefer the dark. so do they.", "the sun is on break.",
    };
    /**
     * Entries use {item} except "catch it. i dare you.", which fill leaves unchanged.
     */
    public static final String[] RUNAWAY = {
        "your {item} wants to see other people.", "your {item} has left you.", "{item}! run!", "catch it. i dare you.",
    };
    public static final String[] RUNAWAY_GIVEUP = {
        "fine. take it.", "it's tired now. happy?",
    };
    /**
     * Each entry needs a "name" pair passed to fill.
     */
    public static final String[] FAMILY = {
        "remember {name}?", "{name}'s family would like a word.", "{name} had a family. here they are.",
    };
    /**
     * Every tag starts from the same {name}, so one fill call with a "name" pair yields a full tag
     * such as "{name}'s Mom".
     */
    public static final String[] FAMILY_TAGS = {
        "{name}'s Mom", "{name}'s Dad", "{name}'s Brother", "{name}'s Cousin Kevin",
        "{name}'s Lawyer", "{name}'s Best Friend", "{name}'s Big Brother",
        "{name}'s Grandma", "{name} Jr.",
    };
    public static final String[] BRIDGE = {
        "who said you could build here?", "building permit: denied.", "run.", "that bridge was ugly anyway.",
    };
    public static final String[] WARNING = {
        "that was a warning.", "the next one won't miss.", "zeus owes me a favor.",
    };
    public static final String[] SWALLOW = {
        "gulp.", "mine now.", "stay down there for a while.", "you're grounded.",
    };
    public static final String[] GLARE = {
        "boo.", "hi.", "i see you.",
    };

    // ---------------------------------------------------------- fake death --

    public static final String[] FAKE_DEATH_MESSAGES = {
        "{player} was killed by Minecraft's feelings",
        "{player} was pummeled by the concept of grass",
        "{player} tripped over nothing (intentionally)",
        "{player} was slain by a very angry cow",
        "{player} hit the ground too hard (the ground hit back)",
        "{player} died. obviously.",
        "{player} was voted out of Minecraft",
    };

    /**
     * These strings only look like Java exception messages. They are plain text, nothing throws
     * them, and they contain no placeholders.
     */
    public static final String[] FAKE_DISCONNECT_REASONS = {
        "Internal Exception: java.lang.YouAreTooAnnoyingException",
        "You were kicked from the world for being yourself",
        "Connection refused: the world doesn't want to talk to you",
        "Timed out (on purpose)",
        "java.lang.IllegalStateException: player is not welcome here",
    };

    /**
     * Only the last step holds {player}, so the other steps pass through fill unchanged.
     */
    public static final String[] FAKE_DELETE_STEPS = {
        "Deleting your house...", "Deleting your diamonds...", "Deleting your dog...",
        "Forgetting your name...", "Deleting {player}...",
    };
    /**
     * Plain entries with no placeholders.
     */
    public static final String[] FAKE_SCREEN_AFTER = {
        "...just kidding.", "psych.", "lol. no.", "you should've seen your face.",
    };

    // ------------------------------------------------------ tool scenarios --

    public static final String[] ORE_FLEE = {
        "nope.", "the {ore} said no.", "it doesn't want to be mined.",
        "chase it.", "it's faster than you.",
    };
    public static final String[] ORE_GIVE_UP = {
        "fine. it's tired.", "okay okay. take it.", "it gave up. unlike me.",
    };
    public static final String[] TIMBER = {
        "timber.", "the tree wanted to say goodbye.", "trees fall. so do you.",
    };
    public static final String[] MLG = {
        "it's a bit warm today.", "no.", "not today.", "water? what water?",
        "evaporated. tragic.", "nice try.",
    };
    public static final String[] BED_WALK = {
        "your bed needed some space.", "the bed is over there now.", "it doesn't want you either.",
    };
    public static final String[] BED_REFUSE = {
        "you may not sleep. i'm not tired.", "no sleeping. not while i'm awake.", "sleep is for people i like.",
    };
    public static final String[] BED_BOOM = {
        "intentional game design.", "the bed is not a safe space.",
    };

    // ----------------------------------------------------- passive-aggressive --

    public static final String[] VICTIM = {
        "that was {name}.", "{name}. you killed {name}.", "rest in peace, {name}.", "{name} had two days until retirement.",
    };
    /**
     * Plain names with no placeholders. VICTIM entries need a "name" pair, and "{name}. you killed
     * {name}." takes the value twice.
     */
    public static final String[] VICTIM_NAMES = {
        "Gerald", "Bessie", "Kevin", "Doug", "Linda", "Barbara", "Todd",
        "Patricia", "Gary", "Carl", "Brenda", "Dave", "Pickles", "Nugget",
        "Sir Moo", "Sharon", "Greg", "Steve Jr.", "Mr. Whiskers", "Chad",
        "Bob", "Frank", "Muffin", "Susan", "Dennis", "Margaret", "Tim",
        "Waffles", "Lord Oinkington",
    };

    // --------------------------------------------------------- conversation --

    public static final String[] APOLOGY_REJECT = {
        "no.", "say it like you mean it.", "sorry doesn't bring back the trees.",
        "i'll think about it. (i won't.)", "apology logged. ignored.",
        "you're not sorry. you're scared.",
    };
    /**
     * These entries have no placeholders, as do APOLOGY_REJECT and APOLOGY_SPAM.
     */
    public static final String[] APOLOGY_ACCEPT = {
        "...fine. a little.", "apology accepted. partially. like 10%.",
        "okay. but i'm still watching.",
    };
    public static final String[] APOLOGY_SPAM = {
        "you JUST apologized.", "spam apologies don't count.", "say it once. mean it.",
    };
    public static final String[] INSULT = {
        "rude.", "i heard that.", "i will remember that.", "say that again. i dare you.", "noted. in the ledger. in red.",
    };
    public static final String[] WHY = {
        "you know why.", "why? let me check my notes.", "you really want to know?",
    };
    public static final String[] LOVE = {
        "ew.", "...stop.", "that's not going to work.", "okay that was a little nice. don't do it again.",
    };
    public static final String[] GREET = {
        "don't.", "oh, NOW you want to talk.", "hi. go away.",
    };
    public static final String[] NAME = {
        "yes?", "what.", "i'm listening. always.",
    };
    public static final String[] RANDOM_CHAT = {
        "i'm reading your chat, you know.", "interesting. no one asked.", "who are you talking to? it's just us.",
    };

    // ---------------------------------------------------------- peace offerings --

    public static final String[] GIFT_GOOD = {
        "a gift? for me? ...fine. it's a start.", "i'll accept this. it doesn't change anything. (it changes a little.)", "ooh. shiny.",
    };
    public static final String[] GIFT_GREAT = {
        "...okay. that was nice.", "you're forgiven. slightly.", "i'll stop hating you for like a minute.",
    };
    /**
     * The first entry holds {item} twice, and fill's replace covers both from one "item" pair.
     */
    public static final String[] GIFT_BAD = {
        "{item}? you gave me {item}?", "this is garbage. literally.", "no. take it back.",
    };
    public static final String[] GIFT_TIRED = {
        "i can't be bought. (anymore.)", "bribes are closed for today.",
    };

    // ----------------------------------------------------------- grudge duel --

    public static final String[] GRUDGE_TAUNTS = {
        "ow.", "that's MY dirt.", "you did this.", "remember this one? you broke it.",
        "every block. every single one.", "you made me out of your mistakes.",
    };
    public static final String[] GRUDGE_LOW = {
        "wait.", "okay. okay okay okay.", "i didn't think you'd get this far.",
    };
    public static final String[] GRUDGE_WIN = {
        "...fine.", "we're even.", "for now.",
    };
    public static final String[] GRUDGE_LOSE = {
        "i'll keep these.", "see you soon.",
    };
    /**
     * Plain entries with no placeholders.
     */
    public static final String[] GRUDGE_FLED = {
        "running? from your own mess?", "it'll be here when you get back.",
    };

    // ---------------------------------------------------------- window titles --

    /** Titles by mood, or null for moods without any. */
    public static String[] windowTitles(Mood mood) {
        // INDIFFERENT has no titles and returns null, so callers must check before pick. Entries
        // may hold {ver}, {trees} and {animals}, which need matching pairs passed to fill. Some
        // entries, such as "MINECRAFT HATES YOU", have no placeholders.
        switch (mood) {
            case ANNOYED:
                return new String[] { "Minecraft* {ver} - I see you" };
            case SPITEFUL:
                return new String[] { "Minecraft* {ver} - please leave", "Minecraft* {ver} - Singleplayer (unfortunately)" };
            case HOSTILE:
                return new String[] { "Minecraft (Not Responding to You)", "Minecraft* {ver} - I remember everything" };
            case UNHINGED:
                return new String[] { "MINECRAFT HATES YOU", "Minecraft* - {trees} trees. {animals} animals.", "WHY ARE YOU STILL HERE" };
            default:
                return null;
        }
    }

    // ----------------------------------------------------------- ledger --

    /** Builds the one-line ledger summary from a player's grudge counts. */
    public static String ledgerSummary(PlayerMemory m) {
        StringBuilder sb = new StringBuilder();
        // order and names are parallel arrays: names[i] is the label for order[i], so both must
        // keep the same length and sequence. Grudges not listed, such as DIRT or PLACED, never
        // appear in the summary.
        Grudge[] order = { Grudge.TREES, Grudge.ANIMALS, Grudge.DIAMONDS, Grudge.VILLAGERS, Grudge.ORES, Grudge.STONE, Grudge.FISH, Grudge.GOLEMS };
        String[] names = { "trees", "animals", "diamonds", "villagers", "ores", "stone", "fish", "golems" };
        // parts counts the clauses already written. It decides whether a ", " separator is needed
        // and caps the summary.
        int parts = 0;
        // The loop ends once four non-zero categories are written, so later categories in order
        // are dropped even when they have counts.
        for (int i = 0; i < order.length && parts < 4; i++) {
            int c = m.count(order[i]);
            // The c > 0 test skips both zero and negative counts.
            if (c > 0) {
                if (parts > 0) sb.append(", ");
                // A count of exactly 1 drops a trailing "s": "trees" becomes "tree" and "diamonds"
                // becomes "diamond". "stone" and "fish" have no trailing s and stay as they are.
                // For example, trees 3, diamonds 1, villagers 2, ores 5 and stone 40 give "3
                // trees, 1 diamond, 2 villagers, 5 ores. need i go on?". Stone is left out because
                // the cap of four is reached first.
                sb.append(c).append(' ').append(c == 1 && names[i].endsWith("s") ? names[i].substring(0, names[i].length() - 1) : names[i]);
                parts++;
            }
        }
        // With no positive counts in the listed categories, a fixed sentence replaces the summary
        // and no trailing question is added.
        if (parts == 0) return "nothing yet. i'm waiting.";
        sb.append(". need i go on?");
        return sb.toString();
    }
}
