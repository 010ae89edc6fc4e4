package net.minecraft.sounds;

// Stand-in for the game's SoundEvents: the sounds the mod plays, named by their fields.
public class SoundEvents {
    public static final SoundEvent f_11699_ = new SoundEvent("block.bell.use");
    public static final SoundEvent f_11852_ = new SoundEvent("f_11852_");
    public static final SoundEvent f_11871_ = new SoundEvent("f_11871_");
    public static final SoundEvent f_12090_ = new SoundEvent("f_12090_");
    public static final SoundEvent f_12275_ = new SoundEvent("entity.player.levelup");
    public static final SoundEvent f_12286_ = new SoundEvent("block.portal.ambient");
    public static final SoundEvent f_12507_ = new SoundEvent("entity.villager.no");
}
