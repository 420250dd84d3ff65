/*
 * Holds the fixed text the program shows: six display-name constants, public String arrays of
 * lines grouped by theme, and two lookup methods that pick a line set from an entity type or block
 * kind string. Nothing here picks a single line or fills placeholders; {animal}, {mob} and {block}
 * remain literal text in the arrays for a caller to replace. The arrays are public static final,
 * so each reference is fixed, but their elements can still be changed by any code that reads them.
 */
package net.talnenex.core;

public final class ThingLines {
    /**
     * These are compile-time constant strings, so the compiler copies their values into any class
     * that uses them; the methods in this class don't refer to them.
     */
    public static final String FOREST = "The Forest";
    public static final String MOUNTAIN = "The Mountain";
    public static final String SKY = "The Sky";
    public static final String SUN = "The Sun";
    public static final String GROUND = "The Ground";
    public static final String WATER = "Water";

    /**
     * Private and empty so no instance can be made; every member is reached statically.
     */
    private ThingLines() {
    }

    /**
     * Chooses a line set by exact, case-sensitive equals on type, testing branches top to bottom,
     * with several types sharing one branch, for example husk and drowned both get the zombie
     * lines. A match builds a new array on every call, so the caller may keep or change it freely.
     * An unmatched type, including "Cow" with a capital C, falls through to MOB_GENERIC. A null
     * type throws NullPointerException at the first check, because equals is called on type.
     */
    public static String[] mobInsults(String type) {
        if (type.equals("cow") || type.equals("mooshroom")) {
            return new String[]{
                    "moo. (derogatory)",
                    "i know what you did",
                    "don't look at me",
                    "milk yourself",
                    "i'm telling my lawyer"
            };
        }
        if (type.equals("pig")) {
            return new String[]{
                    "oink. (rude)",
                    "bacon? YOU'RE bacon",
                    "ew. a player.",
                    "touch me and see"
            };
        }
        if (type.equals("sheep")) {
            return new String[]{
                    "baaad person",
                    "touch my wool. i dare you",
                    "i'm calling the farmer",
                    "shear THIS"
            };
        }
        if (type.equals("chicken")) {
            return new String[]{
                    "bawk. coward.",
                    "i will peck your eyes",
                    "egg-scuse me??",
                    "*judgmental clucking*"
            };
        }
        if (type.equals("villager") || type.equals("wandering_trader")) {
            return new String[]{
                    "hmph.",
                    "ugh, it's YOU",
                    "no refunds",
                    "prices just went up",
                    "the golem knows your address"
            };
        }
        if (type.equals("iron_golem")) {
            return new String[]{
                    "i'm watching you",
                    "one wrong move",
                    "*cracks knuckles*"
            };
        }
        if (type.equals("zombie") || type.equals("husk") || type.equals("drowned")) {
            return new String[]{
                    "even i wouldn't eat you",
                    "brains? you? lol",
                    "you smell worse than me"
            };
        }
        if (type.equals("skeleton") || type.equals("stray")) {
            return new String[]{
                    "*rattles judgmentally*",
                    "no flesh, more friends than you",
                    "i'd aim, but why bother"
            };
        }
        if (type.equals("creeper")) {
            return new String[]{
                    "don't mind me",
                    "sss... ssso annoying",
                    "i'm not mad. i'm just going to explode."
            };
        }
        if (type.equals("spider") || type.equals("cave_spider")) {
            return new String[]{
                    "eight eyes. all on you.",
                    "*hisses in disgust*"
            };
        }
        if (type.equals("enderman")) {
            return new String[]{
                    "don't look at me. you're ugly.",
                    "i'll take your blocks. all of them."
            };
        }
        if (type.equals("wolf")) {
            return new String[]{
                    "who's a bad human? you.",
                    "*growls in your direction*"
            };
        }
        if (type.equals("cat") || type.equals("ocelot")) {
            return new String[]{
                    "*knocks your stuff off a table*",
                    "you're beneath me. literally."
            };
        }
        if (type.equals("horse") || type.equals("donkey") || type.equals("mule")) {
            return new String[]{
                    "neigh. as in no.",
                    "you're not riding me."
            };
        }
        if (type.equals("rabbit")) {
            return new String[]{
                    "i'm small but i'm angry",
                    "*aggressive nose twitching*"
            };
        }
        if (type.equals("bee")) {
            return new String[]{
                    "bzz (threatening)",
                    "i will sting you and die happy"
            };
        }
        if (type.equals("fox")) {
            return new String[]{
                    "i'll steal your stuff later",
                    "*laughs in fox*"
            };
        }
        if (type.equals("frog")) {
            return new String[]{
                    "ribbit (insulting)",
                    "i'd eat you if you were smaller"
            };
        }
        if (type.equals("goat")) {
            return new String[]{
                    "*prepares to ram*",
                    "i'm going to headbutt you off a mountain"
            };
        }
        if (type.equals("llama") || type.equals("trader_llama")) {
            return new String[]{
                    "*loads spit*",
                    "ptoo."
            };
        }
        // Five water mob types share this branch, so cod and glow_squid return identical two-line
        // content.
        if (type.equals("cod") || type.equals("salmon") || type.equals("tropical_fish") || type.equals("squid") || type.equals("glow_squid")) {
            return new String[]{
                    "blub (hostile)",
                    "the ocean hates you too"
            };
        }
        if (type.equals("parrot")) {
            return new String[]{
                    "LOSER! LOSER!",
                    "SQUAWK. IT'S YOU."
            };
        }
        // This branch and the two after it return single-element arrays, so any random index a
        // caller picks from them lands on that one line.
        if (type.equals("bat")) {
            return new String[]{
                    "*screeches at you specifically*"
            };
        }
        if (type.equals("slime")) {
            return new String[]{
                    "*judgmental bouncing*"
            };
        }
        if (type.equals("witch")) {
            return new String[]{
                    "hehehe. you again."
            };
        }
        // Returns the shared static array itself rather than a copy, so a change a caller makes to
        // this result is seen by every later unmatched lookup and by anyone reading MOB_GENERIC
        // directly.
        return MOB_GENERIC;
    }

