/*
 * Edits three config values (gate rarity, domain spacing and the domain-generation toggle) from a
 * screen opened over a parent screen. The constructor reads the toggle from Config. The setup
 * method builds two digit-only text boxes seeded from Config, plus a cycle button and save and
 * cancel buttons, and the render method draws labels and any error status. The toggle is kept in a
 * field that the cycle button updates, while both numbers are read from the boxes only when
 * saving. A failed check sets the status text and keeps the screen open; a passing one writes all
 * three values, saves, and returns to the parent.
 */
package org.obriria.obriria.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.obriria.obriria.Config;

/**
 * Lightweight in-game configuration screen for gate rarity, domain spacing and domain
 * generation. Values are validated and saved when the save button is pressed.
 */
public final class OblivionConfigScreen extends Screen {
    private final Screen parent;
    private EditBox gateRarity;
    private EditBox domainSpacing;
    private boolean generateDomains;
    /**
     * Starts empty, so no error line is drawn until a save attempt fails; each failing check
     * replaces it with a translated message.
     */
    private Component status = Component.m_237119_();

    public OblivionConfigScreen(Screen parent) {
        super(Component.m_237115_("config.obriria.title"));
        this.parent = parent;
        // Read once here, so if the setup method runs again, a toggle the player changed survives,
        // while the text boxes are rebuilt from Config values.
        generateDomains = Config.DOMAIN_BUILDING.get();
    }

    /**
     * Creates editable fields and action buttons. Numeric input is restricted as the player types,
     * while the save action validates the complete values.
     */
    @Override
    protected void m_7856_() {
        // Both 150-wide text boxes start 75 pixels left of centre, so they are centred; the
        // 200-wide toggle and the two 100-wide buttons with a 4-pixel gap between them are centred
        // the same way.
        int centerX = f_96543_ / 2;
        gateRarity = numericBox(centerX - 75, 70, Config.GATE_CHANCE.get(),
                "config.obriria.gate_rarity");
        domainSpacing = numericBox(centerX - 75, 120, Config.DOMAIN_SPACING.get(),
                "config.obriria.domain_spacing");
        m_142416_(gateRarity);
        m_142416_(domainSpacing);
        m_142416_(CycleButton.m_168916_(generateDomains)
                .m_168936_(centerX - 100, 160, 200, 20,
                        Component.m_237115_("config.obriria.generate_domains"),
                        (button, value) -> generateDomains = value));
        m_142416_(Button.m_253074_(Component.m_237115_("config.obriria.save"), button -> saveAndClose())
                .m_252987_(centerX - 102, f_96544_ - 40, 100, 20).m_253136_());
        m_142416_(Button.m_253074_(CommonComponents.f_130656_, button -> m_7379_())
                .m_252987_(centerX + 2, f_96544_ - 40, 100, 20).m_253136_());
    }

    private EditBox numericBox(int x, int y, int value, String label) {
        EditBox box = new EditBox(f_96547_, x, y, 150, 20, Component.m_237115_(label));
        box.m_94144_(Integer.toString(value));
        // Only digits can be typed; the range is checked on save.
        box.m_94153_(text -> text.isEmpty() || text.chars().allMatch(Character::isDigit));
        return box;
    }

    private void saveAndClose() {
        try {
            // An empty box, which the filter allows, or a digit string too long for an int throws
            // NumberFormatException and ends in the catch below.
            int rarity = Integer.parseInt(gateRarity.m_94155_());
            int spacing = Integer.parseInt(domainSpacing.m_94155_());
            // Bounds are inclusive: 32 and 4096 pass, while 31 or 4097 is rejected before anything
            // is written, so a rejected save leaves Config unchanged.
            if (rarity < 32 || rarity > 4096) {
                status = Component.m_237115_("config.obriria.invalid_rarity");
                return;
            }
            if (spacing < 768 || spacing > 7200) {
                status = Component.m_237115_("config.obriria.invalid_spacing");
                return;
            }
            // All three values are set only after both range checks pass, and they are then
            // persisted with Config.save before returning to the parent screen.
            Config.GATE_CHANCE.set(rarity);
            Config.DOMAIN_SPACING.set(spacing);
            Config.DOMAIN_BUILDING.set(generateDomains);
            Config.save();
            m_7379_();
        } catch (NumberFormatException exception) {
            status = Component.m_237115_("config.obriria.invalid_number");
        }
    }

    @Override
    public void m_7379_() {
        // The cancel button also routes here, so it drops unsaved box edits and toggle changes by
        // switching back to the parent without touching Config.
        f_96541_.m_91152_(parent);
    }

    /** Displays labels and guidance alongside the registered editor widgets. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 20, 0xFFFFFF);
        graphics.m_280430_(f_96547_, Component.m_237115_("config.obriria.gate_rarity"),
                f_96543_ / 2 - 75, 57, 0xD0D0D0);
        graphics.m_280430_(f_96547_, Component.m_237115_("config.obriria.domain_spacing"),
                f_96543_ / 2 - 75, 107, 0xD0D0D0);
        graphics.m_280653_(f_96547_, Component.m_237115_("config.obriria.restart_note"),
                f_96543_ / 2, 190, 0xAAAAAA);
        // The status line appears in red only after a failed save, because it starts empty.
        if (!status.getString().isEmpty()) {
            graphics.m_280653_(f_96547_, status, f_96543_ / 2, 215, 0xFF5555);
        }
    }
}
