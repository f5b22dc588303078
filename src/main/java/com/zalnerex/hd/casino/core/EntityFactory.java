/*
 * Builds Artemis entities for the table scene. Each static method creates an entity, sets its
 * Position from the given coordinates, adds the component that defines its kind plus any optional
 * ones, and registers it under a named group in the world's GroupManager. Most builders attach an
 * Easing component made of six parallel arrays of equal length, which sets the number of easing
 * slots that entity has: three, or two for users and lights. Expires and Touch are added only when
 * the arguments ask for them. The world must already have a GroupManager, because every method
 * fetches it at the end.
 */
package com.zalnerex.hd.casino.core;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.graphics.Color;
import com.zalnerex.hd.casino.components.Animation;
import com.zalnerex.hd.casino.components.Bound;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Cloud;
import com.zalnerex.hd.casino.components.Dimension;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Expires;
import com.zalnerex.hd.casino.components.Light;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.Sprite;
import com.zalnerex.hd.casino.components.Touch;
import com.zalnerex.hd.casino.components.User;

public class EntityFactory {
	/**
	 * The card gets Touch only when touchable is true. An expires value above zero adds an Expires
	 * with that delay, and zero or a negative value adds none. Scale and group are copied onto the
	 * Card component.
	 */
	public static Entity createCard(World world, float x, float y, int value, boolean touchable, float expires, float scale, Card.Group group) {
		Entity e = world.createEntity();
				
		Position position = world.createComponent(Position.class);
		position.x = x;
		position.y = y;
		e.addComponent(position);
		
		Card card = world.createComponent(Card.class);
		card.value = value;
		card.scale = scale;
		card.group = group;
		e.addComponent(card);
				
		// Added with its default values; nothing in this method sizes it.
		e.addComponent(world.createComponent(Dimension.class));
		
		Easing easing = world.createComponent(Easing.class);
		// All six arrays get the same length here. Code that indexes them by slot relies on that,
		// so changing one length means changing all six.
		easing.types = new Easing.Type[3];
		easing.times = new float[3];
		easing.begins = new float[3];
		easing.changes = new float[3];
		easing.delays = new float[3];
		easing.durations = new float[3];		
		e.addComponent(easing);
		
		if (touchable) { e.addComponent(world.createComponent(Touch.class)); }
		if (expires > 0) {
			Expires component = world.createComponent(Expires.class);
			component.delay = expires;
			e.addComponent(component);
		}
		
		// Code that looks entities up by group uses this exact string, so renaming it here hides
		// cards from those lookups.
		world.getManager(GroupManager.class).add(e, "cards");
		
		return e;
	}
	
	/**
	 * Unlike the other builders, a sprite gets no Easing and never expires, and it joins the
	 * "scene" group.
	 */
	public static Entity createSprite(World world, float x, float y, String name, Sprite.Layer layer, float rotation) {
		Entity e = world.createEntity();
		
		Position position = world.createComponent(Position.class);
		position.x = x;
		position.y = y;
		e.addComponent(position);
		
		Sprite sprite = world.createComponent(Sprite.class);
		sprite.name = name;
		sprite.layer = layer;
		sprite.rotation = rotation;
		e.addComponent(sprite);
		
		e.addComponent(world.createComponent(Dimension.class));
		
		world.getManager(GroupManager.class).add(e, "scene");
		
		return e;
	}
	
