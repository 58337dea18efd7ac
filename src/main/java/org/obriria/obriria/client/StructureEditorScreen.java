/*
 * Client screen for picking a block to find and a block to place from two searchable lists,
 * choosing an edit mode, and sending edit, undo, copy, paste and save requests to the server as
 * StructureEditPacket messages. The constructor snapshots every registered block into allBlocks
 * once. Each search-box callback registered with m_94151_ resets that list's scroll and refilters
 * both lists through refreshLists. Clicks on list rows set target or replacement. Layout, drawing
 * and hit-testing each recompute the same left and top origin, so the offsets in m_7856_, m_88315_
 * and m_6375_ must change together.
 */
package org.obriria.obriria.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.obriria.obriria.editor.StructureEditorService;
import org.obriria.obriria.network.ModNetwork;
import org.obriria.obriria.network.StructureEditPacket;

public final class StructureEditorScreen extends Screen {

	private static final int PANEL_WIDTH = 146;
	private static final int PANEL_GAP = 8;
	private static final int ROW_HEIGHT = 20;
	private static final int VISIBLE_ROWS = 4;
	/**
	 * The search boxes are null until m_7856_ runs, which is why refreshLists and send check for
	 * null.
	 */
	private EditBox targetSearch;
	private EditBox replacementSearch;
	private EditBox structureName;
	/**
	 * Filled only in the constructor and never changed afterwards; an empty query hands this same
	 * list back as a result list.
	 */
	private final List<BlockChoice> allBlocks = new ArrayList<>();
	private List<BlockChoice> targetResults = List.of();
	private List<BlockChoice> replacementResults = List.of();
	/**
	 * Index of the first visible row, kept within 0..size-VISIBLE_ROWS by clampScroll.
	 */
	private int targetScroll;
	private int replacementScroll;
	/**
	 * Target and replacement both start as the id of Blocks.f_50069_, so a request can be sent
	 * before any row is clicked.
	 */
	private ResourceLocation target = BuiltInRegistries.f_256975_.m_7981_(Blocks.f_50069_);
	private ResourceLocation replacement = BuiltInRegistries.f_256975_.m_7981_(Blocks.f_50069_);
	private StructureEditorService.Operation operation = StructureEditorService.Operation.FILL;

	public StructureEditorScreen() {
		super(Component.m_237115_("screen.obriria.editor.title"));
		// Names are read once here, so the lists show the text each block gave when the screen was
		// built.
		BuiltInRegistries.f_256975_.forEach(block -> {
			ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
			allBlocks.add(new BlockChoice(block, id, block.m_49954_().getString()));
		});
		allBlocks.sort(Comparator.comparing(choice -> choice.id.toString()));
	}

	@Override
	protected void m_7856_() {
		// Centres the 300-pixel pair of panels (2 * 146 + 8); for example, f_96543_ = 400 gives
		// left = 50.
		int left = (f_96543_ - (PANEL_WIDTH * 2 + PANEL_GAP)) / 2;
		// Keeps the 224-pixel block at least 14 pixels from the top; for example, f_96544_ = 240
		// gives (16) / 2 = 8, raised to 14.
		int top = Math.max(14, (f_96544_ - 224) / 2);
		targetSearch = m_142416_(new EditBox(f_96547_, left, top + 35, PANEL_WIDTH, 20,
				Component.m_237115_("screen.obriria.editor.search_target")));
		targetSearch.m_257771_(Component.m_237115_("screen.obriria.editor.search_target"));
		// The target responder is attached before replacementSearch exists, so refreshLists must
		// tolerate a null replacement box.
		targetSearch.m_94151_(text -> {
			targetScroll = 0;
			refreshLists();
		});
		replacementSearch = m_142416_(new EditBox(f_96547_, left + PANEL_WIDTH + PANEL_GAP, top + 35, PANEL_WIDTH, 20,
				Component.m_237115_("screen.obriria.editor.search_replacement")));
		replacementSearch.m_257771_(Component.m_237115_("screen.obriria.editor.search_replacement"));
		replacementSearch.m_94151_(text -> {
			replacementScroll = 0;
			refreshLists();
		});

		int buttonY = top + 144;
		StructureEditorService.Operation[] operations = {
				StructureEditorService.Operation.FILL, StructureEditorService.Operation.REPLACE,
				StructureEditorService.Operation.HOLLOW, StructureEditorService.Operation.WALLS,
				StructureEditorService.Operation.CLEAR
		};
		// Buttons are spaced 60 pixels apart, so the fifth starts at left + 240 and ends at left +
		// 296, inside the panels.
		for (int i = 0; i < operations.length; i++) {
			// A per-iteration copy is needed because the lambda cannot capture i; clicking only
			// changes the mode, and nothing is sent until Apply.
			StructureEditorService.Operation value = operations[i];
			m_142416_(Button.m_253074_(label(value), button -> operation = value)
					.m_252987_(left + i * 60, buttonY, 56, 20).m_253136_());
		}

		structureName = m_142416_(new EditBox(f_96547_, left, top + 168, 190, 20,
				Component.m_237115_("screen.obriria.editor.structure_name")));
		structureName.m_94199_(128);
		structureName.m_257771_(Component.m_237115_("screen.obriria.editor.structure_name"));
		m_142416_(Button.m_253074_(Component.m_237115_("screen.obriria.editor.save_nbt"), button -> saveStructure())
				.m_252987_(left + 194, top + 168, 106, 20).m_253136_());

		m_142416_(Button.m_253074_(Component.m_237115_("screen.obriria.editor.apply"), button -> apply())
				.m_252987_(left + 158, top + 195, 82, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237115_("screen.obriria.editor.undo"), button -> undo())
				.m_252987_(left + 244, top + 195, 56, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237115_("screen.obriria.editor.copy"), button -> copy())
				.m_252987_(left + 76, top + 195, 38, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237115_("screen.obriria.editor.paste"), button -> paste())
				.m_252987_(left + 118, top + 195, 38, 20).m_253136_());
		m_142416_(Button.m_253074_(Component.m_237115_("gui.cancel"), button -> m_7379_())
				.m_252987_(left, top + 195, 72, 20).m_253136_());
		refreshLists();
	}

