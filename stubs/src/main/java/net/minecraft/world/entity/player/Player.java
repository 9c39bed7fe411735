// Stand-in for Minecraft's player: eye at feet + 1.62, a view direction, inventory and abilities.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends Entity {
    public final Menu containerMenu = new Menu();
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private Vec3 view = new Vec3(0, 0, -1);
    private boolean sneaking;

    public Player(Level level, Vec3 position) {
        super(level, position, 0.6D, 1.8D);
    }

    public Vec3 getEyePosition() {
        // Eye height stays 1.62 even while sneaking, where Minecraft lowers it when crouching.
        return position.add(new Vec3(0, 1.62D, 0));
    }

    public Vec3 getViewVector(float partialTick) {
        return view;
    }

    public void lookAt(Vec3 target) {
        Vec3 eye = getEyePosition();
        view = target.subtract(eye.x, eye.y, eye.z).normalize();
    }

    public Direction getDirection() {
        if (Math.abs(view.x) > Math.abs(view.z)) {
            return view.x > 0 ? Direction.EAST : Direction.WEST;
        }
        return view.z > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    public boolean isShiftKeyDown() {
        return sneaking;
    }

    public void setShiftKeyDown(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelectedItem();
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        // The off hand always holds nothing here, where Minecraft returns the off-hand slot.
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : ItemStack.EMPTY;
    }

    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) {
        return abilities.mayBuild;
    }

    public void sendOverlayMessage(Component message) {
        System.out.println("overlay: " + message.getString());
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        // The host draws no arm.
    }

    public static final class Abilities {
        public boolean instabuild;
        public boolean mayBuild = true;
    }

    public static final class Menu {
        public void broadcastChanges() {
            // The host's client shows the server's own inventory.
        }
    }
}
