package com.zalnerex.hd.casino.states.games;

import com.zalnerex.hd.casino.objects.CardSet;
import com.zalnerex.hd.casino.states.GameState;
import java.util.LinkedList;
import java.util.List;

public class TalaGameState extends GameState{

	private void filterFourPhom(List<CardSet> listSets) {
		int numberOneDuplicate = 0;
		int numberZeroDuplicate = 0;
		for(int i = 0; i < listSets.size(); i++) {
			CardSet set1 = listSets.get(i);
			set1.setNumberDuplicate(0);
			for(int j = 0; j < listSets.size(); j++) {
				CardSet set2 = listSets.get(j);
				// There is no i != j test here, but a set is never counted against itself because
				// its own type always matches.
				if(set1.getType() != set2.getType() && set1.duplicateNotChange(set2) != -1) {
					set1.moreDuplicate();
				}
			}
		}		
		for(CardSet set : listSets) {
			if(set.getNumberDuplicate() == 1) {
				numberOneDuplicate++;
			} else if(set.getNumberDuplicate() == 0) {
				numberZeroDuplicate++;
			}
		}
		if(numberZeroDuplicate > 0) {
			//truong hop co mot thang be nhat
			CardSet setNotDuplicate = null;
			List<CardSet> listSetToFilter = new LinkedList<CardSet>();
			for(CardSet set : listSets) {
				if(set.getNumberDuplicate() == 0) {
					setNotDuplicate = set;
				} else {
					listSetToFilter.add(set);
				}
			}
			filterThreePhom(listSetToFilter);
			// The rebuilt list puts the non-overlapping set first, then the sets that were
			// filtered.
			listSets.clear();
			listSets.add(setNotDuplicate);
			listSets.addAll(listSetToFilter);
		} else if(numberOneDuplicate > 0) {
			//truong hop co nhieu thang sanh 2
			List<CardSet> listSetToFilter = new LinkedList<CardSet>();
			for(CardSet set1 : listSets) {
				if(set1.getType() == 2) {
					for(CardSet set2 : listSets) {
						if(set2.getType() == 1 && set1.duplicateNotChange(set2) != -1) {
							List<CardSet> result = filterTwoPhom(set1, set2);
							listSetToFilter.addAll(result);
						}
					}
				}
			}
			listSets.clear();
			listSets.addAll(listSetToFilter);
		} else {
			//truong hop tat ca deu sanh dong
			List<CardSet> listSetToFilter = filterFourPhomAllEqualRole(listSets);
			listSets.clear();
			listSets.addAll(listSetToFilter);
		}
		
	}
	
	private void filterFivePhom(List<CardSet> listSets) {
		int numberPairs = 0;
		int numberFlush = 0;
		for(CardSet set : listSets) {
			if(set.getType() == 2) {
				numberPairs++;
			} else {
				numberFlush++;
			}
		}
		// Type 2 sets are counted as pairs and every other type as flushes. For example, three
		// type 2 and two type 1 sets put both type 1 sets in group 2. Any split without exactly
		// three of one kind leaves groups unchanged.
		if(numberPairs == 3) {
			//troon nay se co 2 thang sanh
			for(CardSet set : listSets) {
				if(set.getType() == 1) {
					set.setGroup(2);
				}
			}
			return;
		}
		if(numberFlush == 3)  {
			//troon nay se co 2 thang sanh
			for(CardSet set : listSets) {
				if(set.getType() == 2) {
					set.setGroup(2);
				}
			}
		}		
	}
	
	/**
	 * Every type 2 set is moved to group 2, and the other sets are left as they are.
	 */
	private void filterSixPhom(List<CardSet> listSets) {
		for(CardSet set : listSets) {
			if(set.getType() == 2) {
				set.setGroup(2);
			}
		}
	}
	
	private List<CardSet> filterFourPhomAllEqualRole(List<CardSet> listSets) {
		List<CardSet> listResult = new LinkedList<CardSet>();
		int flustMustShow = 0;
		int pairMustShow = 0;
		for(CardSet set : listSets) {
			if(set.isMustShow) {
				if(set.getType() == 2) {
					pairMustShow++;
				} else {
					flustMustShow++;
				}
			}
		}
		// The type with more must-show sets wins. For example, two must-show type 1 sets against
		// one must-show type 2 set returns only the type 1 sets. On a tie, all sets are kept, with
		// type 1 in group 3 and the rest in group 1.
		if(flustMustShow > pairMustShow) {
			for(CardSet set : listSets) {
				if(set.getType() == 1) {
					listResult.add(set);
				}
			}
			return listResult;
		} else if(flustMustShow < pairMustShow) {
			for(CardSet set : listSets) {
				if(set.getType() == 2) {
					listResult.add(set);
				}
			}
		} else {
			for(CardSet set : listSets) {
				if(set.getType() == 1) {
					set.setGroup(3);
				} else {
					set.setGroup(1);
				}
				listResult.add(set); 
			}
		}
		return listResult;
	}
	
