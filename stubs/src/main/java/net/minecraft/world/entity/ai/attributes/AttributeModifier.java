// Stand-in for AttributeModifier (Minecraft 1.20.1): id, name, amount and operation of a modifier.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * An immutable attribute change: AttributeInstance reads its amount and operation, and keys and
 * replaces modifiers by the id.
 */
public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final AttributeModifier.Operation operation;

    public AttributeModifier(UUID id, String name, double amount, AttributeModifier.Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID getId() {
        return id;
    }

    /** getAmount */
    public double m_22218_() {
        return amount;
    }

    /** getOperation */
    public AttributeModifier.Operation m_22217_() {
        return operation;
    }

    /** Modifiers are equal when their ids are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof AttributeModifier m && id.equals(m.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + name + "', id=" + id + "}";
    }

    public enum Operation {
        ADDITION,
        MULTIPLY_BASE,
        MULTIPLY_TOTAL
    }
}
