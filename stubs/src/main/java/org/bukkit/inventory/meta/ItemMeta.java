// Stand-in for Bukkit's ItemMeta, and for each meta type the plug-in casts it to: one class holds a
// display name, lore, enchantments, stored book enchantments, a leather colour, potion effects,
// firework effects and a skull owner.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.potion.PotionEffect;

/**
 * One object serves as every meta type, so a cast to any of these interfaces works for any
 * material, where Bukkit gives each kind of item its own meta class and a wrong cast throws
 * ClassCastException.
 */
public class ItemMeta implements Cloneable, EnchantmentStorageMeta, LeatherArmorMeta, PotionMeta, FireworkMeta, SkullMeta {
	/** The colour of undyed leather. */
	private static final Color LEATHER = Color.fromRGB(160, 101, 64);

	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();
	private Map<Enchantment, Integer> storedEnchants = new LinkedHashMap<Enchantment, Integer>();
	private Color color;
	private List<PotionEffect> customEffects = new ArrayList<PotionEffect>();
	private List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
	private int power;
	private String owner;

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean hasLore() {
		return lore != null;
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	public Map<Enchantment, Integer> getEnchants() {
		return new LinkedHashMap<Enchantment, Integer>(enchants);
	}

	/**
	 * ignoreLevelRestriction is ignored and the result is always true, where Bukkit refuses a
	 * level outside the enchantment's range unless told to ignore it.
	 */
	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		enchants.put(enchantment, level);
		return true;
	}

	@Override
	public Map<Enchantment, Integer> getStoredEnchants() {
		return new LinkedHashMap<Enchantment, Integer>(storedEnchants);
	}

	@Override
	public int getStoredEnchantLevel(Enchantment enchantment) {
		return storedEnchants.getOrDefault(enchantment, 0);
	}

	@Override
	public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		storedEnchants.put(enchantment, level);
		return true;
	}

	@Override
	public Color getColor() {
		return color == null ? LEATHER : color;
	}

	@Override
	public void setColor(Color color) {
		this.color = LEATHER.equals(color) ? null : color;
	}

	@Override
	public List<PotionEffect> getCustomEffects() {
		return new ArrayList<PotionEffect>(customEffects);
	}

	/** Without overwrite, an effect of a type already there is refused. */
	@Override
	public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
		if (!overwrite && customEffects.stream().anyMatch(e -> e.getType() == effect.getType())) {
			return false;
		}
		customEffects.removeIf(e -> e.getType() == effect.getType());
		customEffects.add(effect);
		return true;
	}

	@Override
	public List<FireworkEffect> getEffects() {
		return new ArrayList<FireworkEffect>(effects);
	}

	@Override
	public void addEffect(FireworkEffect effect) {
		effects.add(effect);
	}

	@Override
	public int getPower() {
		return power;
	}

	/**
	 * Any power is kept, where Bukkit rejects a negative one.
	 */
	@Override
	public void setPower(int power) {
		this.power = power;
	}

	@Override
	public boolean hasOwner() {
		return owner != null;
	}

	@Override
	public String getOwner() {
		return owner;
	}

	@Override
	public boolean setOwner(String owner) {
		this.owner = owner;
		return true;
	}

	public boolean isEmpty() {
		return equals(new ItemMeta());
	}

	private List<Object> fields() {
		return Arrays.asList(displayName, lore, enchants, storedEnchants, color, customEffects, effects, power, owner);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemMeta && fields().equals(((ItemMeta) other).fields());
	}

	@Override
	public int hashCode() {
		return Objects.hash(fields());
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.setLore(lore);
			copy.enchants = getEnchants();
			copy.storedEnchants = getStoredEnchants();
			copy.customEffects = getCustomEffects();
			copy.effects = getEffects();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/** Only what is set, such as [name=Sword, enchants={DAMAGE_ALL=4}]. */
	@Override
	public String toString() {
		String[] names = {"name", "lore", "enchants", "stored", "color", "effects", "fireworks", "power", "owner"};
		List<Object> fields = fields();
		List<Object> unset = new ItemMeta().fields();
		List<String> set = new ArrayList<String>();
		for (int i = 0; i < names.length; i++) {
			if (!Objects.equals(fields.get(i), unset.get(i))) {
				set.add(names[i] + "=" + fields.get(i));
			}
		}
		return set.toString();
	}
}
