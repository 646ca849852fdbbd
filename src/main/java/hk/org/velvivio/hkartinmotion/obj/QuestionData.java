/*
 * Holds six page lists and six title lists of strings, each starting empty and replaced whole by
 * its setter. Setters store the caller's list reference, and getters return the stored list
 * itself. Edits made through either side therefore show up in the other, and a setter given null
 * leaves that field null.
 */
package hk.org.velvivio.hkartinmotion.obj;

import java.util.ArrayList;

public class QuestionData {
	
	/**
	 * These start as empty lists, so a getter called before its setter returns an empty list
	 * rather than null.
	 */
	public ArrayList<String> page1 = new ArrayList<String>();
	public ArrayList<String> page2 = new ArrayList<String>();
	public ArrayList<String> page3 = new ArrayList<String>();
	public ArrayList<String> page4 = new ArrayList<String>();
	public ArrayList<String> page5 = new ArrayList<String>();
	public ArrayList<String> page6 = new ArrayList<String>();
	
	/**
	 * The title lists are separate from the page lists, and nothing here keeps their sizes in
	 * step.
	 */
	public ArrayList<String> title1 = new ArrayList<String>();
	public ArrayList<String> title2 = new ArrayList<String>();
	public ArrayList<String> title3 = new ArrayList<String>();
	public ArrayList<String> title4 = new ArrayList<String>();
	public ArrayList<String> title5 = new ArrayList<String>();
	public ArrayList<String> title6 = new ArrayList<String>();
	
	/**
	 * Replaces the reference and drops the previous list; later edits to the passed list show
	 * through getPage1.
	 */
	public void setPage1(ArrayList<String> page) {
		page1 = page;
	}
	
	public void setPage2(ArrayList<String> page) {
		page2 = page;
	}
	
	public void setPage3(ArrayList<String> page) {
		page3 = page;
	}
	
	public void setPage4(ArrayList<String> page) {
		page4 = page;
	}
	
	public void setPage5(ArrayList<String> page) {
		page5 = page;
	}
	
	public void setPage6(ArrayList<String> page) {
		page6 = page;
	}
	
	/**
	 * Uses the same reference semantics as the page setters: the list is stored, not copied.
	 */
	public void setTitle1(ArrayList<String> title) {
		title1 = title;
	}
	
	public void setTitle2(ArrayList<String> title) {
		title2 = title;
	}
	
	public void setTitle3(ArrayList<String> title) {
		title3 = title;
	}
	
	public void setTitle4(ArrayList<String> title) {
		title4 = title;
	}
	
	public void setTitle5(ArrayList<String> title) {
		title5 = title;
	}
	
	public void setTitle6(ArrayList<String> title) {
		title6 = title;
	}
	
	public ArrayList<String> getPage1() {
		return page1;
	}
	
	public ArrayList<String> getPage2() {
		return page2;
	}
	
	public ArrayList<String> getPage3() {
		return page3;
	}
	
	public ArrayList<String> getPage4() {
		return page4;
	}
	
	public ArrayList<String> getPage5() {
		return page5;
	}
	
	public ArrayList<String> getPage6() {
		return page6;
	}
	
	public ArrayList<String> getTitle1() {
		return title1;
	}
	
	public ArrayList<String> getTitle2() {
		return title2;
	}
	
	public ArrayList<String> getTitle3() {
		return title3;
	}
	
	public ArrayList<String> getTitle4() {
		return title4;
	}
	
	public ArrayList<String> getTitle5() {
		return title5;
	}
	
	public ArrayList<String> getTitle6() {
		return title6;
	}
}
