/*
 * Shows a settings screen where each button writes one config value and then calls init again,
 * which rebuilds every widget so the labels reflect the new value at once. The difficulty
 * description is wrapped into a multi-line label, and its line count sets where the language,
 * toggle and Done buttons go. Text is chosen per call through ClientLang, so a language switch
 * re-labels the screen on the same rebuild. Done returns to the screen that opened this one.
 */
package net.talnenex.client;

import java.util.Locale;

import net.talnenex.Config;
import net.talnenex.core.Difficulty;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineLabel;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The in-game face of Everything Hates You, reached via its own entry on the
 * main menu. Language and difficulty switch with one click and take effect
 * immediately; toggles are updated on screen.
 */
public class EhyMenuScreen extends Screen {
    private final Screen parent;
    /**
     * Stays EMPTY until init wraps the description, and render draws it.
     */
    private MultiLineLabel description = MultiLineLabel.EMPTY;

    public EhyMenuScreen(Screen parent) {
        super(Component.literal("EVERYTHING HATES YOU"));
        this.parent = parent;
    }

    /**
     * Checked on every call, so a language change takes effect on the next init without reopening
     * the screen.
     */
    private static boolean de() {
        return ClientLang.german();
    }

    private static String t(String en, String de) {
        return de() ? de : en;
    }

    public static Component buttonLabel() {
        return Component.literal("Everything Hates You: ")
                .append(Component.literal(Config.difficulty().label(de()))
                        .withStyle(color(Config.difficulty())));
    }

    private static ChatFormatting color(Difficulty d) {
        // A switch expression over the enum without a default must cover every constant, so adding
        // a Difficulty needs a case here and in describe.
        return switch (d) {
            case EASY -> ChatFormatting.GREEN;
            case MEDIUM -> ChatFormatting.GOLD;
            case HARD -> ChatFormatting.DARK_RED;
        };
    }

    private static String describe(Difficulty d) {
        return switch (d) {
            case EASY -> t(
                    "Easy: half the chaos, the world gets angry slowly, blocks rarely come alive,"
                            + " nothing hunts you down, half damage.",
                    "Leicht: halb so viel Chaos, die Welt wird langsam w\u00fctend," +
                            " Bl\u00f6cke werden selten lebendig, nichts jagt dich, halber Schaden.");
            case MEDIUM -> t(
                    "Medium: almost everything, a bit slower and softer."
                            + " The Hunt, The Watcher and meteors are on.",
                    "Mittel: fast alles, etwas langsamer und sanfter."
                            + " Die Jagd, der Beobachter und Meteore sind an.");
            case HARD -> t(
                    "Hard: everything, all the time, at full strength. Good luck.",
                    "Schwer: alles, die ganze Zeit, mit voller Wucht. Viel Gl\u00fcck.");
        };
    }

    /**
     * Uses the same prefix test as ClientLang.german; any value not starting with de or en shows
     * as automatic.
     */
    private static String languageLabel() {
        String l = Config.language().toLowerCase(Locale.ROOT);
        if (l.startsWith("de")) {
            return "Deutsch (Beta)";
        }
        if (l.startsWith("en")) {
            return "English";
        }
        return t("Automatic", "Automatisch");
    }

    /**
     * Saves right after setting, and any throwable is swallowed, so a failed write leaves the old
     * value and the rebuilt label still shows it.
     */
    private static <T> void set(ModConfigSpec.ConfigValue<T> value, T v) {
        try {
            value.set(v);
            value.save(); // persist right away
        } catch (Throwable t) {
            // config machinery unavailable: the click stays a no-op
        }
    }

    private static boolean get(ModConfigSpec.BooleanValue v) {
        // Toggles are read through Config.safe with true as the second argument.
        return Config.safe(v, true);
    }

    private static Component onOff(String name, boolean on) {
        return Component.literal(name + ": ").append(on
                ? Component.literal(de() ? "An" : "On").withStyle(ChatFormatting.GREEN)
                : Component.literal(de() ? "Aus" : "Off").withStyle(ChatFormatting.GRAY));
    }

    @Override
    protected void init() {
        // init runs again after every click, so old widgets are cleared first to avoid stacking
        // duplicate buttons.
        clearWidgets();
        int x = width / 2 - 110;
        int y = height / 4 + 10;

        Difficulty d = Config.difficulty();
        addRenderableWidget(Button.builder(
                Component.literal(t("Difficulty", "Schwierigkeit") + ": ")
                        .append(Component.literal(d.label(de())).withStyle(color(d))),
                b -> {
                    set(Config.DIFFICULTY, Config.difficulty().next());
                    // Rebuilding picks up the new difficulty's label, colour and description,
                    // which may change the description height and so shift the buttons below.
                    init();
                }).bounds(x, y, 220, 20).build());

        description = MultiLineLabel.create(font,
                Component.literal(describe(d)).withStyle(ChatFormatting.GRAY), 260);
        // The first 24 cover the difficulty button and its gap, then 10 pixels per wrapped line
        // plus 8. Three lines give dy = y + 62.
        int dy = y + 24 + description.getLineCount() * 10 + 8;

        addRenderableWidget(Button.builder(
                Component.literal(t("Language", "Sprache") + ": " + languageLabel()),
                b -> {
                    String l = Config.language().toLowerCase(Locale.ROOT);
                    set(Config.LANGUAGE, l.startsWith("de") ? "en" : (l.startsWith("en") ? "auto" : "de"));
                    init();
                }).bounds(x, dy, 220, 20).build());

        addRenderableWidget(Button.builder(
                onOff(t("Jumpscares", "Jumpscares"), get(Config.JUMPSCARES)),
                b -> {
                    set(Config.JUMPSCARES, !get(Config.JUMPSCARES));
                    init();
                }).bounds(x, dy + 24, 108, 20).build());
        addRenderableWidget(Button.builder(
                onOff(t("Blood", "Blut"), get(Config.BLOOD_SCREEN)),
                b -> {
                    set(Config.BLOOD_SCREEN, !get(Config.BLOOD_SCREEN));
                    init();
                }).bounds(x + 112, dy + 24, 108, 20).build());

        // Done reuses onClose, so it behaves the same as leaving the screen any other way.
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(x, dy + 56, 220, 20).build());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.render(g, mouseX, mouseY, partial);
        g.pose().pushPose();
        // Translating before scaling keeps the centre point at the true screen position while
        // drawing at 0,0 in doubled units.
        g.pose().translate(width / 2.0F, height / 4.0F - 26.0F, 0.0F);
        g.pose().scale(2.0F, 2.0F, 1.0F);
        g.drawCenteredString(font, Component.literal("EVERYTHING HATES YOU")
                .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD), 0, 0, 0xFFFFFF);
        g.pose().popPose();
        // Drawn 26 pixels below the difficulty button's top, in the gap that the dy calculation in
        // init reserves.
        description.renderCentered(g, width / 2, height / 4 + 10 + 26);
    }

    @Override
    public void onClose() {
        if (minecraft != null) {
            minecraft.setScreen(parent);
        }
    }
}
