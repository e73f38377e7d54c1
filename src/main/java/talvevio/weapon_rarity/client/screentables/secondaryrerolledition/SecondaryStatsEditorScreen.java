/*
 * Provides an in-game editor for the secondary stats JSON config. The file is read into
 * cachedData, and the side list shows the entries of the current category. Picking an attribute
 * copies its entry, or a zeroed default, into workingEntry, whose nine values fill the rarity
 * boxes. Operation and display toggles change only workingEntry. Save parses the boxes back,
 * replaces the matching entry in the category list, writes the whole file, has
 * SecondaryStatsConfig reload and then rereads the file. Save, delete and reload all end with no
 * selection, so the user must pick an attribute again.
 */
package talvevio.weapon_rarity.client.screentables.secondaryrerolledition;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import talvevio.weapon_rarity.util.SecondaryStatsConfig;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Editor for secondary stat entries, one list per equipment category, each entry holding nine
 * per-rarity values. Every save rewrites the whole JSON file from cachedData, unless the file
 * could not be read.
 */
public class SecondaryStatsEditorScreen extends Screen {
    /**
     * Used here only to parse the file. Writing goes through SecondaryStatsConfig.toFormattedJson,
     * so the pretty-printing setting does not shape the saved output.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Panel size in pixels. Init centres the panel by halving the leftover space; for example, a
     * width of 854 gives leftPos (854 - 404) / 2 = 225.
     */
    private static final int GUI_WIDTH = 404;
    private static final int GUI_HEIGHT = 244;

    /**
     * Offsets from the panel origin. The list runs from topPos + 18 to topPos + 212, which ends
     * above the footer buttons at 218.
     */
    private static final int LIST_X = 8;
    private static final int LIST_Y = 18;
    private static final int LIST_W = 154;
    private static final int LIST_H = 194;

    private static final int RIGHT_X = 172;
    private static final int TITLE_Y = 6;
    private static final int SELECTED_VALUE_Y = 22;

    private static final int TOP_BUTTON_Y = 42;

    /**
     * Row i sits at RARITY_START_Y + i * RARITY_STEP_Y, so the nine rows start at 66, 83, … and
     * end at 202, clear of FOOTER_Y. Boxes are drawn 2 pixels above the row and labels 2 pixels
     * below it.
     */
    private static final int RARITY_LABEL_X = RIGHT_X;
    private static final int VALUE_X = 288;
    private static final int VALUE_W = 72;
    private static final int PREVIEW_X = 366;
    private static final int RARITY_START_Y = 66;
    private static final int RARITY_STEP_Y = 17;

    private static final int FOOTER_Y = 218;

    /**
     * Shown again by both the back button and m_7379_.
     */
    private final Screen parent;

    private int leftPos;
    private int topPos;

    private ConfiguredStatSelectionList attributeList;

    private SecondaryStatsConfig.SecondaryStatsFile cachedData;
    /** Set when the file could not be read or parsed; a save then leaves the file as it is. */
    private boolean unreadable;
    /**
     * This field and workingEntry are set and cleared together. Save and delete are enabled only
     * while both are non-null.
     */
    private ResourceLocation selectedAttributeId;
    /**
     * A copy of the stored entry, so cachedData is untouched until a save puts a fresh copy back
     * into it.
     */
    private SecondaryStatsConfig.SecondaryStatEntry workingEntry;

    private SecondaryStatsCategory workingCategory = SecondaryStatsCategory.WEAPON;

    private Button categoryButton;
    private Button operationButton;
    private Button displayButton;

    private Button saveButton;
    private Button deleteButton;

    /**
     * Box i edits value i and is labelled with rarity i. The count of nine must match the nine
     * values that normalize and createDefaultEntry keep.
     */
    private final EditBox[] rarityBoxes = new EditBox[9];

