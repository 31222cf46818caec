package dev.garberia.zerowaypoints;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1074;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Клиентское хранилище меток. Метки привязаны к конкретному миру
 * (одиночная игра — имя мира, мультиплеер — адрес сервера)
 * и измерению. Метки хранятся в JSON-файле в config/zerowaypoints/.
 *
 * Поток ввода/вывода НЕ должен блокировать игру: при входе в мир и
 * каждом сохранении работа с файлом уезжает в отдельный фоновый поток,
 * а игровой поток лишь кладёт готовый снимок данных в очередь.
 * Геттеры и мутации остаются дешёвыми in-memory операциями.
 */
public class MarkerManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve("zerowaypoints");
    /**
     * One thread runs every load and write in submission order. The last queued save decides the
     * file contents, and a load queued at join reads the file before any later save can rewrite
     * it. The thread is a daemon, so it never keeps the JVM alive.
     */
    private static final ExecutorService IO_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ZeroWaypoints-IO");
        thread.setDaemon(true);
        return thread;
    });

    /** Ключ — измерение + позиция блока; значение — полные данные метки. */
    private static final Map<MarkerKey, Waypoint> markers = new ConcurrentHashMap<>();

    /** Идентификатор текущего мира ("sp_...", "mp_..." или "unknown"); null — вне мира. */
    private static volatile String currentWorldId = null;

    /** Монотонный счётчик поколений загрузки: защищает от гонки с быстрым join/disconnect. */
    private static volatile long loadGeneration = 0L;

    /** Паттерн дефолтного имени "Метка #N"/"Waypoint #N" — нужен для подбора следующего номера. */
    private static final Pattern DEFAULT_NAME_NUMBER =
            Pattern.compile("(?iu)(?:метка|waypoint)\\s*#\\s*(\\d+)");

    public static void addOrUpdate(Waypoint marker) {
        // Keyed by dimension and position, so a marker at an occupied spot replaces the old one.
        // Every change is saved right away.
        markers.put(new MarkerKey(marker.getDimension(), marker.getPos()), marker);
        save();
    }

    public static void removeMarker(class_2960 dimension, class_2338 pos) {
        // Saves only when something was actually removed.
        if (markers.remove(new MarkerKey(dimension, pos)) != null) {
            save();
        }
    }

    public static Waypoint getMarker(class_2960 dimension, class_2338 pos) {
        return markers.get(new MarkerKey(dimension, pos));
    }

    /** Карта позиция -> метка только для указанного измерения. */
    public static Map<class_2338, Waypoint> getMarkersForDimension(class_2960 dimension) {
        // A null dimension yields an immutable empty map. Otherwise the result is a new map the
        // caller may modify.
        if (dimension == null) return Collections.emptyMap();
        Map<class_2338, Waypoint> result = new LinkedHashMap<>();
        for (Map.Entry<MarkerKey, Waypoint> entry : markers.entrySet()) {
            if (entry.getKey().getDimension().equals(dimension)) {
                result.put(entry.getKey().getPos(), entry.getValue());
            }
        }
        return result;
    }

    /** Дефолтное имя новой метки с учётом локали: "Метка #N" / "Waypoint #N". */
    public static String nextDefaultName() {
        return class_1074.method_4662("gui.zerowaypoints.default_name", nextDefaultNumber());
    }

    /** Наибольший номер среди дефолтных имён "Метка #N"/"Waypoint #N" + 1 — чтобы не дублировать нумерацию. */
    public static int nextDefaultNumber() {
        // find() accepts the pattern anywhere in the name, in either language and any case.
        // Example: "Waypoint #2" and "my метка #7" give 8. With no numbered names the result is 1.
        // A number too large for int is skipped.
        int max = 0;
        for (Waypoint marker : markers.values()) {
            Matcher matcher = DEFAULT_NAME_NUMBER.matcher(marker.getName());
            if (matcher.find()) {
                try {
                    max = Math.max(max, Integer.parseInt(matcher.group(1)));
                } catch (NumberFormatException ignored) {
                    // невалидный номер — пропускаем
                }
            }
        }
        return max + 1;
    }

    /**
     * A copy across all dimensions, sorted by name ignoring case.
     */
    public static List<Waypoint> getSortedMarkers() {
        List<Waypoint> list = new ArrayList<>(markers.values());
        list.sort(Comparator.comparing(Waypoint::getName, String.CASE_INSENSITIVE_ORDER));
        return list;
    }

    /** Идентификатор текущего мира (имя мира для одиночной игры или адрес сервера для мультиплеера). */
    public static String resolveWorldId(class_310 client) {
        // The sp_/mp_ prefixes keep a singleplayer world and a server with the same sanitized name
        // in different files. "unknown" is one file shared by every case that matches neither.
        if (client.method_1542() && client.method_1576() != null) {
            return "sp_" + sanitize(client.method_1576().method_27728().method_150());
        }
        if (client.method_1558() != null) {
            return "mp_" + sanitize(client.method_1558().field_3761);
        }
        return "unknown";
    }

    private static String sanitize(String input) {
        // Every character outside letters and digits of any script, '.', '_' and '-' becomes '_'.
        // For example, "host:25565" gives "host_25565" and "Мир 1" gives "Мир_1".
        return input.replaceAll("[^\\p{L}\\p{M}\\p{N}._-]", "_");
    }

    /** Вызывается при входе в мир (JOIN-событие); грузит метки только если мир сменился. */
    public static void onJoin(class_310 client) {
        String newWorldId = resolveWorldId(client);
        // Comparing with the stored id keeps the in-memory markers when only the dimension
        // changes. A real world change clears them before the disk read.
        if (newWorldId.equals(currentWorldId)) {
            return; // это переход между измерениями внутри того же мира
        }
        currentWorldId = newWorldId;
        markers.clear();
        // Each join bumps the generation, so a slower load started for an earlier world is
        // discarded when it arrives.
        final long generation = ++loadGeneration;
        loadAsync(client, newWorldId, generation);
    }

    /** Вызывается при отключении (DISCONNECT-событие); сохраняет (на потоке) и сбрасывает состояние. */
    public static void onDisconnect() {
        // Order matters here. save() copies the markers and needs currentWorldId, so it must run
        // before the clear and the reset. Bumping the generation drops any load still in flight.
        save();
        markers.clear();
        currentWorldId = null;
        loadGeneration++;
    }

    private static Path fileFor(String worldId) {
        return CONFIG_DIR.resolve(worldId + ".json");
    }

    /** Чтение с диска — на фоновом потоке, применение — обратно на игровом через client.execute. */
    private static void loadAsync(class_310 client, String worldId, long generation) {
        IO_EXECUTOR.submit(() -> {
            Map<MarkerKey, Waypoint> read = readFromDisk(worldId);
            // The result is applied on the game thread. A disconnect or another join in the
            // meantime changes loadGeneration, and the result is dropped.
            client.execute(() -> {
                // Игрок уже успел переключить мир — отбрасываем устаревший результат.
                if (generation != loadGeneration) return;
                // putAll keeps markers added before the load finished, but a disk entry with the
                // same key replaces them.
                markers.putAll(read);
            });
        });
    }

    private static Map<MarkerKey, Waypoint> readFromDisk(String worldId) {
        Map<MarkerKey, Waypoint> result = new LinkedHashMap<>();
        Path file = fileFor(worldId);
        // A missing file means a new world: empty result, not an error.
        if (!Files.exists(file)) return result;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonElement root = new JsonParser().parse(reader);
            if (root == null || !root.isJsonObject()) return result;
            JsonObject rootObj = root.getAsJsonObject();
            // Старый формат был плоским: "x,y,z" сразу в корне файла. Считаем это overworld-метками.
            if (looksLikeFlatLegacyFormat(rootObj)) {
                readDimensionBucket(Waypoint.OVERWORLD, rootObj, result);
            } else {
                for (Map.Entry<String, JsonElement> dimEntry : rootObj.entrySet()) {
                    // Non-object values and keys that are not valid identifiers are skipped
                    // without stopping the rest.
                    if (!dimEntry.getValue().isJsonObject()) continue;
                    class_2960 dimension = class_2960.method_12829(dimEntry.getKey());
                    if (dimension == null) continue;
                    readDimensionBucket(dimension, dimEntry.getValue().getAsJsonObject(), result);
                }
            }
        } catch (Exception e) {
            // A file that cannot be read or parsed is logged and loads nothing.
            ZeroWaypointsClient.LOGGER.warn("Не удалось загрузить метки zerowaypoints: " + e.getMessage());
        }
        return result;
    }

    /**
     * Only the first key decides. If it parses as "x,y,z", the whole root is read as one overworld
     * bucket. An empty root counts as the newer format.
     */
    private static boolean looksLikeFlatLegacyFormat(JsonObject rootObj) {
        for (Map.Entry<String, JsonElement> entry : rootObj.entrySet()) {
            return parsePos(entry.getKey()) != null;
        }
        return false;
    }

    private static void readDimensionBucket(class_2960 dimension, JsonObject bucket, Map<MarkerKey, Waypoint> out) {
        for (Map.Entry<String, JsonElement> entry : bucket.entrySet()) {
            class_2338 pos = parsePos(entry.getKey());
            // Keys that are not "x,y,z", entries that parse to null and entries that fail to parse
            // are skipped, and the rest of the bucket still loads.
            if (pos == null) continue;
            Waypoint marker;
            try {
                marker = parseWaypoint(dimension, pos, entry.getValue());
            } catch (RuntimeException e) {
                continue;
            }
            if (marker != null) {
                out.put(new MarkerKey(dimension, pos), marker);
            }
        }
    }

    private static Waypoint parseWaypoint(class_2960 dimension, class_2338 pos, JsonElement value) {
        if (value == null) return null;
        if (value.isJsonPrimitive()) {
            // Очень старый формат: метка была просто строкой с названием цвета ("YELLOW").
            int rgb = MarkerColor.legacyNameToRgbOrDefault(value.getAsString(), -1);
            // Unknown legacy names give -1 and the entry is dropped. Black (0) still passes, since
            // only negatives are rejected.
            if (rgb < 0) return null;
            return new Waypoint(dimension, pos, Waypoint.defaultName(pos), rgb, MarkerIcon.NONE);
        }
        if (value.isJsonObject()) {
            JsonObject obj = value.getAsJsonObject();
            String name = obj.has("name") && !obj.get("name").isJsonNull() ? obj.get("name").getAsString() : Waypoint.defaultName(pos);

            // Цвет хранится hex'ом; названия цветов из старых сохранений тоже понимаем.
            int color = Waypoint.DEFAULT_COLOR;
            // A missing or null color keeps 0xFF4747, the first preset.
            if (obj.has("color") && !obj.get("color").isJsonNull()) {
                String colorStr = obj.get("color").getAsString();
                if (colorStr.startsWith("#")) {
                    color = ColorUtil.parseHexOrDefault(colorStr, Waypoint.DEFAULT_COLOR);
                } else {
                    color = MarkerColor.legacyNameToRgbOrDefault(colorStr, Waypoint.DEFAULT_COLOR);
                }
            }

            MarkerIcon icon = obj.has("icon") ? MarkerIcon.byNameOrNull(obj.get("icon").getAsString()) : MarkerIcon.NONE;
            // An unknown icon name becomes NONE rather than dropping the marker.
            if (icon == null) icon = MarkerIcon.NONE;

            float alpha = obj.has("alpha") && !obj.get("alpha").isJsonNull() ? obj.get("alpha").getAsFloat() : Waypoint.DEFAULT_ALPHA;
            // Absent keys take the defaults given here. showName defaults to true and global to
            // false.
            boolean showName = !obj.has("showName") || obj.get("showName").getAsBoolean();
            float iconScale = obj.has("iconScale") && !obj.get("iconScale").isJsonNull() ? obj.get("iconScale").getAsFloat() : Waypoint.DEFAULT_ICON_SCALE;
            String customItem = obj.has("customItem") && !obj.get("customItem").isJsonNull() ? obj.get("customItem").getAsString() : "";
            float iconOffsetY = obj.has("iconOffsetY") && !obj.get("iconOffsetY").isJsonNull() ? obj.get("iconOffsetY").getAsFloat() : Waypoint.DEFAULT_ICON_OFFSET_Y;
            float nameOffsetY = obj.has("nameOffsetY") && !obj.get("nameOffsetY").isJsonNull() ? obj.get("nameOffsetY").getAsFloat() : Waypoint.DEFAULT_NAME_OFFSET_Y;
            float backgroundAlpha = obj.has("backgroundAlpha") && !obj.get("backgroundAlpha").isJsonNull() ? obj.get("backgroundAlpha").getAsFloat() : Waypoint.DEFAULT_BACKGROUND_ALPHA;
            boolean global = obj.has("global") && obj.get("global").getAsBoolean();

            return new Waypoint(dimension, pos, name, color, icon, alpha, showName, iconScale, customItem, iconOffsetY, nameOffsetY, backgroundAlpha, global);
        }
        return null;
    }

    /**
     * Постановка записи в очередь. Снимок данных забирается ЗДЕСЬ (синхронно, на вызывающем потоке):
     * так файл всегда соответствует состоянию на момент постановки и не зависит от того, успеет ли
     * первое сохранение выполниться до второго.
     */
    public static void save() {
        String worldId = currentWorldId;
        if (worldId == null) return; // не в мире — нечего писать на диск
        // The copy is taken on the calling thread, so later changes or a clear cannot alter what
        // this write stores.
        Map<MarkerKey, Waypoint> data = new LinkedHashMap<>(markers);
        IO_EXECUTOR.submit(() -> writeToDisk(worldId, data));
    }

    private static void writeToDisk(String worldId, Map<MarkerKey, Waypoint> data) {
        try {
            Files.createDirectories(CONFIG_DIR);
            // Output groups markers by dimension id, each holding "x,y,z" keys. This is the shape
            // readFromDisk expects in its non-legacy branch.
            Map<String, JsonObject> byDimension = new LinkedHashMap<>();
            for (Map.Entry<MarkerKey, Waypoint> entry : data.entrySet()) {
                Waypoint marker = entry.getValue();
                String dimensionKey = entry.getKey().getDimension().toString();
                JsonObject dimensionObject = byDimension.computeIfAbsent(dimensionKey, key -> new JsonObject());
                JsonObject obj = new JsonObject();
                obj.addProperty("name", marker.getName());
                // Цвет хранится hex-строкой.
                obj.addProperty("color", ColorUtil.toHex(marker.getColor()));
                obj.addProperty("icon", marker.getIcon().name());
                obj.addProperty("customItem", marker.getCustomItemId());
                obj.addProperty("alpha", marker.getAlpha());
                obj.addProperty("showName", marker.isShowName());
                obj.addProperty("iconScale", marker.getIconScale());
                obj.addProperty("iconOffsetY", marker.getIconOffsetY());
                obj.addProperty("nameOffsetY", marker.getNameOffsetY());
                obj.addProperty("backgroundAlpha", marker.getBackgroundAlpha());
                obj.addProperty("global", marker.isGlobal());
                dimensionObject.add(posToString(entry.getKey().getPos()), obj);
            }
            JsonObject root = new JsonObject();
            byDimension.forEach(root::add);
            // The whole file is rewritten on every save.
            try (Writer writer = Files.newBufferedWriter(fileFor(worldId), StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException e) {
            ZeroWaypointsClient.LOGGER.warn("Не удалось сохранить метки zerowaypoints: " + e.getMessage());
        }
    }

    private static String posToString(class_2338 pos) {
        // Key format is "x,y,z", e.g. (10,-5,3) gives "10,-5,3". parsePos reverses it.
        return pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260();
    }

    private static class_2338 parsePos(String key) {
        // Requires exactly three comma-separated integers. Spaces or other text give null.
        // Negative coordinates parse.
        String[] parts = key.split(",");
        if (parts.length != 3) return null;
        try {
            return new class_2338(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