	private CardSet extractSetFromFlushSet(CardSet set, int cardDuplicate) {
		// A set of fewer than 5 cards is never split, and a failed extraction also gives null.
		if(set.getSetSize() >= 5) {
			CardSet set1 = set.extractSetAfterRemove(cardDuplicate);
			if(set1 != null) {
				return set1;
			}
		}
		return null;
	}
	
	private List<CardSet> filterThreePhomNotChangeMainSet(List<CardSet> listSets) {
		List<CardSet> listResults = new LinkedList<CardSet>();
		boolean isHaveDuplicateTwo = false;
		boolean isSetDuplicate = false;
		for(int i = 0; i < listSets.size(); i++) {
			CardSet set1 = listSets.get(i);
			set1.setNumberDuplicate(0);
			int cardDuplicate = -1;
			for(int j = 0; j < listSets.size(); j++) {
				CardSet set2 = listSets.get(j);
				if(i != j) {
					cardDuplicate = set1.duplicateNotChange(set2);
				}
				// cardDuplicate keeps its value from the previous j when j equals i, so the i != j
				// test is repeated here to keep a set from being counted against itself.
				if(set1.getType() != set2.getType() && cardDuplicate != -1 && i!=j) {
					set1.moreDuplicate();
					isSetDuplicate = true;
				}
			}
			if(set1.getNumberDuplicate() >= 2) {
				isHaveDuplicateTwo = true;
			}
		}		
		// isSetDuplicate is true when any two sets of different type share a card. If none do, the
		// input is returned unchanged.
		if(isSetDuplicate) {
			//neu co the thay doi set nao do thi moi chay thuat toan,
			// khi nay co the co hoac khong co 1 set bi trung 2 lan
			CardSet setNotDuplicate = null;
			List<CardSet> listSetDuplicate = new LinkedList<CardSet>();
			for(int i = 0; i < listSets.size(); i++) {
				CardSet set1 = listSets.get(i);
				if(isHaveDuplicateTwo) {
					//co mot thang bi trung hai lan
					if(set1.getNumberDuplicate() >= 2) {
						//do la main set
						for(int j = 0; j < listSets.size(); j++) {
							CardSet set2 = listSets.get(j);
							if(i != j && set2.getNumberDuplicate() == 1) {
								//chen 2 thang vao
								listSetDuplicate.add(set2);
							}
						}
						// This branch expects at least two other sets that overlap exactly once;
						// LinkedList.get throws if fewer were collected.
						CardSet setDuplicate1 = listSetDuplicate.get(0);
						CardSet setDuplicate2 = listSetDuplicate.get(1);
						listResults = filterThreePhomAllSetDuplicate(set1, setDuplicate1, setDuplicate2);
						// Only the first set that overlaps two or more others is used as the
						// common set.
						break;
					}
				} else {
					//khong set nao bi trung hai lan
					if(set1.getNumberDuplicate() == 1) {
						//set bi trung (pair/flush)
						listSetDuplicate.add(set1);
					} else {
						//set khong bi trung phom nao
						setNotDuplicate = set1;
					}
				}
			}
			if(setNotDuplicate != null) {
				filterTwoPhom(listSetDuplicate);
				listSetDuplicate.add(setNotDuplicate);
				listResults.addAll(listSetDuplicate);
			}			
		} else {
			listResults.addAll(listSets);
		}
		return listResults;
	}
	