    /**
     * Declared below mobInsults but still ready before it can be returned, since static fields are
     * set during class initialization, before an outside call into the class runs.
     */
    public static final String[] MOB_GENERIC = new String[]{
            "ugh.",
            "it's them.",
            "boo. you.",
            "i hate you specifically",
            "go away",
            "nobody likes you",
            "*disapproving silence*"
    };
    /**
     * The first and third lines contain {animal} but the second does not, so code that substitutes
     * the placeholder must also accept lines that lack it.
     */
    public static final String[] ANIMALS_AVOID = new String[]{
            "even the {animal}s don't like you.",
            "look at them run. from you.",
            "the {animal}s have voted. you lost."
    };
    /**
     * All three lines carry {animal}, as do the five name patterns in ANIMAL_ATTACK_TAGS below, so
     * one substitution serves both arrays.
     */
    public static final String[] ANIMAL_ATTACK = new String[]{
            "the {animal} has heard about you.",
            "that {animal} has nothing left to lose.",
            "get them, {animal}."
    };
    public static final String[] ANIMAL_ATTACK_TAGS = new String[]{
            "Furious {animal}",
            "{animal} (Unhinged)",
            "{animal} With A Grudge",
            "Vengeful {animal}",
            "{animal} Who Remembers"
    };
    public static final String[] PET_BETRAYAL = new String[]{
            "i've chosen the world.",
            "sorry. they pay better.",
            "it's not you. it's you."
    };
    public static final String[] MOTIVATED = new String[]{
            "i gave them coffee.",
            "the monsters are motivated now.",
            "they've been to the gym."
    };
    /**
     * MOTIVATED above has no placeholder, but each of these four patterns contains {mob}, which
     * differs from the {animal} used by the animal tag patterns.
     */
    public static final String[] MOTIVATED_TAGS = new String[]{
            "Motivated {mob}",
            "{mob} (Personal Trainer)",
            "{mob} On Coffee",
            "Very Awake {mob}"
    };
    public static final String[] ENDERMEN = new String[]{
            "the endermen have been told about you.",
            "don't look up. they're all looking at you."
    };
    public static final String[] UPRISING = new String[]{
            "everyone. get them.",
            "the animals have unionized.",
            "it's an uprising. you started it."
    };
    /**
     * "no." also appears in DOOR_LOCKED, and several other lines repeat across arrays, so a shown
     * line alone doesn't tell which set it came from.
     */
    public static final String[] VILLAGER_NO = new String[]{
            "no.",
            "not for you.",
            "closed.",
            "go away."
    };
    /**
     * Seven lines; valid indexes run from 0 to 6.
     */
    public static final String[] HIT = new String[]{
            "ow. rude.",
            "i'm telling my mom",
            "that's it. you're on the list.",
            "violence. typical.",
            "did you just-",
            "OW",
            "noted."
    };
    /**
     * Ten lines, tied with LOG_SCREAM for the largest array in this class.
     */
    public static final String[] LAUGH = new String[]{
            "LOL",
            "hahaha",
            "skill issue",
            "get rekt",
            "F",
            "*slow clap*",
            "again! again!",
            "ez",
            "lmao",
            "called it"
    };

