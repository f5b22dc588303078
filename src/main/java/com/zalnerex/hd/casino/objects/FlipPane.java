package com.zalnerex.hd.casino.objects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Shows one of its panes at a time; a fling to the left brings the next pane in, a fling to the
 * right the previous one.
 */
public class FlipPane extends Group {
	private Group[] panes = new Group[0];
	private int current;

	public FlipPane() {
		addListener(new ActorGestureListener() {
			@Override
			public void fling(InputEvent event, float velocityX, float velocityY, int button) {
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					flip(velocityX < 0 ? 1 : -1);
				}
			}
		});
	}

	/**
	 * Replaces the panes and shows the first.
	 */
	public void setPanes(Group[] panes) {
		clearChildren();
		this.panes = panes;
		current = 0;
		for (int i = 0; i < panes.length; i++) {
			panes[i].setPosition(0, 0);
			panes[i].setVisible(i == 0);
			addActor(panes[i]);
		}
	}

	private void flip(int step) {
		int next = current + step;
		if (next < 0 || next >= panes.length) return;
		panes[current].setVisible(false);
		current = next;
		// The new pane slides in from the side the fling came from.
		Group pane = panes[current];
		pane.clearActions();
		pane.setPosition(step * getWidth(), 0);
		pane.setVisible(true);
		pane.addAction(Actions.moveTo(0, 0, 0.3f, Interpolation.pow2Out));
	}
}