	/**
	 * Animations, number labels and rotation animations all share the "animation" group, so a
	 * lookup by that group returns all three kinds.
	 */
	public static Entity createAnimation(World world, float x, float y, String name, int numberFrames, Animation.Type type, Animation.Layer layer, float duration, float expires) {
		Entity e = world.createEntity();
		
		Position position = world.createComponent(Position.class);
		position.x = x;
		position.y = y;
		e.addComponent(position);
				
		Animation animation = world.createComponent(Animation.class);
		animation.name = name;
		animation.numberFrames = numberFrames;
		animation.type = type;
		animation.layer = layer;
		animation.duration = duration;
		e.addComponent(animation);
		
		// A positive value adds an Expires with that delay; zero or a negative value leaves the
		// animation without one.
		if (expires > 0) {
			Expires component = world.createComponent(Expires.class);
			component.delay = expires;
			e.addComponent(component);
		}
		
		Easing easing = world.createComponent(Easing.class);
		easing.types = new Easing.Type[3];
		easing.times = new float[3];
		easing.begins = new float[3];
		easing.changes = new float[3];
		easing.delays = new float[3];
		easing.durations = new float[3];
		
		e.addComponent(easing);
		
		world.getManager(GroupManager.class).add(e, "animation");
		
		return e;
	}
	
	/**
	 * A state of 1 marks the user as playing. Any other number, including 0 or a negative one,
	 * marks them as viewing; for example, state 2 gives VIEWING.
	 */
	public static Entity createUser(World world, float x, float y, String name, String id, long money, int state, boolean isVIP, String cloudURL){
		Entity e = world.createEntity();
		
		Position position = world.createComponent(Position.class);
		position.x = x;
		position.y = y;		
		e.addComponent(position);
		
		User user = world.createComponent(User.class);
		user.name = name;
		user.id = id;
		user.isVIP = isVIP;
		user.money = money;
		if (state == 1) { user.state = User.State.PLAYING; } 
		else { user.state = User.State.VIEWING; }
		e.addComponent(user);
		
		// Cloud is skipped only for null, so an empty string still gets a Cloud component.
		if (cloudURL != null) {
			Cloud cloud = world.createComponent(Cloud.class);
			cloud.url = cloudURL;
			e.addComponent(cloud);
		}
		
		Easing easing = world.createComponent(Easing.class);
		// Users get two easing slots rather than the three given to cards and animations.
		easing.types = new Easing.Type[2];
		easing.times = new float[2];
		easing.begins = new float[2];
		easing.changes = new float[2];
		easing.delays = new float[2];
		easing.durations = new float[2];		
		e.addComponent(easing);
		
		// Brightness and Bound are added with their default values.
		e.addComponent(world.createComponent(Brightness.class));
		e.addComponent(world.createComponent(Bound.class));
		
		world.getManager(GroupManager.class).add(e, "users");
		
		return e;
	}
	
	/**
	 * The number is kept as a string. Here delay plays the part that expires plays in the other
	 * builders: a positive value adds an Expires with that delay. The entity joins the "animation"
	 * group.
	 */
	public static Entity createNumbers(World world, float x, float y, float delay, String value, String name, com.zalnerex.hd.casino.components.Number.Justification justification) {
		Entity e = world.createEntity();
		
		Position position = world.createComponent(Position.class);
		position.x = x;
		position.y = y;
		e.addComponent(position);
		
		com.zalnerex.hd.casino.components.Number number = world.createComponent(com.zalnerex.hd.casino.components.Number.class);
		number.value = value;
		number.name = name;
		number.justification = justification;
		e.addComponent(number);
		
		Easing easing = world.createComponent(Easing.class);
		easing.types = new Easing.Type[3];
		easing.times = new float[3];
		easing.begins = new float[3];
		easing.changes = new float[3];
		easing.delays = new float[3];
		easing.durations = new float[3];
		e.addComponent(easing);
		
		if (delay > 0) {
			Expires expires = world.createComponent(Expires.class);
			expires.delay = delay;
			e.addComponent(expires);
		}
		
		world.getManager(GroupManager.class).add(e, "animation");
		
		return e;
	}
	