    public SecondaryStatsEditorScreen(Screen parent) {
        super(Component.m_237115_("screen.weaponrarity.secondary_stats_editor"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        this.leftPos = (this.f_96543_ - GUI_WIDTH) / 2;
        this.topPos = (this.f_96544_ - GUI_HEIGHT) / 2;

        // Each run rereads the file, but selectedAttributeId and workingEntry are not cleared
        // here, so the updateFields call at the end refills the boxes from the kept entry.
        this.cachedData = loadCurrentConfig();
        // A category the file lacks is an empty list, so selecting or saving in it works.
        SecondaryStatsConfig.ensureLists(cachedData);

        this.m_169413_();

        // The list receives this screen, and its entries are rebuilt from cachedData for the
        // current category.
        this.attributeList = new ConfiguredStatSelectionList(
                Minecraft.m_91087_(),
                LIST_W,
                LIST_H,
                this.topPos + LIST_Y,
                this.topPos + LIST_Y + LIST_H,
                28,
                this
        );
        this.attributeList.m_93507_(this.leftPos + LIST_X);
        this.attributeList.setEntriesForCategory(workingCategory, cachedData);
        this.m_142416_(this.attributeList);

        int rightX = this.leftPos + RIGHT_X;

        this.categoryButton = this.m_142416_(Button.m_253074_(categoryText(), button -> cycleCategory())
                .m_252987_(rightX, this.topPos + TOP_BUTTON_Y, 88, 18)
                .m_253136_());

        this.operationButton = this.m_142416_(Button.m_253074_(operationText(), button -> cycleOperation())
                .m_252987_(rightX + 94, this.topPos + TOP_BUTTON_Y, 82, 18)
                .m_253136_());

        this.displayButton = this.m_142416_(Button.m_253074_(displayText(), button -> toggleDisplay())
                .m_252987_(rightX + 182, this.topPos + TOP_BUTTON_Y, 50, 18)
                .m_253136_());

        // Every box starts at "0"; updateFields at the end of init overwrites them when an entry
        // is selected.
        for (int i = 0; i < this.rarityBoxes.length; i++) {
            EditBox box = new EditBox(this.f_96547_, this.leftPos + VALUE_X, this.topPos + RARITY_START_Y + i * RARITY_STEP_Y - 2, VALUE_W, 16, Component.m_237113_("value"));
            box.m_94199_(12);
            box.m_94144_("0");
            this.rarityBoxes[i] = this.m_142416_(box);
        }

        this.saveButton = this.m_142416_(Button.m_253074_(Component.m_237115_("button.weaponrarity.save"), button -> saveCurrentEntry())
                .m_252987_(rightX, this.topPos + FOOTER_Y, 50, 20)
                .m_253136_());

        this.deleteButton = this.m_142416_(Button.m_253074_(Component.m_237115_("button.weaponrarity.delete"), button -> deleteCurrentEntry())
                .m_252987_(rightX + 56, this.topPos + FOOTER_Y, 56, 20)
                .m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237115_("button.weaponrarity.reload"), button -> reloadData())
                .m_252987_(rightX + 118, this.topPos + FOOTER_Y, 58, 20)
                .m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237115_("button.weaponrarity.back"), button -> this.f_96541_.m_91152_(this.parent))
                .m_252987_(rightX + 182, this.topPos + FOOTER_Y, 50, 20)
                .m_253136_());

        updateButtons();
        updateFields();
    }

    /**
     * Only the current category's list is searched, so the same attribute can hold different
     * values in different categories. normalize runs before updateFields so that values has
     * exactly nine elements to index.
     */
    public void onAttributeSelected(ResourceLocation id) {
        this.selectedAttributeId = id;

        SecondaryStatsConfig.SecondaryStatEntry existing = findExistingEntry(id);
        if (existing != null) {
            this.workingEntry = copyEntry(existing);
        } else {
            this.workingEntry = createDefaultEntry(id);
        }

        normalize();
        updateButtons();
        updateFields();
    }

    /**
     * Steps through the seven categories in a fixed ring that ends back at WEAPON. The selection
     * is cleared because save adds to the current category's list, and a kept entry would
     * otherwise be saved into the next category.
     */
    private void cycleCategory() {
        workingCategory = switch (workingCategory) {
            case WEAPON -> SecondaryStatsCategory.HELMET;
            case HELMET -> SecondaryStatsCategory.CHESTPLATE;
            case CHESTPLATE -> SecondaryStatsCategory.LEGGINGS;
            case LEGGINGS -> SecondaryStatsCategory.BOOTS;
            case BOOTS -> SecondaryStatsCategory.SHIELD;
            case SHIELD -> SecondaryStatsCategory.ALL;
            case ALL -> SecondaryStatsCategory.WEAPON;
        };

        this.selectedAttributeId = null;
        this.workingEntry = null;

        if (this.attributeList != null) {
            this.attributeList.setEntriesForCategory(workingCategory, cachedData);
        }

        updateButtons();
        updateFields();
    }

    private Component categoryText() {
        return Component.m_237113_(workingCategory.getJsonKey());
    }

    private Component displayText() {
        // The label reads Flat only for a FLAT display, in any letter case. A missing entry and
        // every other display show "%".
        boolean flat = workingEntry != null && "FLAT".equalsIgnoreCase(workingEntry.display);
        return Component.m_237113_(flat ? "Flat" : "%");
    }

