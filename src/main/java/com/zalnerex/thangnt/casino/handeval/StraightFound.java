package com.zalnerex.thangnt.casino.handeval;

import java.util.List;

/** Thirteen cards laid out as three straights: two of five cards, the stronger first, then three. */
public class StraightFound {
	private final List<Integer> branch1, branch2, branch3;

	public StraightFound(List<Integer> branch1, List<Integer> branch2, List<Integer> branch3) {
		this.branch1 = branch1;
		this.branch2 = branch2;
		this.branch3 = branch3;
	}

	public List<Integer> getBranch1() {
		return branch1;
	}

	public List<Integer> getBranch2() {
		return branch2;
	}

	public List<Integer> getBranch3() {
		return branch3;
	}
}