	private List<CardSet> filterThreePhomAllSetDuplicate(CardSet setCommon, CardSet setDuplicate1, CardSet setDuplicate2) {
		List<CardSet> listResults = new LinkedList<CardSet>();
		// The trial duplicateChange calls below run on separate CardSet objects, so setCommon,
		// setDuplicate1 and setDuplicate2 are not changed by the trials.
		CardSet setDuplicateCopy1 = new CardSet(setDuplicate1.getListCards(), setDuplicate1.getType());
		setDuplicateCopy1.isMustShow = setDuplicate1.isMustShow;
		setDuplicateCopy1.addEatCard(setDuplicate1.getListEatCards());
		CardSet setCommonCopy = new CardSet(setCommon.getListCards(), setCommon.getType());
		setCommonCopy.isMustShow = setCommon.isMustShow;
		setCommonCopy.addEatCard(setCommon.getListEatCards());
		//thay doi voi setDuplicate1
		int cardDuplicateChange1 = setCommonCopy.duplicateChange(setDuplicateCopy1);
		
		// The second trial starts from a fresh object built from setCommon, so it does not see the
		// effect of the first trial.
		CardSet setCommonCopy1 = new CardSet(setCommon.getListCards(), setCommon.getType());
		setCommonCopy1.isMustShow = setCommon.isMustShow;
		setCommonCopy1.addEatCard(setCommon.getListEatCards());
		CardSet setDuplicateCopy2 = new CardSet(setDuplicate2.getListCards(), setDuplicate2.getType());
		setDuplicateCopy2.isMustShow = setDuplicate2.isMustShow;
		setDuplicateCopy2.addEatCard(setDuplicate2.getListEatCards());
		//thay doi voi setDuplicate2
		int cardDuplicateChange2 = setCommonCopy1.duplicateChange(setDuplicateCopy2);
		// Both trial changes returned -1. When exactly one returns -1, that duplicate is passed on
		// as setDuplicateShow.
		if(cardDuplicateChange1 == -1 && cardDuplicateChange2 == -1) {
			//truong hop da thay toi da: tron setCommon vao 2 thang setDuplicate
			int cardDuplicate1 = setCommon.duplicateNotChange(setDuplicate1);
			int cardDuplicate2 = setCommon.duplicateNotChange(setDuplicate2);
			//check separate setCommon thanh 3
			boolean setCommonCanRemoveCard1 = setCommon.checkCanRemove(cardDuplicate1);
			boolean setCommonCanRemoveCard2 = setCommon.checkCanRemove(cardDuplicate2);
			if(setCommonCanRemoveCard1 && setCommonCanRemoveCard2) {
				//check setDuplicate xem thang nao co the bo quan bai trung
				boolean removeFromSet1 = setDuplicate1.checkCanRemove(cardDuplicate1);
				boolean removeFromSet2 = setDuplicate2.checkCanRemove(cardDuplicate2);
				if(!removeFromSet1 && !removeFromSet2) {
					//truong hop ca hai khong the
					listResults = filterThreePhomChangeSetCommon(cardDuplicate1, cardDuplicate2, setCommon, setDuplicate1, setDuplicate2);
				} else if(removeFromSet1 && !removeFromSet2) {
					//chi co setDuplicate1 la co the bi trung quan bai
					setDuplicate1.duplicateChange(setCommon);
					listResults = filterTwoPhom(setCommon, setDuplicate2);
					listResults.add(setDuplicate1);
				} else if(!removeFromSet1 && removeFromSet2) {
					//chi co setDuplicate2 la co the bi trung quan bai
					setDuplicate2.duplicateChange(setCommon);
					listResults = filterTwoPhom(setCommon, setDuplicate1);
					listResults.add(setDuplicate2);
				} else {
					//ca hai deu co the bi trung
					setDuplicate1.duplicateChange(setCommon);
					setDuplicate2.duplicateChange(setCommon);
					// After both duplicates take their shared card, setCommon may drop below 3
					// cards. In that case the duplicates get group 3 and setCommon gets group 1.
					if(setCommon.getSetSize() >= 3) {
						listResults.add(setCommon);
						listResults.add(setDuplicate1);
						listResults.add(setDuplicate2);
					} else {
						setDuplicate1.setGroup(3);
						setDuplicate2.setGroup(3);
						setCommon.setGroup(1);
						listResults.add(setCommon);
						listResults.add(setDuplicate1);
						listResults.add(setDuplicate2);
					}
				}
			} else {
				//khong the tach setCommon
				setCommon.duplicateChange(setDuplicate1);
				setCommon.duplicateChange(setDuplicate2);
				listResults.add(setCommon);
				listResults.add(setDuplicate1);
				listResults.add(setDuplicate2);
			}
		} else if(cardDuplicateChange1 == -1 && cardDuplicateChange2 != -1) {
			//truong hop theo setDuplicate1
			listResults = filterThreePhomCanShowOneDuplicateAndCommon(setCommon, setDuplicate1, setDuplicate2);
		} else if(cardDuplicateChange1 != -1 && cardDuplicateChange2 == -1) {
			//truong hop theo setDuplicate2
			listResults = filterThreePhomCanShowOneDuplicateAndCommon(setCommon, setDuplicate2, setDuplicate1);
		} else {
			//truong hop khong thang nao sua dc
			listResults = filterThreePhomAllDuplicate(setCommon, setDuplicate1, setDuplicate2);
		}
		return listResults;
	}
	