	/**
	 * Follows the same delay rule as createNumbers, but the entity is registered under its own
	 * "chip" group.
	 */
	public static Entity createChip(World world, float x, float y, float delay, String name, com.zalnerex.hd.casino.components.Chip.Justification justification) {
		Entity e = world.createEntity();
		
		Position position = world.createComponent(Position.class);
		position.x = x;
		position.y = y;
		e.addComponent(position);
		
		com.zalnerex.hd.casino.components.Chip chip = world.createComponent(com.zalnerex.hd.casino.components.Chip.class);
		chip.name = name;
		chip.justification = justification;
		e.addComponent(chip);
		
		Easing easing = world.createComponent(Easing.class);
		easing.types = new Easing.Type[3];
		easing.times = new float[3];
		easing.begins = new float[3];
		easing.changes = new float[3];
		easing.delays = new float[3];
		easing.durations = new float[3];
		e.addComponent(easing);
		
		if (delay > 0) {
			Expires expires = world.createComponent(Expires.class);
			expires.delay = delay;
			e.addComponent(expires);
		}
		
		world.getManager(GroupManager.class).add(e, "chip");
		
		return e;
	}
	
	/**
	 * Light.type is left at its default, whereas createConeLight sets CONE explicitly. Both kinds
	 * of light get two easing slots.
	 */
	public static Entity createPointLight(World world, float x, float y, float radius, Color color) {
		Entity e = world.createEntity();
		
		Position position = world.createComponent(Position.class);
		position.x = x;
		position.y = y;
		e.addComponent(position);
		
		Light light = world.createComponent(Light.class);
		light.radius = radius;
		light.color = color;
		e.addComponent(light);
		
		Easing easing = world.createComponent(Easing.class);
		easing.types = new Easing.Type[2];
		easing.times = new float[2];
		easing.begins = new float[2];
		easing.changes = new float[2];
		easing.delays = new float[2];
		easing.durations = new float[2];
		
		e.addComponent(easing);
		
		world.getManager(GroupManager.class).add(e, "light");
		
		return e;
	}
	
	/**
	 * The two points live in different components: Position holds the lit spot (spotX, spotY), and
	 * the Light component holds the source point (sourceX, sourceY).
	 */
	public static Entity createConeLight(World world, float sourceX, float sourceY, float spotX, float spotY, float radius, Color color) {
		Entity e = world.createEntity();
		
		Position position = world.createComponent(Position.class);
		position.x = spotX;
		position.y = spotY;
		e.addComponent(position);
		
		Light light = world.createComponent(Light.class);
		light.type = Light.Type.CONE;
		light.radius = radius;
		light.color = color;
		light.x = sourceX;
		light.y = sourceY;
		e.addComponent(light);
		
		Easing easing = world.createComponent(Easing.class);
		easing.types = new Easing.Type[2];
		easing.times = new float[2];
		easing.begins = new float[2];
		easing.changes = new float[2];
		easing.delays = new float[2];
		easing.durations = new float[2];
				
		e.addComponent(easing);
		
		world.getManager(GroupManager.class).add(e, "light");
		
		return e;
	}

	/**
	 * Same as createAnimation, except that Animation.type and Animation.layer are not set, so they
	 * keep the component's defaults.
	 */
	public static Entity createAnimationRotation(World world, float x, float y, String name, int numberFrames, float duration,	float expires) {
		Entity e = world.createEntity();
		
		Position position = world.createComponent(Position.class);
		position.x = x;
		position.y = y;
		e.addComponent(position);
				
		Animation animation = world.createComponent(Animation.class);
		animation.name = name;
		animation.numberFrames = numberFrames;
		animation.duration = duration;
		e.addComponent(animation);
		
		if (expires > 0) {
			Expires component = world.createComponent(Expires.class);
			component.delay = expires;
			e.addComponent(component);
		}
		
		Easing easing = world.createComponent(Easing.class);
		easing.types = new Easing.Type[3];
		easing.times = new float[3];
		easing.begins = new float[3];
		easing.changes = new float[3];
		easing.delays = new float[3];
		easing.durations = new float[3];
		
		e.addComponent(easing);
		
		world.getManager(GroupManager.class).add(e, "animation");
		
		return e;
	}
}