    private Component operationText() {
        return Component.m_237113_(workingEntry != null && "MULTIPLY_BASE".equalsIgnoreCase(workingEntry.operation) ? "MULT_BASE" : "ADD");
    }

    private void cycleOperation() {
        if (workingEntry == null) return;

        // Running normalize first leaves operation as exactly ADDITION or MULTIPLY_BASE, so the
        // toggle alternates between just those two.
        normalize();
        workingEntry.operation = "ADDITION".equals(workingEntry.operation) ? "MULTIPLY_BASE" : "ADDITION";

        updateButtons();
    }

    private void toggleDisplay() {
        if (workingEntry == null) return;

        normalize();
        // Any display other than exactly FLAT becomes FLAT, and FLAT becomes PERCENTAGE.
        // updateFields then rewrites the boxes from the stored values, so digits typed since
        // selection are replaced.
        workingEntry.display = "FLAT".equals(workingEntry.display) ? "PERCENTAGE" : "FLAT";

        updateButtons();
        updateFields();
    }

    /**
     * Repairs workingEntry in place: blank display and operation get defaults, and an unknown
     * operation becomes ADDITION. values is padded or cut to nine; for example, [0.1, 0.2] gains
     * seven 0.0 entries and a twelve-element list keeps its first nine. A non-blank display string
     * is kept as it is.
     */
    private void normalize() {
        if (workingEntry == null) return;

        if (workingEntry.display == null || workingEntry.display.isBlank())
            workingEntry.display = "PERCENTAGE";

        if (workingEntry.operation == null || workingEntry.operation.isBlank())
            workingEntry.operation = "ADDITION";

        if (!workingEntry.operation.equals("ADDITION") && !workingEntry.operation.equals("MULTIPLY_BASE"))
            workingEntry.operation = "ADDITION";

        if (workingEntry.values == null)
            workingEntry.values = new ArrayList<>();

        while (workingEntry.values.size() < 9)
            workingEntry.values.add(0.0);

        while (workingEntry.values.size() > 9)
            workingEntry.values.remove(workingEntry.values.size() - 1);
    }

    private void updateButtons() {
        if (categoryButton != null) categoryButton.m_93666_(categoryText());
        if (operationButton != null) operationButton.m_93666_(operationText());
        if (displayButton != null) displayButton.m_93666_(displayText());

        // Buttons are relabelled from workingEntry on every call. Only save and delete depend on
        // the selection.
        boolean enabled = selectedAttributeId != null && workingEntry != null;

        if (saveButton != null) saveButton.f_93623_ = enabled;
        if (deleteButton != null) deleteButton.f_93623_ = enabled;
    }

    private void updateFields() {
        // With nothing selected, every box shows "0".
        if (workingEntry == null) {
            for (EditBox box : rarityBoxes) {
                if (box != null) box.m_94144_("0");
            }
            return;
        }

        normalize();
        boolean percentage = "PERCENTAGE".equalsIgnoreCase(workingEntry.display);

        // Percentage values are stored as fractions and edited as whole percents
        for (int i = 0; i < rarityBoxes.length; i++) {
            // For example, a stored 0.15 under PERCENTAGE is 15.000000000000002 after scaling, and
            // trimDouble turns it into "15".
            double display = percentage ? workingEntry.values.get(i) * 100.0 : workingEntry.values.get(i);
            rarityBoxes[i].m_94144_(trimDouble(display));
        }
    }