	private List<CardSet> filterThreePhomChangeSetCommon(int cardDuplicate1, int cardDuplicate2, CardSet setCommon, CardSet setDuplicate1, CardSet setDuplicate2)
	{
		List<CardSet> listResults = new LinkedList<CardSet>();
		List<Integer> listRemoves = new LinkedList<Integer>();
		listRemoves.add(cardDuplicate1);
		listRemoves.add(cardDuplicate2);
		CardSet setExtract = setCommon.extractSetAfterRemove(listRemoves);
		if(setExtract != null) {
			//tach be ra duoc
			listResults.add(setExtract);
			listResults.add(setDuplicate1);
			listResults.add(setDuplicate2);
		} else {
			//ko tach dc
			if(setCommon.isMustShow) {
				//setCommon la must show, chi can chon 1 trong 2 set
				listResults.add(setCommon);
				boolean chooseSet1 = false;
				boolean chooseSet2 = false;
				if(setDuplicate1.isMustShow) {
					// A must-show duplicate is chosen only if its first eaten card is not the card
					// it shares with setCommon. This cast expects at least one eaten card.
					int cardEat1 = (Integer) setDuplicate1.getListEatCards().get(0);
					if(cardEat1 != cardDuplicate1) {
						chooseSet1 = true;
					}
				}
				if(setDuplicate2.isMustShow) {
					int cardEat2 = (Integer) setDuplicate2.getListEatCards().get(0);
					if(cardEat2 != cardDuplicate2) {
						chooseSet2 = true;
					}
				}
				if(setDuplicate1.isMustShow && chooseSet1) {
					setCommon.duplicateChange(setDuplicate1);
					listResults.add(setDuplicate1);
				} else if(setDuplicate2.isMustShow && chooseSet2) {
					setCommon.duplicateChange(setDuplicate2);
					listResults.add(setDuplicate2);
				} else {
					// When the sizes are equal, setDuplicate2 is kept.
					if(setDuplicate1.getSetSize() > setDuplicate2.getSetSize()) {
						setCommon.duplicateChange(setDuplicate1);
						listResults.add(setDuplicate1);
					} else {
						setCommon.duplicateChange(setDuplicate2);
						listResults.add(setDuplicate2);
					}
				}
			} else {
				// When none of the three is must-show, all are kept in reverse order: setCommon in
				// group 1 and both duplicates in group 3.
				if(!setDuplicate1.isMustShow && !setDuplicate2.isMustShow) {
					setCommon.setGroup(1);
					setDuplicate1.setGroup(3);
					setDuplicate2.setGroup(3);
					listResults.add(setDuplicate2);
					listResults.add(setDuplicate1);
					listResults.add(setCommon);
				} else {
					//2 thang duplicate la group 2. setCommon buoc phai bo
					listResults.add(setDuplicate2);
					listResults.add(setDuplicate1);
				}
			}
		}
		return listResults;
	}
	/**
	 * chi co the mo rong dc 1 thang la setDuplicateShow trong 2 thang setDuplicateShow va setDuplicateRemain
	 */
	private List<CardSet> filterThreePhomCanShowOneDuplicateAndCommon(CardSet setCommon, 
																CardSet setDuplicateShow, 
																CardSet setDuplicateRemain) 
	{
		List<CardSet> listResult = new LinkedList<CardSet>();
		setCommon.duplicateChange(setDuplicateShow);
		List<CardSet> listFilter = filterTwoPhom(setCommon, setDuplicateRemain);
		listResult.add(setDuplicateShow);	//setDuplicateShow buoc phai show
		listResult.addAll(listFilter);
		return listResult;
	}
	
