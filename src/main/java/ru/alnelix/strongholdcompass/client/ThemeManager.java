/*
 * Holds the built-in and user-made colour themes, tracks which one is active, and saves both to
 * two text files in the Fabric config directory. load must run before the others. It reads custom
 * themes before the saved selection, so a saved custom name can be found. select, saveCustom and
 * deleteCustom change the shared static state (current and CUSTOM_THEMES) and rewrite the files at
 * once, ignoring I/O errors. hsv and rgb convert between packed colour ints and HSV values in the
 * 0..1 range.
 */
package ru.alnelix.strongholdcompass.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;

final class ThemeManager {
	/**
	 * Colours are packed ARGB with the alpha byte first. This theme is the starting value of
	 * current, the fallback after the active custom theme is deleted, and also the last entry of
	 * THEMES.
	 */
	static final Theme VANILLA = new Theme("ванила", 0xFF111111, 0xFF888888, 0xFFEAEAEA, false);
	/**
	 * The order here is the order ThemeScreen lays out its grid. The 20 entries split evenly into
	 * two columns of 10 there.
	 */
	private static final List<Theme> THEMES = List.of(
			new Theme("кровавый закат", 0xFF1A0010, 0xFF99003D, 0xFFFF4F8B),
			new Theme("вишневый чупачупс", 0xFF2B0F1B, 0xFFFF3B7A, 0xFFEAEAEA),
			new Theme("огненная лава", 0xFF2B0F0F, 0xFFFF6A00, 0xFFEAEAEA),
			new Theme("шоколадный латте", 0xFF2B1B14, 0xFFFFA36C, 0xFFFFE4D6),
			new Theme("золотой песок", 0xFF3A2E1A, 0xFFFFD27F, 0xFFFFF2CC),
			new Theme("подсолнечное масло", 0xFF2B2200, 0xFFFFB300, 0xFFFFFFE6),
			new Theme("лимонный свет", 0xFF080808, 0xFFFFE600, 0xFFFFFFAA),
			new Theme("тёмный лес", 0xFF141A0F, 0xFF2F7A3E, 0xFFDFFFE3),
			new Theme("изумрудный кристалл", 0xFF001A14, 0xFF00FF7A, 0xFFD6FFE0),
			new Theme("мятный фреш", 0xFF0F2B24, 0xFF00FFC8, 0xFFE6FFF7),
			new Theme("блестящий снег", 0xFF0F2B2B, 0xFF00FFD5, 0xFFEAEAEA),
			new Theme("голубой океан", 0xFF0A2233, 0xFF00BFFF, 0xFFEAEAEA),
			new Theme("неоновый киберпанк", 0xFF0F1B2B, 0xFF66CCFF, 0xFFEAEAEA),
			new Theme("галактический шторм", 0xFF0B162B, 0xFF4C9FFF, 0xFFDCEBFF),
			new Theme("туманное утро", 0xFF1F2328, 0xFFB8C6D9, 0xFFEAF2FF),
			new Theme("тихое море", 0xFF16233A, 0xFF6F8CFF, 0xFFEAEAEA),
			new Theme("черничный смузи", 0xFF140F26, 0xFF6B4CFF, 0xFFD8CCFF),
			new Theme("космическая пыль", 0xFF060814, 0xFF9C7BFF, 0xFFE2DBFF),
			new Theme("зимний каток", 0xFF1B1B2B, 0xFFFFFFFF, 0xFFFFFFFF),
			VANILLA
	);
	/**
	 * Keyed by the exact built-in name strings, so changing a built-in name also needs its entry
	 * here changed, or displayName falls back to the raw name.
	 */
	private static final Map<String, String> THEME_NAME_KEYS = Map.ofEntries(
			Map.entry("кровавый закат", "theme.strongholdcompass.blood_sunset"),
			Map.entry("вишневый чупачупс", "theme.strongholdcompass.cherry_lollipop"),
			Map.entry("огненная лава", "theme.strongholdcompass.fiery_lava"),
			Map.entry("шоколадный латте", "theme.strongholdcompass.chocolate_latte"),
			Map.entry("золотой песок", "theme.strongholdcompass.golden_sand"),
			Map.entry("подсолнечное масло", "theme.strongholdcompass.sunflower_oil"),
			Map.entry("лимонный свет", "theme.strongholdcompass.lemon_light"),
			Map.entry("тёмный лес", "theme.strongholdcompass.dark_forest"),
			Map.entry("изумрудный кристалл", "theme.strongholdcompass.emerald_crystal"),
			Map.entry("мятный фреш", "theme.strongholdcompass.mint_fresh"),
			Map.entry("блестящий снег", "theme.strongholdcompass.shining_snow"),
			Map.entry("голубой океан", "theme.strongholdcompass.blue_ocean"),
			Map.entry("неоновый киберпанк", "theme.strongholdcompass.neon_cyberpunk"),
			Map.entry("галактический шторм", "theme.strongholdcompass.galactic_storm"),
			Map.entry("туманное утро", "theme.strongholdcompass.foggy_morning"),
			Map.entry("тихое море", "theme.strongholdcompass.quiet_sea"),
			Map.entry("черничный смузи", "theme.strongholdcompass.blueberry_smoothie"),
			Map.entry("космическая пыль", "theme.strongholdcompass.cosmic_dust"),
			Map.entry("зимний каток", "theme.strongholdcompass.ice_rink"),
			Map.entry("ванила", "theme.strongholdcompass.vanilla")
	);
	/**
	 * Used only by load: a saved name found as a key is replaced by its value before the lookup.
	 */
	private static final Map<String, String> RENAMED_THEMES = Map.of(
			"огненая лава", "огненная лава",
			"берюзовое нечто", "лимонный свет"
	);
	/**
	 * Mutable list shared by every method below. It keeps file order, and saveCustom appends a
	 * saved or edited theme at the end.
	 */
	private static final List<Theme> CUSTOM_THEMES = new ArrayList<>();
	private static Theme current = VANILLA;