    /**
     * A value within 0.000001 of a whole number prints as that integer, which hides scaling noise
     * such as 15.000000000000002. Any other value gets four decimals with trailing zeros and a
     * trailing dot stripped, so 0.125 becomes "0.1250" and then "0.125". Locale.ROOT keeps the dot
     * as the separator that the regexes expect.
     */
    private String trimDouble(double value) {
        if (Math.abs(value - Math.round(value)) < 0.000001)
            return Long.toString(Math.round(value));

        return String.format(Locale.ROOT, "%.4f", value).replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    private String rarityKey(int index) {
        // If RARITIES has fewer than nine entries, the extra rows are labelled with the common
        // key.
        if (index < 0 || index >= UnifiedRarityUtil.RARITIES.size())
            return "rarity.weaponrarity.common";

        return "rarity.weaponrarity." + UnifiedRarityUtil.RARITIES.get(index).key;
    }

    private int rarityColor(int index) {
        // Rows beyond the rarity list are drawn in white.
        if (index < 0 || index >= UnifiedRarityUtil.RARITIES.size())
            return 0xFFFFFF;

        return UnifiedRarityUtil.RARITIES.get(index).color;
    }

    /**
     * attribute holds the full location string, which is the key matches compares; id is derived
     * from the same location. All nine values start at 0.0.
     */
    private SecondaryStatsConfig.SecondaryStatEntry createDefaultEntry(ResourceLocation id) {
        SecondaryStatsConfig.SecondaryStatEntry entry = new SecondaryStatsConfig.SecondaryStatEntry();
        entry.id = id.m_135815_();
        entry.attribute = id.toString();
        entry.operation = "ADDITION";
        entry.display = "PERCENTAGE";
        entry.values = new ArrayList<>();

        for (int i = 0; i < 9; i++)
            entry.values.add(0.0);

        return entry;
    }

    private SecondaryStatsConfig.SecondaryStatEntry copyEntry(SecondaryStatsConfig.SecondaryStatEntry source) {
        SecondaryStatsConfig.SecondaryStatEntry copy = new SecondaryStatsConfig.SecondaryStatEntry();
        copy.id = source.id;
        copy.attribute = source.attribute;
        copy.operation = source.operation;
        copy.display = source.display;
        // A new list is made, so changing the copy's values leaves the source list unchanged.
        copy.values = source.values == null ? new ArrayList<>() : new ArrayList<>(source.values);
        return copy;
    }

    /**
     * Entries are matched by attribute string alone; the id field plays no part. Any null input
     * gives false.
     */
    private boolean matches(SecondaryStatsConfig.SecondaryStatEntry entry, ResourceLocation id) {
        return entry != null && entry.attribute != null && id != null && entry.attribute.equals(id.toString());
    }

    /**
     * This relies on ensureLists having run on cachedData; without it a category missing from the
     * file could give a null list here.
     */
    private List<SecondaryStatsConfig.SecondaryStatEntry> list(SecondaryStatsCategory category) {
        return switch (category) {
            case WEAPON -> cachedData.weapon;
            case HELMET -> cachedData.helmet;
            case CHESTPLATE -> cachedData.chestplate;
            case LEGGINGS -> cachedData.leggings;
            case BOOTS -> cachedData.boots;
            case SHIELD -> cachedData.shield;
            case ALL -> cachedData.all;
        };
    }

    private SecondaryStatsConfig.SecondaryStatEntry findExistingEntry(ResourceLocation id) {
        for (SecondaryStatsConfig.SecondaryStatEntry e : list(workingCategory)) {
            if (matches(e, id))
                return e;
        }
        return null;
    }

    private void removeEntry(ResourceLocation id) {
        // Removes every matching entry, so duplicates for one attribute collapse into the single
        // entry that save adds back.
        list(workingCategory).removeIf(e -> matches(e, id));
    }

    /**
     * A box that fails to parse, including an empty one, stores 0.0. Under PERCENTAGE a typed "15"
     * is stored as 0.15. The old entry is removed and a copy is appended, so a saved entry moves
     * to the end of its category list. When the file was unreadable, saveFile writes nothing and
     * reloadData rereads the file, so the edit is not kept in cachedData either.
     */
    private void saveCurrentEntry() {
        if (selectedAttributeId == null || workingEntry == null)
            return;

        normalize();

        boolean percentage = "PERCENTAGE".equalsIgnoreCase(workingEntry.display);
        // The values are rebuilt from the boxes rather than edited, and each of the nine boxes
        // adds exactly one element.
        workingEntry.values = new ArrayList<>();

        for (EditBox box : rarityBoxes) {
            try {
                double value = Double.parseDouble(box.m_94155_().trim());
                workingEntry.values.add(percentage ? value / 100.0 : value);
            } catch (Exception ignored) {
                workingEntry.values.add(0.0);
            }
        }

        workingEntry.id = selectedAttributeId.m_135815_();
        workingEntry.attribute = selectedAttributeId.toString();

        removeEntry(selectedAttributeId);
        list(workingCategory).add(copyEntry(workingEntry));

        saveFile();
        SecondaryStatsConfig.reload();
        reloadData();
    }

    /**
     * Only the selection id is needed. An attribute that was never saved removes nothing, and the
     * file is rewritten unchanged. Unlike save, this keeps the in-memory cachedData instead of
     * rereading the file.
     */
    private void deleteCurrentEntry() {
        if (selectedAttributeId == null)
            return;

        removeEntry(selectedAttributeId);
        saveFile();
        SecondaryStatsConfig.reload();

        this.selectedAttributeId = null;
        this.workingEntry = null;

        reloadCategoryList();
        updateButtons();
        updateFields();
    }

    private void reloadData() {
        // Changes that live only in cachedData are dropped. loadCurrentConfig also recomputes
        // unreadable, so a file that now parses enables saving again.
        this.cachedData = loadCurrentConfig();
        SecondaryStatsConfig.ensureLists(cachedData);
        this.selectedAttributeId = null;
        this.workingEntry = null;

        reloadCategoryList();
        updateButtons();
        updateFields();
    }

    private void reloadCategoryList() {
        if (attributeList != null)
            attributeList.setEntriesForCategory(workingCategory, cachedData);
    }

    /**
     * Always writes the whole cachedData, so entries in every category are rewritten on each save.
     * createDirectories covers a first save into a missing folder. Errors are printed and not
     * rethrown, so the caller still reloads afterwards.
     */
    private void saveFile() {
        if (unreadable)
            return;
        Path path = FMLPaths.CONFIGDIR.get().resolve("talvevio/rarity_system/secondary_stats.json");

        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, SecondaryStatsConfig.toFormattedJson(cachedData), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SecondaryStatsConfig.SecondaryStatsFile loadCurrentConfig() {
        Path path = FMLPaths.CONFIGDIR.get().resolve("talvevio/rarity_system/secondary_stats.json");

        // Cleared at the start of each load so that only the latest read decides whether saving is
        // blocked.
        unreadable = false;
        try {
            // A missing file, a null result from Gson (e.g. an empty file) and any read or parse
            // error all give an empty config. After a read or parse error no save writes over the
            // entries the file still holds.
            if (!Files.exists(path))
                return new SecondaryStatsConfig.SecondaryStatsFile();

            SecondaryStatsConfig.SecondaryStatsFile data = GSON.fromJson(
                    Files.readString(path, StandardCharsets.UTF_8),
                    SecondaryStatsConfig.SecondaryStatsFile.class
            );

            return data == null ? new SecondaryStatsConfig.SecondaryStatsFile() : data;
        } catch (Exception ignored) {
            unreadable = true;
            return new SecondaryStatsConfig.SecondaryStatsFile();
        }
    }

    private String selectedName() {
        // Shows an empty name when nothing is selected.
        if (selectedAttributeId == null)
            return "";

        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(selectedAttributeId);
        // An id that is not in the attribute registry is shown as its raw location string.
        return attr != null ? Component.m_237115_(attr.m_22087_()).getString() : selectedAttributeId.toString();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();

        for (EditBox box : rarityBoxes) {
            if (box != null) box.m_94120_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);

        g.m_280509_(leftPos, topPos, leftPos + GUI_WIDTH, topPos + GUI_HEIGHT, 0xEE1E1E1E);

        // Widgets are drawn after the panel fill so they appear on top of it; the labels and
        // previews drawn afterwards appear on top of both.
        super.m_88315_(g, mouseX, mouseY, partialTick);

        g.m_280653_(this.f_96547_, this.f_96539_, leftPos + GUI_WIDTH / 2, topPos + TITLE_Y, 0xFFFFFF);
        g.m_280056_(this.f_96547_, selectedName(), leftPos + RIGHT_X, topPos + SELECTED_VALUE_Y, 0x55FF55, false);

        // The preview column reads the live box text, not the stored values, so it follows typing
        // before a save.
        boolean percentage = workingEntry != null && "PERCENTAGE".equalsIgnoreCase(workingEntry.display);

        for (int i = 0; i < rarityBoxes.length; i++) {
            int labelY = topPos + RARITY_START_Y + 2 + i * RARITY_STEP_Y;

            g.m_280614_(
                    this.f_96547_,
                    Component.m_237115_(rarityKey(i)),
                    leftPos + RARITY_LABEL_X,
                    labelY,
                    rarityColor(i),
                    false
            );

            String text = rarityBoxes[i].m_94155_().trim();

            // Empty or unparsable text previews as 0, the same value save would store. For
            // example, "12.50" under PERCENTAGE previews as "12.5%".
            double value = 0.0;
            try {
                if (!text.isEmpty()) value = Double.parseDouble(text);
            } catch (Exception ignored) {}

            g.m_280056_(
                    this.f_96547_,
                    trimDouble(value) + (percentage ? "%" : ""),
                    leftPos + PREVIEW_X,
                    labelY,
                    0xAFAFAF,
                    false
            );
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        if (this.f_96541_ != null)
            this.f_96541_.m_91152_(this.parent);
    }
}