	private List<CardSet> filterThreePhomAllDuplicate(CardSet setCommon, 
												CardSet setDuplicate1,
												CardSet setDuplicate2) 
	{
		// This dispatches on the three isMustShow flags. A must-show duplicate is always passed as
		// the second argument. When all three are must-show, the last branch falls back to
		// filterThreePhomAllEqualRole.
		return ((!setCommon.isMustShow)&&(!setDuplicate1.isMustShow)&&(!setDuplicate2.isMustShow))?	filterThreePhomAllEqualRole(setCommon, setDuplicate1, setDuplicate2)	:
				((!setCommon.isMustShow)&&(setDuplicate1.isMustShow)&&(!setDuplicate2.isMustShow))? filterThreeMustShowOneDuplicateSet(setCommon, setDuplicate1, setDuplicate2)	:
					((!setCommon.isMustShow)&&(!setDuplicate1.isMustShow)&&(setDuplicate2.isMustShow))		?	filterThreeMustShowOneDuplicateSet(setCommon, setDuplicate2, setDuplicate1)	:
					((setCommon.isMustShow)&&(!setDuplicate1.isMustShow)&&(!setDuplicate2.isMustShow))		?	filterThreePhomMustShowSetCommon(setCommon, setDuplicate1, setDuplicate2)	:
					((setCommon.isMustShow)&&(!setDuplicate1.isMustShow)&&(setDuplicate2.isMustShow))			?	filterThreePhomMustShowSetCommonAndOneDuplicate(setCommon, setDuplicate2, setDuplicate1)	:
					((setCommon.isMustShow)&&(setDuplicate1.isMustShow)&&(!setDuplicate2.isMustShow))			?	filterThreePhomMustShowSetCommonAndOneDuplicate(setCommon, setDuplicate1, setDuplicate2)	:
					((!setCommon.isMustShow)&&(setDuplicate1.isMustShow)&&(setDuplicate2.isMustShow))			?	filterThreePhomMustShowTwoDuplicate(setCommon, setDuplicate1, setDuplicate2)	:
							filterThreePhomAllEqualRole(setCommon, setDuplicate1, setDuplicate2);
	}
	
	private List<CardSet> filterThreePhomAllEqualRole(CardSet setCommon, 
												CardSet setDuplicate1,
												CardSet setDuplicate2) 
	{
		List<CardSet> listResult = new LinkedList<CardSet>();
		List<CardSet> result1 = filterTwoPhom(setCommon, setDuplicate1);
		List<CardSet> result2 = filterTwoPhom(setCommon, setDuplicate2);
		// The larger filterTwoPhom result has its group 3 sets moved to group 1.
		if(result1.size() > result2.size()) {
			for(CardSet set : result1) {
				if(set.getGroup() == 3) {
					set.setGroup(1);
				}
			}
			return  listResult;
		} else if(result1.size() < result2.size()) {
			for(CardSet set : result2) {
				if(set.getGroup() == 3) {
					set.setGroup(1);
				}
			}
		} else {
			if(result1.size() == 3 && result2.size() == 3) {
				//neu main set la pair hoac flush lag
				CardSet setRemainOfResult1 = null;
				for(CardSet set : result1) {
					if(set.getGroup() == 1) {
						setRemainOfResult1 = set;
						break;
					}
				}
				// A split of setCommon is tried only when the group 1 set in result1 has the same
				// type as setCommon.
				if(setRemainOfResult1.getType() == setCommon.getType()) {
					int cardDuplicate1 = setCommon.duplicateNotChange(setDuplicate1);
					int cardDuplicate2 = setCommon.duplicateNotChange(setDuplicate2);
					List<Integer> listRemoves = new LinkedList<Integer>();
					listRemoves.add(cardDuplicate1);
					listRemoves.add(cardDuplicate2);
					CardSet setExtract = setCommon.extractSetAfterRemove(listRemoves);
					if(setExtract != null) {
						//tach thanh cong
						listResult.clear();						
						listResult.add(setExtract);
						listResult.add(setDuplicate1);
						listResult.add(setDuplicate2);
					} else {
						//ko tach dc thi thoi, tra ve mac dinh nhu cac case khac
						for(CardSet set : result2) {
							if(set.getGroup() == 3) {
								set.setGroup(1);
								listResult.add(set);
							}
						}
					}
				} else {
					for(CardSet set : result1) {
						if(set.getGroup() == 3) {
							set.setGroup(1);
							listResult.add(set);
						}
					}
				}
				// These new sets are built from cards and type only, so isMustShow and eaten cards
				// are not carried over. They are appended in both branches above.
				CardSet setDuplicateCopy1 = new CardSet(setDuplicate1.getListCards(), setDuplicate1.getType());
				CardSet setDuplicateCopy2 = new CardSet(setDuplicate2.getListCards(), setDuplicate2.getType());
				setDuplicateCopy1.setGroup(3);
				setDuplicateCopy2.setGroup(3);
				listResult.add(setDuplicateCopy1);
				listResult.add(setDuplicateCopy2);
			} else {
				setCommon.setGroup(1);
				setDuplicate1.setGroup(3);
				setDuplicate2.setGroup(3);
				listResult.add(setCommon);
				listResult.add(setDuplicate1);
				listResult.add(setDuplicate2);
			}
			
		}				
		return listResult;
	}
	
