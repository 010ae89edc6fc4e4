package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Stand-in for the game's AdvancementProgress: the criteria granted so far.
public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> granted = new HashSet<>();

    public AdvancementProgress(Advancement advancement) { this.advancement = advancement; }

    /**
     * Unknown criterion names are also recorded and return true; the game returns false for them.
     */
    public boolean m_8196_(String criterion) { return granted.add(criterion); }

    public boolean m_8193_() { return granted.containsAll(advancement.m_138325_().keySet()); }

    public Iterable<String> m_8219_() {
        List<String> remaining = new ArrayList<>(advancement.m_138325_().keySet());
        remaining.removeAll(granted);
        return remaining;
    }
}
