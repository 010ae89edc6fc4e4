package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

// Stand-in for the game's Player: an offline-mode UUID from the name, inventory, food, XP,
// abilities; action-bar messages and the sounds it hears are kept for a reader.
public class Player extends LivingEntity {
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(null, 0) {
        @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
        @Override public boolean m_6875_(Player player) { return true; }
    };
    public AbstractContainerMenu f_36096_ = inventoryMenu;
    public int f_36078_;
    public float f_36080_;
    public int f_36079_;
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    public final List<Component> actionBar = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();

    public Player(Level level, String name) {
        // The game takes the UUID from the player's profile; this stub always builds the
        // offline-mode one from the name.
        super(level, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public String m_6302_() { return name; }

    public Inventory m_150109_() { return inventory; }
    public FoodData m_36324_() { return foodData; }
    public Abilities m_150110_() { return abilities; }
    public Scoreboard m_36329_() { return level.m_6188_(); }

    public void m_5661_(Component message, boolean onActionBar) { (onActionBar ? actionBar : messages).add(message); }
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        // The offhand is slot 36 of this stub's 37-slot inventory, whereas the game's inventory
        // also holds armour and keeps the offhand at index 40.
        return inventory.m_8020_(hand == InteractionHand.MAIN_HAND ? inventory.f_35977_ : Inventory.OFFHAND);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        inventory.m_6836_(hand == InteractionHand.MAIN_HAND ? inventory.f_35977_ : Inventory.OFFHAND, stack);
    }

    /** A right-click on an entity with the item in the hand. */
    public InteractionResult interactOn(LivingEntity target, InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        // Unlike the game, the target's own interaction and Forge's entity-interact event are
        // skipped, so only the held item's entity use runs.
        return stack.m_41619_() ? InteractionResult.PASS : stack.m_41720_().m_6880_(stack, this, target, hand);
    }

    /** A right-click in the air: the hand then holds the stack the item's use gives back. */
    public InteractionResultHolder<ItemStack> useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_()) return InteractionResultHolder.m_19098_(stack);
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(level, this, hand);
        m_21008_(hand, result.object().m_41619_() ? ItemStack.f_41583_ : result.object());
        return result;
    }

    /** Closes the open menu. */
    public void m_6915_() { f_36096_ = inventoryMenu; }

    /** One game tick: the player's tick events around the inventory's item ticks. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        f_19797_++;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_()) stack.m_41720_().m_6883_(stack, level, this, i, i == inventory.f_35977_);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
