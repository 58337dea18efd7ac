/** Stand-in for Minecraft's EditBox: a one-line text field with a filter, a length limit and a responder. */
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** Sets the text, if the filter accepts it; cut to the length limit. Tells the responder. */
    public void m_94144_(String text) {
        if (!this.filter.test(text)) {
            return;
        }
        this.value = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
        changed();
    }

    /** The current text. */
    public String m_94155_() {
        return this.value;
    }

    /** Sets the test each new text must pass. */
    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    /** Sets what is told each new text. */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** Sets the length limit; longer text is cut. */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (this.value.length() > maxLength) {
            this.value = this.value.substring(0, maxLength);
            changed();
        }
    }

    /** Sets the grey hint shown while the field is empty. */
    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    /** Stand-in API: types text at the end, as the player would; refused when the result fails the filter. */
    public boolean insertText(String typed) {
        if (!this.active || !this.visible) {
            return false;
        }
        String next = this.value + typed;
        if (next.length() > this.maxLength) {
            next = next.substring(0, this.maxLength);
        }
        if (next.equals(this.value) || !this.filter.test(next)) {
            return false;
        }
        this.value = next;
        changed();
        return true;
    }

    /** Stand-in API: removes the last character, as backspace would. */
    public void deleteLast() {
        if (this.value.isEmpty()) {
            return;
        }
        String next = this.value.substring(0, this.value.length() - 1);
        if (this.filter.test(next)) {
            this.value = next;
            changed();
        }
    }

    @Override
    public boolean charTyped(char character) {
        // Any character is appended at the end; Minecraft's EditBox drops characters not allowed
        // in chat and types at the cursor.
        return isFocused() && insertText(String.valueOf(character));
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        setFocused(true);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!this.visible) {
            return;
        }
        // No cursor or selection is drawn, unlike Minecraft's EditBox.
        graphics.m_280509_(getX(), getY(), getX() + getWidth(), getY() + getHeight(), isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(getX() + 1, getY() + 1, getX() + getWidth() - 1, getY() + getHeight() - 1, 0xFF000000);
        int textY = getY() + (getHeight() - 8) / 2;
        if (this.value.isEmpty() && this.hint != null) {
            graphics.m_280056_(this.font, this.font.m_92834_(this.hint.getString(), getWidth() - 8), getX() + 4, textY,
                    0x707070, false);
        } else {
            graphics.m_280056_(this.font, this.font.m_92834_(this.value, getWidth() - 8), getX() + 4, textY,
                    0xE0E0E0, true);
        }
    }

    private void changed() {
        if (this.responder != null) {
            this.responder.accept(this.value);
        }
    }
}