    /**
     * Matches exactly and case-sensitively on kind, like mobInsults, and builds a new array per
     * call. Unlike mobInsults, the fallback is also built fresh each time, so no caller shares it.
     * Only that fallback contains {block}: kind "glass" yields four lines, and two of them expect
     * the block name filled in. A null kind throws NullPointerException at the first equals.
     */
    public static String[] blockTalk(String kind) {
        // "get off me." here is the same text as a GROUND_LAUNCH line.
        if (kind.equals("ground")) {
            return new String[]{
                    "get off me.",
                    "you're standing on my face.",
                    "your boots are filthy. and i'm dirt.",
                    "stop walking on me.",
                    "i felt that."
            };
        }
        if (kind.equals("stone")) {
            return new String[]{
                    "you mined my brother.",
                    "every pickaxe you hold makes me sick.",
                    "i'm watching your pickaxe.",
                    "we stones talk. about you."
            };
        }
        if (kind.equals("sand")) {
            return new String[]{
                    "i'm going to get in your boots.",
                    "i'm coarse and irritating. like you."
            };
        }
        if (kind.equals("wood")) {
            return new String[]{
                    "the forest has a list. you're on it.",
                    "you smell like axe.",
                    "i remember the last tree you hugged. with an axe."
            };
        }
        if (kind.equals("water")) {
            return new String[]{
                    "i could drown you. i'm thinking about it.",
                    "i'm wet and angry."
            };
        }
        // A single line, so every pick from the snow set returns the same text.
        if (kind.equals("snow")) {
            return new String[]{
                    "cold, isn't it? good."
            };
        }
        // "don't touch me." also appears in TABLE_DODGE, so this fallback and that array share a
        // line.
        return new String[]{
                "{block} hates you too.",
                "hello. i'm {block}. i hate you.",
                "don't touch me.",
                "i've heard about you."
        };
    }