	private Component label(StructureEditorService.Operation value) {
		return Component.m_237115_("screen.obriria.editor.mode." + value.name()
				.toLowerCase(Locale.ROOT));
	}

	private void refreshLists() {
		// Skips refiltering while either box is still unassigned during layout.
		if (targetSearch == null || replacementSearch == null) return;
		targetResults = filter(targetSearch.m_94155_());
		replacementResults = filter(replacementSearch.m_94155_());
		// Clamping after refiltering stops a shorter result list from leaving the scroll past its
		// end.
		targetScroll = clampScroll(targetScroll, targetResults);
		replacementScroll = clampScroll(replacementScroll, replacementResults);
	}

	private List<BlockChoice> filter(String rawQuery) {
		String query = rawQuery.trim().toLowerCase(Locale.ROOT);
		// Returns the shared full list rather than a copy; the stream branch yields a new list on
		// each call.
		if (query.isEmpty()) return allBlocks;
		// Matches the lowered query as a substring of either the id text or the lowercased display
		// name.
		return allBlocks.stream()
				.filter(choice -> choice.id.toString().contains(query)
						|| choice.name.toLowerCase(Locale.ROOT).contains(query))
				.toList();
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		m_280273_(graphics);
		int left = (f_96543_ - (PANEL_WIDTH * 2 + PANEL_GAP)) / 2;
		int top = Math.max(14, (f_96544_ - 224) / 2);
		// Background spans the panels plus a 6-pixel margin, from top - 12 to top + 225.
		graphics.m_280509_(left - 6, top - 12, left + PANEL_WIDTH * 2 + PANEL_GAP + 6, top + 225, 0xE8171820);
		graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, top - 4, 0xFFFFFF);
		graphics.m_280653_(f_96547_, Component.m_237110_("screen.obriria.editor.selected_mode", label(operation)),
				f_96543_ / 2, top + 9, 0xD7B56D);
		graphics.m_280430_(f_96547_, Component.m_237115_("screen.obriria.editor.find"), left, top + 23, 0xAAB4C8);
		graphics.m_280430_(f_96547_, Component.m_237115_("screen.obriria.editor.place"),
				left + PANEL_WIDTH + PANEL_GAP, top + 23, 0xAAB4C8);
		// Lists start at top + 59, the same offset m_6375_ uses for hit-testing rows.
		drawList(graphics, targetResults, targetScroll, left, top + 59, target, mouseX, mouseY);
		drawList(graphics, replacementResults, replacementScroll, left + PANEL_WIDTH + PANEL_GAP, top + 59,
				replacement, mouseX, mouseY);
		// Called last so the widgets are drawn over the lists.
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
	}

	private void drawList(GuiGraphics graphics, List<BlockChoice> choices, int scroll, int x, int y,
			ResourceLocation selected, int mouseX, int mouseY) {
		for (int row = 0; row < VISIBLE_ROWS; row++) {
			int index = scroll + row;
			if (index >= choices.size()) break;
			BlockChoice choice = choices.get(index);
			int rowY = y + row * ROW_HEIGHT;
			boolean hover = mouseX >= x && mouseX < x + PANEL_WIDTH
					&& mouseY >= rowY && mouseY < rowY + ROW_HEIGHT;
			// Selection colour wins over hover, so a hovered selected row keeps its highlight.
			int color = choice.id.equals(selected) ? 0xB0446078
					: hover ? 0x90404850 : 0x70303038;
			// Each row's fill is 2 pixels shorter than ROW_HEIGHT, leaving a gap between rows.
			graphics.m_280509_(x, rowY, x + PANEL_WIDTH, rowY + ROW_HEIGHT - 2, color);
			ItemStack icon = new ItemStack(choice.block);
			if (!icon.m_41619_()) graphics.m_280480_(icon, x + 2, rowY + 1);
			// Both lines are passed through m_92834_ with 119 pixels (PANEL_WIDTH - 27), leaving
			// the column left of x + 22 for the icon.
			graphics.m_280056_(f_96547_, f_96547_.m_92834_(choice.name, PANEL_WIDTH - 27), x + 22,
					rowY + 2, 0xFFFFFF, false);
			graphics.m_280056_(f_96547_, f_96547_.m_92834_(choice.id.toString(), PANEL_WIDTH - 27),
					x + 22, rowY + 11, 0x89929E, false);
		}
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		int left = (f_96543_ - (PANEL_WIDTH * 2 + PANEL_GAP)) / 2;
		// The row band starts at the same top + 59 offset used when drawing.
		int top = Math.max(14, (f_96544_ - 224) / 2) + 59;
		if (mouseY < top || mouseY >= top + VISIBLE_ROWS * ROW_HEIGHT) {
			return super.m_6375_(mouseX, mouseY, button);
		}
		// Row index from vertical offset; for example, mouseY = top + 45 gives row 2.
		int row = (int) ((mouseY - top) / ROW_HEIGHT);
		// The row must exist in the scrolled list, so clicks on empty rows below short results
		// fall through to super.
		if (mouseX >= left && mouseX < left + PANEL_WIDTH && targetScroll + row < targetResults.size()) {
			target = targetResults.get(targetScroll + row).id;
			return true;
		}
		int right = left + PANEL_WIDTH + PANEL_GAP;
		if (mouseX >= right && mouseX < right + PANEL_WIDTH && replacementScroll + row < replacementResults.size()) {
			replacement = replacementResults.get(replacementScroll + row).id;
			return true;
		}
		return super.m_6375_(mouseX, mouseY, button);
	}

	@Override
	public boolean m_6050_(double mouseX, double mouseY, double delta) {
		int left = (f_96543_ - (PANEL_WIDTH * 2 + PANEL_GAP)) / 2;
		// Splits at 6 pixels into the 8-pixel gap; anything left of that scrolls the target list.
		if (mouseX < left + PANEL_WIDTH + 6) {
			// A positive delta moves one row up, a negative delta one row down, whatever the
			// delta's size.
			targetScroll = clampScroll(targetScroll - (int) Math.signum(delta), targetResults);
		} else {
			replacementScroll = clampScroll(replacementScroll - (int) Math.signum(delta), replacementResults);
		}
		// Always reports the scroll as handled, even when clamping leaves it unchanged.
		return true;
	}

	private int clampScroll(int value, List<BlockChoice> choices) {
		// For example, 10 results allow scrolls 0 to 6, so 9 becomes 6 and -1 becomes 0; lists of
		// 4 or fewer results, or empty ones, always clamp to 0.
		return Math.max(0, Math.min(value, Math.max(0, choices.size() - VISIBLE_ROWS)));
	}

	/**
	 * Only Apply uses the chosen mode; the other buttons send fixed operations.
	 */
	private void apply() { send(operation); }

	private void undo() { send(StructureEditorService.Operation.UNDO); }

	private void copy() { send(StructureEditorService.Operation.COPY); }

	private void paste() { send(StructureEditorService.Operation.PASTE); }

	private void saveStructure() { send(StructureEditorService.Operation.SAVE); }

	private void send(StructureEditorService.Operation requestedOperation) {
		// Every request carries the current target, replacement and name, even operations that may
		// not use them.
		String name = structureName == null ? "" : structureName.m_94155_();
		ModNetwork.CHANNEL.sendToServer(new StructureEditPacket(requestedOperation, target, replacement, name));
	}

	@Override
	public boolean m_7043_() { return false; }

	private record BlockChoice(Block block, ResourceLocation id, String name) {}
}
