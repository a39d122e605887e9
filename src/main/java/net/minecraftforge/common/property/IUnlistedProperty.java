/*
 * Describes a named, typed property whose values can be validated and rendered as strings.
 */
package net.minecraftforge.common.property;

public interface IUnlistedProperty<V>
{
    public String getName();

    public Class<V> getType();

    public String valueToString(V value);

    public boolean isValid(V value);
}