	private ThemeManager() {
	}

	static List<Theme> themes() {
		return THEMES;
	}

	/**
	 * The wrapper is read-only but still shows later changes to CUSTOM_THEMES.
	 */
	static List<Theme> customThemes() {
		return Collections.unmodifiableList(CUSTOM_THEMES);
	}

	static Theme customPreview() {
		return current;
	}

	static Theme current() {
		return current;
	}

	/**
	 * If either file is missing, unreadable or names no known theme, current keeps its value,
	 * which is VANILLA on first load.
	 */
	static void load() {
		loadCustomThemes();
		Path file = settingsFile();
		if (!Files.isRegularFile(file)) return;
		try {
			// trim removes surrounding whitespace, such as a trailing newline, before the name is
			// compared exactly.
			String savedName = Files.readString(file, StandardCharsets.UTF_8).trim();
			findByName(RENAMED_THEMES.getOrDefault(savedName, savedName)).ifPresent(theme -> current = theme);
		} catch (IOException ignored) {
		}
	}

	static void select(Theme theme) {
		// current is assigned before the write, so the choice holds for this session even when
		// saving fails.
		current = theme;
		try {
			Files.createDirectories(settingsFile().getParent());
			Files.writeString(
					settingsFile(),
					theme.name(),
					StandardCharsets.UTF_8,
					StandardOpenOption.CREATE,
					StandardOpenOption.TRUNCATE_EXISTING,
					StandardOpenOption.WRITE
			);
		} catch (IOException ignored) {
		}
	}

	/**
	 * Returns an error result without changing anything when the trimmed name is empty, longer
	 * than 24 chars, or used by another theme, built-in or custom. Otherwise it stores, persists
	 * and selects the new theme.
	 */
	static SaveResult saveCustom(String requestedName, int panelColor, int borderColor, int textColor, Theme editing) {
		String name = requestedName.trim();
		if (name.isEmpty()) {
			return SaveResult.error(Component.translatable("message.strongholdcompass.theme_name_empty").getString());
		}
		// length() counts UTF-16 chars, not visible glyphs.
		if (name.length() > 24) {
			return SaveResult.error(Component.translatable("message.strongholdcompass.theme_name_too_long").getString());
		}
		Theme sameName = findByName(name).orElse(null);
		// Editing a theme while keeping its name passes, because the match is the edited theme
		// itself.
		if (sameName != null && sameName != editing) {
			return SaveResult.error(Component.translatable("message.strongholdcompass.theme_name_taken").getString());
		}

		Theme saved = new Theme(name, panelColor, borderColor, textColor, true);
		// remove matches by record equality. The edited theme is re-added at the end, so it moves
		// to the end of the list.
		if (editing != null) CUSTOM_THEMES.remove(editing);
		CUSTOM_THEMES.add(saved);
		saveCustomThemes();
		select(saved);
		return SaveResult.success(saved);
	}