	/**
	 * 	PHOM one MustShow
	 */
	private List<CardSet> filterThreeMustShowOneDuplicateSet(CardSet setCommon, 
													   CardSet setMustShow, 
													   CardSet setRemain) 
	{
		List<CardSet> listResult = new LinkedList<CardSet>();
		List<CardSet> result1 = filterTwoPhom(setCommon, setMustShow);
		List<CardSet> result2 = filterTwoPhom(setCommon, setRemain);
		// If the split below fails, listResult stays empty before the two group 3 copies are
		// appended.
		if(result1.size() == 2 && result2.size() == 3) {
			//check xem thang must show va thang remain ghep lai duoc ko
			int cardDuplicate1 = setCommon.duplicateNotChange(setMustShow);
			int cardDuplicate2 = setCommon.duplicateNotChange(setRemain);
			List<Integer> listRemoves = new LinkedList<Integer>();
			listRemoves.add(cardDuplicate1);
			listRemoves.add(cardDuplicate2);
			CardSet setExtract = setCommon.extractSetAfterRemove(listRemoves);
			if(setExtract != null) {
				//tach ra dc
				listResult.clear();
				listResult.add(setExtract);
				listResult.add(setMustShow);
				listResult.add(setRemain);
			}
		} else if(result1.size() >= 2) {
			for(CardSet set : result1) {
				if(set.getGroup() == 3) {
					set.setGroup(1);
					listResult.add(set);
				}				
			} 
		}
		// The group 3 copies are appended whatever the branch above did.
		CardSet setMustShowCopy = new CardSet(setMustShow.getListCards(), setMustShow.getType());
		CardSet setRemainCopy = new CardSet(setRemain.getListCards(), setRemain.getType());
		setMustShowCopy.setGroup(3);
		setRemainCopy.setGroup(3);
		listResult.add(setMustShowCopy);
		listResult.add(setRemainCopy);
		return listResult;
	}
	
	private List<CardSet> filterThreePhomMustShowSetCommon(CardSet setCommon, CardSet setDuplicate1, CardSet setDuplicate2) {
		List<CardSet> listResults = new LinkedList<CardSet>();
		List<CardSet> result1 = filterTwoPhom(setCommon, setDuplicate1);
		List<CardSet> result2 = filterTwoPhom(setCommon, setDuplicate2);
		
		// Sizes pair up as follows: 1 and 1 take result1, 1 and 2+ take the larger result, and 3
		// and 3 try a split. Any other pair, such as 2 and 2, returns an empty list.
		if(result1.size() == 1 && result2.size() == 1) {
			listResults.addAll(result1);
		} else if(result1.size() == 1 && result2.size() >= 2) {
			listResults.addAll(result2);
		} else if(result2.size() == 1 && result1.size() >= 2) {
			listResults.addAll(result1);
		} else if(result1.size() == 2 && result2.size() == 3) {
			listResults.addAll(result1);
		} else if(result2.size() == 2 && result1.size() == 3) {
			listResults.addAll(result1);
		}else if(result1.size() == 3 && result2.size() == 3) {
			List<Integer> listRemoves = new LinkedList<Integer>();
			listRemoves.add(setCommon.duplicateNotChange(setDuplicate1));
			listRemoves.add(setCommon.duplicateNotChange(setDuplicate2));
			CardSet setExtract = setCommon.extractSetAfterRemove(listRemoves);
			if(setExtract != null) {
				listResults.add(setExtract);
				listResults.add(setDuplicate1);
				listResults.add(setDuplicate2);
			} else {
				// If setCommon cannot be split without both shared cards, only setCommon is
				// returned.
				listResults.add(setCommon);				
			}
		}
		return listResults;
	}
}
