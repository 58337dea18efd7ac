/** Stand-in for Minecraft's SignBlockEntity: the text on the front and back of a sign. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SIGN, pos, state);
    }

    /** Sets one side's text; true when it changed. */
    public boolean setText(SignText text, boolean front) {
        SignText old = front ? frontText : backText;
        // Unlike Minecraft, this never marks the sign as changed.
        if (front) frontText = text;
        else backText = text;
        return old != text;
    }

    /** Stand-in API: the text of one side. */
    public SignText text(boolean front) { return front ? frontText : backText; }
}
