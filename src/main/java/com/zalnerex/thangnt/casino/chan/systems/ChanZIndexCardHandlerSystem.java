/*
 * Keeps the z values of ChanCard entities so cards draw in a stable order. Every frame, moving
 * cards outside BAI_NGUOI_CHOI get z values from 500 upward so they pass over cards at rest. Once
 * all movement stops, or a card is added or removed, every card is given a z value from its
 * group's start: DEFAULT 0, BAI_DANH 100, BAI_AN 200, BAI_PHOM 300, BAI_TREN_TAY 400,
 * BAI_NGUOI_CHOI 600. Cards are ordered by y then x, except BAI_NGUOI_CHOI, which is ordered by
 * rotation. The system works from its own list, kept up to date by inserted and removed, rather
 * than from the entities argument.
 */
package com.zalnerex.thangnt.casino.chan.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.zalnerex.thangnt.casino.chan.components.ChanCard.Group;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChanZIndexCardHandlerSystem extends EntitySystem{
	
	ComponentMapper<ChanPosition> pm;
	ComponentMapper<ChanCard> cm;
	List<Entity> storedEntities;
	/**
	 * Reusable per-group buffers, cleared before each recalculation.
	 */
	List<Entity> temp1, temp2, temp3, temp4, temp5, temp6;
	
	/**
	 * True after a frame in which some card eased; the first frame without movement after that
	 * triggers a recalculation.
	 */
	boolean tweening = false;
	boolean recalculateZ = false;
	
	@SuppressWarnings("unchecked")
	public ChanZIndexCardHandlerSystem() {
		super(Filter.allComponents(ChanCard.class, ChanPosition.class));
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		float delta = 0;
		// Moving cards get z values 500, 501 and so on in list order, each frame.
		int zTweening = 500;
		for(int i = 0; i < storedEntities.size(); i++){
			ChanEasing easing = storedEntities.get(i).getComponent(ChanEasing.class);
			ChanCard card = cm.get(storedEntities.get(i));
			if(easing != null && card != null){
				if(card.group != Group.BAI_NGUOI_CHOI){
					if(easing.changes[0] != 0 || easing.changes[1] != 0){
						ChanPosition p = pm.getSafe(storedEntities.get(i));
						p.z = zTweening ++;
					}
				}
				// delta is the total absolute easing change over all cards, so it is 0 only when
				// no card moved.
				delta += Math.abs(easing.changes[0]) + Math.abs(easing.changes[1]);
			}
		}
		if(delta != 0) tweening = true;

		if(tweening && delta == 0){
			tweening = false;
			recalculateZ = true;
		}
		
		if(recalculateZ){
			recalculateZ = false;
			temp1.clear();
			temp2.clear();
			temp3.clear();
			temp4.clear();
			temp5.clear();
			temp6.clear();
			for(int i = 0; i < storedEntities.size(); i++){
				Entity e = storedEntities.get(i);
				ChanCard card = cm.get(e);
				if(card != null){
					if(card.group == Group.DEFAULT) temp1.add(e);
					else if(card.group == Group.BAI_DANH) temp2.add(e);
					else if(card.group == Group.BAI_PHOM) temp3.add(e);
					else if(card.group == Group.BAI_AN) temp4.add(e);
					else if(card.group == Group.BAI_TREN_TAY) temp5.add(e);
					else if(card.group == Group.BAI_NGUOI_CHOI) temp6.add(e);
					else temp1.add(e);
				}
			}
			// Each group ends up with consecutive z values from its start, giving it 100 slots
			// before the next group's start.
			Collections.sort(temp1, comparator);
			Collections.sort(temp2, comparator);
			Collections.sort(temp3, comparator);
			Collections.sort(temp4, comparator);
			Collections.sort(temp5, comparator);
			Collections.sort(temp6, comparatorBNC);
			int index = 0;
			for(Entity e : temp1){
				ChanPosition p = pm.getSafe(e);
				p.z = index++;
			}
			index = 100;
			for(Entity e : temp2){
				ChanPosition p = pm.getSafe(e);
				p.z = index++;
			}
			index = 300;
			for(Entity e : temp3){
				ChanPosition p = pm.getSafe(e);
				p.z = index++;
			}
			index = 200;
			for(Entity e : temp4){
				ChanPosition p = pm.getSafe(e);
				p.z = index++;
			}
			index = 400;
			for(Entity e : temp5){
				ChanPosition p = pm.getSafe(e);
				p.z = index++;
			}
			index = 600;
			for(Entity e : temp6){
				ChanPosition p = pm.getSafe(e);
				p.z = index++;
			}
		}
	}
	
	/**
	 * Sorts by y ascending, then by x; entities without a position compare as equal.
	 */
	Comparator<Entity> comparator = new Comparator<Entity>() {
		@Override
		public int compare(Entity e1, Entity e2) {
			if(pm.has(e1) && pm.has(e2)){
				ChanPosition p1 = pm.getSafe(e1);
				ChanPosition p2 = pm.getSafe(e2);
				if(p1.y > p2.y) return 1;
				else if (p1.y < p2.y) return -1;
				else{
					if(p1.x > p2.x) return 1;
					else if(p1.x < p2.x) return -1;
				}
			}
			return 0;
		}
	};
	
	/**
	 * Player-hand cards are ordered by ascending rotation.
	 */
	Comparator<Entity> comparatorBNC = new Comparator<Entity>() {
		@Override
		public int compare(Entity e1, Entity e2) {
			if(cm.has(e1) && cm.has(e2)){
				ChanCard c1 = cm.getSafe(e1);
				ChanCard c2 = cm.getSafe(e2);
				if(c1.rotation > c2.rotation) return 1;
				else if(c1.rotation < c2.rotation) return -1;
			}
			return 0;
		}
	};

	@Override
	public void initialize() {
		pm = world.getMapper(ChanPosition.class);
		cm = world.getMapper(ChanCard.class);
		storedEntities = new ArrayList<>();
		temp1 = new ArrayList<>();
		temp2 = new ArrayList<>();
		temp3 = new ArrayList<>();
		temp4 = new ArrayList<>();
		temp5 = new ArrayList<>();
		temp6 = new ArrayList<>();
	}

	@Override
	protected boolean checkProcessing() {
		// Always true, so z values are checked every frame.
		return true;
	}

	@Override
	protected void inserted(Entity e) {
		storedEntities.add(e);
		// Any addition or removal forces a full z recalculation on the next pass.
		recalculateZ = true;
	}

	@Override
	protected void removed(Entity e) {
		storedEntities.remove(e);
		recalculateZ = true;
	}
}
