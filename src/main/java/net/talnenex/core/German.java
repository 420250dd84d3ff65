/*
 * Translates the mod's English display text into German at run time. The static initializer fills
 * three tables once: whole English lines mapped to German, regex patterns built from English lines
 * that contain placeholders, and German singular and plural forms for nouns. Pools from Lines,
 * ThingLines and HorrorLines are registered through pair, which checks each pool's length before
 * calling put. Callers then use translate, which tries the exact table first and then the patterns
 * in the order they were registered. For a pattern, it copies the captured values into the German
 * template and translates the ones that are known nouns. ledgerSummary works apart from these
 * tables and turns a player's grudge counts into one German sentence.
 */
package net.talnenex.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Translates the mod's text from English to German.
 *
 * Every pool's German list is written in the SAME ORDER as its English list, and the two
 * are paired index by index. A pool whose German list has a different length is skipped
 * and reported by {@link #problems()}.
 *
 * Lines with {@code {placeholders}} are stored as PATTERNS: the English line is matched
 * and its variable parts are carried over into the German one.
 */
public final class German {

    /**
     * Holds whole-string translations for lines without placeholders. Keys are case-sensitive, so
     * "ALL OF THEM." and "ALL of them." need separate entries. The map is written only by the
     * static initializer and only read afterwards.
     */
    private static final Map<String, String> EXACT = new HashMap<>();
    /**
     * Each entry is {compiled Pattern, List<String> of placeholder keys in capture order, German
     * template}. The list keeps registration order, and translate stops at the first pattern that
     * matches, so an earlier entry shadows any later one that matches the same text.
     */
    private static final List<Object[]> PATTERNS = new ArrayList<>();
    /**
     * Holds messages from pair and from the advancement count check. Nothing adds to it after
     * class initialization.
     */
    private static final List<String> PROBLEMS = new ArrayList<>();

    /** German singular and plural for nouns that get filled into placeholders. */
    private static final Map<String, String[]> NOUNS = new HashMap<>();

    /**
     * Only lowercase letters and underscores count as a key. So {player}, {n} and {animal_pl} are
     * placeholders, while a brace group with capitals or digits stays literal text.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([a-z_]+)\\}");

    /**
     * Registers one English/German line, and a null on either side is ignored. A repeated exact
     * English line overwrites the earlier German text. A repeated pattern line adds a second
     * pattern, which the first one shadows.
     */
    private static void put(String en, String de) {
        if (en == null || de == null) return;
        // This check picks the table: a line without any placeholder becomes a plain map entry and
        // never gets a regex.
        if (!PLACEHOLDER.matcher(en).find()) {
            EXACT.put(en, de);
            return;
        }
        // A fresh matcher starts again at the beginning and visits every placeholder in order.
        Matcher m = PLACEHOLDER.matcher(en);
        // Builds an anchored regex from the English line. For example, "you have broken {n}
        // blocks." becomes ^\Qyou have broken \E(.+?)\Q blocks.\E$ with keys [n].
        StringBuilder rx = new StringBuilder("^");
        List<String> keys = new ArrayList<>();
        // last marks where the previous placeholder ended, so the next literal run is cut from
        // there.
        int last = 0;
        while (m.find()) {
            // Literal text between placeholders is quoted. Characters such as '.', '(' or '*' in
            // the English line therefore match themselves instead of acting as regex syntax.
            rx.append(Pattern.quote(en.substring(last, m.start())));
            // Each placeholder becomes a lazy group that needs at least one character, so no value
            // can be empty. Lazy matters when literal text repeats. For "{n} of them were
            // {block}." and the text "2 of them were 3 of them were stone.", n becomes "2" and
            // block becomes "3 of them were stone".
            rx.append("(.+?)");
            // Keys are stored in the same order as the capture groups. translate relies on this
            // when it reads group i + 1 for key i.
            keys.add(m.group(1));
            // Skips past the closing brace, so the brace is not copied into the next literal run.
            last = m.end();
        }
        // The tail after the last placeholder is quoted and anchored too, so only whole strings
        // can match.
        rx.append(Pattern.quote(en.substring(last))).append("$");
        // DOTALL lets a captured value span line breaks.
        PATTERNS.add(new Object[]{Pattern.compile(rx.toString(), Pattern.DOTALL), keys, de});
    }

    /**
     * Pairs entries by index. The name serves only as the label in a problem message.
     */
    private static void pair(String name, String[] en, String... de) {
        // A null English pool is skipped without adding a problem entry.
        if (en == null) return;
        // A length mismatch rejects the whole pool and registers none of its lines. For example, 3
        // English lines against 2 German records "NAME: 3 English vs 2 German", and all three
        // English lines stay untranslated.
        if (en.length != de.length) {
            PROBLEMS.add(name + ": " + en.length + " English vs " + de.length + " German");
            return;
        }
        // put decides for each line whether it becomes an exact entry or a pattern.
        for (int i = 0; i < en.length; i++) put(en[i], de[i]);
    }

    /** A noun the game produces dynamically. */
    private static void noun(String en, String de, String dePlural) {
        // The noun is stored under the lowercased English word, because translate lowercases a
        // captured value before the lookup. So "HOSTILE" and "Iron Golem" are both found. A
        // repeated English noun replaces the earlier pair.
        NOUNS.put(en.toLowerCase(Locale.ROOT), new String[]{de, dePlural});
    }

    static {
        // ---- nouns: mobs, moods and ores the dynamic pools are built from ----
        noun("cow", "Kuh", "Kühe");
        noun("mooshroom", "Pilzkuh", "Pilzkühe");
        noun("pig", "Schwein", "Schweine");
        noun("sheep", "Schaf", "Schafe");
        noun("chicken", "Huhn", "Hühner");
        noun("rabbit", "Hase", "Hasen");
        noun("horse", "Pferd", "Pferde");
        noun("donkey", "Esel", "Esel");
        noun("goat", "Ziege", "Ziegen");
        noun("llama", "Lama", "Lamas");
        noun("fox", "Fuchs", "Füchse");
        noun("wolf", "Wolf", "Wölfe");
        noun("cat", "Katze", "Katzen");
        noun("bee", "Biene", "Bienen");
        noun("frog", "Frosch", "Frösche");
        noun("turtle", "Schildkröte", "Schildkröten");
        noun("villager", "Dorfbewohner", "Dorfbewohner");
        // A multi-word noun is found only when the captured value is the whole phrase. The value
        // "iron golem" under {animal} gives "Eisengolem".
        noun("iron golem", "Eisengolem", "Eisengolems");
        noun("zombie", "Zombie", "Zombies");
        noun("husk", "Wüstenzombie", "Wüstenzombies");
        noun("skeleton", "Skelett", "Skelette");
        noun("stray", "Eiswanderer", "Eiswanderer");
        noun("spider", "Spinne", "Spinnen");
        noun("cave spider", "Höhlenspinne", "Höhlenspinnen");
        noun("creeper", "Creeper", "Creeper");
        noun("enderman", "Enderman", "Endermen");
        noun("witch", "Hexe", "Hexen");
        noun("vindicator", "Diener", "Diener");
        noun("drowned", "Ertrunkener", "Ertrunkene");
        // Mood names are also nouns, so a {mood} value gets translated. Singular and plural are
        // identical, so {mood_pl} yields the same word.
        noun("INDIFFERENT", "GLEICHGÜLTIG", "GLEICHGÜLTIG");
        noun("ANNOYED", "GENERVT", "GENERVT");
        noun("SPITEFUL", "GEHÄSSIG", "GEHÄSSIG");
        noun("HOSTILE", "FEINDSELIG", "FEINDSELIG");
        noun("UNHINGED", "ENTFESSELT", "ENTFESSELT");
        // The ore nouns are stored in lowercase German. They apply to {ore} values and, through
        // plural, to any _pl key whose value is an ore.
        noun("diamond", "diamant", "diamanten");
        noun("emerald", "smaragd", "smaragde");
        noun("iron", "eisen", "eisen");
        noun("gold", "gold", "gold");
        noun("coal", "kohle", "kohle");
        noun("copper", "kupfer", "kupfer");
        noun("redstone", "redstone", "redstone");
        noun("lapis lazuli", "lapis", "lapis");

        // ---- scenes ----
        pair("INTRO0", Lines.INTRO[0],
                "oh.", "du.", "alle mal herhören! es ist der da!");
        // Each INTRO index is its own pool with its own three German lines. A wrong count in one
        // of them drops only that pool.
        pair("INTRO1", Lines.INTRO[1],
                "hm.", "hallo.", "ich habe allem von dir erzählt. ALLEM.");
        pair("INTRO2", Lines.INTRO[2],
                "oh nein.", "nicht du schon wieder.", "die bäume, die kühe, die erde. wir alle hassen dich.");
        pair("INTRO_INTERRUPTED", Lines.INTRO_INTERRUPTED,
                "wie bitte??", "hast du gerade- wow.", "okay. dann machen wir das jetzt.");
        // Only the moods named here have their moodUp pools paired in this file.
        pair("moodUp SPITEFUL", Lines.moodUp(Mood.SPITEFUL),
                "ich führe eine liste.", "weißt du was? nein.", "du stehst jetzt auf der liste. sie ist kurz. da stehst nur du drauf.");
        pair("moodUp HOSTILE", Lines.moodUp(Mood.HOSTILE),
                "schluss mit nett.", "okay. handschuhe aus. ich habe keine handschuhe. ich habe lava.", "ich erinnere mich an ALLES, was du getan hast.");
        pair("moodUp UNHINGED", Lines.moodUp(Mood.UNHINGED),
                "ICH LASSE MICH NICHT ABBAUEN.", "hehehehehehe", "weißt du, wie viele blöcke du zerstört hast? ich weiß es. ich weiß es. ich weiß es.");
        // Example: "Everything is now HOSTILE" captures mood = "HOSTILE". nounOrSame turns this
        // into "FEINDSELIG", which gives "Alles ist jetzt FEINDSELIG".
        put("Everything is now {mood}", "Alles ist jetzt {mood}");
        pair("MOOD_DOWN", Lines.MOOD_DOWN,
                "...na gut. ich bin ein bisschen weniger sauer.", "gewöhn dich nicht dran.", "ich bin ruhiger. nicht ruhig. ruhiger.");

        // ---- grudge remarks ----
        pair("TREES1", Lines.milestone(Grudge.TREES, 1),
                "dieser baum hatte einen namen.", "du hast einen baum geschlagen. klassisch. originell. ich hasse es.");
        // A {n} in a German line is filled only when the English line at the same index captured a
        // key named n. milestone pools for the same grudge at different thresholds are paired with
        // separate German lists, and each list must match its own pool's length.
        pair("TREES", Lines.milestone(Grudge.TREES, 10),
                "das sind {n} bäume. ich zähle mit.", "{n} bäume. der wald hat eine gruppenchat gegründet.", "baum nummer {n}. er hatte eine familie. naja. er hatte blätter.", "{n} bäume. brauchst du wirklich so viele stöcke?");
        pair("STONE", Lines.milestone(Grudge.STONE, 50),
                "{n} stein. du baust nicht ab. du gräbst dich durch meinen körper.", "{n} blöcke stein. das war übrigens mein skelett.", "{n}. stein hat gefühle. kleine. aber gefühle.");
        pair("ORES", Lines.milestone(Grudge.ORES, 10),
                "{n} erze. das waren meine ersparnisse.", "{n} erze. die hatte ich nicht ohne grund versteckt.", "du hast {n} erze genommen. ich sag's den diamanten.");
        pair("DIAMONDS1", Lines.milestone(Grudge.DIAMONDS, 1),
                "du hast einen diamanten gefunden. süß. ich verstecke den rest.", "ein diamant. MEIN diamant. okay.");
        pair("DIAMONDS", Lines.milestone(Grudge.DIAMONDS, 10),
                "{n} diamanten. die gehörten MIR.", "{n} diamanten. die anderen diamanten haben jetzt angst. sie rennen schon.", "{n} diamanten. ich fange an, das persönlich zu nehmen.");
        pair("ANIMALS", Lines.milestone(Grudge.ANIMALS, 10),
                "das sind {n} tiere. ich habe jedem einen namen gegeben.", "{n} tiere. sie hatten familien. die familien erinnern sich.", "{n}. die kühe reden über dich.");
        pair("VILLAGERS1", Lines.milestone(Grudge.VILLAGERS, 1),
                "du hast einen dorfbewohner getötet. einen DORFBEWOHNER. er hat papier verkauft.", "hmm. (das war sein letztes wort.)");
        pair("VILLAGERS", Lines.milestone(Grudge.VILLAGERS, 10),
                "{n} dorfbewohner. 'hmm', sagten sie. jetzt sagen sie nichts mehr.", "{n} dorfbewohner. das dorf hat jetzt eine gedenkwand. da hängt nur dein gesicht.");
        pair("GOLEMS", Lines.milestone(Grudge.GOLEMS, 1),
                "du hast einen golem getötet. er hat leute beschützt. vor DIR.", "{n} golems. wer ist jetzt das monster?");
        pair("PLACED", Lines.milestone(Grudge.PLACED, 100),
                "{n} blöcke platziert. du richtest mich ein, ohne zu fragen.", "{n} blöcke. alle hässlich.", "{n} blöcke platziert. die hole ich mir zurück.");
        pair("DIRT", Lines.milestone(Grudge.DIRT, 50),
                "{n} erde. du gräbst dich durch meine haut.", "{n} erde. das ist kein loch, das ist eine wunde.");
        pair("FISH", Lines.milestone(Grudge.FISH, 1),
                "{n} fische. der ozean hat sich beschwert.", "{n} fische. sie können nicht schreien. ich schon.");
        pair("FIRE", Lines.milestone(Grudge.FIRE, 1),
                "feuer. in MEINER welt. toll.", "{n} feuer. hör. auf. mich. anzuzünden.");

        // ---- death ----
        pair("DEATH_GENERIC", Lines.DEATH_GENERIC,
                "lol.", "das war der beste teil meines tages.", "nochmal. mach das nochmal.", "ich gebe dem eine 7/10.", "steh auf. ich bin noch nicht fertig.", "oh nein. jedenfalls.");
        pair("DEATH_FALL", Lines.DEATH_FALL,
                "die schwerkraft ist auf meiner seite.", "der boden sagt hallo.", "du hast deinen wassereimer vergessen. oder doch nicht?");
        pair("DEATH_FIRE", Lines.DEATH_FIRE,
                "heiß, oder?", "knusprig.", "hättest netter zu mir sein sollen.");
        pair("DEATH_DROWN", Lines.DEATH_DROWN,
                "atmen. ach nein.", "der ozean erinnert sich an die fische.");
        pair("DEATH_BY_ME", Lines.DEATH_BY_ME,
                "das war ich.", "hat's dir gefallen? selbstgemacht.");
        pair("RESPAWN", Lines.RESPAWN,
                "willkommen zurück.", "oh gut, du bist zurück. ich hab dich vermisst. ich hab es vermisst, dir weh zu tun.", "runde zwei.");

        // ---- fear & fumbles ----
        pair("PHANTOM", Lines.PHANTOM,
                "hast du das gehört?", "das war nichts. wahrscheinlich.", "...");
        pair("FOOTSTEPS_END", Lines.FOOTSTEPS_END,
                "hinter dir.", "dreh dich nicht um.", "...");
        pair("FUMBLE", Lines.FUMBLE,
                "ups.", "butterfinger.", "war das dein schwert? war es.", "hab deine hotbar umsortiert. bitte schön.", "falscher slot. ich hab's verschoben. offensichtlich.");
        pair("RENAMED", Lines.RENAMED,
                "ich habe dein {item} umbenannt. es war einverstanden.", "dein {item} hat einen neuen namen. es hat ihn selbst ausgesucht.", "schau dir dein {item} an. los. schau.");
        // Placeholders are replaced by name, not by position, so German templates may reorder
        // them, as in "{player}s letztes {item}". Neither item nor player is a noun key, so both
        // values are copied as captured.
        pair("RENAME_TEMPLATES", Lines.RENAME_TEMPLATES,
                "{item} der Enttäuschung", "Etwas schlechteres {item}",
                "{item} (Geliehen)", "{item}, das dich hasst", "Kein {item}", "{player}s letztes {item}",
                "{item}, angeblich", "Seelisch verfluchtes {item}", "{item} (Nicht vertrauen)",
                "Nasses {item}", "Geralds {item}", "{item} der kleinen Unannehmlichkeit",
                "Billig-{item}", "{item}.exe", "Jetzt mein {item}", "{item} (Leihgabe)",
                "Trauriges {item}", "{item} (Es weiß es)");

        // ---- advancements ----
        String[][] adv = {
            {"Holz besorgen", "...schon wieder. wie originell."},
            {"Monsterjäger?", "Nein. Monsteropfer."},
            {"Steinzeit", "Da bist du immer noch."},
            {"Ist das nicht eine Eisenspitzhacke?", "Ist es nicht."},
            {"Hardware besorgen", "Jetzt besorg dir eine Persönlichkeit"},
            {"Diamanten!", "Nur ein Witz. Such weiter."},
            {"Wir müssen tiefer", "Nein, müssen wir nicht."},
            {"Lokale Enttäuschung", "Existiere 10 Minuten lang"},
            {"Baummörder", "Fälle {trees} Bäume. Sie hatten Familien."},
            {"Unter Beobachtung", "Minecraft sieht dir beim Spielen zu"},
            {"Gratis Grundstück", "Bau auf Land, das dir nicht gehört (alles)"},
            {"Teilnahmeurkunde", "Existiere. Gerade so."},
            {"Das Kassenbuch", "Minecraft hat angefangen, Notizen zu machen"},
            {"Skill Issue", "Hab ein Skill Issue"},
            {"Hauptcharakter", "Glaub, dass du der Hauptcharakter bist"},
            {"Nicht mal knapp", "Schaff fast etwas"}
        };
        // Checks the outer count first. On a mismatch, no advancement is registered at all. The
        // message puts the English count first, unlike pair's wording.
        if (adv.length != Lines.ADVANCEMENTS.length) {
            // Records one entry for the whole advancement table, and no per-advancement entries.
            PROBLEMS.add("ADVANCEMENTS: " + Lines.ADVANCEMENTS.length + " vs " + adv.length);
        } else {
            for (int i = 0; i < adv.length; i++) {
                // adv[i] is passed directly as the varargs array. So each Lines.ADVANCEMENTS[i]
                // must hold exactly two strings, a title and then a description. Row 8's German
                // description uses a {trees} key.
                pair("ADVANCEMENT" + i, Lines.ADVANCEMENTS[i], adv[i]);
            }
        }

        // ---- other callers ----
        pair("STARE_END", Lines.STARE_END,
                "...jedenfalls.", "sie wollten dich nur ansehen. so wie ich. die ganze zeit.", "mach weiter.");
        pair("NIGHT", Lines.NIGHT,
                "jetzt ist nacht.", "ich mag die dunkelheit. sie auch.", "die sonne hat pause.");
        pair("RUNAWAY", Lines.RUNAWAY,
                "dein {item} will andere leute kennenlernen.", "dein {item} hat dich verlassen.", "{item}! lauf!", "fang es. ich trau dich.");
        pair("RUNAWAY_GIVEUP", Lines.RUNAWAY_GIVEUP,
                "na gut. nimm es.", "es ist jetzt müde. zufrieden?");
        // {name} is not a noun key, so a captured name stays as it is even if it spells a
        // catalogued noun. A name "cow" stays "cow".
        pair("FAMILY", Lines.FAMILY,
                "erinnerst du dich an {name}?", "{name}s familie möchte mit dir reden.", "{name} hatte eine familie. hier ist sie.");
        pair("FAMILY_TAGS", Lines.FAMILY_TAGS,
                "{name}s Mama", "{name}s Papa", "{name}s Bruder", "{name}s Cousin Kevin",
                "{name}s Anwalt", "{name}s bester Freund", "{name}s großer Bruder", "{name}s Oma", "{name} Junior");
        pair("BRIDGE", Lines.BRIDGE,
                "wer hat gesagt, dass du hier bauen darfst?", "baugenehmigung: abgelehnt.", "lauf.", "die brücke war sowieso hässlich.");
        pair("WARNING", Lines.WARNING,
                "das war eine warnung.", "der nächste trifft.", "zeus schuldet mir einen gefallen.");
        pair("SWALLOW", Lines.SWALLOW,
                "schluck.", "jetzt meins.", "bleib da unten eine weile.", "du hast hausarrest.");
        pair("GLARE", Lines.GLARE,
                "buh.", "hi.", "ich sehe dich.");
        // {player} is copied unchanged into every German line of this pool.
        pair("FAKE_DEATH_MESSAGES", Lines.FAKE_DEATH_MESSAGES,
                "{player} wurde von Minecrafts Gefühlen getötet", "{player} wurde vom Konzept Gras verprügelt",
                "{player} ist über nichts gestolpert (mit Absicht)", "{player} wurde von einer sehr wütenden Kuh erschlagen",
                "{player} ist zu hart auf dem Boden aufgekommen (der Boden hat zurückgeschlagen)",
                "{player} ist gestorben. natürlich.", "{player} wurde aus Minecraft rausgewählt");
        pair("FAKE_DISCONNECT_REASONS", Lines.FAKE_DISCONNECT_REASONS,
                "Interne Ausnahme: java.lang.DuBistZuNervigException", "Du wurdest aus der Welt geworfen, weil du du bist",
                "Verbindung abgelehnt: die Welt will nicht mit dir reden", "Zeitüberschreitung (mit Absicht)",
                "java.lang.IllegalStateException: Spieler ist hier nicht willkommen");
        pair("FAKE_DELETE_STEPS", Lines.FAKE_DELETE_STEPS,
                "Lösche dein Haus...", "Lösche deine Diamanten...", "Lösche deinen Hund...",
                "Vergesse deinen Namen...", "Lösche {player}...");
        pair("FAKE_SCREEN_AFTER", Lines.FAKE_SCREEN_AFTER,
                "...nur ein witz.", "reingelegt.", "lol. nein.", "du hättest dein gesicht sehen sollen.");
        pair("ORE_FLEE", Lines.ORE_FLEE,
                "nö.", "das erz hat nein gesagt.", "es will nicht abgebaut werden.", "jag es.", "es ist schneller als du.");
        pair("ORE_GIVE_UP", Lines.ORE_GIVE_UP,
                "na gut. es ist müde.", "okay okay. nimm es.", "es hat aufgegeben. im gegensatz zu mir.");
        pair("TIMBER", Lines.TIMBER,
                "baum fällt.", "der baum wollte sich verabschieden.", "bäume fallen. du auch.");
        pair("MLG", Lines.MLG,
                "ist ein bisschen warm heute.", "nein.", "nicht heute.", "wasser? welches wasser?", "verdampft. tragisch.", "netter versuch.");
        pair("BED_WALK", Lines.BED_WALK,
                "dein bett brauchte etwas abstand.", "das bett steht jetzt da drüben.", "es will dich auch nicht.");
        pair("BED_REFUSE", Lines.BED_REFUSE,
                "du darfst nicht schlafen. ich bin nicht müde.", "kein schlaf. nicht solange ich wach bin.", "schlaf ist für leute, die ich mag.");
        pair("BED_BOOM", Lines.BED_BOOM,
                "absichtliches spieldesign.", "das bett ist kein sicherer ort.");
        pair("VICTIM", Lines.VICTIM,
                "das war {name}.", "{name}. du hast {name} getötet.", "ruhe in frieden, {name}.", "{name} hatte noch zwei tage bis zur rente.");
        pair("APOLOGY_REJECT", Lines.APOLOGY_REJECT,
                "nein.", "sag es, als ob du es meinst.", "entschuldigung bringt die bäume nicht zurück.", "ich denk drüber nach. (tu ich nicht.)", "entschuldigung notiert. ignoriert.", "es tut dir nicht leid. du hast angst.");
        pair("APOLOGY_ACCEPT", Lines.APOLOGY_ACCEPT,
                "...na gut. ein bisschen.", "entschuldigung angenommen. teilweise. so zu 10%.", "okay. aber ich beobachte dich.");
        pair("APOLOGY_SPAM", Lines.APOLOGY_SPAM,
                "du hast dich GERADE entschuldigt.", "spam-entschuldigungen zählen nicht.", "sag es einmal. und mein es.");
        pair("INSULT", Lines.INSULT,
                "frech.", "das hab ich gehört.", "das merke ich mir.", "sag das nochmal. ich trau dich.", "notiert. im kassenbuch. in rot.");
        pair("WHY", Lines.WHY,
                "du weißt warum.", "warum? lass mich in meinen notizen nachsehen.", "willst du das wirklich wissen?");
        pair("LOVE", Lines.LOVE,
                "igitt.", "...hör auf.", "das wird nicht funktionieren.", "okay, das war ein bisschen nett. mach das nie wieder.");
        pair("GREET", Lines.GREET,
                "lass es.", "oh, JETZT willst du reden.", "hi. geh weg.");
        pair("NAME", Lines.NAME,
                "ja?", "was.", "ich höre zu. immer.");
        pair("RANDOM_CHAT", Lines.RANDOM_CHAT,
                "ich lese deinen chat, weißt du.", "interessant. hat keiner gefragt.", "mit wem redest du? hier sind nur wir zwei.");
        pair("GIFT_GOOD", Lines.GIFT_GOOD,
                "ein geschenk? für mich? ...na gut. ist ein anfang.", "ich nehme das an. es ändert nichts. (es ändert ein bisschen.)", "ooh. glänzend.");
        pair("GIFT_GREAT", Lines.GIFT_GREAT,
                "...okay. das war nett.", "dir ist vergeben. ein bisschen.", "ich hör für eine minute auf, dich zu hassen.");
        pair("GIFT_BAD", Lines.GIFT_BAD,
                "{item}? du schenkst mir {item}?", "das ist müll. wortwörtlich.", "nein. nimm das zurück.");
        pair("GIFT_TIRED", Lines.GIFT_TIRED,
                "ich bin nicht käuflich. (nicht mehr.)", "bestechungen sind für heute geschlossen.");
        pair("GRUDGE_TAUNTS", Lines.GRUDGE_TAUNTS,
                "au.", "das ist MEINE erde.", "das warst du.", "erinnerst du dich an den? den hast du zerstört.", "jeden block. jeden einzelnen.", "du hast mich aus deinen fehlern gebaut.");
        pair("GRUDGE_LOW", Lines.GRUDGE_LOW,
                "warte.", "okay. okay okay okay.", "ich dachte nicht, dass du so weit kommst.");
        pair("GRUDGE_WIN", Lines.GRUDGE_WIN,
                "...na gut.", "wir sind quitt.", "vorerst.");
        pair("GRUDGE_LOSE", Lines.GRUDGE_LOSE,
                "die behalte ich.", "bis bald.");
        pair("GRUDGE_FLED", Lines.GRUDGE_FLED,
                "du rennst? vor deinem eigenen chaos?", "es wartet auf dich, wenn du zurückkommst.");

        // ---- the screen names what it destroyed ----
        put("ENOUGH.", "GENUG.");
        put("ALL OF THEM.", "ALLE.");
        put("ALL of them.", "ALLE.");
        put("i kept them.", "ich habe sie behalten.");
        // Example: "you have broken 12 blocks." misses EXACT and matches this pattern with n =
        // "12". The result is "du hast 12 blöcke zerstört.".
        put("you have broken {n} blocks.", "du hast {n} blöcke zerstört.");
        // {block} is not a noun key, so the captured block name is carried over untranslated. "3
        // of them were stone." becomes "3 davon waren stone.".
        put("{n} of them were {block}.", "{n} davon waren {block}.");
        put("you haven't even broken anything. i'm mad anyway.", "du hast noch gar nichts kaputt gemacht. ich bin trotzdem sauer.");
        put("FORGIVEN.", "VERGEBEN.");
        put("(for now)", "(vorerst)");
        put("THE GRUDGE", "DER GROLL");
        put("{n} trees, and THAT is your apology?", "{n} bäume, und DAS ist deine entschuldigung?");

        // ---- titles ----
        pair("TITLE ANNOYED", Lines.windowTitles(Mood.ANNOYED), "Minecraft* {ver} - Ich sehe dich");
        pair("TITLE SPITEFUL", Lines.windowTitles(Mood.SPITEFUL), "Minecraft* {ver} - bitte geh", "Minecraft* {ver} - Einzelspieler (leider)");
        // The first German title has no placeholder, so anything its English partner captures is
        // simply not used.
        pair("TITLE HOSTILE", Lines.windowTitles(Mood.HOSTILE), "Minecraft (Antwortet dir nicht)", "Minecraft* {ver} - Ich erinnere mich an alles");
        pair("TITLE UNHINGED", Lines.windowTitles(Mood.UNHINGED), "MINECRAFT HASST DICH", "Minecraft* - {trees} Bäume. {animals} Tiere.", "WARUM BIST DU NOCH HIER");

        // ---- everything has its own voice ----
        put("The Forest", "Der Wald");
        put("The Mountain", "Der Berg");
        put("The Sky", "Der Himmel");
        put("The Sun", "Die Sonne");
        put("The Ground", "Der Boden");
        put("Water", "Wasser");

        // mobInsults is looked up by a lowercase id. The first argument to pair is only the label
        // used in problems().
        pair("cow", ThingLines.mobInsults("cow"),
                "muh. (abwertend)", "ich weiß, was du getan hast", "schau mich nicht an", "melk dich doch selbst", "ich sag's meinem anwalt");
        pair("pig", ThingLines.mobInsults("pig"),
                "oink. (unhöflich)", "speck? DU bist speck", "igitt. ein spieler.", "fass mich an und du wirst sehen");
        pair("sheep", ThingLines.mobInsults("sheep"),
                "böööser mensch", "fass meine wolle an. trau dich", "ich ruf den bauern", "scher DAS");
        pair("chicken", ThingLines.mobInsults("chicken"),
                "gack. feigling.", "ich pick dir die augen aus", "ei-ntschuldigung??", "*urteilendes gackern*");
        pair("villager", ThingLines.mobInsults("villager"),
                "hmpf.", "igitt, DU schon wieder", "kein umtausch", "die preise sind gerade gestiegen", "der golem kennt deine adresse");
        pair("iron_golem", ThingLines.mobInsults("iron_golem"),
                "ich beobachte dich", "eine falsche bewegung", "*lässt die knöchel knacken*");
        pair("zombie", ThingLines.mobInsults("zombie"),
                "nicht mal ich würde dich essen", "gehirn? du? lol", "du riechst schlimmer als ich");
        pair("skeleton", ThingLines.mobInsults("skeleton"),
                "*klappert verurteilend*", "kein fleisch, mehr freunde als du", "ich würde zielen, aber wozu");
        pair("creeper", ThingLines.mobInsults("creeper"),
                "lass dich nicht stören", "sss... ssso nervig", "ich bin nicht sauer. ich explodiere nur gleich.");
        pair("spider", ThingLines.mobInsults("spider"),
                "acht augen. alle auf dir.", "*zischt angewidert*");
        pair("enderman", ThingLines.mobInsults("enderman"),
                "schau mich nicht an. du bist hässlich.", "ich nehme deine blöcke. alle.");
        pair("wolf", ThingLines.mobInsults("wolf"),
                "wer ist ein böser mensch? du.", "*knurrt in deine richtung*");
        pair("cat", ThingLines.mobInsults("cat"),
                "*wirft dein zeug vom tisch*", "du bist unter meiner würde. wortwörtlich.");
        pair("horse", ThingLines.mobInsults("horse"),
                "wieher. heißt nein.", "du reitest mich nicht.");
        pair("rabbit", ThingLines.mobInsults("rabbit"),
                "ich bin klein aber wütend", "*aggressives nasenzucken*");
        pair("bee", ThingLines.mobInsults("bee"),
                "bzz (bedrohlich)", "ich steche dich und sterbe glücklich");
        pair("fox", ThingLines.mobInsults("fox"),
                "ich klau dir später dein zeug", "*lacht auf fuchsisch*");
        pair("frog", ThingLines.mobInsults("frog"),
                "quak (beleidigend)", "ich würde dich fressen, wenn du kleiner wärst");
        pair("goat", ThingLines.mobInsults("goat"),
                "*bereitet rammstoß vor*", "ich ramm dich von einem berg");
        pair("llama", ThingLines.mobInsults("llama"),
                "*lädt spucke*", "ptuh.");
        // The label "fish" and the id "cod" differ. Only the id decides which English pool is
        // paired.
        pair("fish", ThingLines.mobInsults("cod"),
                "blub (feindselig)", "der ozean hasst dich auch");
        pair("parrot", ThingLines.mobInsults("parrot"),
                "VERLIERER! VERLIERER!", "KRAAH. DU BIST ES.");
        pair("bat", ThingLines.mobInsults("bat"),
                "*kreischt speziell dich an*");
        pair("slime", ThingLines.mobInsults("slime"),
                "*urteilendes hüpfen*");
        pair("witch", ThingLines.mobInsults("witch"),
                "hehehe. du schon wieder.");
        pair("MOB_GENERIC", ThingLines.MOB_GENERIC,
                "igitt.", "der da.", "buh. du.", "ich hasse speziell dich", "geh weg", "keiner mag dich", "*missbilligendes schweigen*");
        // If the English line captures the key animal, {animal_pl} here is filled by plural. "cow"
        // gives "Kühe" and "sheep" gives "Schafe".
        pair("ANIMALS_AVOID", ThingLines.ANIMALS_AVOID,
                "sogar die {animal_pl} mögen dich nicht.", "schau, wie sie rennen. vor dir.", "die {animal_pl} haben abgestimmt. du hast verloren.");
        // {animal} gets the German singular through nounOrSame, so "fox" gives "Fuchs". An
        // uncatalogued animal such as "parrot" stays in English.
        pair("ANIMAL_ATTACK", ThingLines.ANIMAL_ATTACK,
                "{animal} hat von dir gehört.", "{animal} hat nichts mehr zu verlieren.", "schnapp sie dir, {animal}.");
        pair("ANIMAL_ATTACK_TAGS", ThingLines.ANIMAL_ATTACK_TAGS,
                "{animal} (wütend)", "{animal} (entfesselt)", "{animal} mit Groll", "{animal} auf Rachefeldzug", "{animal} vergisst nie");
        pair("PET_BETRAYAL", ThingLines.PET_BETRAYAL,
                "ich habe mich für die welt entschieden.", "sorry. die zahlen besser.", "es liegt nicht an dir. doch, an dir.");
        pair("MOTIVATED", ThingLines.MOTIVATED,
                "ich hab ihnen kaffee gegeben.", "die monster sind jetzt motiviert.", "die waren im fitnessstudio.");
        // mob is a noun key as well: "husk" gives "Wüstenzombie" and "stray" gives "Eiswanderer".
        pair("MOTIVATED_TAGS", ThingLines.MOTIVATED_TAGS,
                "{mob} (motiviert)", "{mob} (Personal Trainer)", "{mob} auf Kaffee", "{mob} (hellwach)");
        pair("ENDERMEN", ThingLines.ENDERMEN,
                "den endermen wurde von dir erzählt.", "schau nicht hoch. sie schauen alle dich an.");
        pair("UPRISING", ThingLines.UPRISING,
                "alle. schnappt sie euch.", "die tiere haben eine gewerkschaft gegründet.", "das ist ein aufstand. du hast angefangen.");
        pair("VILLAGER_NO", ThingLines.VILLAGER_NO,
                "nein.", "nicht für dich.", "geschlossen.", "geh weg.");
        pair("HIT", ThingLines.HIT,
                "au. frech.", "ich sag's meiner mama", "das war's. du stehst auf der liste.", "gewalt. typisch.", "hast du gerade-", "AU", "notiert.");
        pair("LAUGH", ThingLines.LAUGH,
                "LOL", "hahaha", "skill issue", "get rekt", "F", "*langsames klatschen*", "nochmal! nochmal!", "ez", "lmao", "wusste ich's doch");

        // blockTalk pools are keyed by a category id. Like the mob pools, each is paired with its
        // own German list.
        pair("ground", ThingLines.blockTalk("ground"),
                "geh runter von mir.", "du stehst auf meinem gesicht.", "deine schuhe sind dreckig. und ich bin erde.", "hör auf, auf mir rumzulaufen.", "das hab ich gespürt.");
        pair("stone", ThingLines.blockTalk("stone"),
                "du hast meinen bruder abgebaut.", "jede spitzhacke in deiner hand macht mich krank.", "ich beobachte deine spitzhacke.", "wir steine reden. über dich.");
        pair("sand", ThingLines.blockTalk("sand"),
                "ich komme in deine stiefel.", "ich bin grob und nervig. wie du.");
        pair("wood", ThingLines.blockTalk("wood"),
                "der wald hat eine liste. du stehst drauf.", "du riechst nach axt.", "ich erinnere mich an den letzten baum, den du umarmt hast. mit einer axt.");
        pair("water", ThingLines.blockTalk("water"),
                "ich könnte dich ertränken. ich denke darüber nach.", "ich bin nass und wütend.");
        pair("snow", ThingLines.blockTalk("snow"),
                "kalt, oder? gut.");
        // The {block} value carries over untranslated.
        pair("other", ThingLines.blockTalk("other"),
                "{block} hasst dich auch.", "hallo. ich bin {block}. ich hasse dich.", "fass mich nicht an.", "ich habe von dir gehört.");

        pair("CHEST_BITE", ThingLines.CHEST_BITE,
                "HAPS.", "meins.", "finger weg.", "*beißt*", "du kommst hier nicht rein.");
        pair("CHEST_SPIT", ThingLines.CHEST_SPIT,
                "nimm deinen müll.", "*spuckt*", "das gehört dir? ekelhaft.");
        pair("DOOR_LOCKED", ThingLines.DOOR_LOCKED,
                "abgeschlossen. speziell für dich.", "nein.", "erst klopfen.", "nur für mitglieder.");
        pair("DOOR_SLAM", ThingLines.DOOR_SLAM,
                "*KNALL*", "und bleib draußen.", "tschüss.");
        pair("TABLE_DODGE", ThingLines.TABLE_DODGE,
                "fass mich nicht an.", "nö.", "craft woanders.", "ich brauche abstand.");
        pair("FURNACE_BURN", ThingLines.FURNACE_BURN,
                "heiße finger, was?", "vorsicht. ich bin heiß. und wütend.", "au? nein. DU au.");
        pair("TORCH_OUT", ThingLines.TORCH_OUT,
                "zu hell. tschüss.", "*fwump*", "lieber nicht.", "dunkelheit steht dir.");

        pair("BLOCK_REJECT", ThingLines.BLOCK_REJECT,
                "ich will hier nicht sein.", "nicht hier. niemals.", "stell mich woanders hin. wo es schöner ist.");
        pair("TOOL_TIRED", ThingLines.TOOL_TIRED,
                "ich bin müde von dir.", "du schwingst wie ein kleinkind.", "ich mach pause. von der haltbarkeit.", "au.");
        pair("TOOL_SLIP", ThingLines.TOOL_SLIP,
                "rutschig!", "hoppla.", "*rutscht weg*");
        pair("FOOD_FLEES", ThingLines.FOOD_FLEES,
                "ich bin NICHT einverstanden.", "heute nicht.", "du isst mich nicht.", "lauft, alle!");
        pair("ARMOR_ESCAPE", ThingLines.ARMOR_ESCAPE,
                "ich gehe. die kinder nehme ich mit.", "du verdienst keinen schutz.", "wir sind fertig miteinander.");
        pair("LOOT_FLEES", ThingLines.LOOT_FLEES,
                "nö.", "mich kriegst du nie.", "freiheit!");
        pair("LADDER_QUITS", ThingLines.LADDER_QUITS,
                "ich kündige.", "such dir eine andere leiter.", "kletter DAS.");
        pair("XP_DODGE", ThingLines.XP_DODGE,
                "die erfahrung will dich nicht.", "sogar die xp gehen dir aus dem weg.");

        pair("LOG_SCREAM", ThingLines.LOG_SCREAM,
                "AAAAAAH", "MEINE ÄSTE", "nicht so", "sagt meinen setzlingen, dass ich sie liebe", "du MONSTER", "es brennt", "ich hatte RINGE. achtzig RINGE.", "die anderen werden sich daran erinnern", "HÖR AUF", "warum ich");
        pair("STONE_GROAN", ThingLines.STONE_GROAN,
                "*knirsch*", "das war meine wirbelsäule.", "wir spüren jeden schlag.", "tiefer und tiefer, was?", "der berg wacht auf.");
        pair("DIRT_MOAN", ThingLines.DIRT_MOAN,
                "au.", "du gräbst ein grab. deins.", "ich lag so bequem.");

        pair("TREE_FIGHTS_BACK", ThingLines.TREE_FIGHTS_BACK,
                "der baum wehrt sich.", "das hättest du nicht tun sollen.", "ein stamm zu viel.");
        pair("STONE_FIGHTS_BACK", ThingLines.STONE_FIGHTS_BACK,
                "der stein mag es nicht, abgebaut zu werden.", "er hat jetzt zähne.", "rock and roll. vor allem roll.");
        pair("SILVERFISH", ThingLines.SILVERFISH,
                "der stein war hohl. aber nicht leer.", "du hast sie geweckt.", "sie haben da drin geschlafen.");
        pair("FOREST_WAKES", ThingLines.FOREST_WAKES,
                "der wald ist wach.", "jeder baum, den du nicht gefällt hast, ist hier für die, die du gefällt hast.", "baum fällt. BAUM FÄLLT. BAUM FÄLLT.");
        pair("BOULDER", ThingLines.BOULDER,
                "schau den hang hoch.", "lauf.", "da rollt etwas großes.");
        pair("GROUND_RISES", ThingLines.GROUND_RISES,
                "der boden will dich nicht auf sich haben.", "runter.", "es erhebt sich.");
        pair("EVERYTHING_RISES", ThingLines.EVERYTHING_RISES,
                "ALLES. SCHNAPPT IHN.", "ihr alle. jetzt.", "die ganze welt kommt.");
        pair("HOUSE_REVOLT", ThingLines.HOUSE_REVOLT,
                "dein haus will dich nicht mehr.", "du hast es gebaut. es hasst dich trotzdem.", "trautes heim.");
        pair("HERD", ThingLines.HERD,
                "die herde erinnert sich.", "du schlägst einen. du schlägst alle.", "massenpanik.");
        pair("LIVING_BLOCK", ThingLines.LIVING_BLOCK,
                "komm zurück.", "ich mach dich platt.", "du hast meine familie zerstört.", "QUETSCH.");
        pair("RAIN", ThingLines.RAIN,
                "*weint speziell auf dich*", "es regnet. nur für dich.", "ich weine nicht. ich ziele.");
        pair("SUNBURN", ThingLines.SUNBURN,
                "hi :)", "schau mich an. nein, wirklich.", "lichtschutzfaktor 0, was?");
        pair("WATER_GRAB", ThingLines.WATER_GRAB,
                "bleib.", "hier unten. bei mir.", "du gehst nirgendwohin.");
        pair("GROUND_LAUNCH", ThingLines.GROUND_LAUNCH,
                "nein danke.", "runter von mir.", "weg mit dir.");
        pair("GRASS_TRIP", ThingLines.GRASS_TRIP,
                "ups.", "pass auf, wo du hintrittst. oder nicht.", "*stellt dir ein bein*");
        pair("PEBBLE_AFTER", ThingLines.PEBBLE_AFTER,
                "*wirft ein stück von sich nach dir*", "fang.", "kopf einziehen.");
        pair("ANVIL_RAIN", ThingLines.ANVIL_RAIN,
                "kopf einziehen.", "es regnet ambosse. seltsam.", "wettervorhersage: heavy metal.");
        // The _pl form also works inside a word: "luftlande-{animal_pl}" with "bee" becomes
        // "luftlande-Bienen".
        pair("ANIMAL_RAIN", ThingLines.ANIMAL_RAIN,
                "es regnet {animal_pl}. frag nicht.", "die {animal_pl} kommen. von oben.", "luftlande-{animal_pl}, los.");

        pair("TNT_SURPRISE", ThingLines.TNT_SURPRISE,
                "überraschung.", "ein geschenk. für dich.", "mach's auf. ich trau dich.");
        pair("TNT_CAKE", ThingLines.TNT_CAKE,
                "es ist kuchen. aber du bist zusammengezuckt.", "reingelegt. kuchen.", "du hättest dein gesicht sehen sollen.");
        pair("TIME_OUT", ThingLines.TIME_OUT,
                "auszeit. denk darüber nach, was du getan hast.", "setz dich in die ecke. die ecke ist aus glas.", "du hast hausarrest. wortwörtlich.");
        pair("TIME_OUT_END", ThingLines.TIME_OUT_END,
                "okay. du darfst raus. ich bin immer noch sauer.", "auszeit vorbei. benimm dich.");
        pair("REVOLT", ThingLines.REVOLT,
                "dein inventar hat eine gewerkschaft gegründet.", "alle raus!", "sie verlassen dich alle.");
        pair("INVERT", ThingLines.INVERT,
                "WASD gehört jetzt mir.", "ich habe deine steuerung geändert. viel glück.", "links ist jetzt rechts. offensichtlich.");
        pair("FLIP", ThingLines.FLIP,
                "ich habe dich auf den kopf gestellt. bitte schön.", "australien-modus.", "wo ist oben? das entscheide ich.");

        // ---- horror ----
        pair("WARNING", HorrorLines.WARNING,
                "EVERYTHING HATES YOU enthält Jumpscares, flackernde Bilder, laute Geräusche und Blut.",
                "Du kannst sie in der Mod-Konfiguration abschwächen (jumpscares, gore, controlPranks, chaos) oder im Hauptmenü die Schwierigkeit ändern.");
        pair("BLOOD_RAIN", HorrorLines.BLOOD_RAIN,
                "es regnet. es ist kein wasser.", "nicht probieren.", "warm, oder?");
        pair("WATCHER_GONE", HorrorLines.WATCHER_GONE,
                "hast du es gesehen?", "es war nie da.", "es beobachtet dich noch. du kannst es nur nicht sehen.");
        pair("WATCHER_CAUGHT", HorrorLines.WATCHER_CAUGHT,
                "es hat dich erwischt.", "du hast weggeschaut.", "schau niemals weg.");
        pair("HUNT_START", HorrorLines.HUNT_START,
                "LAUF.", "sie kommen.", "sechzig sekunden. überlebe.");
        pair("HUNT_WIN", HorrorLines.HUNT_WIN,
                "...na gut. du hast überlebt.", "glück gehabt.", "nächstes mal kommen mehr.");
        pair("HUNT_LOSE", HorrorLines.HUNT_LOSE,
                "dachte ich mir.", "zu langsam.");
        pair("FLOOR_LAVA", HorrorLines.FLOOR_LAVA,
                "der boden ist lava.", "bleib nicht stehen.", "heiß. heiß. heiß.");
        pair("METEORS", HorrorLines.METEORS,
                "schau nach oben.", "der himmel fällt. auf dich.", "achtung, einschlag.");
        pair("SMITE", HorrorLines.SMITE,
                "beweg dich.", "bleib in bewegung.", "jetzt ziele ich.");
        pair("CREEPERS", HorrorLines.CREEPERS,
                "dreh dich um.", "dreh dich nicht um.", "sss...");
        pair("CAVE_IN", HorrorLines.CAVE_IN,
                "die decke hasst dich auch.", "wie tief hast du gegraben? tief genug.", "verschüttet.");
        pair("DARKNESS", HorrorLines.DARKNESS,
                "psst.", "es ist direkt hinter dir.", "hörst du es atmen?", "licht aus.");
        pair("STATIC_TEXT", HorrorLines.STATIC_TEXT,
                "ICH SEHE DICH", "HINTER DIR", "LAUF", "DU BIST DER NÄCHSTE", "WACH AUF",
                "KEIN ENTKOMMEN", "ICH BIN DRIN");
        // The wheel labels are exact entries. They match only the English text in exactly this
        // case and spelling.
        put("WHEEL OF FATE", "GLÜCKSRAD");
        put("LIFE", "LEBEN");
        put("DEATH", "TOD");
        pair("WHEEL_START", HorrorLines.WHEEL_START,
                "ein halbes herz. lass uns ein spiel spielen.", "ein dreh. leben oder tod.", "du gehörst fast mir. dreh.");
        pair("WHEEL_LIFE", HorrorLines.WHEEL_LIFE,
                "...na gut. leb. drei minuten. dann bin ich zurück.", "glück gehabt. ich lass dich in ruhe. vorerst.", "das rad mag dich. ich nicht.");
        pair("WHEEL_DEATH", HorrorLines.WHEEL_DEATH,
                "das rad hat gesprochen.", "auf wiedersehen.", "meins.");

        // single notices
        put("three minutes are up.", "die drei minuten sind um.");
        // This notice is stored as an exact string. A variant with different spacing or
        // punctuation would not be found.
        put("Minecraft has noticed you", "Minecraft hat dich bemerkt");

        // ---- mood names ----
        put("INDIFFERENT", "GLEICHGÜLTIG");
        // Bare mood names also go into EXACT, so a lone mood word translates without any pattern.
        // NOUNS covers moods only when they are captured inside a placeholder.
        put("ANNOYED", "GENERVT");
        put("SPITEFUL", "GEHÄSSIG");
        put("HOSTILE", "FEINDSELIG");
        put("UNHINGED", "ENTFESSELT");

        // ---- HUD and screen fragments ----
        put("EVERYTHING IS ", "ALLES IST ");
        // The fragment above keeps its trailing space as part of the exact key. Text "EVERYTHING
        // IS" without that space is not found and stays in English.
        put("EVERYTHING RISES", "ALLES ERHEBT SICH");
        put("CONTROLS: INVERTED", "STEUERUNG: VERTAUSCHT");
        put("TIME OUT", "AUSZEIT");
        put("think about what you did", "denk darüber nach, was du getan hast");
        // The bare word is an exact entry. The timed form below is a pattern with two spaces and a
        // trailing s, so "SURVIVE  30s" gives "ÜBERLEBE  30s".
        put("SURVIVE", "ÜBERLEBE");
        put("SURVIVE  {n}s", "ÜBERLEBE  {n}s");
        put("survive {n} seconds", "überlebe {n} sekunden");
        put("SURVIVED", "ÜBERLEBT");
        put("Hunter", "Jäger");
        put("catch me", "fang mich");
        put("bye!", "tschüss!");
        put("freedom!", "freiheit!");
        put("nope", "nö");
        put("you'll never take me alive", "lebend kriegst du mich nie");
        put("(tired)", "(müde)");
        put("Deleting world", "Welt wird gelöscht");
        // Example: "Deleting world 'Home'" captures name = "Home" and becomes "Welt 'Home' wird
        // gelöscht". The bare "Deleting world" is an exact entry, and this pattern cannot match it
        // because the quoted part needs at least one character.
        put("Deleting world '{name}'", "Welt '{name}' wird gelöscht");
        put("World deleted.", "Welt gelöscht.");
        put("just kidding. it's still here.", "nur ein witz. sie ist noch da.");
        put("for now.", "vorerst.");
        put("nice try.", "netter versuch.");
        put("three minutes. minecraft leaves you alone.", "drei minuten. minecraft lässt dich in ruhe.");
    }

    /**
     * No instances are made; everything is static and filled at class initialization.
     */
    private German() {}

    /** Pools whose German list length differs from the English one; those pools stay untranslated. */
    public static List<String> problems() {
        // Returns the internal list itself, not a copy. Its contents no longer change once the
        // class is initialized.
        return PROBLEMS;
    }

    /**
     * The German text for an English string, or the string unchanged if it isn't
     * catalogued. Dynamic text is matched against its pattern, with known nouns in the
     * variable parts translated as well.
     */
    public static String translate(String text) {
        // Null and empty input are returned as given, before any lookup.
        if (text == null || text.isEmpty()) return text;
        // Exact entries win over patterns, so a line that is registered both ways gets its EXACT
        // text.
        String exact = EXACT.get(text);
        if (exact != null) return exact;

        // A linear scan in registration order. The first full match decides, and later patterns
        // are never tried.
        for (Object[] p : PATTERNS) {
            Matcher m = ((Pattern) p[0]).matcher(text);
            // matches() requires the whole text to fit, just as the pattern's own anchors do.
            if (!m.matches()) continue;
            // The Object[] entry loses its generic type, hence the cast. put stores the key list
            // at index 1 of every entry.
            @SuppressWarnings("unchecked") List<String> keys = (List<String>) p[1];
            // out is rebuilt by each replace call, because String.replace returns a new string.
            String out = (String) p[2];
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                // Group 0 is the whole match, so the value for key i is in group i + 1.
                String value = m.group(i + 1);
                // For every key, {key_pl} is filled with the German plural when the value is a
                // catalogued noun, whatever the key is. {key} is translated only for noun keys.
                // Example: key animal with value "wolf" gives "Wölfe" for {animal_pl} and "Wolf"
                // for {animal}.
                out = out.replace("{" + key + "_pl}", plural(value))
                        .replace("{" + key + "}", nounOrSame(key, value));
            }
            // Returns right after the first matching pattern, even if that template used none of
            // the captured values.
            return out;
        }
        // Text found in neither table passes through in English.
        return text;
    }

    /** Animals, mobs, moods and ores are translated; everything else (names, numbers) carries over. */
    private static String nounOrSame(String key, String value) {
        // Only these four keys are translated. Keys such as n, name, item, player, block or ver
        // keep the captured value verbatim.
        if (key.equals("animal") || key.equals("mob") || key.equals("mood") || key.equals("ore")) {
            // The lowercased lookup matches how noun() stores keys, so "HOSTILE" finds "hostile".
            String[] n = NOUNS.get(value.toLowerCase(Locale.ROOT));
            // Returns the singular. An unknown noun falls through to the unchanged value.
            if (n != null) return n[0];
        }
        return value;
    }

    /**
     * Unlike nounOrSame, this does not look at the key. Any catalogued value gets its German
     * plural, and "parrot", which is not catalogued, comes back as "parrot".
     */
    private static String plural(String value) {
        String[] n = NOUNS.get(value.toLowerCase(Locale.ROOT));
        return n != null ? n[1] : value;
    }

    /**
     * The ledger spelled out in German: up to four nonzero grudge counts, in a fixed
     * order, with singular or plural nouns.
     */
    public static String ledgerSummary(PlayerMemory m) {
        // Grudge, then German singular, plural.
        Grudge[] order = {Grudge.TREES, Grudge.ANIMALS, Grudge.DIAMONDS, Grudge.VILLAGERS,
                Grudge.ORES, Grudge.STONE, Grudge.FISH, Grudge.GOLEMS};
        // names[i] holds the singular and plural for order[i]. The two arrays must keep the same
        // length and order, or the noun would not match its count.
        String[][] names = {
                {"baum", "bäume"}, {"tier", "tiere"}, {"diamant", "diamanten"},
                {"dorfbewohner", "dorfbewohner"}, {"erz", "erze"}, {"stein", "steine"},
                {"fisch", "fische"}, {"golem", "golems"}};

        StringBuilder sb = new StringBuilder();
        // Counts the items written so far; both the comma rule and the four-item cap depend on it.
        int parts = 0;
        // Stops after four items even if later grudges are nonzero, so the order above sets which
        // counts appear.
        for (int i = 0; i < order.length && parts < 4; i++) {
            int c = m.count(order[i]);
            // Zero and negative counts are skipped.
            if (c <= 0) continue;
            // Puts a comma before every item except the first.
            if (parts > 0) sb.append(", ");
            // The singular is used only for exactly 1. Example: TREES 3, ANIMALS 0, DIAMONDS 1,
            // VILLAGERS 2, ORES 5, STONE 40 gives "3 bäume, 1 diamant, 2 dorfbewohner, 5 erze",
            // and STONE is left out by the cap.
            sb.append(c).append(' ').append(c == 1 ? names[i][0] : names[i][1]);
            parts++;
        }
        // When no count is positive, a fixed German line replaces the list.
        if (parts == 0) return "noch nichts. ich warte.";
        // The closing question is appended once, after the last item.
        return sb.append(". soll ich weitermachen?").toString();
    }
}