	static void deleteCustom(Theme theme) {
		// Built-in themes and themes not in the list are ignored, so the file is not rewritten.
		if (!theme.custom() || !CUSTOM_THEMES.remove(theme)) return;
		saveCustomThemes();
		// Deleting the active theme switches to VANILLA and also saves that choice.
		if (current == theme) select(VANILLA);
	}

	/**
	 * Example: 0xFFFF6A00 gives red 1, green 0.416, blue 0. Red is max with delta 1, so hue =
	 * 60*0.416 ≈ 24.9°, or 0.069 after /360. Saturation is 1 and brightness is 1. The alpha byte
	 * is ignored.
	 */
	static Hsv hsv(int color) {
		double red = ((color >> 16) & 0xFF) / 255.0;
		double green = ((color >> 8) & 0xFF) / 255.0;
		double blue = (color & 0xFF) / 255.0;
		double max = Math.max(red, Math.max(green, blue));
		double min = Math.min(red, Math.min(green, blue));
		double delta = max - min;

		double hue;
		if (delta == 0.0) {
			hue = 0.0;
		} else if (max == red) {
			// Adding 6 before %6 keeps the hue non-negative when blue exceeds green.
			hue = 60.0 * (((green - blue) / delta + 6.0) % 6.0);
		} else if (max == green) {
			hue = 60.0 * ((blue - red) / delta + 2.0);
		} else {
			hue = 60.0 * ((red - green) / delta + 4.0);
		}

		// Black (max 0) is given saturation 0, which avoids dividing by zero.
		double saturation = max == 0.0 ? 0.0 : delta / max;
		return new Hsv(hue / 360.0, saturation, max);
	}

	/**
	 * Inverse of hsv. Example: Hsv(0.069,1,1) gives sector value 0.416, chroma 1, x 0.416, match
	 * 0, so red 255, green round(106.1)=106, blue 0, which is 0xFFFF6A00 again.
	 */
	static int rgb(Hsv hsv) {
		// Wraps any hue into 0..1 first, e.g. -0.25 becomes 0.75, then scales it to the six 60°
		// sectors chosen below.
		double hue = ((hsv.hue() % 1.0) + 1.0) % 1.0 * 6.0;
		double chroma = hsv.brightness() * hsv.saturation();
		double x = chroma * (1.0 - Math.abs((hue % 2.0) - 1.0));
		double match = hsv.brightness() - chroma;
		final double red;
		final double green;
		final double blue;
		if (hue < 1.0) {
			red = chroma;
			green = x;
			blue = 0.0;
		} else if (hue < 2.0) {
			red = x;
			green = chroma;
			blue = 0.0;
		} else if (hue < 3.0) {
			red = 0.0;
			green = chroma;
			blue = x;
		} else if (hue < 4.0) {
			red = 0.0;
			green = x;
			blue = chroma;
		} else if (hue < 5.0) {
			red = x;
			green = 0.0;
			blue = chroma;
		} else {
			red = chroma;
			green = 0.0;
			blue = x;
		}

		int redInt = (int) Math.round((red + match) * 255.0);
		int greenInt = (int) Math.round((green + match) * 255.0);
		int blueInt = (int) Math.round((blue + match) * 255.0);
		// Alpha is always set to 0xFF.
		return 0xFF000000 | (redInt << 16) | (greenInt << 8) | blueInt;
	}

	/**
	 * Exact, case-sensitive match. Built-ins are searched before custom themes.
	 */
	private static Optional<Theme> findByName(String name) {
		return allThemes().stream().filter(theme -> theme.name().equals(name)).findFirst();
	}

