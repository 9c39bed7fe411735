// Stand-in for Minecraft's block state: a block and one value for each of its properties.
package net.minecraft.world.level.block.state;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Each setValue copies the value map into a fresh state, so states match by content through equals
 * and hashCode; Minecraft builds every state of a block up front and setValue returns that shared
 * instance.
 */
public final class BlockState {
    public static final Codec<BlockState> CODEC = Codec.of(BlockState::toJson, BlockState::fromJson);

    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property.getName() + " of " + this);
        }
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property) || !property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on " + this);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public int getLightEmission() {
        return block.properties().lightEmission.applyAsInt(this);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return block.getShape(this, level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.getCollisionShape(this, level, pos, CollisionContext.empty());
    }

    public boolean canBeReplaced() {
        return block.properties().replaceable;
    }

    /**
     * Only Blocks.AIR counts; Minecraft's isAir reads the block's air flag, which cave and void
     * air also carry.
     */
    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean hasBlockEntity() {
        return block instanceof EntityBlock;
    }

    public RenderShape getRenderShape() {
        return block.getRenderShape(this);
    }

    public FluidState getFluidState() {
        return block.getFluidState(this);
    }

    public boolean isSignalSource() {
        return block.properties().signalSource;
    }

    public SoundType getSoundType() {
        return block.properties().soundType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockState state && state.block == block && state.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    private Map<String, String> namedValues() {
        Map<String, String> named = new java.util.TreeMap<>();
        values.forEach((property, value) -> named.put(property.getName(), name(property, value)));
        return named;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }

    @Override
    public String toString() {
        // Gives id[key=value,...] with keys in sorted order, while Minecraft prints the block as
        // Block{id} ahead of the bracket.
        String id = BuiltInRegistries.BLOCK.getKey(block).toString();
        return values.isEmpty() ? id : namedValues().entrySet().stream().map(entry -> entry.getKey() + "=" + entry.getValue())
                .collect(Collectors.joining(",", id + "[", "]"));
    }

    private static JsonObject toJson(BlockState state) {
        JsonObject json = new JsonObject();
        json.addProperty("Name", BuiltInRegistries.BLOCK.getKey(state.block).toString());
        if (!state.values.isEmpty()) {
            JsonObject properties = new JsonObject();
            state.namedValues().forEach(properties::addProperty);
            json.add("Properties", properties);
        }
        return json;
    }

    private static BlockState fromJson(com.google.gson.JsonElement element) {
        JsonObject json = element.getAsJsonObject();
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(json.get("Name").getAsString()));
        if (block == null) {
            throw new IllegalArgumentException("Unknown block " + json.get("Name"));
        }
        BlockState state = block.defaultBlockState();
        if (json.has("Properties")) {
            for (Map.Entry<String, com.google.gson.JsonElement> entry : json.getAsJsonObject("Properties").entrySet()) {
                state = state.with(block.getStateDefinition().getProperty(entry.getKey()), entry.getValue().getAsString());
            }
        }
        return state;
    }

    // Sets a property from its written name, as a saved state or a host command gives it.
    public <T extends Comparable<T>> BlockState with(Property<T> property, String text) {
        if (property == null) {
            throw new IllegalArgumentException("Unknown property on " + this);
        }
        return setValue(property, property.getValue(text).orElseThrow(() -> new IllegalArgumentException("Bad value " + text)));
    }
}