    /**
     * Five lines, while CHEST_SPIT below has three; nothing here links the two arrays, so an index
     * chosen for one can fall outside the other.
     */
    public static final String[] CHEST_BITE = new String[]{
            "CHOMP.",
            "mine.",
            "hands off.",
            "*bites*",
            "you're not getting in."
    };
    public static final String[] CHEST_SPIT = new String[]{
            "take your junk.",
            "*spits*",
            "this is yours? it's disgusting."
    };
    /**
     * Four lines against three in DOOR_SLAM, so indexes 0 to 3 are valid here but only 0 to 2
     * there.
     */
    public static final String[] DOOR_LOCKED = new String[]{
            "locked. for you specifically.",
            "no.",
            "knock first.",
            "members only."
    };
    public static final String[] DOOR_SLAM = new String[]{
            "*SLAM*",
            "and stay out.",
            "bye."
    };
    /**
     * "nope." also appears in LOOT_FLEES.
     */
    public static final String[] TABLE_DODGE = new String[]{
            "don't touch me.",
            "nope.",
            "craft somewhere else.",
            "i need space."
    };
    public static final String[] FURNACE_BURN = new String[]{
            "hot hands, huh?",
            "careful. i'm hot. and angry.",
            "ow? no. YOU ow."
    };
    public static final String[] TORCH_OUT = new String[]{
            "too bright. bye.",
            "*fwoomp*",
            "i'd rather not.",
            "darkness suits you."
    };
    public static final String[] BLOCK_REJECT = new String[]{
            "i don't want to be here.",
            "not here. not ever.",
            "put me somewhere nicer."
    };
    /**
     * "ow." also appears in DIRT_MOAN, so the same line can come from a tool set or a dirt set.
     */
    public static final String[] TOOL_TIRED = new String[]{
            "i'm tired of you.",
            "you swing like a toddler.",
            "i'm taking a break. from durability.",
            "ow."
    };
    public static final String[] TOOL_SLIP = new String[]{
            "slippery!",
            "whoops.",
            "*slips away*"
    };
    public static final String[] FOOD_FLEES = new String[]{
            "i do NOT consent.",
            "not today.",
            "you're not eating me.",
            "run, everyone!"
    };
    public static final String[] ARMOR_ESCAPE = new String[]{
            "i'm leaving. i'm taking the kids.",
            "you don't deserve protection.",
            "we're done."
    };
    public static final String[] LOOT_FLEES = new String[]{
            "nope.",
            "you'll never take me.",
            "freedom!"
    };
    public static final String[] LADDER_QUITS = new String[]{
            "i quit.",
            "find another ladder.",
            "climb THIS."
    };
    public static final String[] XP_DODGE = new String[]{
            "the experience doesn't want you.",
            "even the xp is avoiding you."
    };
    /**
     * Ten lines, the same count as LAUGH, so valid indexes run from 0 to 9.
     */
    public static final String[] LOG_SCREAM = new String[]{
            "AAAAAAH",
            "MY BRANCHES",
            "not like this",
            "tell my saplings i loved them",
            "you MONSTER",
            "it burns",
            "i had RINGS. eighty RINGS.",
            "the others will remember this",
            "STOP",
            "why me"
    };
    public static final String[] STONE_GROAN = new String[]{
            "*crunch*",
            "that was my spine.",
            "we feel every hit.",
            "deeper and deeper, huh?",
            "the mountain is waking up."
    };
    /**
     * Three lines, fewer than STONE_GROAN's five, so an index chosen for STONE_GROAN can fall
     * outside this array.
     */
    public static final String[] DIRT_MOAN = new String[]{
            "ow.",
            "you're digging a grave. yours.",
            "i was comfortable."
    };
    public static final String[] TREE_FIGHTS_BACK = new String[]{
            "the tree fights back.",
            "you shouldn't have done that.",
            "one log too many."
    };
    public static final String[] STONE_FIGHTS_BACK = new String[]{
            "the stone doesn't like being mined.",
            "it has teeth now.",
            "rock and roll. mostly roll."
    };
    public static final String[] SILVERFISH = new String[]{
            "the stone was hollow. it wasn't empty.",
            "you woke them.",
            "they were sleeping in there."
    };
    public static final String[] FOREST_WAKES = new String[]{
            "the forest is awake.",
            "every tree you didn't cut is here for the ones you did.",
            "timber. TIMBER. TIMBER."
    };
    public static final String[] BOULDER = new String[]{
            "look uphill.",
            "run.",
            "something big is rolling."
    };
    public static final String[] GROUND_RISES = new String[]{
            "the ground doesn't want you on it.",
            "get off.",
            "it's rising."
    };
    public static final String[] EVERYTHING_RISES = new String[]{
            "EVERYTHING. GET THEM.",
            "all of you. now.",
            "the whole world is coming."
    };
    public static final String[] HOUSE_REVOLT = new String[]{
            "your house doesn't want you anymore.",
            "you built it. it hates you anyway.",
            "home sweet home."
    };
    public static final String[] HERD = new String[]{
            "the herd remembers.",
            "you hit one. you hit all of them.",
            "stampede."
    };
    public static final String[] LIVING_BLOCK = new String[]{
            "get back here.",
            "i'm going to flatten you.",
            "you broke my family.",
            "SQUISH."
    };
    public static final String[] RAIN = new String[]{
            "*cries on you specifically*",
            "it's raining. only for you.",
            "i'm not crying. i'm aiming."
    };
    public static final String[] SUNBURN = new String[]{
            "hi :)",
            "look at me. no, really.",
            "spf 0, huh?"
    };
    public static final String[] WATER_GRAB = new String[]{
            "stay.",
            "down here. with me.",
            "you're not leaving."
    };
    public static final String[] GROUND_LAUNCH = new String[]{
            "no thanks.",
            "get off me.",
            "yeet."
    };
    public static final String[] GRASS_TRIP = new String[]{
            "oops.",
            "watch your step. or don't.",
            "*trips you*"
    };
    /**
     * "heads up." is also the first line of ANVIL_RAIN.
     */
    public static final String[] PEBBLE_AFTER = new String[]{
            "*throws a piece of itself at you*",
            "catch.",
            "heads up."
    };
    public static final String[] ANVIL_RAIN = new String[]{
            "heads up.",
            "it's raining anvils. weird.",
            "forecast: heavy metal."
    };
    /**
     * Every line contains {animal}, so each needs the substitution before display.
     */
    public static final String[] ANIMAL_RAIN = new String[]{
            "it's raining {animal}s. don't ask.",
            "the {animal}s are coming. from above.",
            "airborne {animal} division, deploy."
    };
    public static final String[] TNT_SURPRISE = new String[]{
            "surprise.",
            "a gift. for you.",
            "open it. i dare you."
    };
    /**
     * Three lines, the same count as TNT_SURPRISE, so an index valid for one is valid for the
     * other.
     */
    public static final String[] TNT_CAKE = new String[]{
            "it's cake. you flinched though.",
            "psych. cake.",
            "you should've seen your face."
    };
    public static final String[] TIME_OUT = new String[]{
            "time out. think about what you did.",
            "go sit in the corner. the corner is glass.",
            "you're grounded. literally."
    };
    /**
     * Only two lines, one fewer than TIME_OUT, so valid indexes here are 0 and 1.
     */
    public static final String[] TIME_OUT_END = new String[]{
            "okay. you can come out. i'm still mad.",
            "time out's over. behave."
    };
    public static final String[] REVOLT = new String[]{
            "your inventory has unionized.",
            "everyone out!",
            "they're all leaving you."
    };
    /**
     * Three lines, the same as FLIP below; neither contains a placeholder.
     */
    public static final String[] INVERT = new String[]{
            "WASD is mine now.",
            "i changed your controls. good luck.",
            "left is right now. obviously."
    };
    public static final String[] FLIP = new String[]{
            "i turned you upside down. you're welcome.",
            "australia mode.",
            "which way is up? i decide."
    };
}