	private static List<Theme> allThemes() {
		List<Theme> all = new ArrayList<>(THEMES.size() + CUSTOM_THEMES.size());
		all.addAll(THEMES);
		all.addAll(CUSTOM_THEMES);
		return all;
	}

	/**
	 * The list is cleared first, so calling load again does not duplicate entries.
	 */
	private static void loadCustomThemes() {
		CUSTOM_THEMES.clear();
		Path file = customThemesFile();
		if (!Files.isRegularFile(file)) return;
		try {
			// Each line is base64url(name)|panel|border|text, with the colours as hex. A line
			// without exactly four fields is skipped. A bad base64 or hex field ends reading at
			// that point, keeping the themes already added.
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				String[] parts = line.split("\\|", -1);
				if (parts.length != 4) continue;
				String name = new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8);
				// Parsing as long lets 8-digit values above 0x7FFFFFFF load. "FF111111" becomes
				// 4279308561, and the cast gives back 0xFF111111.
				int panel = (int) Long.parseLong(parts[1], 16);
				int border = (int) Long.parseLong(parts[2], 16);
				int text = (int) Long.parseLong(parts[3], 16);
				// Blank names and names already taken by a built-in or an earlier line are
				// dropped.
				if (!name.isBlank() && findByName(name).isEmpty()) {
					CUSTOM_THEMES.add(new Theme(name, panel, border, text, true));
				}
			}
		} catch (IOException | IllegalArgumentException ignored) {
		}
	}

	private static void saveCustomThemes() {
		List<String> lines = new ArrayList<>();
		for (Theme theme : CUSTOM_THEMES) {
			// Encoding the name keeps any '|' or newline it contains from breaking the line
			// format. The URL decoder in loadCustomThemes accepts this unpadded form.
			String name = Base64.getUrlEncoder().withoutPadding()
					.encodeToString(theme.name().getBytes(StandardCharsets.UTF_8));
			lines.add(name + "|" + hex(theme.panelColor()) + "|" + hex(theme.borderColor()) + "|" + hex(theme.textColor()));
		}
		try {
			Files.createDirectories(customThemesFile().getParent());
			Files.write(
					customThemesFile(),
					lines,
					StandardCharsets.UTF_8,
					StandardOpenOption.CREATE,
					StandardOpenOption.TRUNCATE_EXISTING,
					StandardOpenOption.WRITE
			);
		} catch (IOException ignored) {
		}
	}

	private static String hex(int color) {
		// %X prints an int as unsigned, so 0xFF111111 becomes "FF111111", which loadCustomThemes
		// parses back.
		return String.format("%08X", color);
	}

	private static Path settingsFile() {
		return FabricLoader.getInstance().getConfigDir().resolve("strongholdcompass-theme.txt");
	}

	private static Path customThemesFile() {
		return FabricLoader.getInstance().getConfigDir().resolve("strongholdcompass-custom-themes.txt");
	}

	record Theme(String name, int panelColor, int borderColor, int textColor, boolean custom) {
		Theme(String name, int panelColor, int borderColor, int textColor) {
			this(name, panelColor, borderColor, textColor, false);
		}

		/**
		 * Custom names are shown as typed. Built-in names are translated through THEME_NAME_KEYS,
		 * or shown raw when no key exists.
		 */
		String displayName() {
			if (custom) return name;
			String key = THEME_NAME_KEYS.get(name);
			return key == null ? name : Component.translatable(key).getString();
		}
	}

	/**
	 * Components are in 0..1 as hsv produces them. Each with method returns a copy with one
	 * component replaced.
	 */
	record Hsv(double hue, double saturation, double brightness) {
		Hsv withHue(double value) {
			return new Hsv(value, saturation, brightness);
		}

		Hsv withSaturation(double value) {
			return new Hsv(hue, value, brightness);
		}

		Hsv withBrightness(double value) {
			return new Hsv(hue, saturation, value);
		}
	}

	/**
	 * The factories set exactly one field, so successful() tells an error result from a stored
	 * theme.
	 */
	record SaveResult(Theme theme, String error) {
		static SaveResult success(Theme theme) {
			return new SaveResult(theme, null);
		}

		static SaveResult error(String message) {
			return new SaveResult(null, message);
		}

		boolean successful() {
			return theme != null;
		}
	}
}
