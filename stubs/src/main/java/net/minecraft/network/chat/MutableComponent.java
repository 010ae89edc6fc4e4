package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

// Stand-in for the game's MutableComponent: a translation key is resolved from the mods' lang
// files, its %s filled with the arguments in order.
public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    public final List<ChatFormatting> styles = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        styles.add(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        styles.addAll(Arrays.asList(formats));
        return this;
    }

    @Override
    public String getString() {
        if (args == null) return text;
        return String.format(Language.get(text), Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray());
    }

    @Override
    public String toString() { return getString(); }
}
