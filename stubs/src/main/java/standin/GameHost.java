// Stand-in for Fabric Loader and the game: loads the mods' entrypoints, then plays the commands read from standard input.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.invoke.MethodHandles;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class GameHost {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static boolean modsLoaded;

    public final MinecraftServer server = new MinecraftServer();
    public final ClientLevel client = new ClientLevel();
    public final ServerLevel level = new ServerLevel(server, client);
    public final ServerPlayer player = new ServerPlayer(level, new Vec3(0.5D, 1.0D, 0.5D));
    private final Minecraft minecraft = Minecraft.getInstance();

    public static void main(String[] args) throws IOException {
        GameHost host = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.run(line);
        }
    }

    // Loads the mods once in a process, then gives a new empty world with the player in survival.
    public static synchronized GameHost start() {
        if (!modsLoaded) {
            modsLoaded = true;
            // Logs go to standard output at INFO, whatever the level Maven set for its own logger.
            System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
            System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            try {
                lookup.ensureInitialized(Blocks.class);
                lookup.ensureInitialized(Items.class);
                loadMods();
            } catch (ReflectiveOperationException | IOException exception) {
                throw new IllegalStateException("Could not load the mods", exception);
            }
        }
        return new GameHost();
    }

    private GameHost() {
        level.addFreshEntity(player);
        minecraft.player = player;
        minecraft.level = client;
        minecraft.hitResult = null;
    }

    private static void loadMods() throws ReflectiveOperationException, IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(GameHost.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                FabricLoader.getInstance().modIds.add(mod.get("id").getAsString());
                mods.add(mod);
            }
        }
        for (JsonObject mod : mods) {
            for (Object entrypoint : entrypoints(mod, "main")) {
                ((ModInitializer) entrypoint).onInitialize();
            }
        }
        for (JsonObject mod : mods) {
            for (Object entrypoint : entrypoints(mod, "client")) {
                ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
    }

    private static List<Object> entrypoints(JsonObject mod, String kind) throws ReflectiveOperationException {
        List<Object> created = new ArrayList<>();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints != null && entrypoints.has(kind)) {
            for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                // Each entry must be a plain class name that is built with a no-argument
                // constructor; Fabric also accepts objects with a value field and Class::member
                // references, and it checks environment and dependencies.
                created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return created;
    }

    // Runs one command line, then the server's queued tasks; a bad command prints an error and is skipped.
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (line.isBlank() || words[0].startsWith("#")) {
            return;
        }
        try {
            command(words);
        } catch (IllegalArgumentException | IndexOutOfBoundsException exception) {
            System.out.println("error: " + exception.getMessage());
        }
        server.runTasks();
    }

    private void command(String[] words) {
        switch (words[0]) {
            case "setblock" -> level.setBlock(pos(words, 1), parseState(words[4]), Block.UPDATE_ALL);
            case "give" -> player.getInventory().add(new ItemStack(item(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1));
            case "select" -> player.getInventory().setSelectedSlot(Integer.parseInt(words[1]));
            case "gamemode" -> player.getAbilities().instabuild = choice(words[1], "creative", "survival");
            case "tp" -> player.setPos(vec(words, 1));
            case "look" -> player.lookAt(vec(words, 1));
            case "sneak" -> player.setShiftKeyDown(choice(words[1], "on", "off"));
            case "use" -> use();
            case "attack" -> attack();
            case "pick" -> {
                minecraft.options.keyPickItem.setDown(true);
                clientTick();
                minecraft.options.keyPickItem.setDown(false);
            }
            case "key" -> key(words[1]);
            case "tick" -> {
                // Only the game times and the client end-tick event advance; the game also runs
                // server ticks, start-tick events and block and entity updates.
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    level.gameTime++;
                    client.gameTime++;
                    clientTick();
                }
            }
            case "show" -> {
                show("server", level, pos(words, 1));
                show("client", client, pos(words, 1));
            }
            case "inv" -> {
                for (int slot = 0; slot < 36; slot++) {
                    if (!player.getInventory().getItem(slot).isEmpty()) {
                        System.out.println("slot " + slot + ": " + player.getInventory().getItem(slot));
                    }
                }
                System.out.println("selected: " + player.getInventory().getSelectedSlot());
            }
            case "entities" -> level.entities.stream().filter(entity -> entity != player).forEach(System.out::println);
            case "summon" -> level.addFreshEntity(new Entity(level, vec(words, 1), 0.6D, 1.8D));
            case "kill" -> level.entities.removeIf(entity -> entity != player);
            case "hud" -> HudElementRegistry.ELEMENTS.forEach(element -> element.getValue().extractRenderState(new GuiGraphicsExtractor(), DeltaTracker.ONE));
            case "render" -> render(pos(words, 1));
            case "save" -> save(Path.of(words[1]));
            case "load" -> load(Path.of(words[1]));
            default -> throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }

    private static boolean choice(String word, String yes, String no) {
        if (!word.equals(yes) && !word.equals(no)) {
            throw new IllegalArgumentException("expected " + yes + " or " + no + ", got " + word);
        }
        return word.equals(yes);
    }

    private static BlockPos pos(String[] words, int start) {
        return new BlockPos(Integer.parseInt(words[start]), Integer.parseInt(words[start + 1]), Integer.parseInt(words[start + 2]));
    }

    private static Vec3 vec(String[] words, int start) {
        return new Vec3(Double.parseDouble(words[start]), Double.parseDouble(words[start + 1]), Double.parseDouble(words[start + 2]));
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        if (item == null || item == Items.AIR) {
            throw new IllegalArgumentException("unknown item " + id);
        }
        return item;
    }

    private static BlockState parseState(String text) {
        int bracket = text.indexOf('[');
        String id = bracket < 0 ? text : text.substring(0, bracket);
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
        if (block == null) {
            throw new IllegalArgumentException("unknown block " + id);
        }
        BlockState state = block.defaultBlockState();
        if (bracket >= 0) {
            for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] nameValue = pair.split("=", 2);
                state = state.with(block.getStateDefinition().getProperty(nameValue[0]), nameValue[1]);
            }
        }
        return state;
    }

    private BlockHitResult clientHit() {
        Vec3 eye = player.getEyePosition();
        // Reach is a fixed 5 blocks in any game mode, while in the game survival players reach
        // 4.5.
        return client.clip(new ClipContext(eye, eye.add(player.getViewVector(1.0F).scale(5.0D)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }

    private void clientTick() {
        minecraft.hitResult = clientHit();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
    }

    private void use() {
        BlockHitResult hit = clientHit();
        // The callback runs once, with the client level and the server player, whereas the game
        // fires it on the client and again on the server, and a PASS result goes on to vanilla
        // use.
        if (hit.getType() == HitResult.Type.MISS
                || UseBlockCallback.EVENT.invoker().interact(player, client, InteractionHand.MAIN_HAND, hit) == InteractionResult.PASS) {
            System.out.println("use: passed to the game");
        }
    }

    private void attack() {
        BlockHitResult hit = clientHit();
        // As with use, the game fires this callback on both sides and continues to vanilla block
        // breaking on PASS.
        if (hit.getType() == HitResult.Type.MISS || AttackBlockCallback.EVENT.invoker()
                .interact(player, client, InteractionHand.MAIN_HAND, hit.getBlockPos(), hit.getDirection()) == InteractionResult.PASS) {
            System.out.println("attack: passed to the game");
        }
    }

    private void key(String letter) {
        KeyMapping mapping = KeyMappingHelper.MAPPINGS.stream()
                .filter(candidate -> candidate.getTranslatedKeyMessage().getString().equalsIgnoreCase(letter)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no key mapping on " + letter));
        mapping.setDown(true);
        mapping.setDown(false);
        clientTick();
    }

    private static void show(String side, Level world, BlockPos pos) {
        System.out.println(side + " " + pos + ": " + world.getBlockState(pos));
        BlockEntity blockEntity = world.getBlockEntity(pos);
        JsonObject tag = blockEntity == null ? new JsonObject() : blockEntity.saveWithoutMetadata(null).json();
        if (tag.has("parts")) {
            for (JsonElement element : tag.getAsJsonArray("parts")) {
                JsonObject part = element.getAsJsonObject();
                System.out.println("  part " + BlockState.CODEC.decode(part.get("state")) + " at " + part.get("x") + " "
                        + part.get("y") + " " + part.get("z") + " size " + part.get("size"));
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void render(BlockPos pos) {
        BlockEntity blockEntity = client.getBlockEntity(pos);
        BlockEntityRendererProvider provider = blockEntity == null ? null : BlockEntityRenderers.PROVIDERS.get(blockEntity.getType());
        if (provider == null) {
            throw new IllegalArgumentException("no block entity renderer at " + pos);
        }
        BlockEntityRenderer renderer = provider.create(new BlockEntityRendererProvider.Context(new BlockModelResolver()));
        BlockEntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(blockEntity, state, 0.0F, player.getEyePosition(), null);
        renderer.submit(state, new PoseStack(), (model, pose, tints, light, overlay) -> {
            float[] from = pose.transform(0, 0, 0);
            float[] to = pose.transform(1, 1, 1);
            List<String> colours = tints.intStream().mapToObj(tint -> String.format("#%06X", tint & 0xFFFFFF)).toList();
            System.out.printf("model %s from %.3f %.3f %.3f to %.3f %.3f %.3f tints %s light %d overlay %d%n",
                    model, from[0], from[1], from[2], to[0], to[1], to[2], colours, light, overlay);
        }, new CameraRenderState());
    }

    private void save(Path file) {
        JsonArray blocks = new JsonArray();
        level.states.entrySet().stream().sorted(Map.Entry.comparingByKey(Comparator.comparing(BlockPos::asLong))).forEach(entry -> {
            JsonObject block = new JsonObject();
            block.add("pos", GSON.toJsonTree(new int[] {entry.getKey().getX(), entry.getKey().getY(), entry.getKey().getZ()}));
            block.add("state", BlockState.CODEC.encode(entry.getValue()));
            BlockEntity blockEntity = level.getBlockEntity(entry.getKey());
            if (blockEntity != null) {
                block.add("tag", blockEntity.saveWithoutMetadata(null).json());
            }
            blocks.add(block);
        });
        try {
            Files.writeString(file, GSON.toJson(blocks), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new IllegalArgumentException("cannot write " + file, exception);
        }
    }

    private void load(Path file) {
        JsonArray blocks;
        try {
            blocks = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException exception) {
            throw new IllegalArgumentException("cannot read " + file, exception);
        }
        for (Level world : List.of(level, client)) {
            world.states.clear();
            world.blockEntities.clear();
        }
        for (JsonElement element : blocks) {
            JsonObject block = element.getAsJsonObject();
            JsonArray at = block.getAsJsonArray("pos");
            BlockPos pos = new BlockPos(at.get(0).getAsInt(), at.get(1).getAsInt(), at.get(2).getAsInt());
            BlockState state = BlockState.CODEC.decode(block.get("state"));
            level.setBlock(pos, state, Block.UPDATE_ALL);
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (block.has("tag") && blockEntity != null) {
                blockEntity.loadWithComponents(new CompoundTag(block.getAsJsonObject("tag")));
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            }
        }
    }
}
