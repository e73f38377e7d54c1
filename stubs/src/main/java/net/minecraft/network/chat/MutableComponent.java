// Stand-in for MutableComponent (Minecraft 1.20.1): a literal or translatable text with a style and siblings.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literalOf(String text) {
        return new MutableComponent(Objects.requireNonNull(text), null, null);
    }

    static MutableComponent translatableOf(String key, Object[] args) {
        return new MutableComponent(null, Objects.requireNonNull(key), args);
    }

    /** The text of this part alone, without siblings. */
    private String contentsString() {
        if (literal != null) return literal;
        String pattern = Language.getInstance().getOrDefault(key);
        return format(pattern, args);
    }

    /** Fills %s, %d, %n$s and %% the way the game's translations do; a broken pattern is shown as it is. */
    private static String format(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            if (c != '%') {
                out.append(c);
                i++;
                continue;
            }
            int j = i + 1;
            int explicit = -1;
            int digits = j;
            while (digits < pattern.length() && Character.isDigit(pattern.charAt(digits))) digits++;
            if (digits > j && digits < pattern.length() && pattern.charAt(digits) == '$') {
                explicit = Integer.parseInt(pattern.substring(j, digits)) - 1;
                j = digits + 1;
            }
            if (j >= pattern.length()) return pattern;
            char type = pattern.charAt(j);
            if (type == '%' && explicit < 0) {
                out.append('%');
            } else if (type == 's' || type == 'd') {
                int index = explicit >= 0 ? explicit : next++;
                if (index < 0 || index >= args.length) return pattern;
                Object arg = args[index];
                out.append(arg instanceof Component comp ? comp.getString() : String.valueOf(arg));
            } else {
                return pattern;
            }
            i = j + 1;
        }
        return out.toString();
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(contentsString());
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    /** append: adds the sibling to this component and returns this. */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** withStyle(UnaryOperator<Style>): mutates this. */
    public MutableComponent m_130938_(UnaryOperator<Style> op) {
        return setStyle(op.apply(style));
    }

    /** withStyle(ChatFormatting): mutates this. */
    public MutableComponent m_130940_(ChatFormatting format) {
        return setStyle(style.applyFormat(format));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && Objects.equals(literal, m.literal) && Objects.equals(key, m.key)
                && Arrays.equals(args, m.args) && style.equals(m.style) && siblings.equals(m.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        String contents = literal != null ? "literal{" + literal + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
        // This stub prints siblings and style as two separate bracketed parts, with siblings
        // first. The game writes a single bracket instead, with style first, in the form
        // [style=..., siblings=...].
        return contents + (siblings.isEmpty() ? "" : "[siblings=" + siblings + "]") + (style.isEmpty() ? "" : "[style=" + style + "]");
    }
}
