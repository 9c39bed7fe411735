/*
 * Lists the three placement modes a client cycles through. Each mode has a part size in grid units
 * and two translation keys, one for a message and one for a HUD label; next() steps through the
 * modes in a fixed loop.
 */
package pl.zenrinia.miniblocks.client;

import net.minecraft.network.chat.Component;

import pl.zenrinia.miniblocks.data.MiniPart;

public enum MiniMode {
    NORMAL(0, "message.miniblocks.mode.normal", "hud.miniblocks.mode.normal"),
    HALF(MiniPart.HALF_SIZE, "message.miniblocks.mode.half", "hud.miniblocks.mode.half"),
    QUARTER(MiniPart.QUARTER_SIZE, "message.miniblocks.mode.quarter", "hud.miniblocks.mode.quarter");

    /**
     * Zero for NORMAL, which has no mini size; the other modes reuse MiniPart's sizes.
     */
    private final int sizeUnits;
    private final String translationKey;
    private final String hudTranslationKey;

    MiniMode(int sizeUnits, String translationKey, String hudTranslationKey) {
        this.sizeUnits = sizeUnits;
        this.translationKey = translationKey;
        this.hudTranslationKey = hudTranslationKey;
    }

    public int sizeUnits() {
        return sizeUnits;
    }

    public Component message() {
        return Component.translatable(translationKey);
    }

    public Component hudLabel() {
        return Component.translatable(hudTranslationKey);
    }

    public MiniMode next() {
        return switch (this) {
            case NORMAL -> HALF;
            case HALF -> QUARTER;
            case QUARTER -> NORMAL;
        };
    }

    /**
     * A legacy size of 4 also gives QUARTER, so fromSizeUnits(4) returns QUARTER; any other
     * unknown size falls back to NORMAL.
     */
    public static MiniMode fromSizeUnits(int sizeUnits) {
        return switch (sizeUnits) {
            case MiniPart.HALF_SIZE -> HALF;
            case MiniPart.QUARTER_SIZE, MiniPart.LEGACY_THIRD_SIZE -> QUARTER;
            default -> NORMAL;
        };
    }
}
